/*
 * Edits a share's text conversion settings: a checkbox that turns conversion on, a Simple or Mixed
 * choice and a CCSID field. The choice and the field are enabled only while the checkbox is
 * checked, and itemStateChanged keeps them in step. setFromShare loads the controls from a share.
 * getConversionType and getCcsid read them back in the same numbering, with 0 meaning off or no
 * CCSID in both directions.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * TextConversionPanel
 *
 * This class encapsulates the text conversion controls used in
 * the File Share dialog.
 *
 */

class TextConversionPanel extends JPanel
  implements ItemListener
{ 
	JCheckBox conversionCheckBox;
	
    JRadioButton simpleRadio;
    JRadioButton mixedRadio;

    InputTextField ccsidField;
    JLabel ccsidLabel;

    final FileShareDialog dialog;
	
    TextConversionPanel(FileShareDialog dialog) {
        super(new BorderLayout());
		
        this.dialog = dialog;
        setBorder(dialog.createTitledBorder("Text"));

        this.conversionCheckBox = new JCheckBox("Allow Text Conversion");
        this.conversionCheckBox.addItemListener(this);

        this.simpleRadio = new JRadioButton("Simple");
        this.mixedRadio = new JRadioButton("Mixed");

        ButtonGroup conversionGroup = new ButtonGroup();
        conversionGroup.add(simpleRadio);
        conversionGroup.add(mixedRadio);

        this.ccsidLabel = new JLabel("CCSID:");
        this.ccsidField = new InputTextField(5, 1);
        this.ccsidField.setMaxLength(5);
		
        // Starts disabled to match the unchecked checkbox, since no item event fires for the
        // initial state.
        setOptionsEnabled(false);
 
		add(buildPanel(), BorderLayout.CENTER);
    }

    private JPanel buildPanel()
    {
        // One column of four equal-height rows: checkbox, Simple, Mixed, CCSID.
        JPanel panel = new JPanel(new java.awt.GridLayout(0, 1, 0, 0));
		
		JPanel conversionRow = newRow();
        conversionRow.add(conversionCheckBox);

        JPanel simpleRow = newRow();
        simpleRow.add(spacer());
        simpleRow.add(simpleRadio);

        JPanel mixedRow = newRow();
        mixedRow.add(spacer());
        mixedRow.add(mixedRadio);
		
		JPanel ccsidRow = newRow();
        ccsidRow.add(ccsidLabel);
        ccsidRow.add(ccsidField);

		panel.add(conversionRow);
		panel.add(simpleRow);
		panel.add(mixedRow);
		panel.add(ccsidRow);
		
		return panel;
    }
	
	private JPanel newRow()
	{
		return new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
	}
	
    private JLabel spacer()
    {
        // Blank label that indents the radio buttons under the checkbox.
        return new JLabel("      ");
    }

    /**
     * Disable the entire panel.
     */
    protected void disablePanel()
    {
        // Call this after setFromShare, because selecting the checkbox there fires
        // itemStateChanged, which would enable the options again.
        conversionCheckBox.setEnabled(false);
        setOptionsEnabled(false);
    }

    private void setOptionsEnabled(boolean enable)
    {
        simpleRadio.setEnabled(enable);
        mixedRadio.setEnabled(enable);
        ccsidLabel.setEnabled(enable); 
        ccsidField.setEnabled(enable);
    }

    protected int getConversionType()
    {
        // Encoding: unchecked gives 0, Simple 1 and Mixed 2; a checked box with neither radio
        // selected also gives 0.
        if (!conversionCheckBox.isSelected()) {
            return 0;
        }

        if (simpleRadio.isSelected()) {
            return 1;
        }
		
        if (mixedRadio.isSelected()) {
            return 2;
        }

        // Default value if no button is selected.
        return 0;
    }

    protected int getCcsid()
    {
        String ccsidValue = ccsidField.getText().trim();

        if (!ccsidValue.isEmpty()) {
            // Non-numeric text throws NumberFormatException to the caller.
            return Integer.parseInt(ccsidValue);
        }
		
        // Zero when no CCSID was entered
        return 0;
    }

    protected void setFromShare(ISeriesNetServerFileShare share)
    {
        int conversionType = share.getTextConversionEnablement();

        // Any nonzero value other than 2 selects Simple, e.g. 1 or 3.
        if (0 == conversionType) {
            conversionCheckBox.setSelected(false);
        }
        else {
            // The checkbox is set before the radio because checking it fires itemStateChanged,
            // which picks Simple when nothing is chosen; the radio set afterwards overrides that
            // default.
            conversionCheckBox.setSelected(true);

            if (2 == conversionType) {
                mixedRadio.setSelected(true);
            }
            else {
                simpleRadio.setSelected(true);
            }
        }
		
        String ccsidValue = String.valueOf(share.getCcsidForTextConversion());

        // A CCSID of 0 shows as blank, which getCcsid reads back as 0.
        if ("0".equals(ccsidValue)) {
            ccsidField.setText("");
        }
        else {
            ccsidField.setText(ccsidValue);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Unchecking only disables the options; the radio choice and CCSID text are kept for when
        // it is checked again.
        setOptionsEnabled(e.getStateChange() == ItemEvent.SELECTED);

        // Defaults to Simple so a checked box never reads as 0 merely for lack of a choice.
        if ((e.getStateChange() == ItemEvent.SELECTED)
          && (!simpleRadio.isSelected() && !mixedRadio.isSelected())) {
            simpleRadio.setSelected(true);
          }
    }
}
