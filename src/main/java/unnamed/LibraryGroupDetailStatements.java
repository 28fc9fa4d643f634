/*
 * Keeps per-instance JDBC statements for the libraries that belong to a library list group, each
 * stored with a sequence number LDSEQ. Reads use VDLLIBDT1 and VDPLIBGPDT, and writes go to
 * VDPLIBGPDT. replaceLibraries rewrites a group's list by deleting it and inserting the new
 * entries. That method prepares and closes its own statements, while the others cache theirs per
 * instance. Several prepare methods catch SQLException and return the field, which is still null
 * when the prepare fails.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class LibraryGroupDetailStatements implements SqlStatementSet {
    private PreparedStatement selectLibrariesStatement = null;
    private PreparedStatement selectGroupsStatement = null;
    private PreparedStatement updateLibraryStatement = null;
    private PreparedStatement selectLibraryDetailsStatement = null;
    
    public void updateLibrary( Connection connection, String groupName, String newLibrary, String oldLibrary ) throws SQLException {
        PreparedStatement ps = prepareUpdateLibrary( connection );
        // A null here means the prepare failed and its SQLException was only printed, so it is
        // raised again as a new SQLException without the original cause.
        if( ps == null ) {
            throw new SQLException( "Could not prepare library update statement" );
        }
        ps.setString( 1, newLibrary );
        ps.setString( 2, groupName );
        ps.setString( 3, oldLibrary );
        // Renames one library within one group. The update count is discarded, so a library not in
        // the group passes silently.
        ps.executeUpdate();
    }
    
    public PreparedStatement prepareSelectLibraries( Connection connection ) {
        // On a failed prepare the stack trace is printed and null is returned. The next call tries
        // to prepare again.
        try {
            if( this.selectLibrariesStatement == null ) {
                this.selectLibrariesStatement = connection.prepareStatement( "SELECT LDLIB FROM " + Main.surveyorLibrary + ".VDLLIBDT1 WHERE LDGROUP = ? ORDER BY LDSEQ" );
            }
        }
        catch( SQLException e ) {
            e.printStackTrace();
        }
        return this.selectLibrariesStatement;
    }
    
    /**
     * Replaces the libraries of the group by the entries given: each entry's value is a library
     * and its sequence the LDSEQ.
     */
    public void replaceLibraries( Connection connection, String groupName, ArrayList entries ) throws SQLException {
        PreparedStatement delete = connection.prepareStatement( "DELETE FROM " + Main.surveyorLibrary + ".VDPLIBGPDT WHERE LDGROUP = ?" );
        PreparedStatement insert = null;
        try {
            insert = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + ".VDPLIBGPDT (LDGROUP, LDLIB, LDSEQ) VALUES( ?, ?, ? )" );
            delete.setString( 1, groupName );
            // The old rows go before any insert. An empty list therefore leaves the group with no
            // libraries, and whether the delete and the inserts commit together depends on the
            // connection's auto-commit setting.
            delete.executeUpdate();
            for( int i = 0; i < entries.size(); i++ ) {
                // The entries must be SequencedEntry objects, or the cast throws
                // ClassCastException partway through, after the delete has already run. Each
                // entry's name is not stored.
                SequencedEntry entry = ( SequencedEntry )entries.get( i );
                insert.setString( 1, groupName );
                insert.setString( 2, entry.getValue() );
                insert.setInt( 3, entry.getSequence() );
                insert.executeUpdate();
            }
        }
        finally {
            // Both statements are closed even when a step throws. insert is still null if
            // preparing it failed.
            delete.close();
            if( insert != null ) {
                insert.close();
            }
        }
    }
    
    /**
     * The group's libraries in LDSEQ order, each with its library type and text. A library that
     * no longer exists comes back with both blank.
     */
    public PreparedStatement prepareSelectLibraryDetails( Connection connection ) throws SQLException {
        if( this.selectLibraryDetailsStatement == null ) {
            // The library rows are joined to the QSYS *LIB objects on name only. COALESCE turns
            // the missing object's columns into empty strings.
            this.selectLibraryDetailsStatement = connection.prepareStatement( "SELECT D.LDLIB, COALESCE(O.OBJATTRIBUTE, ''), COALESCE(O.OBJTEXT, '') FROM " + Main.surveyorLibrary + ".VDLLIBDT1 D LEFT JOIN TABLE(QSYS2.OBJECT_STATISTICS('QSYS', '*LIB')) O ON O.OBJNAME = D.LDLIB WHERE D.LDGROUP = ? ORDER BY D.LDSEQ" );
        }
        return this.selectLibraryDetailsStatement;
    }
    
    public PreparedStatement prepareSelectGroups( Connection connection ) {
        try {
            if( this.selectGroupsStatement == null ) {
                // Lists the groups that contain the library bound at parameter 1, in group name
                // order.
                this.selectGroupsStatement = connection.prepareStatement( "SELECT LDGROUP FROM " + Main.surveyorLibrary + ".VDPLIBGPDT WHERE LDLIB = ? ORDER BY LDGROUP" );
            }
        }
        catch( SQLException e ) {
            e.printStackTrace();
        }
        return this.selectGroupsStatement;
    }
    
    public PreparedStatement prepareUpdateLibrary( Connection connection ) {
        try {
            if( this.updateLibraryStatement == null ) {
                this.updateLibraryStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + ".VDPLIBGPDT SET LDLIB = ? WHERE LDGROUP = ? AND LDLIB = ?" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.updateLibraryStatement;
    }
}
