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

    public int compareFiles(IFSFile obj1, IFSFile obj2) {
        // A null on either side yields -1 whatever the order of the arguments.
        if ((obj1 == null) || (obj2 == null)) return -1;

        int res = 0;
        try {
            IFSFile o1 = (IFSFile) obj1;
            IFSFile o2 = (IFSFile) obj2;

            // directories sort before files, then names case-insensitively
            if (o1.isDirectory() && o2.isDirectory() == false) res = -1;
            else if (o1.isDirectory() == false && o2.isDirectory()) res = 1;
            else res = o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
            return (direction == 1) ? res : -res;
        }
        catch (Exception exc) {
            // isDirectory can throw IOException, and any failure also yields -1.
            return -1;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareFiles((IFSFile) obj1, (IFSFile) obj2);
    }
}
