/*
 * Lets the user filter files by record count (All, At least N, At most N, or a range) or by a
 * deleted-records percentage. All five radio buttons share one ButtonGroup, so the deleted option
 * excludes the count options. itemStateChanged enables only the number fields of the chosen
 * option, and getMinRecords, getMaxRecords and getDeletedPercent turn the selection into the
 * bounds that applyToFiles hands to an SQLSearchReferenceDBFiles.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RecordSearchPanel 
	extends JPanel
	implements ItemListener, SearchPanelPart {
	 private JRadioButton allButton, atLeastButton, 
							atMostButton, 
							rangeButton, deletedButton;
	 private NumberSpinner lowValueField, 
						   highValueField, atLeastField, 
						   atMostField, deletedPercentField;

	public RecordSearchPanel()
	{
	   super();
	   // Four rows: All, At least with the deleted option beside it, At most, and Range.
	   setLayout(new GridLayout(4, 1,0, 0));
	   setSize(516, 109);
	   allButton = new JRadioButton("All");
	   allButton.setSelected(true);
	   atLeastButton = new JRadioButton("At least    ");

	   atLeastField = createNumberField();
	   deletedButton = new JRadioButton("Deleted records:");
	   deletedPercentField = new NumberSpinner(
			0L, 100L,3);
	   JPanel atLeastPanel = createRowPanel();
	   atLeastPanel.add(atLeastButton);
	   atLeastPanel.add(atLeastField);
	   atLeastPanel.add(Box.createHorizontalStrut(15));
	   atLeastPanel.add(deletedButton);
	   atLeastPanel.add(deletedPercentField);
	   atLeastPanel.add(new JLabel("  percent"));
	   atMostButton = new JRadioButton("At most    ");
	   atMostField = createNumberField();
	   JPanel atMostPanel = createRowPanel();
	   atMostPanel.add(atMostButton);
	   atMostPanel.add(atMostField);
	   atMostPanel.add(new JLabel("  "));
	   rangeButton = new JRadioButton("Range from  ");

	   lowValueField = createNumberField();
	   highValueField = createNumberField();
	   JPanel rangePanel = createRowPanel();
	   rangePanel.add(rangeButton);
	   rangePanel.add(lowValueField);
	   rangePanel.add(new JLabel("  to  "));
	   rangePanel.add(highValueField);
	   rangePanel.add(new JLabel("  "));
	   // Giving the At most and At least buttons the range button's width lines their number
	   // fields up in one column.
	   atMostButton.setPreferredSize(rangeButton.getPreferredSize());
	   atLeastButton.setPreferredSize(rangeButton.getPreferredSize());

	   ButtonGroup group = new ButtonGroup();
	   group.add(allButton);
	   group.add(atLeastButton);
	   group.add(atMostButton);
	   group.add(rangeButton);
			 
	   group.add(deletedButton);

	   add(allButton);
	   add(atLeastPanel);
	   add(atMostPanel);
	   add(rangePanel);
	   // All starts selected, so every field starts disabled; the listeners are added after that,
	   // so the initial selection fires no event.
	   setFieldsEnabled(false);
	   allButton.addItemListener(this);
	   atLeastButton.addItemListener(this);
	   atMostButton.addItemListener(this);
	   rangeButton.addItemListener(this);
	   deletedButton.addItemListener(this);
	   setBorder(BorderFactory.createEmptyBorder(5,5, 5,5));
	}

	private JPanel createRowPanel()
	{
	   return new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
	}

	private NumberSpinner createNumberField()
	{
	   return new NumberSpinner(0L,
			Long.MAX_VALUE,19);
	}

	public void setFieldsEnabled(boolean enable)
	{
	   lowValueField.setEnabled(enable);
	   highValueField.setEnabled(enable);
	   atLeastField.setEnabled(enable);
	   atMostField.setEnabled(enable);
	   deletedPercentField.setEnabled(enable);
	}

	// Falls back to the minimum and resets the field when the value is invalid.
	private long readValue(NumberSpinner field)
	{
	   long result;
	   field.getMinValue();
	   try
	   {
		  result = field.getValue();
	   }
	   catch (IllegalArgumentException e)
	   {
		  result = field.getMinValue();
		  field.resetToMin();
	   }
	   return result;
	}

	public boolean isAllSelected()
	{
	   return allButton.isSelected();
	}

	public long getMinRecords()
	{
	   // -1 means no lower bound, which All, At most and Deleted all give. At least 50 gives 50,
	   // and Range 10 to 20 gives 10.
	   if (isAllSelected())
		  return -1l;
	   if (rangeButton.isSelected())
		  return readValue(lowValueField);
	   else
	   if (atLeastButton.isSelected())
		  return readValue(atLeastField);
	   else
		  return -1l;
	}

	public long getMaxRecords()
	{
	   // -1 means no upper bound; At least uses Long.MAX_VALUE instead, so At least 50 yields 50
	   // to Long.MAX_VALUE, while At most 500 yields -1 to 500.
	   if (isAllSelected())
		  return -1l;
	   if (rangeButton.isSelected())
		  return readValue(highValueField);
	   else
	   if (atLeastButton.isSelected())
		  return Long.MAX_VALUE;
	   else
	   if (atMostButton.isSelected())
		  return readValue(atMostField);
	   else
		  return -1l;
	}

	public boolean isDeletedSelected()
	{
	   return deletedButton.isSelected();
	}

	public int getDeletedPercent()
	{
	   // Counts only when Deleted is chosen, otherwise 0. An unparsable value resets the field and
	   // returns its minimum of 0; a value the spinner rejects goes to setClampedValue, and
	   // whatever that returns is used.
	   if (deletedButton.isSelected())
	   {
		  try
		  {
			 int val = (int)deletedPercentField.getValue();
			 return val;
		  }
		  catch (NumberFormatException e)
		  {
			 deletedPercentField.resetToMin();
			 return (int)deletedPercentField.getMinValue();
		  }
		  catch (InvalidSpinValueException e)
		  {
			 return (int)deletedPercentField.setClampedValue(e.getValue());
		  }
	   }
	   else
		  return 0;
	}

	public void applyToFiles(SQLSearchReferenceDBFiles files)
	{
	   files.setLowValueRecords(getMinRecords());
	   files.setHighValueRecords(getMaxRecords());
	   files.setDeletedRecordsPercent(getDeletedPercent());
	}

	public String getTitle()
	{
	   return "Records";
	}

	public void reset()
	{
	   // Selecting All fires itemStateChanged when the selection changes, which disables every
	   // field.
	   allButton.setSelected(true);
	   lowValueField.resetToMin();
	   highValueField.resetToMin();
	   atLeastField.resetToMin();
	   atMostField.resetToMin();
	   deletedPercentField.resetToMin();
	}

	public void setControlsEnabled(boolean enable)
	{
	   allButton.setEnabled(enable);
	   // Each field is enabled only when its own option is selected, matching what
	   // itemStateChanged does.
	   lowValueField.setEnabled(enable && rangeButton.isSelected());
	   highValueField.setEnabled(enable && rangeButton.isSelected());
	   atLeastField.setEnabled(enable && atLeastButton.isSelected());
	   atMostField.setEnabled(enable && atMostButton.isSelected());
	   allButton.setEnabled(enable);
	   atLeastButton.setEnabled(enable);
	   atMostButton.setEnabled(enable);
	   rangeButton.setEnabled(enable);
	   deletedButton.setEnabled(enable);
	   deletedPercentField.setEnabled(enable && deletedButton.isSelected());
	}

	@Override
	public void itemStateChanged(ItemEvent e)
	{
	   // Only SELECTED events act, so the DESELECTED event from the previous button is ignored.
	   // All fields are disabled first and then the chosen option's fields are enabled; All
	   // enables none.
	   if (e.getStateChange()==ItemEvent.SELECTED)
	   {
		  setFieldsEnabled(false);
		  if (e.getSource() != allButton)
		  {
			 if (e.getSource() == atLeastButton)
				atLeastField.setEnabled(true);
			 else
			 if (e.getSource() == atMostButton)
				atMostField.setEnabled(true);
			 else
			 if (e.getSource() == rangeButton)
			 {
				lowValueField.setEnabled(true);
				highValueField.setEnabled(true);
			 }
			 else
			 if (e.getSource() == deletedButton)
				deletedPercentField.setEnabled(true);
		  }
	   }
	}

}
