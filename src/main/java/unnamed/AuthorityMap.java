/*
 * Holds ten Boolean flags keyed by the integers 2 to 11 for an AuthorityEditor and converts
 * between them and a named profile. The String constructor expands "*ALL", "*CHANGE" or "*USE"
 * into a fixed pattern and turns any other string into all-false. getAuthorityName matches the
 * flags back to a name. applyToTable copies each flag into the target table's selected row, using
 * the key as the column index. setAuthority changes single flags between these steps.
 */
package unnamed;

import java.util.HashMap;

class AuthorityMap {
    /**
     * Maps Integer keys 2 to 11 to Boolean values. getAuthorityName casts and unboxes every one of
     * them, so all ten keys must hold non-null values before it is called.
     */
    HashMap flags;
    final AuthorityEditor target;
    
    /**
     * Leaves flags empty, so setAuthority must fill keys 2 to 11 before getAuthorityName or
     * applyToTable reads them.
     */
    AuthorityMap(final AuthorityEditor target) {
        this.target = target;
        this.flags = new HashMap();
    }
    
    AuthorityMap(final AuthorityEditor target, final String s) {
        this.target = target;
        this.flags = new HashMap();
        // Only these three names give a true flag. Any other string, including null, falls to the
        // all-false branch, which getAuthorityName reads back as "*EXCLUDE".
        if ("*ALL".equals(s)) {
            this.flags.put(2, Boolean.TRUE);
            this.flags.put(3, Boolean.TRUE);
            this.flags.put(4, Boolean.TRUE);
            this.flags.put(5, Boolean.TRUE);
            this.flags.put(6, Boolean.TRUE);
            this.flags.put(7, Boolean.TRUE);
            this.flags.put(8, Boolean.TRUE);
            this.flags.put(9, Boolean.TRUE);
            this.flags.put(10, Boolean.TRUE);
            this.flags.put(11, Boolean.TRUE);
        }
        else if ("*CHANGE".equals(s)) {
            // *CHANGE differs from *ALL only in keys 3 to 6 being false.
            this.flags.put(2, Boolean.TRUE);
            this.flags.put(3, Boolean.FALSE);
            this.flags.put(4, Boolean.FALSE);
            this.flags.put(5, Boolean.FALSE);
            this.flags.put(6, Boolean.FALSE);
            this.flags.put(7, Boolean.TRUE);
            this.flags.put(8, Boolean.TRUE);
            this.flags.put(9, Boolean.TRUE);
            this.flags.put(10, Boolean.TRUE);
            this.flags.put(11, Boolean.TRUE);
        }
        else if ("*USE".equals(s)) {
            // *USE keeps only keys 2, 7 and 11 true; compared with *CHANGE, keys 8, 9 and 10 also
            // turn false.
            this.flags.put(2, Boolean.TRUE);
            this.flags.put(3, Boolean.FALSE);
            this.flags.put(4, Boolean.FALSE);
            this.flags.put(5, Boolean.FALSE);
            this.flags.put(6, Boolean.FALSE);
            this.flags.put(7, Boolean.TRUE);
            this.flags.put(8, Boolean.FALSE);
            this.flags.put(9, Boolean.FALSE);
            this.flags.put(10, Boolean.FALSE);
            this.flags.put(11, Boolean.TRUE);
        }
        else {
            this.flags.put(2, Boolean.FALSE);
            this.flags.put(3, Boolean.FALSE);
            this.flags.put(4, Boolean.FALSE);
            this.flags.put(5, Boolean.FALSE);
            this.flags.put(6, Boolean.FALSE);
            this.flags.put(7, Boolean.FALSE);
            this.flags.put(8, Boolean.FALSE);
            this.flags.put(9, Boolean.FALSE);
            this.flags.put(10, Boolean.FALSE);
            this.flags.put(11, Boolean.FALSE);
        }
    }
    
    /**
     * Stores the value without checking the key or null. A key outside 2 to 11 is never read here.
     * A null under a key in that range makes getAuthorityName throw NullPointerException when it
     * unboxes the value.
     */
    public void setAuthority(final int i, final Boolean b) {
        this.flags.put(i, b);
    }
    
    public String getAuthorityName() {
        final Integer oprKey = 2;
        final Integer mgtKey = 3;
        final Integer existKey = 4;
        final Integer alterKey = 5;
        final Integer refKey = 6;
        final Integer readKey = 7;
        final Integer addKey = 8;
        final Integer updateKey = 9;
        final Integer deleteKey = 10;
        final Integer executeKey = 11;
        // The patterns are tried in order and each must match all ten flags. For example, true at
        // 2, 7 and 11 with the rest false fails this test at key 3, fails the next at key 8 and
        // matches the third, giving "*USE". Each pattern equals the one the constructor writes for
        // that name, so a name round-trips.
        if ((Boolean) this.flags.get(oprKey) && (Boolean) this.flags.get(mgtKey) && (Boolean) this.flags.get(existKey) && (Boolean) this.flags.get(alterKey) && (Boolean) this.flags.get(refKey) && (Boolean) this.flags.get(readKey) && (Boolean) this.flags.get(addKey) && (Boolean) this.flags.get(updateKey) && (Boolean) this.flags.get(deleteKey) && (Boolean) this.flags.get(executeKey)) {
            return "*ALL";
        }
        if ((Boolean) this.flags.get(oprKey) && !(Boolean) this.flags.get(mgtKey) && !(Boolean) this.flags.get(existKey) && !(Boolean) this.flags.get(alterKey) && !(Boolean) this.flags.get(refKey) && (Boolean) this.flags.get(readKey) && (Boolean) this.flags.get(addKey) && (Boolean) this.flags.get(updateKey) && (Boolean) this.flags.get(deleteKey) && (Boolean) this.flags.get(executeKey)) {
            return "*CHANGE";
        }
        if ((Boolean) this.flags.get(oprKey) && !(Boolean) this.flags.get(mgtKey) && !(Boolean) this.flags.get(existKey) && !(Boolean) this.flags.get(alterKey) && !(Boolean) this.flags.get(refKey) && (Boolean) this.flags.get(readKey) && !(Boolean) this.flags.get(addKey) && !(Boolean) this.flags.get(updateKey) && !(Boolean) this.flags.get(deleteKey) && (Boolean) this.flags.get(executeKey)) {
            return "*USE";
        }
        if (!(Boolean) this.flags.get(oprKey) && !(Boolean) this.flags.get(mgtKey) && !(Boolean) this.flags.get(existKey) && !(Boolean) this.flags.get(alterKey) && !(Boolean) this.flags.get(refKey) && !(Boolean) this.flags.get(readKey) && !(Boolean) this.flags.get(addKey) && !(Boolean) this.flags.get(updateKey) && !(Boolean) this.flags.get(deleteKey) && !(Boolean) this.flags.get(executeKey)) {
            return "*EXCLUDE";
        }
        // Any other mix, such as the *USE pattern plus key 8 true, is reported as "USER DEFINED".
        return "USER DEFINED";
    }
    
    /**
     * Writes flag k into column k of the selected row for k = 2 to 11. The selected row is read
     * again for each column, and columns 0 and 1 are not touched.
     */
    final void applyToTable() {
        this.target.table.setValueAt(this.flags.get(2), this.target.table.getSelectedRow(), 2);
        this.target.table.setValueAt(this.flags.get(3), this.target.table.getSelectedRow(), 3);
        this.target.table.setValueAt(this.flags.get(4), this.target.table.getSelectedRow(), 4);
        this.target.table.setValueAt(this.flags.get(5), this.target.table.getSelectedRow(), 5);
        this.target.table.setValueAt(this.flags.get(6), this.target.table.getSelectedRow(), 6);
        this.target.table.setValueAt(this.flags.get(7), this.target.table.getSelectedRow(), 7);
        this.target.table.setValueAt(this.flags.get(8), this.target.table.getSelectedRow(), 8);
        this.target.table.setValueAt(this.flags.get(9), this.target.table.getSelectedRow(), 9);
        this.target.table.setValueAt(this.flags.get(10), this.target.table.getSelectedRow(), 10);
        this.target.table.setValueAt(this.flags.get(11), this.target.table.getSelectedRow(), 11);
    }
}
