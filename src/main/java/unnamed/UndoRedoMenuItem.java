/*
 * A menu item whose enabling follows an UndoManager: a request to enable checks canUndo or canRedo
 * according to the item's text, while disabling is passed straight through.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class UndoRedoMenuItem extends JMenuItem {
    UndoManager undoManager;

    public UndoRedoMenuItem(UndoManager undoManager,ActionListener actionListener,String text,boolean setupAcceleratorKey) {
     super(text);
     this.undoManager = undoManager;
     // Only the exact texts Undo and Redo get a mnemonic and, if requested, Ctrl+Z or Ctrl+Y.
     if("Undo".equals(text)) {
      setMnemonic('U');
      if(setupAcceleratorKey)
       setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
     }
     else if("Redo".equals(text)) {
      setMnemonic('R');
      if(setupAcceleratorKey)
       setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK,false));
     }
     addActionListener(actionListener);
    }

    public void setEnabled(boolean isEnabled) {
     if(isEnabled) {
      // A TextUndoManager keeps the item enabled regardless; an item whose text is neither Undo
      // nor Redo ignores a request to enable.
      if(undoManager instanceof TextUndoManager)
       super.setEnabled(true);
      else if("Undo".equals(getText()))
       super.setEnabled(undoManager.canUndo());
      else if("Redo".equals(getText()))
       super.setEnabled(undoManager.canRedo());
     }
     else
      super.setEnabled(isEnabled);
    }
}
