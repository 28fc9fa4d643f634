/*
 * Opens the text area's edit popup at the pointer on a single right-button press, creating the
 * menu on first use and keeping it in the area's popupMenu field for reuse.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMenuMouseListener extends MouseAdapter
{
      final PopupTextArea textArea;

      PopupMenuMouseListener(PopupTextArea textArea) {
		  super();
		  this.textArea=textArea;
      }

      public void mousePressed(MouseEvent event)
      {
		 if (event.getClickCount()==1 && SwingUtilities.isRightMouseButton(event))
		 {
			  if (textArea.popupMenu==null) textArea.popupMenu=new EditPopupMenu(textArea);
			  textArea.popupMenu.show(textArea,event.getX(),event.getY());
		 }
      }
    
}
