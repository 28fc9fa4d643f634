package unnamed;

import com.evtenia.surveyor.spool.SpooledFilePageRange;
import com.evtenia.surveyor.spool.SpooledFilePageRangeArray;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel for entering up to 5 page ranges.
 * Provides input fields for specifying beginning and ending pages.
 * Validates that beginning page is less than or equal to ending page.
 */
class PageRangePanel extends JPanel
  implements ItemListener {

  // Input fields for 5 page ranges
  InputTextField startPage1, endPage1;
  InputTextField startPage2, endPage2;
  InputTextField startPage3, endPage3;
  InputTextField startPage4, endPage4;
  InputTextField startPage5, endPage5;

  // Enable/disable checkbox
  JCheckBox enableCheckBox = null;

  /**
   * This panel both reads and replaces owner.pageRanges. The owner holds the only reference.
   */
  final ExportOptionsPanel owner;

  /**
   * Creates a page range panel.
   */
  PageRangePanel(ExportOptionsPanel parentDialog) {
    super();

    owner = parentDialog;

    setLayout(new java.awt.BorderLayout(5, 5));

    setBorder(new javax.swing.border.TitledBorder("Page Range"));

    enableCheckBox = new JCheckBox("Use Page Range");

    add(enableCheckBox, java.awt.BorderLayout.NORTH);
    add(buildRangeFields(), java.awt.BorderLayout.CENTER);

    enableCheckBox.addItemListener(this);

    // The fields start locked until "Use Page Range" is checked.
    setFieldsEnabled(false);
  }

  /**
   * Builds the panel with 5 page range input fields.
   * Creates 5 rows with From and To input fields in a grid layout.
   * Each row contains a starting page and ending page field.
   */
  private JPanel buildRangeFields() {
    // Two-column grid: the header row, then five From/To rows. The add order below fixes which
    // field sits in which cell.
    JPanel pPanel = new JPanel(new GridLayout(0, 2, 5, 0));

    JLabel label = null;

    label = new JLabel("From", JLabel.CENTER);
    pPanel.add(label);

    label = new JLabel("To", JLabel.CENTER);
    pPanel.add(label);

    startPage1 = createPageField();
    pPanel.add(startPage1);

    endPage1 = createPageField();
    pPanel.add(endPage1);

    startPage2 = createPageField();
    pPanel.add(startPage2);

    endPage2 = createPageField();
    pPanel.add(endPage2);

    startPage3 = createPageField();
    pPanel.add(startPage3);

    endPage3 = createPageField();
    pPanel.add(endPage3);

    startPage4 = createPageField();
    pPanel.add(startPage4);

    endPage4 = createPageField();
    pPanel.add(endPage4);

    startPage5 = createPageField();
    pPanel.add(startPage5);

    endPage5 = createPageField();
    pPanel.add(endPage5);

    return pPanel;
  }

  /**
   * Creates a single page input field.
   */
  private InputTextField createPageField() {
    InputTextField field = new InputTextField(8, 1);
    field.setMaxLength(6);
    return field;
  }

  /**
   * Returns true if the enable checkbox is both enabled and selected.
   */
  public boolean isRangeEnabled() {
    // In bytes mode the checkbox is disabled but keeps its selection, so selection alone does not
    // mean ranges are in use.
    return enableCheckBox.isEnabled() && enableCheckBox.isSelected();
  }

  /**
   * Enables or disables the page range input.
   * When disabled, all page range input fields are locked and the enable checkbox is also disabled.
   * When enabled, the page range input fields follow the checkbox state.
   *
   * @param enable true to enable the page range input, false to disable it
   */
  public void setRangeEnabled(
    boolean enable) {
    enableCheckBox.setEnabled(enable);
    // On re-enabling, the fields follow the kept checkbox selection again.
    if (enable)
      setFieldsEnabled(enableCheckBox.isSelected());
    else
      setFieldsEnabled(false);
  }

  /**
   * Clears all input fields.
   * Sets all text fields to empty string and clears the enable checkbox.
   */
  public void clearFields() {
    // Deselecting a selected checkbox fires itemStateChanged, which locks the fields.
    enableCheckBox.setSelected(false);
    startPage1.setText("");
    endPage1.setText("");
    startPage2.setText("");
    endPage2.setText("");
    startPage3.setText("");
    endPage3.setText("");
    startPage4.setText("");
    endPage4.setText("");
    startPage5.setText("");
    endPage5.setText("");
  }

  /**
   * Enables or disables all page range input fields.
   * Iterates through all 10 text fields and sets their enabled state to the provided value.
   * This affects whether users can edit the page range fields.
   *
   * @param enable true to enable all fields, false to disable them
   */
  public void setFieldsEnabled(
    boolean enable) {
    startPage1.setEnabled(enable);
    endPage1.setEnabled(enable);
    startPage2.setEnabled(enable);
    endPage2.setEnabled(enable);
    startPage3.setEnabled(enable);
    endPage3.setEnabled(enable);
    startPage4.setEnabled(enable);
    endPage4.setEnabled(enable);
    startPage5.setEnabled(enable);
    endPage5.setEnabled(enable);
  }

  /**
   * Loads page ranges from the page range set to the input fields.
   * Retrieves all page ranges from the page range set and displays them in the corresponding text fields.
   * If no page ranges exist, the fields remain unchanged.
   */
  void loadRanges() {

    // A null or empty range set leaves the checkbox and all fields unchanged.
    if (owner.pageRanges == null || owner.pageRanges.getAllageRanges().isEmpty () )
    	return;
    
    // Selecting fires itemStateChanged, which unlocks all ten fields.
    enableCheckBox.setSelected(true);
    ArrayList ranges = owner.pageRanges.getAllageRanges();
    // Counter is 1-based. Ranges after the fifth are ignored, and rows not reached keep their
    // earlier text.
    int rangeNumber = 1;

    SpooledFilePageRange currRange;
    for (Iterator en = ranges.iterator(); en.hasNext();) {
      currRange = (SpooledFilePageRange) en.next();
      if (rangeNumber == 1) {
        startPage1.setIntValue(currRange.getBeginningPage());
        endPage1.setIntValue(currRange.getEndingPage());
      } else if (rangeNumber == 2) {
        startPage2.setIntValue(currRange.getBeginningPage());
        endPage2.setIntValue(currRange.getEndingPage());
      } else if (rangeNumber == 3) {
        startPage3.setIntValue(currRange.getBeginningPage());
        endPage3.setIntValue(currRange.getEndingPage());
      } else if (rangeNumber == 4) {
        startPage4.setIntValue(currRange.getBeginningPage());
        endPage4.setIntValue(currRange.getEndingPage());
      } else if (rangeNumber == 5) {
        startPage5.setIntValue(currRange.getBeginningPage());
        endPage5.setIntValue(currRange.getEndingPage());
      }
      rangeNumber++;
    }
  }

  /**
   * Validates all page range inputs and adds them to the page range set.
   * Clears the existing page ranges before validation.
   * If any validation fails, an error message is shown and the corresponding field is focused.
   *
   * @return true if the fields are disabled or all page ranges are valid, false otherwise
   */
  public boolean validateRanges() {

    // All ten fields are enabled and disabled together, so the first one stands for the rest. When
    // locked, owner.pageRanges is left as is.
    if (!startPage1.isEnabled()) 
      return true;

    // Old ranges are dropped so that validating again does not add them twice.
    if (owner.pageRanges == null)
      owner.pageRanges = new SpooledFilePageRangeArray();
    else 
    	owner.pageRanges.removeAllRanges();
    
    String errMsg = "";
    // Rows are checked top-down and checking stops at the first bad row. Ranges from earlier good
    // rows stay in owner.pageRanges.
    if (!ExportOptionsPanel.addPageRange(startPage1.getText(), endPage1.getText(), owner.pageRanges)) {
      errMsg = "Range 1 invalid.";
      startPage1.requestFocus();
    } else if (!ExportOptionsPanel.addPageRange(startPage2.getText(), endPage2.getText(), owner.pageRanges)) {
      errMsg = "Range 2 invalid.";
      startPage2.requestFocus();
    } else if (!ExportOptionsPanel.addPageRange(startPage3.getText(), endPage3.getText(), owner.pageRanges)) {
      errMsg = "Range 3 invalid.";
      startPage3.requestFocus();
    } else if (!ExportOptionsPanel.addPageRange(startPage4.getText(), endPage4.getText(), owner.pageRanges)) {
      errMsg = "Range 4 invalid.";
      startPage4.requestFocus();
    } else if (!ExportOptionsPanel.addPageRange(startPage5.getText(),
                                                endPage5.getText(),
                                                owner.pageRanges)) {
      errMsg = "Range 5 invalid.";
      startPage5.requestFocus();
    }

    if (errMsg.equals(""))
      return true;

    MessageDialogs.showMessage(this, "Range Error", errMsg, JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * Handles item state changes of the enable checkbox.
   * If the enable checkbox is selected, all page range fields are enabled.
   * If the enable checkbox is deselected, all page range fields are disabled.
   */
  @Override
  public void itemStateChanged(ItemEvent e) {

    // Programmatic setSelected calls land here too, not only user clicks.
    if (e.getSource() == enableCheckBox) {
      if (e.getStateChange() == ItemEvent.SELECTED) {
        setFieldsEnabled(true);
      } else {
        setFieldsEnabled(false);
      }
    }


  }

}
