package unnamed;

import javax.swing.JLabel;

/**
 * A text editor component that carries its own context menu, status label and modified flag.
 */
public interface EditorHost {
	TextContextMenu getPopupMenu();
	void setStatusLabel(JLabel label);
	void insert(String str, int pos);
	boolean isModified();
	void setModified(boolean b);
}
