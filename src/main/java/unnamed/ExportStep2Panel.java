/*
 * Shows the second export wizard page: column-heading and file options above a table of the
 * specification's fields, all tied to one ExportSpecification. The constructor stores the wizard
 * and specification before building, because building reads both. buildHeader runs before
 * buildFieldTable and creates the option controls that refresh and applyOptions later use. refresh
 * pushes the specification into the table and controls, and applyOptions copies the control states
 * back into it. The field-length checkbox exists only when the wizard mode is 0, so later code
 * checks it for null.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ExportStep2Panel extends BasePanel implements ActionListener
{
	/**
	 * Created in buildOptionsPanel; loads heading settings in refresh and saves them in
	 * applyOptions.
	 */
	protected ColumnHeadingOptions formatPanel = null;
	/**
	 * alwaysUseFieldLenCheckBox stays null unless the wizard mode is 0.
	 */
	protected JCheckBox appendCheckBox = null, unicodeCheckBox = null, alwaysUseFieldLenCheckBox = null;
	/**
	 * Replaced by refresh each time; FixedLengthItemListener reaches the current instance through
	 * this field.
	 */
	protected FixedWidthFieldTableModel fieldTableModel = null;
	protected GridTable fieldTable = null;
	protected Main main = null;
	protected ExportWizard wizard = null;
	protected ExportSpecification exportSpec = null;
	
	/**
	 * The fields must be assigned before buildContent runs, since the header and table read wizard
	 * and exportSpec while they are built.
	 */
	public ExportStep2Panel(Main main, ExportWizard wizard, ExportSpecification exportSpec)
	{
		setName("Export Wizard - Step 2 of 2");
		setLayout(new BorderLayout(10, 10));
		this.main = main;
		this.wizard = wizard;
		this.exportSpec = exportSpec;
		add(buildContent(), BorderLayout.CENTER);
	}
	
	public JPanel buildContent()
	{
		JPanel main = new JPanel(new BorderLayout(10, 10));
		main.setBorder(wizard.createOptionsBorder());
		main.add(buildHeader(), BorderLayout.NORTH);
		main.add(buildFieldTable(), BorderLayout.CENTER);
		return main;
	}
	
	public void actionPerformed(ActionEvent e){}
	
	/**
	 * Swaps in a new specification and reloads every control from it. Earlier UI changes not saved
	 * through applyOptions are dropped.
	 */
	public void setSpecification(ExportSpecification exportSpec)
	{
		this.exportSpec = exportSpec;
		refresh();
	}
	
	/**
	 * Needs buildContent to have run, because it uses fieldTable, formatPanel and the checkboxes
	 * without null checks.
	 */
	public void refresh()
	{
		fieldTableModel = new FixedWidthFieldTableModel(exportSpec);
		fieldTable.setModel(fieldTableModel);
		
		// Installing a new model can rebuild the table's columns, which drops the renderer set in
		// buildFieldTable. It is set again here if column 1 exists.
		if (fieldTable.getColumnModel().getColumnCount() > 1)
			fieldTable.getColumnModel().getColumn(1).setCellRenderer(new ColoredCellRenderer());
		fieldTableModel.fireTableDataChanged();
		formatPanel.loadFromSpecification(exportSpec);
		
		// These run after the new model is installed, so any item event from the field-length
		// checkbox changes editability on the new model.
		appendCheckBox.setSelected(exportSpec.getFixedWidthExportDetails().isAppendToFWFile());
		unicodeCheckBox.setSelected(exportSpec.isUnicode());
		if (alwaysUseFieldLenCheckBox != null)
			alwaysUseFieldLenCheckBox.setSelected(exportSpec.getFixedWidthExportDetails().isFixedWidthAlwaysUseFieldLen());
	}
	
	protected Component buildHeader()
	{
		JPanel panel = new JPanel(new BorderLayout(5, 0));
		
		panel.add(buildLabelPanel(), BorderLayout.WEST);
		panel.add(buildOptionsPanel(), BorderLayout.CENTER);
		
		return panel;
	}
	
	/**
	 * Column 1 gets ColoredCellRenderer here. refresh repeats this after each model swap.
	 */
	protected Component buildFieldTable()
	{
		fieldTableModel = new FixedWidthFieldTableModel(exportSpec);
		fieldTable = new GridTable(fieldTableModel, true);
		JScrollPane fieldScrollpane = new JScrollPane(fieldTable);
		fieldTable.setRowHeight(20);
		fieldTable.getColumnModel().getColumn(1).setCellRenderer(new ColoredCellRenderer());
		fieldScrollpane.setPreferredSize(new Dimension(400, 200));
		
		return fieldScrollpane;
	}
	
	/**
	 * Fills the header's west side with two empty labels in a two-row grid.
	 */
	protected Component buildLabelPanel()
	{
		JPanel panel = new JPanel(new GridLayout(2, 1, 0, 5));
		
		panel.add(new JLabel());
		panel.add(new JLabel());
		
		return panel;
	}
	
	/**
	 * The single-column grid stacks the heading panels, then the checkboxes. In mode 0 it also
	 * adds a row with the reload button and the field-length checkbox, and in other modes the two
	 * checkboxes get a row each.
	 */
	protected Component buildOptionsPanel()
	{
		JPanel panel = new JPanel(new GridLayout(0, 1, 0, 0));
		formatPanel = new ColumnHeadingOptions(exportSpec.getDataTransferExportFunction(), exportSpec.getColumnHeadingType());
		appendCheckBox = new JCheckBox("Append record(s) to the file");
		unicodeCheckBox = new JCheckBox("Unicode encoding");
		
		panel.add(formatPanel.createHeadingPanel());
		panel.add(formatPanel.createHeadingTypePanel());
		if (exportSpec.getExportWizardMode() == 0)
		{
			JPanel panelBox = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
			panelBox.add(appendCheckBox);
			panelBox.add(unicodeCheckBox);
			panel.add(panelBox);
			
			JPanel panelAlwaysPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
			alwaysUseFieldLenCheckBox = new JCheckBox("Always use field length");
			// Checking the box stops any open cell edit and makes lengths read-only; unchecking
			// makes them editable again.
			alwaysUseFieldLenCheckBox.addItemListener(new FixedLengthItemListener(this));
			JButton fieldsButton = new JButton("Reload fields");
			fieldsButton.addActionListener(new ReloadFieldsListener(this));
			panelAlwaysPanel.add(fieldsButton);
			panelAlwaysPanel.add(alwaysUseFieldLenCheckBox);
			panel.add(panelAlwaysPanel);
		}
		else
		{
			panel.add(appendCheckBox);
			panel.add(unicodeCheckBox);
		}
		
		return panel;
	}
	
	/**
	 * Disabling also clears both boxes, so a later applyOptions writes false for append and
	 * unicode.
	 */
	public void setOptionsEnabled(boolean isEnabled)
	{
		appendCheckBox.setEnabled(isEnabled);
		unicodeCheckBox.setEnabled(isEnabled);
		if (!isEnabled)
		{
			appendCheckBox.setSelected(false);
			unicodeCheckBox.setSelected(false);
		}
	}
	
	/**
	 * Writes heading, append and unicode settings unconditionally. The field-length flag is
	 * written only when its checkbox was created.
	 */
	public void applyOptions()
	{
		formatPanel.saveToSpecification(exportSpec);
		exportSpec.getFixedWidthExportDetails().setAppendToFWFile(appendCheckBox.isSelected());
		exportSpec.setUnicode(unicodeCheckBox.isSelected());
		if (alwaysUseFieldLenCheckBox != null)
			exportSpec.getFixedWidthExportDetails().setFixedWidthAlwaysUseFieldLen(alwaysUseFieldLenCheckBox.isSelected());
	}
	
	/**
	 * Only Escape is passed to the wizard; other keys are ignored here.
	 */
	@Override
	public void handleKey(KeyEvent e, java.awt.Component comp)
	{
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			wizard.handleKey(e, comp);
	}
}
