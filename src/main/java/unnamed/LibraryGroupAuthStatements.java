/*
 * Keeps per-instance JDBC statements that add, change, delete and read rows of VDPLIBGPAU. Each
 * row gives one user an authority set over a library list group, keyed by group, owner and user.
 * An AuthRecord supplies the key and the authorities. The authorities are stored twice: their
 * luinfo1 integer goes in its own column, and the whole object goes in as hex text. Statements are
 * prepared on first use and cached for later calls.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LibraryGroupAuthStatements implements SqlStatementSet {
    private PreparedStatement insertStatement = null;
    private PreparedStatement selectStatement = null;
    private PreparedStatement updateStatement = null;
    private PreparedStatement deleteStatement = null;
    
    public int insertAuthRecord( Connection connection, AuthRecord authRecord ) throws IOException, SQLException {
        // Binds the group, owner and user key in the table's column order, then the luinfo1
        // integer and the hex form of the full authorities object. It returns the inserted row
        // count.
        PreparedStatement ps = prepareInsertAuth( connection );
        ps.setString( 1, authRecord.getGroupName() );
        ps.setString( 2, authRecord.getOwner() );
        ps.setString( 3, authRecord.getUser() );
        ps.setInt( 4, authRecord.getAuthorities().getLuinfo1() );
        ps.setString( 5, SurveyorUtilities.serializeToHex( authRecord.getAuthorities() ) );
        ps.setString( 6, authRecord.getLastModifiedBy() );
        // CURRENT_TIMESTAMP fills the seventh column, so the change time always comes from the
        // database clock.
        return ps.executeUpdate();
    }
    
    public int updateAuthRecord( Connection connection, AuthRecord authRecord ) throws IOException, SQLException {
        PreparedStatement ps = prepareUpdateAuth( connection );
        // The SET values come first and the three key values last, matching the order of the
        // parameters in the UPDATE text. It returns 0 when no row has this group, owner and user.
        ps.setInt( 1, authRecord.getAuthorities().getLuinfo1() );
        ps.setString( 2, SurveyorUtilities.serializeToHex( authRecord.getAuthorities() ) );
        ps.setString( 3, authRecord.getLastModifiedBy() );
        ps.setString( 4, authRecord.getGroupName() );
        ps.setString( 5, authRecord.getOwner() );
        ps.setString( 6, authRecord.getUser() );
        return ps.executeUpdate();
    }
    
    public int deleteAuthRecord( Connection connection, AuthRecord authRecord ) throws SQLException {
        PreparedStatement ps = prepareDeleteAuth( connection );
        ps.setString( 1, authRecord.getGroupName() );
        ps.setString( 2, authRecord.getOwner() );
        ps.setString( 3, authRecord.getUser() );
        // Returns the deleted row count, which is 0 when the key matches nothing.
        return ps.executeUpdate();
    }
    
    public PreparedStatement prepareInsertAuth( Connection connection ) throws SQLException {
        if( this.insertStatement == null ) {
            this.insertStatement = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + "" + "." + "VDPLIBGPAU" + " VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)" );
        }
        return this.insertStatement;
    }
    
    public PreparedStatement prepareSelectAuth( Connection connection ) throws SQLException {
        if( this.selectStatement == null ) {
            // Parameter 1 is the group. The result holds owner, user, the hex authorities text and
            // the change user and time, but not LUINFO1.
            this.selectStatement = connection.prepareStatement( "SELECT LUOWNER, LUUSER, LUINFO2, LUCHGUSR, LUCHGTS FROM " + Main.surveyorLibrary + ".VDPLIBGPAU WHERE LUGROUP = ?" );
        }
        return this.selectStatement;
    }
    
    public PreparedStatement prepareUpdateAuth( Connection connection ) throws SQLException {
        if( this.updateStatement == null ) {
            this.updateStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + "" + "." + "VDPLIBGPAU" + " SET LUINFO1 = ?, LUINFO2 = ?, LUCHGUSR = ?, LUCHGTS = CURRENT_TIMESTAMP WHERE LUGROUP = ? AND LUOWNER = ? AND LUUSER = ?" );
        }
        return this.updateStatement;
    }
    
    public PreparedStatement prepareDeleteAuth( Connection connection ) throws SQLException {
        if( this.deleteStatement == null ) {
            this.deleteStatement = connection.prepareStatement( "DELETE FROM " + Main.surveyorLibrary + "" + "." + "VDPLIBGPAU" + " WHERE LUGROUP = ? AND LUOWNER = ? AND LUUSER = ?" );
        }
        return this.deleteStatement;
    }
}
