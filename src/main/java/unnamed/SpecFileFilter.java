package unnamed;

import javax.swing.filechooser.FileFilter;

/**
 * A chooser filter for one of the project's own file types (see FileType.createFileFilter).
 */
public abstract class SpecFileFilter extends FileFilter {
}
