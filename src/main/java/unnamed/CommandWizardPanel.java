/*
 * Walks the user through a card-based wizard that decides where a custom command should appear on
 * right-click menus, seeding each control from the current state of the owning
 * CustomCommandDialog. The current card name is held in step: onNext picks the next card from the
 * current card and its inputs, onBack reverses one step, and showSummary stores the card it came
 * from in returnStep before showing the finish card. Back, Next and Finish are enabled by each
 * transition, not by listeners on the inputs. Finish sets finished and closes the window, while
 * Cancel closes without setting it, and isFinished tells the two apart.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

class CommandWizardPanel extends BasePanel implements ActionListener, ItemListener {
	CardLayout cardLayout = null;
	JPanel cards = null;
	final CustomCommandDialog context;
	JPanel ifsStepPanel, objectTypePanel, memberPanel, memberOnlyPanel, memberAttrPanel;
	WizardSummaryPanel summaryPanel;
	JButton backButton = null, nextButton = null, cancelButton = null, finishButton = null;
	EditableComboBox memberAttrBox = null;
	ObjectTypeComboBox objectTypeBox = null;
	SourceTypeComboBox attributeBox = null;
	JCheckBox fileMemberCheck = null, memberOnlyCheck = null, ifsCheck = null;
	Font font;
	/**
	 * Card names are plain strings that must match those given to cards.add in buildCards;
	 * CardLayout ignores an unknown name, but step would still change.
	 */
	String step = "ifs step";
	String returnStep = "";
	/**
	 * Set only by the Finish button; Cancel leaves it false.
	 */
	boolean finished = false;

	CommandWizardPanel(CustomCommandDialog parent) {
		super();
		this.context = parent;
		// The font must be set before buildCards, because the summary panel's constructor reads it
		// from this wizard.
		this.font = Main.getDialogBoldFontCopy();
		this.setName("Menu Selection Wizard");
		this.setLayout(new BorderLayout(10, 10));
		this.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
		this.add(buildButtonBar(), BorderLayout.SOUTH);
		this.add(buildCards(), BorderLayout.CENTER);
	}

	private JPanel buildCards() {
		cardLayout = new CardLayout();
		cards = new JPanel(cardLayout);

		cards.add(buildIfsStepPanel(), "ifs step");
		cards.add(buildObjectTypePanel(), "object type");
		cards.add(buildMemberPanel(), "member");
		cards.add(buildMemberOnlyPanel(), "member only");
		cards.add(buildMemberAttrPanel(), "member attr");
		cards.add(buildSummaryPanel(), "finish");
		return cards;
	}

	private JPanel buildIfsStepPanel() {
		ifsStepPanel = new JPanel(new BorderLayout());
		JTextPane description = createDescriptionPane("A Custom Command will appear on various menus and right-click menus.\n"
			+ "Which specific menus the command appears on is based on the attributes of the right-clicked item.");

		JPanel ifsPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ifsCheck = new JCheckBox("Check this box if the Custom Command should appear on IFS right-click menus");
		ifsCheck.setFont(font);
		// Each check box and combo starts from the matching control on the parent dialog, so the
		// wizard opens showing what the dialog already holds.
		ifsCheck.setSelected(context.ifsRadio.isSelected());
		ifsPnl.add(ifsCheck);

		ifsStepPanel.add(description, BorderLayout.NORTH);
		ifsStepPanel.add(ifsPnl, BorderLayout.CENTER);
		return ifsStepPanel;
	}

	private JPanel buildObjectTypePanel() {
		objectTypePanel = new JPanel(new BorderLayout());
		JTextPane description = createDescriptionPane("Select the object type and object attribute that the Custom Command should be associated with.");

		GridPanel gp = new GridPanel(2);
		JLabel objectTypeLabel = new JLabel("Object Type:");
		objectTypeLabel.setFont(font);

		JLabel objectAttributeLabel = new JLabel("Object Attribute:");
		objectAttributeLabel.setFont(font);

		objectTypeBox = context.createObjectTypeCombo();
		attributeBox = new SourceTypeComboBox();
		// The listener is added before the type is selected, so selecting it fires
		// itemStateChanged and refills attributeBox for that type; attributeBox must exist by
		// then, and the attribute is restored only after that refill.
		objectTypeBox.addItemListener(this);
		objectTypeBox.setSelectedItem(context.objectTypeCombo.getSelectedItem());
		attributeBox.setSelectedItem(context.objectAttributeCombo.getSelectedItem());
		
		gp.add(objectTypeLabel);
		gp.add(objectTypeBox);
		gp.add(objectAttributeLabel);
		gp.add(attributeBox);

		objectTypePanel.add(description, BorderLayout.NORTH);
		objectTypePanel.add(gp, BorderLayout.WEST);
		return objectTypePanel;
	}

	private JPanel buildMemberPanel() {
		memberPanel = new JPanel(new BorderLayout());
		JTextPane description = createDescriptionPane("Based on the object type and object attribute the Custom Command may be associated with File Members.");

		JPanel memPnl = new JPanel(new FlowLayout());
		fileMemberCheck = new JCheckBox("Check this box if the Custom Command should appear on File Member right-click menus");
		fileMemberCheck.setFont(font);
		fileMemberCheck.setSelected(context.memberFileRadio.isSelected());
		memPnl.add(fileMemberCheck);

		memberPanel.add(description, BorderLayout.NORTH);
		memberPanel.add(memPnl, BorderLayout.WEST);
		return memberPanel;
	}

	private JPanel buildMemberOnlyPanel() {
		memberOnlyPanel = new JPanel(new BorderLayout());
		JTextPane description = createDescriptionPane("The command is now assoicated with File Objects and File Members.");

		JPanel memOnlyPnl = new JPanel(new FlowLayout());
		memberOnlyCheck = new JCheckBox("Check this box if the Custom Command should appear only on File Member right-click menus and not on File Object menus.");
		memberOnlyCheck.setFont(font);
		memberOnlyCheck.setSelected(context.memberRadio.isSelected());
		memOnlyPnl.add(memberOnlyCheck);

		memberOnlyPanel.add(description, BorderLayout.NORTH);
		memberOnlyPanel.add(memOnlyPnl, BorderLayout.WEST);
		return memberOnlyPanel;
	}

	private JPanel buildMemberAttrPanel() {
		memberAttrPanel = new JPanel(new BorderLayout());
		JTextPane description = createDescriptionPane("Some Members have attributes, a specific Member attibute may be selected below.");

		GridPanel gpm = new GridPanel(1);
		JLabel memberAttributeLabel = new JLabel("Member Attribute:");
		memberAttributeLabel.setFont(font);

		memberAttrBox = context.createMemberAttributeCombo();
		memberAttrBox.setSelectedItem(context.memberAttributeCombo.getSelectedItem());
		gpm.add(memberAttributeLabel);
		gpm.add(memberAttrBox);

		memberAttrPanel.add(description, BorderLayout.NORTH);
		memberAttrPanel.add(gpm, BorderLayout.WEST);
		return memberAttrPanel;
	}

	private WizardSummaryPanel buildSummaryPanel() {
		summaryPanel = new WizardSummaryPanel(this);
		return summaryPanel;
	}

	/**
	 * Used both for the wizard's own descriptions and by WizardSummaryPanel; it is disabled and
	 * non-editable so it reads as a label, and it takes the panel's background.
	 */
	final JTextPane createDescriptionPane(String text) {
		JTextPane desc = new JTextPane();
		desc.setText(text);
		desc.setEditable(false);
		desc.setEnabled(false);
		desc.setBackground(this.getBackground());
		desc.setFont(desc.getFont().deriveFont(12F));
		return desc;
	}

	private JPanel buildButtonBar() {
		JPanel buttonBar = new JPanel(new SpacedLayout());
		this.backButton = MenuFactory.createPreviousButton(this);
		// Back starts disabled because the wizard opens on the first card; Finish becomes enabled
		// only on the summary card.
		backButton.setEnabled(false);

		this.nextButton = MenuFactory.createNextButton(this);
		this.finishButton = new JButton("Finish");
		finishButton.addActionListener(this);
		finishButton.setMnemonic('F');
		finishButton.setEnabled(false);
		this.cancelButton = ButtonFactory.createCancelButton(this);

		buttonBar.add(backButton);
		buttonBar.add(nextButton);
		buttonBar.add(finishButton);
		buttonBar.add(cancelButton);
		return buttonBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == cancelButton) {
			close();
		} else if (source == nextButton) {
			onNext();
		} else if (source == backButton) {
			onBack();
		} else if (source == finishButton) {
			finished = true;
			close();
		}
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events act, so a change of type refills the attribute list once rather
		// than also on the deselect event.
		if (e.getSource() == objectTypeBox && e.getStateChange() == ItemEvent.SELECTED) {
			attributeBox.updateSourceTypes(true, (String) objectTypeBox.getSelectedItem(), false, "*ALL");
		}
	}

	private void onNext() {
		// The ifs step goes straight to the summary when IFS is checked; otherwise the flow is
		// object type, then member if isMemberApplicable, then member only if the file-member box
		// is checked, then member attr, then the summary. Every other branch ends at the summary.
		if (getStep().equals("ifs step")) {
			if (ifsCheck.isSelected()) {
				showSummary("The custom command will appear on IFS right-click menus.");
			} else {
				showStep("object type");
				backButton.setEnabled(true);
				nextButton.setEnabled(true);
				finishButton.setEnabled(false);
			}
		} else if (getStep().equals("object type")) {
			if (isMemberApplicable()) {
				showStep("member");
				backButton.setEnabled(true);
				nextButton.setEnabled(true);
				finishButton.setEnabled(false);
			} else {
				showSummary(buildObjectSummary());
			}
		} else if (getStep().equals("member")) {
			if (fileMemberCheck.isSelected()) {
				showStep("member only");
				backButton.setEnabled(true);
				nextButton.setEnabled(true);
				finishButton.setEnabled(false);
			} else {
				showSummary(buildObjectSummary());
			}
		} else if (getStep().equals("member only")) {
			// Member only always leads to member attr, whichever way its check box is set;
			// buildMemberSummary reads the box later.
			showStep("member attr");
			backButton.setEnabled(true);
			nextButton.setEnabled(true);
			finishButton.setEnabled(false);
		} else if (getStep().equals("member attr")) {
			showSummary(buildMemberSummary());
		}
	}

	public boolean isFinished() {
		return finished;
	}

	private void onBack() {
		nextButton.setEnabled(true);
		finishButton.setEnabled(false);
		// Back from the summary returns to the card that led there; for example, an IFS summary
		// goes back to ifs step with Back disabled again.
		if (getStep().equals("finish")) {
			showStep(returnStep);
			backButton.setEnabled(!returnStep.equals("ifs step"));
		} else if (getStep().equals("object type")) {
			showStep("ifs step");
			backButton.setEnabled(false);
		} else if (getStep().equals("member")) {
			showStep("object type");
		} else if (getStep().equals("member only")) {
			showStep("member");
		} else if (getStep().equals("member attr")) {
			showStep("member only");
		}
	}

	private String buildMemberSummary() {
		String buf = "";
		// Both branches use the member attribute; the file form also repeats the object attribute,
		// while the member-only form omits it.
		if (fileMemberCheck.isSelected()) {
			if (memberOnlyCheck.isSelected()) {
				buf = "The custom command will appear on the right-click menu when a Member with attribute " + memberAttrBox.getSelectedItem().toString().trim() + " is right-clicked";
			} else {
				buf = "The custom command will appear on the right-click menu when a File with attribute " + ((String) attributeBox.getSelectedItem()).trim()
					+ " is right-clcked.\n" + "The custom command will also appear on the right-click menu when a Member with attribute "
					+ memberAttrBox.getSelectedItem().toString().trim() + " is right-clicked";
			}
		} else {
			buf = buildObjectSummary();
		}
		return buf;
	}

	private String buildObjectSummary() {
		return "The Custom Command will appear on the right-click menu when an object with type " + ((String) objectTypeBox.getSelectedItem()).trim()
			+ " and attribute " + ((String) attributeBox.getSelectedItem()).trim() + " is right-clicked.";
	}

	private boolean isMemberApplicable() {
		boolean applicable = true;
		// Members apply to *FILE types with an attribute starting PF or LF, and to *FILE with
		// *ALL. For example, *FILE with PF-SRC gives true, *FILE with *ALL gives true, *PGM with
		// *ALL gives false, and *FILE with DSPF gives false.
		boolean isFile = ((String) objectTypeBox.getSelectedItem()).startsWith("*FILE");
		boolean isPfLf = ((String) attributeBox.getSelectedItem()).startsWith("PF") || ((String) attributeBox.getSelectedItem()).startsWith("LF");
		if (isFile && isPfLf || ((String) attributeBox.getSelectedItem()).trim().equals("*ALL")) {
			if (((String) attributeBox.getSelectedItem()).trim().equals("*ALL") && !((String) objectTypeBox.getSelectedItem()).startsWith("*FILE")) {
				applicable = false;
			} else {
				applicable = true;
			}
		} else {
			applicable = false;
		}
		return applicable;
	}

	private void showSummary(String text) {
		summaryPanel.setMessage(text);
		// returnStep must be captured before showStep changes step to finish, otherwise Back would
		// return to the summary itself.
		returnStep = getStep();
		showStep("finish");
		backButton.setEnabled(true);
		nextButton.setEnabled(false);
		finishButton.setEnabled(true);
	}

	private void showStep(String step) {
		cardLayout.show(cards, step);
		// The card is shown and its name recorded together here, which keeps step in line with the
		// visible card.
		setStep(step);
	}

	private void setStep(String step) {
		this.step = step;
	}

	private String getStep() {
		return step;
	}

	private void close() {
		SurveyorUtilities.disposeWindow(this);
	}

}
