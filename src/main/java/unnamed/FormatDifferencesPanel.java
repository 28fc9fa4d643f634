/*
 * Shows the list of field differences that a FormatComparer found, as a read-only table under a
 * fixed explanation, with Adjust and Cancel buttons. Each FieldDifference becomes one row of name,
 * description and its two messages. Adjust runs the comparer's checkFormat, which builds a new
 * layout and refills the comparer's warning text before the panel reads it. Any button action then
 * closes the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

class FormatDifferencesPanel
	extends BasePanel
	implements ActionListener, TableActionListener
{
	SortableTable table;
	ArrayList differences;
	final FormatComparer owner;
	FormatDifferencesPanel(FormatComparer owner,ArrayList differeces)
	{
		super();
		this.owner = owner;
		this.differences = differeces;
		// The title joins the comparer's stored file path with the path of the current file
		// information.
		setName("Format Differences - " + 
			owner.filePath + " " + owner.fileInformation.getFilePath());
		setLayout(new BorderLayout(0, 5));
		add(createHeaderPanel(), BorderLayout.NORTH);
		add(createTablePanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
		setSize(640, 430);
		// This must come after createTablePanel, because populateTable writes into the table that
		// method creates.
		populateTable();
	} 
	
	private JPanel createHeaderPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		String message = "<html><body>";
		message += "The record format of the file has changed since the Layout was last opened.<BR>"; 
		message += "Causes of a format change:<UL>";
		message += " <LI>Fields have been added.</LI>"; 
		message += " <LI>Fields have been removed.</LI>";
		message += "<LI>Fields have been re-arranged.</LI>";
		message += "<LI>Field data type has changed.</LI>";
		message += "<LI>Field length has changed</LI></UL></body></html>";

		JEditorPane contentArea = new JEditorPane();
		contentArea.setContentType("text/html");
		contentArea.setText(message);
		contentArea.setEditable(false);
		contentArea.setBackground((getBackground()));

		panel.add(contentArea);

		return panel;
	} 

	private Container createTablePanel()
	{
		table = new SortableTable(this,
			"Column Name|120|Description|150|Old Format|170|New Format|170|");
		return table.createPanel();
	}

	private void populateTable()
	{
		ArrayList rows = new ArrayList();
		FieldDifference curDiff;
		for (Iterator iter = differences.iterator(); iter.hasNext();)
		{
			curDiff =(FieldDifference) iter.next();
			ArrayList row = new ArrayList();
			row.add(curDiff.getName());
			row.add(curDiff.getDescription());
			// The first call builds both messages lazily, so getTypeMessage below reuses them. For
			// a field moved from old position 2 to new 5, the two cells read "Position 2" and
			// "Position 5".
			row.add(curDiff.getPositionMessage());
			row.add(curDiff.getTypeMessage());
			rows.add(row);
		}
		table.setRowsFromList((AbstractList) rows);
		table.refresh();
	}

	private JPanel createButtonPanel()
	{
		JPanel panel = new JPanel();
		JButton button = new JButton("Adjust");
		button.setActionCommand("Adjust");
		button.addActionListener(this);
		panel.add(button);
		panel.add(ButtonFactory.createCancelButton(this));
		return panel;
	}

	/**
	 * Row events are left empty, so the table only displays the differences.
	 */
	public void onRowSelected(SortableTable sortableTable, int row)
	{
	}

	public void onRowDoubleClicked(SortableTable sortableTable, int row)
	{
	}

	public void onRowRightClicked(SortableTable sortableTable, int row,
		int x, int y)
	{
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("Adjust"))
		{
			// checkFormat returns true only if the new layout was built without an exception.
			owner.formatChanged = owner.checkFormat();
			// Show a warning message if filters have changed
			if(owner.warningMessage.length() > 0)
			{							
			    MessageDialogs.showMessage(this,
			                        "Filter Warning", owner.warningMessage,
			                        JOptionPane.WARNING_MESSAGE);
			}						
		}
		System.out.println("FormatDifferencesPanel "  + this.getSize());
		// This runs for every action command, so Cancel and Adjust both close the window.
		SurveyorUtilities.disposeWindow(this);
    }
}  // FormatDifferencesPanel
