/*
 * Shows, in a message-style table, the source description that the connection manager returns for
 * one file object, and lets the user reload it or pass its name to a save dialog. The constructor
 * builds the table and a button row, then loads at once. Refresh reloads with the checkbox's
 * current state, so toggling the checkbox has no effect until the next refresh. Escape clicks the
 * close button, and the Close command disposes the window.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

final public class DdsSourcePanel extends BasePanel implements
		ActionListener, TableActionListener 
	{
	
	SortableTable table;
	
	FileObjectReference fileRef;
	
	VDSystem system;
	
	Main main;
	
	JButton defaultButton, saveButton, refreshButton;
	
	JCheckBox referenceCheckBox;

	String sourceText;
	
	/**
	 * Stays true until the first activation, so focus moves to the close button only once.
	 */
	boolean focusPending = true;
	
	public DdsSourcePanel(Main m, VDSystem system, 
			FileObjectReference source) 
		{
		main = m;
		fileRef = source;
		this.system = system;
		setSize(632, 428);
		setLayout(new BorderLayout(0, 5));
		table = MessageLogPanel.createMessageTable();
		add(table.createPanel(), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new SpacedLayout(5));
		defaultButton = ButtonFactory.createCloseButton(this);
		buttonPanel.add(defaultButton);
		saveButton = new JButton("Save");
		saveButton.setMnemonic('s');
		saveButton.setActionCommand("Save");
		saveButton.addActionListener(this);
		buttonPanel.add(saveButton);
		refreshButton = ButtonFactory.createRefreshButton(this, false);
		refreshButton.setMnemonic('r');
		buttonPanel.add(refreshButton);
		referenceCheckBox = new JCheckBox("Reference data?");
		referenceCheckBox.setSelected(true);
		buttonPanel.add(referenceCheckBox);
		add(buttonPanel, BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		loadSource();		
		}
	
	private void loadSource()
		{
		table.clearRows();
		// The checkbox, which starts selected, decides whether reference data is requested.
		boolean ref = referenceCheckBox.isSelected();
		// The busy state is cleared after the catch block, which handles every Exception, so it is
		// reset whether or not the load fails.
		Main.setBusy(this, true);
		try
			{
			FileFieldsResult result =
				main.connectionManager.getSourceInfo(system,
						fileRef.getObjectName(), fileRef.getLibrary(), ref);
			if (result.hasError())
				{
				// errors with these message ids are not shown
				if (!result.getError().getMessageId().startsWith("CPF9C02")
					&& !result.getError().getMessageId().startsWith("CPF4102"))
					MessageDialogs.showException(this, result.getError());
				}
			else
				{
				// The result's name is kept for the Save action, which passes it to the dialog as
				// the file name.
				sourceText = result.getName();
				for (int t = 0; t < result.getRowCount(); t++)
					{
					// exchange the second and third column of each row
					Collections.swap(result.getRow(t), 1, 2);
					}
				table.setRowsFromList(result.getRows());
				table.refresh();
				}
			}
		catch (Exception e)
			{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.toString(), "Error",
					JOptionPane.ERROR_MESSAGE);
			}
		Main.setBusy(this, false);
		}

	@Override
	public void onRowDoubleClicked(SortableTable table, int row)
		{
		}

	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y)
		{
		}

	@Override
	public void onRowSelected(SortableTable table, int row)
		{
		}

	@Override
	public void onActivated()
		{
		if (focusPending)
			{
			focusPending = false;
			defaultButton.requestFocus();
			}
		}

	@Override
	public JButton getDefaultButton()
		{
		return defaultButton;
		}
	
	@Override
	public String getTitle()
		{
		return "DDS Generator - "+system.getSystem()+"  "+fileRef.getObjectPath();
		}
	
	@Override
	public void handleKey(KeyEvent ke, Component comp)
		{
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
			defaultButton.doClick();
		}
	
	@Override
	public void actionPerformed(ActionEvent e)
		{
		String action = e.getActionCommand();
		if (action.equals("Close"))
			SurveyorUtilities.disposeWindow(this);
		else if (action.equals("Save"))
			{
			// The dialog is built in save mode with the object's name. Its system, library and
			// file names are then overwritten before PanelDialog shows it.
			MemberDialog dialog = new MemberDialog(
				main, system, "", "QDDSSRC", fileRef.getObjectName(),
				false, MemberDialog.MODE_SAVE_DDS);
			dialog.setSystemName("QDDSSRC");
			dialog.setLibraryName("QTEMP");
			dialog.setFileName(sourceText);
			dialog.setFileReference(fileRef);
			new PanelDialog(this, dialog, true);
			}
		else if (action.equals("Refresh"))
			loadSource();
		}

	}
