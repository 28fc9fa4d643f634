package unnamed;

import com.ibm.as400.access.IFSFile;

import java.util.Comparator;

/**
 * Orders IFSFile entries for the chooser listing, with directories first and then names compared
 * case-insensitively. A direction of 1 keeps that order, and any other value reverses it.
 */
public class IfsFileNameComparator implements Comparator {

    protected int direction = 0;

    public IfsFileNameComparator() {
        this(1);
    }

    public IfsFileNameComparator(int direction) {
        this.direction = direction;
    }

    public int compareFiles(IFSFile file1, IFSFile file2) {
        // A null entry sorts before any file, and two nulls are equal.
        if (file1 == null) return (file2 == null) ? 0 : -1;
        if (file2 == null) return 1;

        int res = 0;
        try {
            // directories sort before files, then names case-insensitively
            if (file1.isDirectory() && file2.isDirectory() == false) res = -1;
            else if (file1.isDirectory() == false && file2.isDirectory()) res = 1;
            else res = file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase());
            return (direction == 1) ? res : -res;
        }
        catch (Exception exc) {
            // isDirectory can throw IOException; an entry whose check throws sorts before one
            // whose check does not, and two such entries are ordered by name.
            boolean bad1 = isUnreadable(file1), bad2 = isUnreadable(file2);
            if (bad1 == bad2) res = file1.getName().toUpperCase().compareTo(file2.getName().toUpperCase());
            else res = bad1 ? -1 : 1;
            return (direction == 1) ? res : -res;
        }
    }

    private static boolean isUnreadable(IFSFile file) {
        try {
            file.isDirectory();
            return false;
        }
        catch (Exception exc) {
            return true;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareFiles((IFSFile) obj1, (IFSFile) obj2);
    }
}
