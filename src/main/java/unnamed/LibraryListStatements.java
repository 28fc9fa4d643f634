/*
 * Keeps per-instance JDBC statements for users' library lists in VDPLIBL and the related VDLLIBL1
 * and VDLLIBL2 objects. It lists a user's libraries by sequence, inserts one LibraryListEntry,
 * deletes all of a user's entries, and looks up a user's group or a group's users. Statements are
 * prepared once per instance. Most prepare methods catch SQLException and return null. The insert
 * and delete prepares record that exception in prepareFailure so insertLibrary and
 * deleteLibraryList can raise it as the cause. The methods at the end only delegate under other
 * names.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LibraryListStatements implements SqlStatementSet {
    private PreparedStatement selectLibraryListStatement = null;
    private PreparedStatement insertLibraryStatement = null;
    private PreparedStatement deleteLibraryListStatement = null;
    private PreparedStatement selectLibraryNamesStatement = null;
    private PreparedStatement selectGroupStatement = null;
    /**
     * Never assigned or read by the code shown.
     */
    private PreparedStatement unusedStatement = null;
    private PreparedStatement selectUsersStatement = null;
    /**
     * Holds the most recent prepare failure from either the insert or the delete prepare. It is
     * not cleared after a later success.
     */
    private SQLException prepareFailure = null;
    
    public PreparedStatement selectLibraryList( Connection connection, String userId ) throws SQLException {
        PreparedStatement ps = prepareSelectLibraryList( connection );
        // Parameter 1 is the user id, and the result holds library and sequence in LBSEQ order.
        ps.setString( 1, userId );
        return ps;
    }
    
    public void insertLibrary( Connection connection, LibraryListEntry libraryListEntry ) throws SQLException {
        PreparedStatement ps = prepareInsertLibrary( connection );
        if( ps == null ) {
            // The null comes from a failed prepare. Its recorded SQLException becomes the cause of
            // the exception thrown here.
            throw new SQLException( "Preparing the insert statement failed", this.prepareFailure );
        }
        ps.setString( 1, libraryListEntry.getOwner() );
        ps.setString( 2, libraryListEntry.getLibrary() );
        ps.setInt( 3, libraryListEntry.getSequence() );
        ps.setString( 4, libraryListEntry.getGroup() );
        // The values go in LibraryListEntry order: owner, library, sequence, group. They are
        // positional, so they depend on the VDLLIBL2 column order.
        ps.executeUpdate();
    }
    
    public void deleteLibraryList( Connection connection, String userId ) throws SQLException {
        PreparedStatement ps = prepareDeleteLibraryList( connection );
        if( ps == null ) {
            throw new SQLException( "Preparing the delete statement failed", this.prepareFailure );
        }
        ps.setString( 1, userId );
        // Removes every row for the user. The count is not returned, so a user with no rows passes
        // silently.
        ps.executeUpdate();
    }
    
    public PreparedStatement prepareSelectLibraryList( Connection connection ) throws SQLException {
        if( this.selectLibraryListStatement == null ) {
            this.selectLibraryListStatement = connection.prepareStatement( "SELECT LBLIB, LBSEQ FROM " + Main.surveyorLibrary + ".VDPLIBL WHERE LBUSRID = ? ORDER BY LBSEQ" );
        }
        return this.selectLibraryListStatement;
    }
    
    public PreparedStatement prepareInsertLibrary( Connection connection ) {
        try {
            if( this.insertLibraryStatement == null ) {
                this.insertLibraryStatement = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + ".VDLLIBL2 VALUES( ?, ?, ?, ? )" );
            }
        }
        catch( SQLException e ) {
            // Recorded before printing so that insertLibrary can attach it as the cause. The field
            // stays null, so the next call prepares again.
            this.prepareFailure = e;
            e.printStackTrace();
        }
        return this.insertLibraryStatement;
    }
    
    public PreparedStatement prepareDeleteLibraryList( Connection connection ) {
        try {
            if( this.deleteLibraryListStatement == null ) {
                this.deleteLibraryListStatement = connection.prepareStatement( "DELETE FROM " + Main.surveyorLibrary + ".VDLLIBL1 WHERE LBUSRID = ?" );
            }
        }
        catch( SQLException e ) {
            this.prepareFailure = e;
            System.err.println( e );
        }
        return this.deleteLibraryListStatement;
    }
    
    public PreparedStatement prepareSelectLibraryNames( Connection connection ) {
        try {
            if( this.selectLibraryNamesStatement == null ) {
                this.selectLibraryNamesStatement = connection.prepareStatement( "SELECT LBLIB FROM " + Main.surveyorLibrary + ".VDPLIBL WHERE LBUSRID = ? ORDER BY LBSEQ" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.selectLibraryNamesStatement;
    }
    
    public PreparedStatement prepareSelectGroup( Connection connection ) {
        try {
            if( this.selectGroupStatement == null ) {
                // Returns one row per library of the user, each with its LBGROUP, so a user with
                // several entries yields several rows.
                this.selectGroupStatement = connection.prepareStatement( "SELECT LBGROUP FROM " + Main.surveyorLibrary + ".VDPLIBL WHERE LBUSRID = ?" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.selectGroupStatement;
    }
    
    public PreparedStatement prepareSelectUsers( Connection connection ) {
        try {
            if( this.selectUsersStatement == null ) {
                this.selectUsersStatement = connection.prepareStatement( "SELECT LBUSRID FROM " + Main.surveyorLibrary + ".VDPLIBL WHERE LBGROUP = ?" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.selectUsersStatement;
    }

    public PreparedStatement prepareLibraryList( Connection connection, String userId ) throws SQLException {
        return selectLibraryList( connection, userId );
    }

    public void insertEntry( Connection connection, LibraryListEntry libraryListEntry ) throws SQLException {
        insertLibrary( connection, libraryListEntry );
    }

    public void deleteEntries( Connection connection, String userId ) throws SQLException {
        deleteLibraryList( connection, userId );
    }

    /**
     * The libraries of the user given as parameter 1.
     */
    public PreparedStatement prepareUserLibraries( Connection connection ) {
        return prepareSelectLibraryNames( connection );
    }

    /**
     * The group of the user given as parameter 1.
     */
    public PreparedStatement prepareDefaultLibrary( Connection connection ) {
        return prepareSelectGroup( connection );
    }

    /**
     * The users of the group given as parameter 1.
     */
    public PreparedStatement prepareGroupMembers( Connection connection ) {
        return prepareSelectUsers( connection );
    }
}
