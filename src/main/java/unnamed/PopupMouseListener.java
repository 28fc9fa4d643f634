/*
 * Shows the editor's context menu at the pointer on a single right-button release, focusing the
 * editor first so that menu actions apply to it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class PopupMouseListener extends MouseAdapter
{
  final SqlEditorPane editor;

  PopupMouseListener(SqlEditorPane editor)
  {
    super();
    this.editor = editor;
  }

  public void mouseReleased(MouseEvent ev)
  {
    if (ev.getClickCount() == 1 && SwingUtilities.isRightMouseButton(ev))
    {
      editor.requestFocus();
      editor.popupMenu.show(editor, ev.getX(), ev.getY());
    }
  }
}
