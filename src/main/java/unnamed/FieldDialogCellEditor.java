/*
 * Makes a table cell editor from a read-only text field and a browse button, so a field is chosen
 * only through FieldSelectorDialog. getTableCellEditorComponent loads the cell value into the text
 * field. The browse handler opens the selector and, depending on the edited flag, either commits
 * the choice or just shows it.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;

public class FieldDialogCellEditor extends DefaultCellEditor implements ActionListener, FocusListener
{
	protected JPanel panel = null;
	protected JButton browseButton = null;
	public InputTextField textField = null;
	protected Object value = null;
	protected FileInformation fileInfo = null;
	public boolean edited = false;
	public Object result;
	protected FileEditorPanel owner = null;
	
	/**
	 * The text field is locked and one click starts editing, so the cell goes straight to this
	 * panel.
	 */
	public FieldDialogCellEditor(InputTextField fl, FileInformation fi, FileEditorPanel owner)
	{
		super(fl);
		
		fileInfo=fi;
		this.owner = owner;
		fl.setEditable(false);
		setClickCountToStart(1);
		
		panel = new JPanel();
		panel.setLayout(new BorderLayout(5,0));
		
		textField = fl;
		browseButton = new JButton(Main.resources.browseIcon);
		browseButton.setPreferredSize(new Dimension(20, 12));
		browseButton.setFocusPainted(false);
		browseButton.addActionListener(this);
		
		panel.add(fl, BorderLayout.CENTER);
		panel.add(browseButton, BorderLayout.EAST);
		panel.addFocusListener(this);
		
		value = "";
	}
	
	public JPanel getEditorComponent()
	{
		return panel;
	}
	
	public Object getSelection()
	{
		return result;
	}
	
	/**
	 * Writes the incoming value back into the table before showing it, so the cell already holds
	 * it when editing starts.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		table.setValueAt(value, row, column);
		this.value = value;
		updateText();
		return panel;
	}
	
	public void updateText()
	{
		textField.setText(value.toString());
	}
	
	/**
	 * The selection is read right after the PanelDialog is built. A null result leaves the value
	 * and text unchanged.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(browseButton))
		{
			FieldSelectorDialog ss = new FieldSelectorDialog(fileInfo, owner);
			new PanelDialog(browseButton, ss, true);
			
			result = ss.getSelectedField();
			if (result != null)
			{
				value = result;
				// If not in edited mode, the choice is committed at once through
				// getCellEditorValue and the value is then reset to "". In edited mode the editor
				// stays open and only the text is updated.
				if (!isEdited())
				{
					stopCellEditing();
					value = "";
				}
				else
					updateText();
			}
		}
	}
	
	public Object getCellEditorValue()
	{
		return value;
	}
	
	public boolean isEdited()
	{
		return edited;
	}
	
	public void setEdited(boolean edf)
	{
		edited=edf;
	}
	
	public void setActive(boolean edf)
	{
		browseButton.setEnabled(edf);
	}
	
	/**
	 * Moves focus on to the browse button, since the text field cannot be typed into.
	 */
	public void focusGained(FocusEvent fe)
	{
		browseButton.requestFocus();
	}

	public void focusLost(FocusEvent fe){}
}
