/*
 * ItemTag-marked menu item; TextContextMenu.createCopyToEditorItem builds it.
 */
package unnamed;

import javax.swing.JMenuItem;

class CopyToEditorMenuItem 
	extends JMenuItem
	implements ItemTag 
{
	
	/**
	 * @param text MenuItemのテキストです。
	 */
	CopyToEditorMenuItem(String text)
	{
		super(text);
	}

}
