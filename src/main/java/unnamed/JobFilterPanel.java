/*
 * Swing panel for the job part of a spooled-file filter, laid out as a job-name grid on the west,
 * a "Spooled File Number:" label in the centre and a spooled-file number grid on the east. The job
 * grid chooses All or a job name with user and number fields; getValue returns empty for All, a
 * padded name when the name starts with "*CUR", and otherwise the string
 * context.formatJobSelection builds from the three fields. getNumberValue and setNumberValue share
 * one int code for the number grid. Both grids start on All with their inputs disabled, and every
 * radio reports changes to the shared context listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class JobFilterPanel extends JPanel implements FilterInput {

    EditableComboBox jobNameCombo;

    InputTextField jobUserField;

    InputTextField jobNumberField;

    JRadioButton allRadio;

    JRadioButton jobNameRadio;

    JRadioButton allJobsRadio;

    JRadioButton lastRadio;

    JRadioButton onlyRadio;

    JRadioButton numberRadio;

    NumberSpinner numberSpinner;

    final SpoolFilterContext context;

    public JobFilterPanel(SpoolFilterContext ctx) {
        context = ctx;
        setLayout(new BorderLayout());
        add(createJobNamePanel(), BorderLayout.WEST);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 3));
        p.add(new JLabel("Spooled File Number:"));
        add(p, BorderLayout.CENTER);

        add(createNumberPanel(), BorderLayout.EAST);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * Builds three rows: All; the Job Name radio with its combo plus the Job User field; and a Job
     * Number row. Only allRadio and jobNameRadio are grouped here.
     */
    public JPanel createJobNamePanel() {
        JPanel jobNameGrid = new JPanel();
        jobNameGrid.setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.addItemListener(context);
        rowPanel.add(allRadio);
        jobNameGrid.add(rowPanel);

        rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        jobNameRadio = new JRadioButton();
        jobNameRadio.setText("Job Name");
        jobNameRadio.addItemListener(context);
        rowPanel.add(jobNameRadio);

        jobNameCombo = new EditableComboBox();
        jobNameCombo.addItem("*CURRENT");
        jobNameCombo.setEditable(true);
        jobNameCombo.setEditorColumns(10);
        jobNameCombo.setEditorMaxLength(10);
        jobNameCombo.setEditorLimit(1);
        // The combo is narrowed to 85 pixels only when its preferred width exceeds 120; its
        // preferred height is kept.
        Dimension comboSize = jobNameCombo.getPreferredSize();
        if (comboSize.width > 120) {
            comboSize = new Dimension(85, comboSize.height);
            jobNameCombo.setPreferredSize(comboSize);
        }

        rowPanel.add(jobNameCombo);
        jobNameGrid.add(rowPanel);
        // The Job User label and field are added after rowPanel was placed in the grid. They still share
        // the Job Name row because rowPanel is the same panel.
        rowPanel.add(new JLabel("Job User"));

        jobUserField = new InputTextField();
        jobUserField.setColumns(10);
        jobUserField.setCaseMode(1);
        jobUserField.setMaxLength(10);
        rowPanel.add(jobUserField);

        rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

        // The label ends up with the job-name radio's preferred width, so in the left-aligned flow
        // the job number field starts at the same x as the combo in the row above.
        JLabel label = new JLabel("Job Number");
        Dimension labelSize = label.getPreferredSize();
        int labelWidth = (int) Math.ceil(jobNameRadio.getPreferredSize()
                .getWidth()
                - labelSize.getWidth()
                + labelSize.getWidth());
        int labelHeight = (int) Math.ceil(labelSize.getHeight());
        Dimension lsize = new Dimension();
        lsize.setSize(labelWidth, labelHeight);
        label.setPreferredSize(lsize);

        rowPanel.add(label);

        jobNumberField = new InputTextField();
        jobNumberField.setColumns(6);
        jobNumberField.setCaseMode(1);
        jobNumberField.setMaxLength(6);
        rowPanel.add(jobNumberField);
        jobNameGrid.add(rowPanel);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(jobNameRadio);
        // The name, user and number inputs start disabled to match the All selection made just
        // below.
        jobNameCombo.setEnabled(false);
        jobUserField.setEnabled(false);
        jobNumberField.setEnabled(false);
        allRadio.setSelected(true);

        return jobNameGrid;
    }

    private JPanel createNumberPanel() {
        JPanel numberGrid = new JPanel();
        numberGrid.setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allJobsRadio = new JRadioButton();
        allJobsRadio.setText("All");
        allJobsRadio.setSelected(true);
        allJobsRadio.addItemListener(context);
        allRow.add(allJobsRadio);
        numberGrid.add(allRow);

        JPanel lastOnlyRow = new JPanel();
        lastOnlyRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        numberGrid.add(lastOnlyRow);

        lastRadio = new JRadioButton();
        lastRadio.setText("*LAST");
        lastRadio.addItemListener(context);
        lastOnlyRow.add(lastRadio);

        onlyRadio = new JRadioButton();
        onlyRadio.setText("*ONLY");
        onlyRadio.addItemListener(context);
        lastOnlyRow.add(onlyRadio);

        JPanel numberRow = new JPanel();
        numberRow.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        numberGrid.add(numberRow);

        numberRadio = new JRadioButton();
        numberRadio.setText("Number");
        numberRadio.addItemListener(context);
        numberRow.add(numberRadio);

        numberSpinner = new NumberSpinner(1, 999999, 6);
        numberSpinner.setEnabled(false);
        numberRow.add(numberSpinner);

        ButtonGroup group = new ButtonGroup();
        group.add(allJobsRadio);
        group.add(lastRadio);
        group.add(onlyRadio);
        group.add(numberRadio);
        numberSpinner.setEnabled(false);
        allJobsRadio.setEnabled(false);
        allJobsRadio.setSelected(true);

        lastRadio.setEnabled(false);
        onlyRadio.setEnabled(false);
        numberRadio.setEnabled(false);

        return numberGrid;
    }

    /**
     * For a name such as "*CURRENT" the user and number fields are ignored and only the name goes
     * to padRight with width 10.
     */
    public String getValue() {
        if (allRadio.isSelected()) {
            return "";
        }
        String jobName = this.jobNameCombo.getEditorText().trim();
        if (jobName.startsWith("*CUR")) {
            return SurveyorUtilities.padRight(jobName, 10);
        } else {
            return context.formatJobSelection(jobName, jobUserField.getText(),
                    jobNumberField.getText());
        }
    }

    /**
     * A non-empty value selects job-name mode and is parsed by JobIdentifier. For values starting
     * with "*", the user and number fields are cleared instead of taken from the parse. Null,
     * empty or "*" (all jobs) selects All.
     */
    public void setValue(String value) {
        if (value != null && value.length() != 0 && !value.equals("*")) {
            jobNameRadio.setSelected(true);
            JobIdentifier ji = new JobIdentifier(value);
            this.jobNameCombo.setEditorText(ji.getJobName());
            String user = "";
            String number = "";
            if (!value.startsWith("*")) {
                user = ji.getJobUser();
                number = ji.getJobNumberText();
            }
            jobUserField.setText(user);
            jobNumberField.setText(number);
        } else {
            allRadio.setSelected(true);
        }
    }

    // -1 stands for *LAST, -2 for *ONLY, 0 for all
    public int getNumberValue() {
        int value = 0;
        if (allJobsRadio.isSelected()) {
            return 0;
        } else if (numberRadio.isSelected()) {
            try {
                value = (int) this.numberSpinner.getValue();
            } catch (NumberFormatException e) {
                numberSpinner.resetToMin();
                value = (int) numberSpinner.getMinValue();
            } catch (InvalidSpinValueException e) {
                value = (int) numberSpinner.setClampedValue(e.getValue());
            }
        } else if (lastRadio.isSelected()) {
            return -1;
        } else if (onlyRadio.isSelected()) {
            return -2;
        }

        return value;
    }

    /**
     * Values below -2 match no branch and leave the number selection unchanged.
     */
    public void setNumberValue(int value) {
        if (value == -2) {
            onlyRadio.setSelected(true);
        } else if (value == -1) {
            lastRadio.setSelected(true);
        } else if (value == 0) {
            allJobsRadio.setSelected(true);
        } else if (value > 0) {
            numberRadio.setSelected(true);
            numberSpinner.setValue(value);
        }
    }

    /**
     * Returns the number grid's All radio, not the job-name allRadio.
     */
    public JRadioButton getAllRadio() {
        return allJobsRadio;
    }

    /**
     * Clears the job fields, restores "*CURRENT", sets the spinner to its minimum and selects job
     * All; the number grid's radio choice is left as it is.
     */
    public void reset() {
        jobNameCombo.setEditorText("");
        jobNameCombo.setSelectedItem("*CURRENT");
        numberSpinner.setValue(numberSpinner.getMinValue());
        allRadio.setSelected(true);
        jobUserField.setText("");
        jobNumberField.setText("");
    }

    @Override
    public String getTitle() {
        return "Job";
    }
}
