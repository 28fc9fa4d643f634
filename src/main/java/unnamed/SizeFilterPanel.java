/*
 * Swing panel for choosing a size condition: any size, at least a value, at most a value, or a
 * range, each with its own unit selector. The radio buttons share a ButtonGroup, and
 * itemStateChanged enables only the controls of the selected option. getMinSize and getMaxSize
 * read the selected option's fields and scale them by the unit through applyUnit. applyToSearch
 * copies both bounds and the unit into a database file search, and setSizeRange maps stored bounds
 * back onto the options.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class SizeFilterPanel extends JPanel implements ItemListener, SearchCriteriaPanel
{
	RangeField sizeFromMin;
	RangeField sizeFromMax;
	RangeField atLeastField;
	RangeField atMostField;
	
	SizeUnitComboBox sizeFromUnit;
	SizeUnitComboBox atLeastUnit;
	SizeUnitComboBox atMostUnit;
	
	JPanel atMostPanel;
	JPanel atLeastPanel;
	JPanel sizeFromPanel;
	
	JRadioButton allRadio;
	JRadioButton atLeastRadio;
	JRadioButton atMostRadio;
	JRadioButton sizeFromRadio;
	
	public SizeFilterPanel()
	{		
		//build panel
		setLayout(new GridLayout(4, 1, 0, 0));
		setSize(516,109);
				
		allRadio = new JRadioButton();
		allRadio.setText("All");
		allRadio.setActionCommand("All");
		allRadio.setSelected(true);
		allRadio.setBounds(0,0,516,27);
		add(allRadio);
		
		atLeastPanel = new JPanel();
		atLeastPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		atLeastPanel.setBounds(0,0,20,40);		
		add(atLeastPanel);
		
		atLeastRadio = new JRadioButton();
		atLeastRadio.setText("At least    ");
		atLeastRadio.setActionCommand("At least");
		atLeastRadio.setBounds(0,0,23,40);
		atLeastPanel.add(atLeastRadio);
		
		atMostPanel = new JPanel();
		atMostPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		atMostPanel.setBounds(0,0,20,40);		
		add(atMostPanel);
		
		atMostRadio = new JRadioButton();
		atMostRadio.setText("At most    ");
		atMostRadio.setActionCommand("At most");
		atMostRadio.setBounds(0,0,23,40);
		atMostPanel.add(atMostRadio);
		
		sizeFromPanel = new JPanel();
		sizeFromPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		sizeFromPanel.setBounds(0,27,516,27);		
		add(sizeFromPanel);
		
		sizeFromRadio = new JRadioButton();
		sizeFromRadio.setText("Size from  ");
		sizeFromRadio.setActionCommand("Size from ");
		sizeFromRadio.setBounds(0,0,126,25);
		sizeFromPanel.add(sizeFromRadio);
		
		// Each field's bounds run from 0 to 99999999999999999, the same maximum that getMaxSize
		// returns for the at-least option and that setSizeRange treats as no upper limit.
		sizeFromMin = new RangeField(0,99999999999999999L,17);
		sizeFromPanel.add(sizeFromMin);		
		
		sizeFromPanel.add(new JLabel("  to  "));

		sizeFromMax = new RangeField(0,99999999999999999L,17);
		sizeFromPanel.add(sizeFromMax);
		
		sizeFromPanel.add(new JLabel("  "));
				
		sizeFromUnit = new SizeUnitComboBox(SizeUnitComboBox.DESCENDING_UNITS);
		sizeFromPanel.add(sizeFromUnit);
		
		// Range controls start disabled because All is selected first.
		sizeFromUnit.setEnabled(false);
		sizeFromMin.setEnabled(false);
		sizeFromMax.setEnabled(false);
		
		atLeastField = new RangeField(0,99999999999999999L,17);
		atLeastPanel.add(atLeastField);

		atLeastPanel.add(new JLabel("  "));
		
		atLeastUnit = new SizeUnitComboBox(SizeUnitComboBox.DESCENDING_UNITS);
		atLeastPanel.add(atLeastUnit);
		
		atLeastUnit.setEnabled(false);
		atLeastField.setEnabled(false);
		
		atMostField = new RangeField(0,99999999999999999L,17);
		atMostPanel.add(atMostField);
		
		atMostPanel.add(new JLabel("  "));
						
		atMostUnit = new SizeUnitComboBox(SizeUnitComboBox.DESCENDING_UNITS);
		atMostPanel.add(atMostUnit);
		
		atMostUnit.setEnabled(false);
		atMostField.setEnabled(false);
			
		ButtonGroup lgroup = new ButtonGroup();
		lgroup.add(allRadio);
		lgroup.add(sizeFromRadio);
		lgroup.add(atLeastRadio);
		lgroup.add(atMostRadio);
		
		allRadio.addItemListener(this);
		sizeFromRadio.addItemListener(this);
		atLeastRadio.addItemListener(this);
		atMostRadio.addItemListener(this);
		
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	}
	
    /**
     * Scales by powers of 1024; any other unit, such as an empty string, returns v unchanged.
     * Example: 3 with "MB" gives 3 * 1024 * 1024 = 3145728.
     */
    private long applyUnit(String unit,long v) {
    	if(unit.equals("GB")) {
			v = v * 1024 *1024 * 1024;
		}
		else if(unit.equals("MB")) {
			v = v * 1024 * 1024;
		}
		else if(unit.equals("KB")) {
			v *= 1024;
		}
    	
    	return v;
    }
    
    /**
     * Falls back to the field's minimum when getValue rejects the entry, and resets the field so
     * the display matches the value returned.
     */
    private long readSizeValue(RangeField rg) {
    	long v=rg.getMinValue();
    	
    	try {
    		v=rg.getValue();
    	}
    	catch(IllegalArgumentException e) {
    		v=rg.getMinValue();
    		rg.resetToMin();
    	}
    	
    	return v;
    }
	
	public long getMinSize() {
		long min=0;
		
		// All returns 0 as no lower limit; the at-most option also ends with 0 through the final
		// return.
		if(isAllSelected()) {
			return 0;
		}
		else if(sizeFromRadio.isSelected()) {
			String unit=(String)sizeFromUnit.getSelectedItem();
			return applyUnit(unit,readSizeValue(sizeFromMin));
		}
		else if(atLeastRadio.isSelected()) {
			String unit=(String)atLeastUnit.getSelectedItem();
			return applyUnit(unit,readSizeValue(atLeastField));
		}
		
		return min;
	}
	
	public long getMaxSize() {
		long max=0;

		if(isAllSelected()) {
			return 0;
		}
		else if(sizeFromRadio.isSelected()) {
			String unit=(String)sizeFromUnit.getSelectedItem();
			return applyUnit(unit,readSizeValue(sizeFromMax));
		}
		else if(atLeastRadio.isSelected()) {
			// At least has no upper bound, so the fixed maximum is returned unscaled.
			return 99999999999999999L;
		}		
		else if(atMostRadio.isSelected()) {
			String unit=(String)atMostUnit.getSelectedItem();
			return applyUnit(unit,readSizeValue(atMostField));
		}		
		
		return max;
	}
	
	/**
	 * Returns the unit of the selected option, or an empty string for All.
	 */
	public String getSizeUnit() {
		if(sizeFromRadio.isSelected()) {
			return (String)sizeFromUnit.getSelectedItem();
		}
		else if(atLeastRadio.isSelected()) {
			return (String)atLeastUnit.getSelectedItem();
		}
		else if(atMostRadio.isSelected()) {
			return (String)atMostUnit.getSelectedItem();
		}
		
		return "";
	}
	
	public void setSizeRange(long minSize,long maxSize,String unit) {
		
		// The at-least maximum is folded to 0 first so such a range maps back to the at-least
		// option. Example: min 5 and max 99999999999999999 become min 5 and max 0, which selects
		// At least.
		if(maxSize==99999999999999999L) {
			maxSize=0;
		}
		
		// Both 0 selects All; a pair with no positive value matches no branch and leaves the
		// selection as it was.
		if(minSize==0 && maxSize==0) {
			allRadio.setSelected(true);
		}
		else if(minSize>0 && maxSize>0) {
			// Selecting the radio enables the matching fields through itemStateChanged before they
			// are filled.
			sizeFromRadio.setSelected(true);
			sizeFromUnit.setSelectedItem(unit);
			sizeFromMin.setValue(minSize);
			sizeFromMax.setValue(maxSize);
		}
		else if(minSize>0) {
			atLeastRadio.setSelected(true);
			atLeastUnit.setSelectedItem(unit);
			atLeastField.setValue(minSize);
		}
		else if(maxSize>0) {
			atMostRadio.setSelected(true);
			atMostUnit.setSelectedItem(unit);			
			atMostField.setValue(maxSize);
		}		
	}
	
	public boolean isAllSelected() {
		return allRadio.isSelected();
	}
	
	public void applyToSearch(SQLSearchReferenceDBFiles search) {
		search.setBeginningSize(getMinSize());
		search.setEndingSize(getMaxSize());
		search.setSizeUnit(getSizeUnit());
	}
	
	private void setSizeFromEnabled(boolean b) {
		sizeFromMin.setEnabled(b);
		sizeFromMax.setEnabled(b);
		sizeFromUnit.setEnabled(b);
		sizeFromPanel.repaint();
	}

	private void setAtLeastEnabled(boolean b) {
		atLeastField.setEnabled(b);
		atLeastUnit.setEnabled(b);
		atLeastPanel.repaint();
	}

	private void setAtMostEnabled(boolean b) {
		atMostField.setEnabled(b);
		atMostUnit.setEnabled(b);
		atMostPanel.repaint();
	}

	/**
	 * Sets every control at once whatever option is selected, so passing true also enables the
	 * fields of unselected options.
	 */
	public void setCriteriaEnabled(boolean b) {
		allRadio.setEnabled(b);
		sizeFromMin.setEnabled(b);
		sizeFromMax.setEnabled(b);
		atLeastField.setEnabled(b);
		atMostField.setEnabled(b);		
		sizeFromUnit.setEnabled(b);
		atLeastUnit.setEnabled(b);
		atMostUnit.setEnabled(b);
		
		allRadio.setEnabled(b);
		atLeastRadio.setEnabled(b);
		atMostRadio.setEnabled(b);
		sizeFromRadio.setEnabled(b);
	}
	
	/**
	 * Selecting All disables the option fields through itemStateChanged; each unit selector goes
	 * back to its first entry.
	 */
	public void reset(){
		allRadio.setSelected(true);
		sizeFromMin.resetToMin();
		sizeFromMax.resetToMin();
		atLeastField.resetToMin();
		atMostField.resetToMin();
		sizeFromUnit.setSelectedIndex(0);
		atLeastUnit.setSelectedIndex(0);
		atMostUnit.setSelectedIndex(0);		
	}
	
	public String getTitle() {
		return "Size";
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// Only SELECTED events act; each selection enables its own option's controls and disables
		// the others'.
		if(e.getStateChange()==ItemEvent.SELECTED) {
			
			if(e.getSource()==allRadio) {
				setSizeFromEnabled(false);
				setAtLeastEnabled(false);
				setAtMostEnabled(false);
			}
			else if(e.getSource()==sizeFromRadio) {
				setSizeFromEnabled(true);
				setAtLeastEnabled(false);
				setAtMostEnabled(false);
			}
			else if(e.getSource()==atLeastRadio) {
				setSizeFromEnabled(false);
				setAtLeastEnabled(true);
				setAtMostEnabled(false);
			}
			else if(e.getSource()==atMostRadio) {
				setSizeFromEnabled(false);
				setAtLeastEnabled(false);
				setAtMostEnabled(true);			
			}
		}
	}
}
