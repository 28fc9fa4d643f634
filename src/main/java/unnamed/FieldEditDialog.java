/*
 * Builds the Replace All panel for one field of the parent editor's format. The upper section
 * offers replacement sources in one radio group: a typed value, another field picked through a
 * cell editor, upper or lower case for character fields, and null for fields that allow it. The
 * lower section offers stop or continue on error, plus leave-or-low-value sub-options. On OK,
 * actionPerformed records the chosen source in errorMode, checks date and time values, queues a
 * ReplaceFieldRunnable with this panel and closes the window. The runnable can then read the
 * choices through the public getters.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Replace All dialog for one field of the parent's format. It picks the replacement source and the
 * error handling, then hands off to ReplaceFieldRunnable on OK.
 */
public class FieldEditDialog extends BasePanel implements ActionListener{
  FileEditorPanel parent;
  public InputTextField valueField;
  public InputTextField secondaryField;
  JRadioButton valueButton;
  JRadioButton caseButton;
  JRadioButton upperButton, lowerButton;
  JRadioButton setNullButton, fieldButton;
  JRadioButton stopButton, continueButton;
  JRadioButton leaveButton, replaceLowButton;
  JButton okButton, cancelButton;
  /**
   * Index into parent.fileInfo's fields; every name, type and attribute lookup in this panel uses
   * it.
   */
  int fieldIndex;
  FieldDialogCellEditor fieldReplacer;
  
  /**
   * Holds the replacement source code set by updateErrorMode, not the error-handling choice; it
   * stays 0 until OK is pressed.
   */
  private short errorMode = 0;
  /**
   * Makes onActivated move focus to the value field only on the first activation, so later
   * reactivations keep the user's focus.
   */
  boolean firstFocus = true;
  /**
   * Filled only when the Field source is chosen on OK; otherwise it stays at its earlier value,
   * initially null.
   */
  private Object selectedValue;

  /**
   * Construct panel to perform an edit operation on a
   * field.
   * @param parent FileEditorPanel that launched this panel
   * @param fieldIndex index of field on format of parent
   */
  public FieldEditDialog(FileEditorPanel parent, int fieldIndex){
    super(new BorderLayout(5, 5));
    this.parent = parent;
    this.fieldIndex = fieldIndex;

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(createFieldPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
  }
  
  private JPanel createFieldPanel(){
  	TitledBorder border = new TitledBorder("Field Information");
  	border.setTitleFont(Main.getDialogBoldFont());
  	
  	// Determine number of rows
  	int rows = 3;
  	// Three base rows hold the name label, the value row and the field row; a character field adds
  	// a case row and a nullable field a Set Null row, so a nullable character field gets 5 rows.
  	if (parent.fileInfo.getField(getFieldIndex()).isCharacter())
  		++rows;
  	if (parent.fileInfo.allowedNull(getFieldIndex()))  	
  		++rows;
  	
  	FormPanel panel = new FormPanel(rows);
  	panel.setBorder(border);
  	
  	JLabel label = new JLabel(parent.fileInfo.getFieldName(getFieldIndex()));
  	label.setToolTipText(ModifyLayoutPanel.getFieldInfoText(parent.fileInfo,
				getFieldIndex(), 0));
		label.setBorder(BorderFactory.createEtchedBorder());
		label.setFont(Main.getDialogBoldFontCopy());
		label.setHorizontalTextPosition(JLabel.CENTER);
		panel.addComponentAligned(label, true);
		
  	ButtonGroup group = new ButtonGroup();
  	if (rows > 2){
  		initValueButton();
  		group.add(valueButton);
  		panel.add(valueButton);
  	}
  	else
  		panel.add(new JLabel("Value:"));
  	panel.add(valueField = new InputTextField());
  	
  	initFieldButton();
  	group.add(fieldButton);
		panel.add(fieldButton);
  	
  	// secondaryField is the text field wrapped by this cell editor, and getSecondaryText reads it
  	// back.
  	fieldReplacer = new FieldDialogCellEditor(secondaryField =
			new InputTextField(), parent.fileInfo, parent);
		fieldReplacer.setEdited(true);
		fieldReplacer.setActive(false);
		panel.add(fieldReplacer.getEditorComponent());
		
		if (parent.fileInfo.getField(getFieldIndex()).isCharacter()){
			initCaseButton();
			group.add(caseButton);
			panel.add(caseButton);
		
			// A separate group keeps the upper/lower choice independent of the main source group;
			// both start disabled until the Case button is selected.
			ButtonGroup caseGroup = new ButtonGroup();
			JPanel casePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			upperButton = new JRadioButton("Upper");
			casePanel.add(upperButton);
			// Preselecting Upper means updateErrorMode always finds one of the two selected in
			// case mode.
			upperButton.setSelected(true);
			lowerButton = new JRadioButton("Lower");
			casePanel.add(lowerButton);
			upperButton.setEnabled(false);
			lowerButton.setEnabled(false);
			caseGroup.add(upperButton);
			caseGroup.add(lowerButton);
			panel.add(casePanel);
		}
		if (parent.fileInfo.allowedNull(getFieldIndex())){
			setNullButton = new JRadioButton("Set Null");
			group.add(setNullButton);
			panel.addComponentAligned(setNullButton, true);
		}
  	
  	return panel;
  }
  
  
  private void initValueButton(){
  	valueButton = new JRadioButton("Value:");
  	valueButton.setSelected(true);
  	valueButton.addItemListener(new ValueRadioListener(this));
  }
  
  private void initCaseButton(){
  	caseButton = new JRadioButton("Case:");
  	caseButton.addItemListener(new CaseRadioListener(this));
  }
  
  private void initFieldButton(){
  	fieldButton = new JRadioButton("Field:");
  	fieldButton.addItemListener(new ToggleListener(this));
  }
  
  private void initContinueButton(){
  	continueButton = new JRadioButton("Continue on Error");
  	continueButton.addItemListener(new EnableToggleListener(this));
  }
  
  
  private JPanel createErrorPanel(){
		// A single-column grid stacks the stop, continue, leave and low-value rows in that order.
		JPanel panel = new JPanel(new GridLayout(0, 1, 0, 0));
		
		TitledBorder border = new TitledBorder("Error Handling");
  	border.setTitleFont(Main.getDialogBoldFont());
  	panel.setBorder(border);
  	
		JPanel stopRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		stopRow.add(stopButton = new JRadioButton("Stop on Error"));
		stopButton.setSelected(true);
		panel.add(stopRow);
		
		initContinueButton();
		JPanel continueRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		continueRow.add(continueButton);
		panel.add(continueRow);
		
		JPanel leaveRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		// The blank label indents the sub-option under Continue on Error.
		leaveRow.add(new JLabel("      "));
		leaveRow.add(leaveButton = new JRadioButton("Leave value"));
		// Leave value is the default, and both sub-options start disabled.
		leaveButton.setSelected(true);
		leaveButton.setEnabled(false);
		
		JPanel replaceLowRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		replaceLowRow.add(new JLabel("      "));
		replaceLowRow.add(replaceLowButton = new JRadioButton("Replace with low value"));
		replaceLowButton.setEnabled(false);
		
		panel.add(stopRow);
		panel.add(continueRow);
		panel.add(leaveRow);
		panel.add(replaceLowRow);
		
		// Two independent groups let the stop/continue choice and the leave/low-value choice each
		// keep one selection.
		ButtonGroup onErrorGroup = new ButtonGroup();
		onErrorGroup.add(stopButton);
		onErrorGroup.add(continueButton);
		
		ButtonGroup errorValueGroup = new ButtonGroup();
		errorValueGroup.add(leaveButton);
		errorValueGroup.add(replaceLowButton);
		
		return panel;
	}
	
  private JPanel createButtonPanel(){
		JPanel panel = new JPanel(new BorderLayout(5, 5));
		panel.add(createErrorPanel(), BorderLayout.CENTER);
		okButton = ButtonFactory.createOkButton(this);
		cancelButton = ButtonFactory.createCancelButton(this);
		panel.add(ButtonFactory.createButtonPanel(okButton, cancelButton),
				BorderLayout.SOUTH);
		return panel;
	}
  
  @Override
  public void actionPerformed(ActionEvent ae){
  	if (ae.getSource() == okButton){
  		// errorMode must be refreshed before it is read here and before the runnable is queued.
  		updateErrorMode();
  		if (getErrorMode() == 0){
    		// a date, time or timestamp value must have a valid format
    		String type = parent.fileInfo.getFieldType(getFieldIndex());
    		// Only a typed value is format-checked; the other sources take no text from
    		// valueField.
    		if ("Date".equals(type) || "Time".equals(type) || "Timestamp".equals(type))
    			if (parent.lookupFieldAttribute(getValueText().trim(),
    						getFieldIndex()) == 1)
					{
    				MessageDialogs.showError(this, "Invalid date, time, or timestamp format.");
    				valueField.requestFocus();
    				return;
    			}
    	}
  		// invokeLater runs the replacement after this handler finishes and the window has been
  		// disposed.
  		SwingUtilities.invokeLater(new ReplaceFieldRunnable(this));
		}
  	// Reached for Cancel and for a valid OK, so either button closes the window.
  	SurveyorUtilities.disposeWindow(this);
  }
  
  /**
	 * Default size is altered here.
	 */
	@Override
	public Dimension getPreferredSize(){
		Dimension size = super.getPreferredSize();
		// Width is fixed at 350 pixels while the layout still decides the height.
		return new Dimension(350, size.height);
	}
	
	@Override
	public void release(){}
	
	/**
	 * When activated focus moves to first field.
	 */
	@Override
	public void onActivated(){
		if (firstFocus){
			firstFocus = false;
			valueField.requestFocus();
		}
	}
	
	@Override
	public JButton getDefaultButton(){
		return okButton;
	}

	/**
	 * Return title of dialog
	 */
	@Override
	public String getTitle(){
		return "Replace All - " + parent.fileInfo.getFieldName(getFieldIndex());
	}
	
	/**
	 * Always reports the panel as displayable.
	 */
	@Override
	public boolean isDisplayable(){
		return true;
	}

	@Override
	public boolean canClose(){
		return true;
	}
	
	@Override
	public void handleKey(KeyEvent event, Component source){
		// Routing keys through doClick sends Enter through the same validation in actionPerformed
		// as a mouse click on OK.
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
		else if (event.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
	}
	
		/** Get earlier set error mode **/
	public short getErrorMode(){
		return errorMode;
	}
	
	/** Get current value for the continue flag */
	public short getContinueFlag(){
		// Returns 1 when Continue on Error is selected and 0 for Stop on Error.
		if (continueButton.isSelected())
			return 1;
		return 0;
	}
	
	/** Get current value for the replace low flag */
	public short getReplaceLowFlag(){
		// The low-value choice counts only while continuing, e.g. continue with Leave selected
		// gives 0, and Stop with Replace selected also gives 0.
		if (continueButton.isSelected() && replaceLowButton.isSelected())
			return 1;
		return 0;
	}
	
	// 0 = value, 1 = upper case, 2 = lower case, 3 = null, 4 = other field
	private void updateErrorMode(){
		// The null checks matter because the case and Set Null buttons exist only for character or
		// nullable fields; if nothing matches, errorMode keeps its previous value.
		if (valueButton != null && valueButton.isSelected())
			errorMode = 0;
		else if (caseButton != null && caseButton.isSelected()){
			if (upperButton.isSelected())
				errorMode = 1;
			else if (lowerButton.isSelected())
				errorMode = 2;
		}
		else if (setNullButton != null && setNullButton.isSelected())
			errorMode = 3;
		else if (fieldButton != null && fieldButton.isSelected()){
			errorMode = 4;
			// The cell editor's current selection is captured at OK time, so getSelectedValue
			// reflects the choice when the dialog was confirmed.
			selectedValue = fieldReplacer.getSelection();
		}
	}
	
	/**
	 * Get the replacement value
	 */
	public String getValueText(){
		// Returns the raw, untrimmed text; the date check in actionPerformed trims its own copy.
		return valueField.getText();
	}
	
	public int getReplaceLength(){
		// Reports the value field's decimal-place setting rather than the text length.
		return valueField.getDecimalPlaces();
	}
	
	public String getSecondaryText(){
		return secondaryField.getText();
	}
	
	public Object getSelectedValue(){
		return selectedValue;
	}
	
	public int getFieldIndex(){
		return fieldIndex;
	}
}
