/*
 * Keeps JDBC statements for library list groups in VDPLIBGP, read back through VDLLIBGP1, for
 * adding, describing, renaming, deleting and listing groups. It also holds helpers that run IBM i
 * CL commands through QSYS2.QCMDEXC to grant, revoke or transfer authority over objects in the
 * Surveyor library. removeUser clears a profile's rows in VDPLIBGPAU. The group statements are
 * cached per instance. removeUser and runCommand prepare a new statement on every call and close
 * it in a finally block.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Statements are cached per instance on first use. Of the prepare methods, only the group select
 * lets SQLException reach the caller.
 */
public class LibraryGroupStatements implements SqlStatementSet {
    /**
     * Each field is null until its first successful prepare, and stays null after a prepare that
     * failed.
     */
    private PreparedStatement selectGroupsStatement = null;
    private PreparedStatement insertGroupStatement = null;
    private PreparedStatement deleteGroupStatement = null;
    private PreparedStatement updateDescriptionStatement = null;
    private PreparedStatement renameGroupStatement = null;
    
    public PreparedStatement prepareSelectGroups( Connection connection ) throws SQLException {
        if( this.selectGroupsStatement == null ) {
            // The result has two columns, the group name and its description, sorted by group
            // name.
            this.selectGroupsStatement = connection.prepareStatement( "SELECT LGGROUP, LGDESC FROM " + Main.surveyorLibrary + ".VDLLIBGP1 ORDER BY LGGROUP" );
        }
        return this.selectGroupsStatement;
    }
    
    public void insertGroup( Connection connection, String groupName, String description ) throws SQLException {
        PreparedStatement ps = prepareInsertGroup( connection );
        // A null means prepareInsertGroup failed and only printed the error. Preparing again here
        // lets a repeated failure reach the caller as SQLException and caches the statement if it
        // now succeeds.
        if( ps == null ) {
            ps = this.insertGroupStatement = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + ".VDPLIBGP VALUES( ?, ? )" );
        }
        ps.setString( 1, groupName );
        ps.setString( 2, description );
        ps.executeUpdate();
    }
    
    public void updateGroupDescription( Connection connection, String groupName, String description ) throws SQLException {
        PreparedStatement ps = prepareUpdateGroupDescription( connection );
        // No row check is made: an unknown group name updates nothing and raises no error.
        ps.setString( 1, description );
        ps.setString( 2, groupName );
        ps.executeUpdate();
    }
    
    public void renameGroup( Connection connection, String oldGroupName, String newGroupName ) throws SQLException {
        PreparedStatement ps = prepareRenameGroup( connection );
        // Renames only the VDPLIBGP row. Rows in other tables that hold the old group name are not
        // changed here.
        ps.setString( 1, newGroupName );
        ps.setString( 2, oldGroupName );
        ps.executeUpdate();
    }
    
    public void deleteGroup( Connection connection, String input ) throws SQLException {
        PreparedStatement ps = prepareDeleteGroup( connection );
        // input is the group name matched against LGGROUP.
        ps.setString( 1, input );
        ps.executeUpdate();
    }
    
    /**
     * The groups with their descriptions, as prepareSelectGroups lists them.
     */
    public PreparedStatement prepareOwnerList( Connection connection ) throws SQLException {
        return prepareSelectGroups( connection );
    }
    
    /**
     * Removes every library list group authority of this user or group profile.
     */
    public void removeUser( Connection connection, String name ) throws SQLException {
        // Unlike the cached statements, this one is prepared anew on each call and always closed
        // in finally.
        PreparedStatement ps = connection.prepareStatement( "DELETE FROM " + Main.surveyorLibrary + ".VDPLIBGPAU WHERE LUUSER = ?" );
        try {
            ps.setString( 1, name );
            ps.executeUpdate();
        }
        finally {
            ps.close();
        }
    }
    
    /**
     * Grants *PUBLIC all authority to the object of this type in the Surveyor library.
     */
    public void grant( Connection connection, String type, String name ) throws SQLException {
        // name and type are placed into the command text as they are, so they must already be
        // valid CL values.
        runCommand( connection, "GRTOBJAUT OBJ(" + Main.surveyorLibrary + "/" + name + ") OBJTYPE(" + type + ") USER(*PUBLIC) AUT(*ALL)" );
    }
    
    /**
     * Revokes all authority of *PUBLIC to the object of this type in the Surveyor library.
     */
    public void revoke( Connection connection, String type, String name ) throws SQLException {
        runCommand( connection, "RVKOBJAUT OBJ(" + Main.surveyorLibrary + "/" + name + ") OBJTYPE(" + type + ") USER(*PUBLIC) AUT(*ALL)" );
    }
    
    /**
     * Makes the connection's user the owner of the object of this type in the Surveyor library.
     */
    public void transfer( Connection connection, String type, String name ) throws SQLException {
        // The new owner is the connection's user name from its metadata, trimmed of padding.
        runCommand( connection, "CHGOBJOWN OBJ(" + Main.surveyorLibrary + "/" + name + ") OBJTYPE(" + type + ") NEWOWN(" + connection.getMetaData().getUserName().trim() + ")" );
    }
    
    private void runCommand( Connection connection, String command ) throws SQLException {
        // QCMDEXC runs the CL command passed as its one parameter. A failing command surfaces as
        // SQLException from execute.
        CallableStatement cs = connection.prepareCall( "CALL QSYS2.QCMDEXC(?)" );
        try {
            cs.setString( 1, command );
            cs.execute();
        }
        finally {
            cs.close();
        }
    }
    
    public PreparedStatement prepareInsertGroup( Connection connection ) {
        try {
            if( this.insertGroupStatement == null ) {
                this.insertGroupStatement = connection.prepareStatement( "INSERT INTO " + Main.surveyorLibrary + ".VDPLIBGP VALUES( ?, ? )" );
            }
        }
        catch( SQLException e ) {
            // On failure the error is printed and null is returned. insertGroup prepares again in
            // that case, but the other callers use the result directly.
            e.printStackTrace();
        }
        return this.insertGroupStatement;
    }
    
    public PreparedStatement prepareDeleteGroup( Connection connection ) {
        try {
            if( this.deleteGroupStatement == null ) {
                this.deleteGroupStatement = connection.prepareStatement( "DELETE FROM " + Main.surveyorLibrary + ".VDPLIBGP WHERE LGGROUP = ?" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.deleteGroupStatement;
    }
    
    public PreparedStatement prepareUpdateGroupDescription( Connection connection ) {
        try {
            if( this.updateDescriptionStatement == null ) {
                this.updateDescriptionStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + ".VDPLIBGP SET LGDESC = ? WHERE LGGROUP = ?" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.updateDescriptionStatement;
    }
    
    public PreparedStatement prepareRenameGroup( Connection connection ) {
        try {
            if( this.renameGroupStatement == null ) {
                this.renameGroupStatement = connection.prepareStatement( "UPDATE " + Main.surveyorLibrary + ".VDPLIBGP SET LGGROUP = ? WHERE LGGROUP = ?" );
            }
        }
        catch( SQLException e ) {
            System.err.println( e );
        }
        return this.renameGroupStatement;
    }
}
