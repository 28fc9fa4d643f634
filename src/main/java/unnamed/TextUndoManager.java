package unnamed;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Allows the user to make undo and redo edits in a text component without losing
 * the position of the caret in the text.
 */
public class TextUndoManager extends UndoManager implements DocumentListener,UndoableEditListener {
	JTextComponent textComponent;
  /**
   * Open group that typing joins. It is null before the first edit and after a group is undone.
   */
  CompoundEdit currentEdit;
  private int lastCaret;
  private int lastLength;
  
  public TextUndoManager(JTextComponent c) {
  	textComponent=c;
  	c.getDocument().addUndoableEditListener(this);
  }
  
  /**
   * Undoes the last edit made to the attached document. 
   * This listens to the document while performing undo, so the caret moves 
   * to the undone insert or remove.
   */
  public void undo() {
  	// The document listener is attached only for the call, so the caret moves on undo but not on
  	// ordinary typing. Undo with nothing to undo is a no-op.
  	textComponent.getDocument().addDocumentListener(this);
  	try {
  		super.undo();
  	}
  	catch(CannotUndoException ex)  {}
  	textComponent.getDocument().removeDocumentListener(this);
  }

  /**
   * Redoes the last undone edit.   
   * This listens to the document while performing redo, so the caret moves 
   * to the redone insert or remove.
   */
  public void redo() {
  	// Same pattern as undo: the caret follows the redone change, and an impossible redo does
  	// nothing.
  	textComponent.getDocument().addDocumentListener(this);
  	try 	{
  		super.redo();
  	}
  	catch(CannotRedoException ex)  {}
  	textComponent.getDocument().removeDocumentListener(this);
  }  
  
  /**
   * Groups consecutive typing into one compound edit.
   */
  public void undoableEditHappened(UndoableEditEvent e) {
  	//The first edit has occurred.
  	if (currentEdit==null) {
  		// The first edit starts the first group.
  		currentEdit=beginEdit(e.getEdit());
  	}
  	//We must be in a compound edit.
  	else {
  		//attribute changes join the current edit
  		if (((AbstractDocument.DefaultDocumentEvent)e.getEdit()).getType().equals(DocumentEvent.EventType.CHANGE)) 
  			currentEdit.addEdit(e.getEdit());
  		else {
          // Typing joins the group only when the caret moved by exactly the length change of ±1.
          // One typed character is +1/+1 and a backspace is -1/-1. A paste, or delete leaving the
          // caret in place, starts a new group.
          int diff=textComponent.getCaretPosition() - lastCaret;
          //we are still typing
          if(diff == (textComponent.getDocument().getLength() - lastLength) && Math.abs(diff) == 1) {
            currentEdit.addEdit(e.getEdit());
            lastCaret = textComponent.getCaretPosition();
            lastLength= textComponent.getDocument().getLength();
          }
          //otherwise, we are on a new edit, so close and start anew
          else {          	
          	// A closed group accepts no more edits; later changes go into a new one.
          	currentEdit.end();
          	currentEdit = beginEdit(e.getEdit());
          }
  		}
  	} 
  }

  /**
   * Starts a new compound edit and adds it to this manager.
   * @param firstEdit The first edit to be added.
   * @return The new compound edit.
   */
  private CompoundEdit beginEdit(UndoableEdit firstEdit) {
  	// Baseline for the next grouping check.
  	lastCaret= textComponent.getCaretPosition();
    lastLength= textComponent.getDocument().getLength();
    // GroupUndoEdit closes the open group before undoing itself.
    currentEdit=new GroupUndoEdit(this);
    currentEdit.addEdit(firstEdit);
    // Added while still open, so later typing extends the same undo step.
    addEdit(currentEdit);
    return(currentEdit);
  }

  /**
   * When any text is inserted, the caret is repositioned.
   */
	@Override
	public void insertUpdate(DocumentEvent e) {
    // Deferred to run after the insert completes. The task clamps the caret to the document
    // length.
    SwingUtilities.invokeLater(new CaretRepositionTask(this,e));
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		// After a removal the offset is always within the shortened document.
		textComponent.setCaretPosition(e.getOffset());
	}

	/**
	 * Attribute changes do not move the caret.
	 */
	@Override
	public void changedUpdate(DocumentEvent e) {			
	}
}
