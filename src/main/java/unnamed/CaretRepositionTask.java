/*
 * Moves the owning manager's text component caret to the end of a document change when the task
 * runs.
 */
package unnamed;

import javax.swing.event.DocumentEvent;

class CaretRepositionTask implements Runnable {
	final DocumentEvent e;
	final TextUndoManager manager;
	
	CaretRepositionTask(TextUndoManager manager,DocumentEvent e) {
		this.manager=manager;
		this.e=e;
	}

	@Override
	public void run() {
    // The end is clamped to the document length: offset 5 and length 3 in a 6-character document
    // give 6, not 8.
    int end= Math.min(e.getOffset() + e.getLength(), manager.textComponent.getDocument().getLength());
    manager.textComponent.setCaretPosition(end);
	}
}
