/*
 * Builds a form for retrieving the journal entries of one file on a system. It shows the system,
 * file and journal, and gathers member, user, date and time range, job, entry types, entry count
 * and program. OK snapshots the form through buildRequest inside a RetrieveJournalTask; the task
 * runs in the background and later fills journalReference and retrieved. Cancel disposes the
 * window. Passed JournalParameters replace the given journal and are written into the fields once
 * the form exists. loadedFromParameters then tells the task not to open the file itself.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.journal.JournalParameters;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class RetrieveJournalDialog extends BasePanel implements ActionListener {

    VDSystem system;
    Main main;

    FileObjectReference fileReference;

    private InputTextField userField;
    private InputTextField entriesCountField;
    private InputTextField programField;

    private InputTextField jobNameField;
    private InputTextField jobUserField;
    private InputTextField jobNumberField;

    private DatePicker startDateField;
    private DatePicker endDateField;

    private TimeSpinner startTimeField;
    private TimeSpinner endTimeField;

    private EditableComboBox memberField;

    /**
     * Cached text of the sentinel date, built on first use by isZeroDate.
     */
    private String zeroDateText = null;
    private boolean loadedFromParameters = false;
    /**
     * Set only by RetrieveJournalTask after a successful retrieval, together with
     * journalReference.
     */
    boolean retrieved = false;
    FileObjectReference journalReference = null;

    private ObjectReferenceNew journalObject = null;

    private JournalEntriesPanel entryTypePanel = null;
    JCheckBox closeWindowCheckBox = null;

    public RetrieveJournalDialog(Main main, VDSystem system,
                                 FileObjectReference fileReference, ObjectReferenceNew journalObject) {
        // Without parameters the form keeps its defaults and loadedFromParameters stays false.
        this(main, system, fileReference, journalObject, null);
    }

    public RetrieveJournalDialog(Main main, VDSystem system,
                                 FileObjectReference fileReference, ObjectReferenceNew journalObject,
                                 JournalParameters journalParameters) {
        this.main = main;
        this.system = system;
        this.fileReference = fileReference;
        this.journalObject = journalObject;

        setLayout(new BorderLayout(10, 10));

        // This override must happen before createCenterPanel, which prints journalObject's path
        // into the form.
        if (journalParameters != null && journalParameters.getJournal() != null) {
            this.journalObject = new ObjectReferenceNew(journalParameters.getJournal(),
                    journalParameters.getJournalLibrary(), "*JRN");
        }

        add(Box.createHorizontalStrut(5), BorderLayout.NORTH);
        add(Box.createHorizontalStrut(5), BorderLayout.EAST);
        add(Box.createHorizontalStrut(5), BorderLayout.WEST);

        JPanel centerPanel = createCenterPanel();
        add(centerPanel, BorderLayout.CENTER);

        JPanel buttonPanel = createButtonPanel();
        add(buttonPanel, BorderLayout.SOUTH);

        // applyParameters writes into the fields, so it must run after both panels are built.
        if (journalParameters != null) {
            applyParameters(journalParameters);
            loadedFromParameters = true;
        }
    }

    private JPanel createCenterPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        TitledBorder titledBorder;
        FormPanel subPanel;

        titledBorder = new TitledBorder("System and File");
        titledBorder.setTitleFont(Main.getFontFor(this));

        subPanel = new FormPanel(3);

        subPanel.addComponentDefault(new FontLabel("System:"));
        subPanel.add(new JLabel(system.getSystem()));

        subPanel.addComponentDefault(new FontLabel("File:"));
        // The library is trimmed, and a member is appended only when it is set and not "*FIRST".
        // Library "LIB1 ", file "FILE1" and member "M1" show as "LIB1/FILE1.M1"; member "*FIRST"
        // shows as "LIB1/FILE1".
        String txt = fileReference.getLibrary().trim() + "/" + fileReference.getFileName();
        if (!SurveyorUtilities.isBlank(fileReference.getMember()) && !"*FIRST".equals(fileReference.getMember())) {
            txt = txt.trim() + "." + fileReference.getMember().trim();
        }
        subPanel.add(new JLabel(txt));

        subPanel.addComponentDefault(new FontLabel("Journal:"));
        subPanel.add(new JLabel(journalObject.getObjectPath()));

        subPanel.setBorder(titledBorder);
        panel.add(subPanel);

        panel.add(Box.createVerticalStrut(10));

        titledBorder = new TitledBorder("Member and User");
        titledBorder.setTitleFont(Main.getFontFor(this));
        subPanel = new FormPanel(2);

        subPanel.addComponentDefault(new JLabel("Member:"));
        // The box is editable, so a member name of up to ten characters can be typed beside the
        // two special values.
        memberField = new EditableComboBox();
        memberField.setEditorMaxLength(10);
        memberField.setEditable(true);
        memberField.addItem("*FIRST");
        memberField.addItem("*ALL");
        // A blank member falls back to "*FIRST". Any other value is shown as given, even if it is
        // not in the list.
        if (SurveyorUtilities.isBlank(fileReference.getMember())) {
            memberField.setSelectedItem("*FIRST");
        } else {
            memberField.setSelectedItem(fileReference.getMember());
        }
        subPanel.add(memberField);

        subPanel.addComponentDefault(new JLabel("User:"));
        userField = new InputTextField(10);
        userField.setMaxLength(10);
        userField.setCaseMode(1);
        subPanel.add(userField);

        subPanel.setBorder(titledBorder);
        panel.add(subPanel);

        titledBorder = new TitledBorder("Date and Time");
        titledBorder.setTitleFont(Main.getFontFor(this));
        subPanel = new FormPanel(4);

        subPanel.addComponentDefault(new JLabel("Starting date:"));
        startDateField = new DatePicker();
        subPanel.add(startDateField.createDatePanel());

        subPanel.addComponentDefault(new JLabel("Starting time:"));
        startTimeField = new TimeSpinner();
        startTimeField.setTextEditable(false);
        subPanel.add(startTimeField);

        subPanel.addComponentDefault(new JLabel("Ending date:"));
        endDateField = new DatePicker();
        subPanel.add(endDateField.createDatePanel());

        subPanel.addComponentDefault(new JLabel("Ending time:"));
        endTimeField = new TimeSpinner();
        endTimeField.setTextEditable(false);
        subPanel.add(endTimeField);

        subPanel.setBorder(titledBorder);
        panel.add(subPanel);

        titledBorder = new TitledBorder("Job");
        titledBorder.setTitleFont(Main.getFontFor(this));
        subPanel = new FormPanel(3);

        subPanel.addComponentDefault(new JLabel("Job Name:"));
        jobNameField = new InputTextField();
        jobNameField.setColumns(10);
        jobNameField.setCaseMode(1);
        jobNameField.setMaxLength(10);
        subPanel.add(jobNameField);

        subPanel.addComponentDefault(new JLabel("Job User:"));
        jobUserField = new InputTextField();
        jobUserField.setColumns(10);
        jobUserField.setCaseMode(1);
        jobUserField.setMaxLength(10);
        subPanel.add(jobUserField);

        subPanel.addComponentDefault(new JLabel("Job Number:"));
        jobNumberField = new InputTextField();
        jobNumberField.setColumns(6);
        jobNumberField.setCaseMode(1);
        jobNumberField.setMaxLength(6);
        subPanel.add(jobNumberField);

        subPanel.setBorder(titledBorder);
        panel.add(subPanel);

        entryTypePanel = new JournalEntriesPanel(this);
        panel.add(entryTypePanel);

        titledBorder = new TitledBorder("Other");
        titledBorder.setTitleFont(Main.getFontFor(this));
        subPanel = new FormPanel(3);

        subPanel.addComponentDefault(new JLabel("Number of Entries:"));
        entriesCountField = new InputTextField(10);
        entriesCountField.setMaxLength(10);
        entriesCountField.setCaseMode(1);
        subPanel.add(entriesCountField);

        subPanel.addComponentDefault(new JLabel("Program:"));
        programField = new InputTextField(10);
        programField.setMaxLength(10);
        programField.setCaseMode(1);
        subPanel.add(programField);

        subPanel.addComponentDefault(new JLabel("Close this window:"));
        closeWindowCheckBox = new JCheckBox();
        // Starts from the saved preference. RetrieveJournalTask reads it after a successful
        // retrieval to decide whether to dispose this window.
        closeWindowCheckBox.setSelected(Main.prefs.isJournalEntriesCloseWindow());
        subPanel.add(closeWindowCheckBox);

        subPanel.setBorder(titledBorder);
        panel.add(subPanel);
        return panel;
    }

    private JPanel createButtonPanel() {
        JButton okButton = ButtonFactory.createOkButton(this);
        // actionPerformed tests only this command; any other action, including Cancel, closes the
        // window.
        okButton.setActionCommand("OK");

        JButton cancelButton = ButtonFactory.createCancelButton(this);

        JPanel panel = ButtonFactory.createButtonPanel();
        panel.add(okButton);
        panel.add(cancelButton);

        return panel;
    }

    /**
     * Reads every field into a UserRequest. It is called from the RetrieveJournalTask constructor,
     * so it runs when OK is pressed, before the background work starts.
     */
    final UserRequest buildRequest() {
        // Member text is upper-cased and trimmed, so " m1 " becomes "M1".
        String member = memberField.getEditorText().toUpperCase().trim();

        // Dates go out as yyyy-MM-dd, even though applyParameters writes MM-dd-yyyy text into the
        // pickers.
        String fmt = "yyyy-MM-dd";
        String startDate = startDateField.formatDate(fmt);
        String startTime = startTimeField.getTimeString();

        String endDate = endDateField.formatDate(fmt);
        String endTime = endTimeField.getTimeString();

        int entriesCount = entriesCountField.getIntValue();
        // Job stays empty unless a job name is entered. Name, user and number are then combined
        // into the JobIdentifier key, even if user or number is blank.
        String job = "";

        String jobName = jobNameField.getText();
        if (!SurveyorUtilities.isBlank(jobName)) {
            job = new JobIdentifier(jobName, jobUserField.getText(), jobNumberField.getText()).getKey();
        }

        String programName = programField.getText();

        // Empty when All is chosen, as getEntryCodes returns nothing to filter.
        String entries = entryTypePanel.getEntryCodes();

        // Journal name and library come from journalObject, which may be the parameter override.
        // The file comes from fileReference as passed in.
        return new UserRequest(journalObject.getObjectName(), journalObject.getLibrary(),
                fileReference.getObjectName(), fileReference.getLibrary(), member,
                userField.getText().trim(),
                startDate, startTime, endDate, endTime,
                entriesCount, job,
                programName, entries);
    }

    /**
     * Zero dates and times, an empty job and a non-positive entry count are skipped, so those
     * fields keep their defaults. Member, user and program are copied as they are.
     */
    private void applyParameters(JournalParameters parameters) {
        memberField.setEditorText(parameters.getMember());
        userField.setText(parameters.getUser());

        // Parameters hold yyyy-MM-dd dates, which formatDate reorders to MM-dd-yyyy for the
        // picker.
        if (!isZeroDate(parameters.getStartingDate())) {
            startDateField.setDateText(formatDate(parameters.getStartingDate()));
        }
        if (!isZeroDate(parameters.getEndingDate())) {
            endDateField.setDateText(formatDate(parameters.getEndingDate()));
        }

        if (!isZeroTime(parameters.getStartingTime())) {
            startTimeField.setTimeFromString(parameters.getStartingTime());
        }

        if (!isZeroTime(parameters.getEndingTime())) {
            endTimeField.setTimeFromString(parameters.getEndingTime());
        }

        if (!SurveyorUtilities.isBlank(parameters.getFormattedJob())) {
            // Splits the stored job text back into its name, user and number fields.
            JobIdentifier di = new JobIdentifier(parameters.getFormattedJob());
            jobNameField.setText(di.getJobName());
            jobUserField.setText(di.getJobUser());
            jobNumberField.setText(di.getJobNumberText());
        }

        if (parameters.getNumberOfEntries() > 0) {
            entriesCountField.setText(String.valueOf(parameters.getNumberOfEntries()));
        }

        programField.setText(parameters.getProgram());

        // A blank code string leaves the default All choice in place.
        entryTypePanel.setEntryCodes(parameters.getEntries());
    }

    // A date equal to this sentinel means no date was set
    private boolean isZeroDate(String date) {
        // The fixed millisecond value is formatted once in the default time zone and cached. The
        // parameter is then compared to it as text.
        if (zeroDateText == null) {
            Date d = new Date(-2208967200000L);
            zeroDateText = new SimpleDateFormat("yyyy-MM-dd").format(d);
        }

        return zeroDateText.equals(date);
    }

    private boolean isZeroTime(String time) {
        return "00:00:00".equals(time);
    }

    /**
     * Reorders a yyyy-MM-dd date to MM-dd-yyyy. Text that fails to parse prints a stack trace and
     * comes back unchanged.
     */
    public String formatDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        java.util.Date d = null;
        try {
            d = sdf.parse(date);
            sdf = new SimpleDateFormat("MM-dd-yyyy");
            return sdf.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public boolean isLoadedFromParameters() {
        return loadedFromParameters;
    }

    public boolean isRetrieved() {
        return retrieved;
    }

    public FileObjectReference getJournalReference() {
        return journalReference;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Width is fixed at 323, while the height follows the content.
        return new Dimension(323, size.height);
    }

    @Override
    public String getTitle() {
        return "Retrieve Journal Entries";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("OK".equals(e.getActionCommand())) {
            // RetrieveJournalTask.execute clears the busy state again once a response arrives.
            setBusyState(true);
            RetrieveJournalTask task = new RetrieveJournalTask(this);
            task.startThread();
        } else {
            SurveyorUtilities.disposeWindow(this);
        }
    }
}
