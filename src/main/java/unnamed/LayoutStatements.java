/*
 * Keeps per-instance JDBC statements for the VDPLAYOUT table of saved file layouts in the library
 * named by Main.surveyorLibrary, and for the VDJLAYAUT1 view that joins layouts with their
 * authorities. Each prepare method builds its statement once and returns the cached one
 * afterwards. Binding methods fill that statement's parameters from a FileLayoutReference or from
 * plain strings. Some run the statement and return the row count. Others hand back the bound
 * statement for the caller to execute. A layout row is keyed by library, file, owning user and
 * layout name. buildLayoutQuery is the one query built as literal SQL text rather than as a bound
 * statement. The methods at the end only delegate under the names a session manager uses.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LayoutStatements implements SqlStatementSet {
    /**
     * Each field stays null until its prepare method first runs, and from then on holds the
     * statement prepared on that first connection.
     */
    private PreparedStatement insertStatement = null;
    private PreparedStatement selectLayoutsStatement = null;
    private PreparedStatement updateStatement = null;
    private PreparedStatement selectLayoutStatement = null;
    private PreparedStatement deleteStatement = null;
    private PreparedStatement selectAllStatement = null;
    private PreparedStatement renameStatement = null;
    private PreparedStatement selectAuthLayoutsStatement = null;
    private PreparedStatement selectAuthLayoutsByFileStatement = null;
    
    public PreparedStatement insertLayout( Connection connection, FileLayoutReference layoutReference ) throws IOException, SQLException {
        // Returns the bound insert without running it. The caller executes it, and the caller's
        // own execution is what reports a duplicate key or other failure.
        PreparedStatement ps = prepareInsertLayout( connection );
        ps.setString( 1, layoutReference.getLibrary() );
        ps.setString( 2, layoutReference.getFileName() );
        ps.setString( 3, layoutReference.getMember() );
        ps.setString( 4, layoutReference.getFormatName() );
        ps.setString( 5, layoutReference.getUser() );
        ps.setString( 6, layoutReference.getLayoutName() );
        ps.setString( 7, layoutReference.getDescription() );
        ps.setString( 8, layoutReference.getLevel() );
        // the owning user is also recorded as the last user to change the layout
        ps.setString( 9, layoutReference.getUser() );
        // The layout object is stored as hex text in the last column. CURRENT_TIMESTAMP fills the
        // column just before it, so there are 11 values but only 10 parameters. Serializing can
        // throw IOException before anything reaches the database.
        ps.setString( 10, SurveyorUtilities.serializeToHex( layoutReference.getLayout() ) );
        return ps;
    }
    
    public PreparedStatement updateLayout( Connection connection, FileLayoutReference layoutReference, String newMember ) throws IOException, SQLException {
        // Returns the statement bound but not executed. Parameters 6 to 9 locate the row by
        // library, file, owning user and the reference's current layout name.
        PreparedStatement ps = prepareUpdateLayout( connection );
        ps.setString( 1, layoutReference.getDescription() );
        ps.setString( 2, newMember );
        ps.setString( 3, SurveyorUtilities.serializeToHex( layoutReference.getLayout() ) );
        ps.setString( 4, layoutReference.getLevel() );
        ps.setString( 5, layoutReference.getMember() );
        ps.setString( 6, layoutReference.getLibrary() );
        ps.setString( 7, layoutReference.getFileName() );
        ps.setString( 8, layoutReference.getUser() );
        ps.setString( 9, layoutReference.getLayoutName() );
        return ps;
    }
    
    public int deleteLayout( Connection connection, String library, String fileName, String layoutName, String userName ) throws SQLException {
        // Returns the deleted row count: 0 when no layout matches all four key values, and at most
        // 1 if those four columns are unique.
        PreparedStatement ps = prepareDeleteLayout( connection );
        ps.setString( 1, library );
        ps.setString( 2, fileName );
        ps.setString( 3, userName );
        ps.setString( 4, layoutName );
        return ps.executeUpdate();
    }
    
    public int renameLayout( Connection connection, FileLayoutReference layoutReference, String newLayoutName, String description, String userName ) throws SQLException {
        // The row is found by the reference's current name, and its LONAME becomes newLayoutName.
        // LOCHGUSR is set from userName, not from the layout's owner.
        PreparedStatement ps = prepareRenameLayout( connection );
        ps.setString( 1, newLayoutName );
        ps.setString( 2, description );
        ps.setString( 3, userName );
        ps.setString( 4, layoutReference.getLibrary() );
        ps.setString( 5, layoutReference.getFileName() );
        ps.setString( 6, layoutReference.getUser() );
        ps.setString( 7, layoutReference.getLayoutName() );
        return ps.executeUpdate();
    }
    
    public PreparedStatement selectLayouts( Connection connection, String library, String fileName ) throws SQLException {
        // Lists the layouts of every user for the library and file, sorted by layout name within
        // that file.
        PreparedStatement ps = prepareSelectLayouts( connection );
        ps.setString( 1, library );
        ps.setString( 2, fileName );
        return ps;
    }
    
    public PreparedStatement selectLayout( Connection connection, String library, String fileName, String layout, String userName ) throws SQLException {
        // The parameter order is library, file, user, layout name, which differs from this
        // method's argument order, where layout comes before userName.
        PreparedStatement ps = prepareSelectLayout( connection );
        ps.setString( 1, library );
        ps.setString( 2, fileName );
        ps.setString( 3, userName );
        ps.setString( 4, layout );
        return ps;
    }
    
    public PreparedStatement prepareDeleteLayout( Connection connection ) throws SQLException {
        if( this.deleteStatement == null ) {
            this.deleteStatement = connection.prepareStatement( "DELETE FROM " + Main.surveyorLibrary + ".VDPLAYOUT WHERE LOLIB = ? AND LOFILE = ? AND LOUSER = ? AND LONAME = ?" );
        }
        return this.deleteStatement;
    }
    
    public PreparedStatement prepareInsertLayout( Connection connection ) throws SQLException {
        if( this.insertStatement == null ) {
            // The values are positional, so they depend on the VDPLAYOUT column order. The tenth
            // column is always filled with the current timestamp rather than a parameter.
            this.insertStatement = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + ".VDPLAYOUT VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)" );
        }
        return this.insertStatement;
    }
    
    public PreparedStatement prepareSelectLayouts( Connection connection ) throws SQLException {
        if( this.selectLayoutsStatement == null ) {
            this.selectLayoutsStatement = connection.prepareStatement( "SELECT LONAME, LOLIB, LOFILE, LOMEMBER, LODESC, LOLEVEL, LOUSER, LOCHGUSR, LOCHGTS FROM " + Main.surveyorLibrary + ".VDPLAYOUT WHERE LOLIB = ? AND LOFILE = ? ORDER BY LOLIB, LOFILE, LONAME" );
        }
        return this.selectLayoutsStatement;
    }
    
    public PreparedStatement prepareUpdateLayout( Connection connection ) throws SQLException {
        if( this.updateStatement == null ) {
            this.updateStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + ".VDPLAYOUT SET LODESC = ?, LOCHGUSR = ?, LOCHGTS = CURRENT_TIMESTAMP, LOLAYOUT = ?, LOLEVEL = ?, LOMEMBER = ? WHERE LOLIB = ? AND LOFILE = ? AND LOUSER = ? AND LONAME = ?" );
        }
        return this.updateStatement;
    }
    
    public PreparedStatement prepareSelectLayout( Connection connection ) throws SQLException {
        if( this.selectLayoutStatement == null ) {
            this.selectLayoutStatement = connection.prepareStatement( "SELECT LOLAYOUT, LOLEVEL, LODESC, LOMEMBER, LOCHGUSR, LOCHGTS FROM " + Main.surveyorLibrary + ".VDPLAYOUT WHERE LOLIB = ? AND LOFILE = ? AND LOUSER = ? AND LONAME = ?" );
        }
        return this.selectLayoutStatement;
    }
    
    public PreparedStatement prepareSelectAllLayouts( Connection connection ) throws SQLException {
        if( this.selectAllStatement == null ) {
            // Same columns as prepareSelectLayouts plus LOFORMAT as column 10, with no filter, so
            // it returns every layout of every user.
            this.selectAllStatement = connection.prepareStatement( "SELECT LONAME, LOLIB, LOFILE, LOMEMBER, LODESC, LOLEVEL, LOUSER, LOCHGUSR, LOCHGTS, LOFORMAT FROM " + Main.surveyorLibrary + ".VDPLAYOUT ORDER BY LOLIB, LOFILE, LONAME" );
        }
        return this.selectAllStatement;
    }
    
    public PreparedStatement prepareRenameLayout( Connection connection ) throws SQLException {
        if( this.renameStatement == null ) {
            this.renameStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + ".VDPLAYOUT SET LONAME = ?, LODESC = ?, LOCHGUSR = ?, LOCHGTS = CURRENT_TIMESTAMP WHERE LOLIB = ? AND LOFILE = ? AND LOUSER = ? AND LONAME = ?" );
        }
        return this.renameStatement;
    }
    
    public PreparedStatement prepareSelectAuthLayouts( Connection connection ) throws SQLException {
        if( this.selectAuthLayoutsStatement == null ) {
            // Reads VDJLAYAUT1, where the name, library, file and owner come from LA-prefixed
            // columns and the description, level and change data come from LO-prefixed ones.
            // LAUSER is column 11.
            this.selectAuthLayoutsStatement = connection.prepareStatement( "SELECT LANAME, LALIB, LAFILE, LOMEMBER, LODESC, LOLEVEL, LAOWNER, LOCHGUSR, LOCHGTS, LAINFO2, LAUSER FROM " + Main.surveyorLibrary + ".VDJLAYAUT1 ORDER BY LALIB, LAFILE, LANAME" );
        }
        return this.selectAuthLayoutsStatement;
    }
    
    public PreparedStatement selectAuthLayoutsByFile( Connection connection, String library, String fileName ) throws SQLException {
        PreparedStatement ps = prepareSelectAuthLayoutsByFile( connection );
        ps.setString( 1, library );
        ps.setString( 2, fileName );
        return ps;
    }
    
    public PreparedStatement prepareSelectAuthLayoutsByFile( Connection connection ) throws SQLException {
        if( this.selectAuthLayoutsByFileStatement == null ) {
            // Unlike the unfiltered form, this one sorts only by LANAME, since library and file
            // are fixed by parameters 1 and 2.
            this.selectAuthLayoutsByFileStatement = connection.prepareStatement( "SELECT LANAME, LALIB, LAFILE, LOMEMBER, LODESC, LOLEVEL, LAOWNER, LOCHGUSR, LOCHGTS, LAINFO2, LAUSER FROM " + Main.surveyorLibrary + ".VDJLAYAUT1 WHERE LALIB = ? AND LAFILE = ? ORDER BY LANAME" );
        }
        return this.selectAuthLayoutsByFileStatement;
    }
    
    public static String buildLayoutQuery( String layoutName, String library, String fileName ) {
        // layoutName must not be null, because it is trimmed without a check. library and fileName
        // may be null.
        String query = "";
        // single quotes are doubled so the values cannot end the SQL literals
        query = "SELECT LONAME, LOLIB, LOFILE, LOUSER FROM " + Main.surveyorLibrary + ".VDPLAYOUT WHERE LONAME = '" + layoutName.trim().replace( "'", "''" ) + "'";
        // The file and library condition is added only when both are non-null. If either is null,
        // the query matches the layout name in every file and library.
        if( fileName != null && library != null ) {
            String fileCondition = " AND LOFILE = '" + fileName.trim().replace( "'", "''" ) + "' AND LOLIB = '" + library.trim().replace( "'", "''" ) + "'";
            query = query + fileCondition;
        }
        return query;
    }

    // The names IBMiSessionManager calls the layout statements by.

    public PreparedStatement prepareUpdate( Connection connection, FileLayoutReference layoutReference ) throws IOException, SQLException {
        // Returns the bound but unexecuted insert of insertLayout.
        return insertLayout( connection, layoutReference );
    }

    public PreparedStatement prepareRefresh( Connection connection, FileLayoutReference layoutReference, String newMember ) throws IOException, SQLException {
        // Returns the bound but unexecuted update of updateLayout.
        return updateLayout( connection, layoutReference, newMember );
    }

    public int countRecords( Connection connection, String library, String fileName, String layoutName, String userName ) throws SQLException {
        // Runs deleteLayout and returns the number of rows it deleted.
        return deleteLayout( connection, library, fileName, layoutName, userName );
    }

    public int changeLocation( Connection connection, FileLayoutReference layoutReference, String newLayoutName, String description, String userName ) throws SQLException {
        // Runs renameLayout and returns the number of rows it renamed.
        return renameLayout( connection, layoutReference, newLayoutName, description, userName );
    }

    public PreparedStatement prepareLayoutsByLibrary( Connection connection, String library, String fileName ) throws SQLException {
        return selectLayouts( connection, library, fileName );
    }

    public PreparedStatement prepareLayoutSelect( Connection connection, String library, String fileName, String layout, String userName ) throws SQLException {
        return selectLayout( connection, library, fileName, layout, userName );
    }

    public PreparedStatement prepareAllLayouts( Connection connection ) throws SQLException {
        return prepareSelectAllLayouts( connection );
    }

    public PreparedStatement prepareAuthorizedLayouts( Connection connection ) throws SQLException {
        return prepareSelectAuthLayouts( connection );
    }

    public PreparedStatement prepareAuthorizedLayoutsByLibrary( Connection connection, String library, String fileName ) throws SQLException {
        return selectAuthLayoutsByFile( connection, library, fileName );
    }
}
