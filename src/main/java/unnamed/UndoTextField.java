package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * An InputTextField with undo and redo support.
 */
public class UndoTextField extends InputTextField
  implements ActionListener, UndoableEditListener, OperationCallback
{
  private UndoManager undoManager = null;

  public UndoTextField(int inputSize)
  {
    super(inputSize);
    initUndo();
  }

  private void initUndo()
  {
    undoManager = new UndoManager();
    // Undo and redo start disabled. Each call to installEditMenu builds a new menu, dropping items
    // added earlier through addMenuItem.
    installEditMenu(false);
    getDocument().addUndoableEditListener(this);
  }

  /**
   * Creates a new pop-up menu and passes the flag,
   * this listener and the undo manager to it.
   */
  public void installEditMenu(boolean enableUndoRedo)
  {
    popupMenu = new EditPopupMenu(this);
    popupMenu.addUndoRedo(enableUndoRedo, this, undoManager);
  }

  /** Turn off undoable events. */
  public void start()
  {
    // start and complete must be paired around changes that should stay out of the undo history;
    // each complete adds another registration.
    getDocument().removeUndoableEditListener(this);
  }

  /** Turn on undoable events. */
  public void complete()
  {
    getDocument().addUndoableEditListener(this);
  }

  public void undoableEditHappened(UndoableEditEvent e)
  {
    undoManager.addEdit(e.getEdit());
  }

  /** Undo the last edit. */
  public void cancel()
  {
    try
    {
      // canUndo is checked first, so the catch only covers an edit that cannot be undone after
      // all.
      if (undoManager.canUndo())
        undoManager.undo();
    }
    catch (CannotUndoException e)
    {
      e.printStackTrace();
    }
  }

  /** Redo previous undo operation. */
  public void reset()
  {
    try
    {
      if (undoManager.canRedo())
        undoManager.redo();
    }
    catch (CannotRedoException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Listens to undo/redo commands from the EditMenu.
   * @param e the ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    String command = e.getActionCommand();
    // These strings must match the action commands of the menu items.
    if (command.equals("Undo"))
    {
      cancel();
    }
    else if (command.equals("Redo"))
    {
      reset();
    }
  }

}
