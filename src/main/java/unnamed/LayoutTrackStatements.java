/*
 * Keeps per-instance JDBC statements for the layout tracking data that records who created and who
 * last used a layout. A layout is located by library, file, owning user and layout name taken from
 * a FileLayoutReference. Reads go through VDLLAYTRK1, while update and insert write VDPLAYTRK.
 * Each statement is prepared once, on the first connection passed, and reused afterwards. The
 * three methods at the end only delegate under the names a session manager calls.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class LayoutTrackStatements implements SqlStatementSet {
    private PreparedStatement selectStatement = null;
    private PreparedStatement updateStatement = null;
    private PreparedStatement insertStatement = null;
    
    public PreparedStatement selectTracking( Connection connection, FileLayoutReference layoutReference ) throws SQLException {
        // Returns the bound query for the caller to execute. Its four result columns are the
        // creating user and time and the last-using user and time.
        PreparedStatement ps = prepareSelectTracking( connection );
        ps.setString( 1, layoutReference.getLibrary() );
        ps.setString( 2, layoutReference.getFileName() );
        ps.setString( 3, layoutReference.getUser() );
        ps.setString( 4, layoutReference.getLayoutName() );
        return ps;
    }
    
    /**
     * Only stamps the last user and the current time on an existing tracking row. It returns 0
     * when no row matches the four key values, and it creates nothing.
     */
    public int updateTracking( Connection connection, FileLayoutReference layoutReference, String userName ) throws SQLException {
        PreparedStatement ps = prepareUpdateTracking( connection );
        ps.setString( 1, userName );
        ps.setString( 2, layoutReference.getLibrary() );
        ps.setString( 3, layoutReference.getFileName() );
        ps.setString( 4, layoutReference.getUser() );
        ps.setString( 5, layoutReference.getLayoutName() );
        return ps.executeUpdate();
    }
    
    public int insertTracking( Connection connection, FileLayoutReference layoutReference, String userName, Timestamp modified ) throws SQLException {
        PreparedStatement ps = prepareInsertTracking( connection );
        ps.setString( 1, layoutReference.getLibrary() );
        ps.setString( 2, layoutReference.getFileName() );
        ps.setString( 3, layoutReference.getLayoutName() );
        ps.setString( 4, layoutReference.getUser() );
        // The layout's owner is bound twice, at parameters 4 and 5. The caller's modified time
        // goes to 6 and userName to 7, and the eighth column is set by the database to
        // CURRENT_TIMESTAMP.
        ps.setString( 5, layoutReference.getUser() );
        ps.setTimestamp( 6, modified );
        ps.setString( 7, userName );
        return ps.executeUpdate();
    }
    
    public PreparedStatement prepareSelectTracking( Connection connection ) throws SQLException {
        if( this.selectStatement == null ) {
            this.selectStatement = connection.prepareStatement( "SELECT LTCRTUSR, LTCRTTS, LTUSDUSR, LTUSDTS FROM " + Main.surveyorLibrary + ".VDLLAYTRK1 WHERE LTLIB = ? AND LTFILE = ? AND LTUSER = ? AND LTNAME = ?" );
        }
        return this.selectStatement;
    }
    
    public PreparedStatement prepareUpdateTracking( Connection connection ) throws SQLException {
        if( this.updateStatement == null ) {
            this.updateStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + ".VDPLAYTRK SET LTUSDUSR = ?, LTUSDTS = CURRENT_TIMESTAMP WHERE LTLIB = ? AND LTFILE = ? AND LTUSER = ? AND LTNAME = ?" );
        }
        return this.updateStatement;
    }
    
    public PreparedStatement prepareInsertTracking( Connection connection ) throws SQLException {
        if( this.insertStatement == null ) {
            // The values are positional, so they depend on the VDPLAYTRK column order of 8
            // columns, the last of which is never a parameter.
            this.insertStatement = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + ".VDPLAYTRK VALUES (?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)" );
        }
        return this.insertStatement;
    }

    // The names IBMiSessionManager calls the tracking statements by.

    public PreparedStatement prepareSelect( Connection connection, FileLayoutReference layoutReference ) throws SQLException {
        return selectTracking( connection, layoutReference );
    }

    public int update( Connection connection, FileLayoutReference layoutReference, String userName ) throws SQLException {
        return updateTracking( connection, layoutReference, userName );
    }

    public int insert( Connection connection, FileLayoutReference layoutReference, String userName, Timestamp modified ) throws SQLException {
        return insertTracking( connection, layoutReference, userName, modified );
    }
}
