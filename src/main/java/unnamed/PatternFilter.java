package unnamed;

import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileFilter;

import java.io.IOException;

/**
 * Filters an IFS directory listing: directories always pass (or, in directory mode, only
 * directories pass), and files pass when their name matches one of the patterns, such as "*.txt".
 * "*" stands for any run of characters and "?" for one; case is ignored. No patterns pass every
 * file.
 */
public class PatternFilter implements IFSFileFilter {

    private final String[] patterns;

    private final boolean directoriesOnly;

    public PatternFilter(String[] patterns) {
        this.patterns = patterns;
        this.directoriesOnly = false;
    }

    public PatternFilter(boolean directoriesOnly) {
        this.patterns = null;
        this.directoriesOnly = directoriesOnly;
    }

    @Override
    public boolean accept(IFSFile file) {
        boolean directory;
        try {
            directory = file.isDirectory();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (directory) {
            return true;
        }
        if (directoriesOnly) {
            return false;
        }
        return matches(file.getName());
    }

    boolean matches(String name) {
        if (patterns == null || patterns.length == 0) {
            return true;
        }
        for (String p : patterns) {
            if (p != null && matches(p.toUpperCase(), 0, name.toUpperCase(), 0)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(String p, int pi, String s, int si) {
        while (pi < p.length()) {
            char c = p.charAt(pi);
            if (c == '*') {
                for (int k = si; k <= s.length(); k++) {
                    if (matches(p, pi + 1, s, k)) {
                        return true;
                    }
                }
                return false;
            }
            if (si >= s.length() || (c != '?' && c != s.charAt(si))) {
                return false;
            }
            pi++;
            si++;
        }
        return si == s.length();
    }
}
