/*
 * ItemTag-marked menu item remembering the TextContextMenu that created it.
 */
package unnamed;

import javax.swing.JMenuItem;

class ContextMenuItem
	extends JMenuItem
	implements ItemTag 
{

    final TextContextMenu owner;

	ContextMenuItem(TextContextMenu context, String text)
	{
		super(text);
	    this.owner = context;
	}

}
