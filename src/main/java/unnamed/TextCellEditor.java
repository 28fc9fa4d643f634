/*
 * Lets a ParenthesisIndicator edit JTable cells. Value handling and edit decisions go through an
 * EditorInputHandler, while this class keeps the CellEditorListener list and fires stopped and
 * canceled events. The table calls getTableCellEditorComponent, which loads the cell text through
 * the handler. The handler, registered as a key listener, fires editingStopped on each typed key,
 * and the table then reads getCellEditorValue.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class TextCellEditor implements TableCellEditor {
	
	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * Created on first fire and reused for every later event.
	 */
	protected ChangeEvent changeEvent = null;
	protected JComponent editorComponent;
	protected EditorInputHandler handler;
	/**
	 * A mouse event needs at least this many clicks to start editing.
	 */
	protected int clickCountToStart = 1;

	public TextCellEditor(ParenthesisIndicator editorComponent) {
		this.editorComponent = editorComponent;
		this.clickCountToStart = 1;
		handler = new EditorInputHandler(this);
		((ParenthesisIndicator) this.editorComponent)
				.addKeyListener(handler);
	}
	
	/**
	 * Returns the component's isBalanced result.
	 */
	public boolean hasPendingEdit() {
		return ((ParenthesisIndicator) editorComponent).isBalanced();
	}

	@Override
	public Object getCellEditorValue() {
		return handler.getValue();
	}

	@Override
	public boolean isCellEditable(EventObject anEvent) {
		// A mouse event with fewer clicks than clickCountToStart is rejected. Any other event
		// falls through to the handler, which accepts it.
		if (anEvent instanceof MouseEvent) { 
			if (((MouseEvent)anEvent).getClickCount() < clickCountToStart) return false;
		}
		return handler.canEdit(anEvent);
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// Always ends up true. When the cell is editable and the event is null, the handler also
		// focuses the editor.
		boolean retValue = true;
		if (isCellEditable(anEvent)) {
			if (anEvent != null) {
				if (((MouseEvent)anEvent).getClickCount() < clickCountToStart) return retValue;
			}
	            retValue = handler.focusEditorIfNoEvent(anEvent);
		}
		return retValue;
	}

	@Override
	public boolean stopCellEditing() {
		boolean retValue = handler.canStopEditing();
		if (retValue)
			fireEditingStopped();
		return retValue;
	}

	@Override
	public void cancelCellEditing() {
		handler.cancel();
		fireEditingCanceled();
	}

	@Override
	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
	}

	@Override
	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}

	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1])
						.editingStopped(changeEvent);
			}
		}
	}

	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1])
						.editingCanceled(changeEvent);
			}
		}
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Loads the value before returning the component, so the editor shows the cell's text;
		// null shows as empty.
		handler.setValue(value);
		return editorComponent;
	}
}
