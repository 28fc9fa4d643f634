/*
 * Builds the eight criterion panels, each given this object, and shows them as tabs in that order.
 * Radio changes in the panels come back through itemStateChanged, which reruns updateEnabled over
 * all panels at once. Values leave in two forms: buildParms packs them into InputParmsVDRP236A for
 * the list call, and getSpooledFileFilter into a SpooledFileFilter, which setSpooledFileFilter
 * loads back after a reset. Most of the short getters and setters near the end forward to a single
 * panel, so callers need not know which tab holds a value.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.spool.ExportSpoolCreateDateFilter;
import com.evtenia.surveyor.spool.SpooledFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Time;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * The spooled file filter: one tab for each criterion panel. It listens to every radio of its
 * panels and enables the fields beside the selected one, and it turns the panels' values into the
 * parameters of the spooled file list and into a SpooledFileFilter.
 */
public class SpoolFilterContext extends JPanel implements ItemListener {

    /** Grid rows of each criterion panel. */
    final int rowCount = 3;
    final Main owner;
    /**
     * Not final: setSystem replaces it without rebuilding any panel.
     */
    VDSystem system;
    /** 0 for the spooled file list, 1 for an export. */
    final int mode;

    final UserFilterPanel userPanel;
    final JobFilterPanel jobPanel;
    final OutputQueuePanel queuePanel;
    final FormTypePanel formTypePanel;
    final UserDataPanel userDataPanel;
    final SpooledFileNamePanel namePanel;
    final StatusPanel statusPanel;
    final CreateDateFilterPanel datePanel;

    /** Carried from one export panel to the next; no criterion panel shows them. */
    private int copies = 0;
    private String pages = null;

    public SpoolFilterContext(Main owner, VDSystem system, int mode) {
        super(new BorderLayout());
        this.owner = owner;
        this.system = system;
        this.mode = mode;
        // Panels are created in tab order; until the last assignment the later panel fields are
        // still null, which is why itemStateChanged checks datePanel, the last one assigned.
        userPanel = new UserFilterPanel(this);
        jobPanel = new JobFilterPanel(this);
        queuePanel = new OutputQueuePanel(this);
        formTypePanel = new FormTypePanel(this);
        userDataPanel = new UserDataPanel(this);
        namePanel = new SpooledFileNamePanel(this);
        statusPanel = new StatusPanel(this);
        datePanel = new CreateDateFilterPanel(this);
        JTabbedPane tabs = new JTabbedPane();
        // The array order is the tab order, and the cast to Component in the loop needs every
        // panel to be a Component as well as a FilterInput.
        FilterInput[] inputs = {userPanel, jobPanel, queuePanel, formTypePanel, userDataPanel,
                namePanel, statusPanel, datePanel};
        for (int i = 0; i < inputs.length; i++) {
            tabs.addTab(inputs[i].getTitle(), (Component) inputs[i]);
        }
        add(tabs, BorderLayout.CENTER);
        // Runs once all eight panels exist, since radio events fired while they were built were
        // skipped.
        updateEnabled();
    }

    /**
     * Each field is enabled only while the radio beside it is selected; the spooled file number
     * choice only while a job is named.
     */
    private void updateEnabled() {
        userPanel.jobNameBox.setEnabled(userPanel.userRadio.isSelected());
        boolean job = jobPanel.jobNameRadio.isSelected();
        jobPanel.jobNameCombo.setEnabled(job);
        jobPanel.jobUserField.setEnabled(job);
        jobPanel.jobNumberField.setEnabled(job);
        jobPanel.allJobsRadio.setEnabled(job);
        jobPanel.lastRadio.setEnabled(job);
        jobPanel.onlyRadio.setEnabled(job);
        jobPanel.numberRadio.setEnabled(job);
        // The spinner needs both a named job and numberRadio: with the job radio on and lastRadio
        // chosen it stays disabled.
        jobPanel.numberSpinner.setEnabled(job && jobPanel.numberRadio.isSelected());
        boolean queue = queuePanel.selectRadio.isSelected();
        queuePanel.queueField.setEnabled(queue);
        queuePanel.libraryField.setEnabled(queue);
        queuePanel.browseQueueButton.setEnabled(queue);
        queuePanel.browseLibraryButton.setEnabled(queue);
        formTypePanel.formTypeCombo.setEnabled(formTypePanel.formTypeRadio.isSelected());
        userDataPanel.dataField.setEnabled(userDataPanel.dataRadio.isSelected());
        namePanel.nameField.setEnabled(namePanel.nameRadio.isSelected());
        statusPanel.statusCombo.setEnabled(statusPanel.statusRadio.isSelected());
        // One rangeRadio controls both pickers, while the days field follows daysRadio alone.
        datePanel.fromPicker.setEnabled(datePanel.rangeRadio.isSelected());
        datePanel.toPicker.setEnabled(datePanel.rangeRadio.isSelected());
        datePanel.daysField.setEnabled(datePanel.daysRadio.isSelected());
    }

    public void itemStateChanged(ItemEvent e) {
        // The panels are built one by one, and their radios fire before the last one exists.
        if (datePanel != null) {
            updateEnabled();
        }
    }

    public void setSystem(VDSystem system) {
        this.system = system;
    }

    /**
     * The job key that JobIdentifier reads: name and user padded to 10, then the number.
     */
    public String formatJobSelection(String jobName, String jobUser, String jobNumber) {
        // Each part is trimmed before padding, so blanks typed around a value do not shift the
        // columns: a name of " PRTJOB " becomes PRTJOB followed by four blanks, and the user
        // starts at position 10.
        return SurveyorUtilities.padRight(jobName.trim(), 10) + SurveyorUtilities.padRight(jobUser.trim(), 10)
                + jobNumber.trim();
    }

    /**
     * Same key as formatJobSelection.
     */
    public String buildJobId(String jobName, String jobUser, String jobNumber) {
        return formatJobSelection(jobName, jobUser, jobNumber);
    }

    public boolean validateInput(Component parent) {
        // Only the output queue panel takes part in validation; the other criteria are sent as
        // they stand.
        return queuePanel.validate(parent);
    }

    public InputParmsVDRP236A buildParms() {
        // The built date filter supplies only the date type here; the day count and the begin and
        // end dates are read from the panel directly.
        ExportSpoolCreateDateFilter date = datePanel.buildFilter();
        // Arguments are positional and follow the InputParmsVDRP236A constructor's order; the
        // literal "*ALL" fills the slot after the date type, and both time slots get new Time(0L).
        return new InputParmsVDRP236A(jobPanel.getValue(), userPanel.getFilterValue(),
                queuePanel.getQueueName(), queuePanel.getLibraryName(), formTypePanel.getValue(),
                userDataPanel.getValue(), namePanel.getValue(), statusPanel.getValue(),
                date.getDateTypeEnum(), "*ALL", datePanel.getDays(), jobPanel.getNumberValue(),
                datePanel.getBeginDate(), datePanel.getEndDate(), new Time(0L), new Time(0L));
    }

    public InputParmsVDRP236A getInput() {
        return buildParms();
    }

    public void reset() {
        // Each panel returns to its default choice and the spooled file number to 0; updateEnabled
        // runs last so the fields match the restored radios.
        userPanel.selectUser();
        jobPanel.reset();
        jobPanel.setNumberValue(0);
        queuePanel.reset();
        formTypePanel.selectAll();
        userDataPanel.reset();
        namePanel.reset();
        statusPanel.reset();
        datePanel.reset();
        updateEnabled();
    }

    public void resetFilters() {
        reset();
    }

    public SpooledFileFilter getSpooledFileFilter() {
        // Each call builds a new filter from the panels' current values.
        SpooledFileFilter f = new SpooledFileFilter();
        f.setJob(jobPanel.getValue());
        f.setUser(userPanel.getFilterValue());
        f.setOutq(queuePanel.getQueueName());
        f.setOutqLib(queuePanel.getLibraryName());
        f.setFormType(formTypePanel.getValue());
        f.setUserData(userDataPanel.getValue());
        f.setSpooledFileName(namePanel.getValue());
        f.setSpooledFileNumber(jobPanel.getNumberValue());
        f.setStatus(statusPanel.getValue());
        f.setExportSpoolCreateDateFilter(datePanel.buildFilter());
        return f;
    }

    public void setSpooledFileFilter(SpooledFileFilter f) {
        // Panels start from their defaults before the filter's values are laid over them.
        reset();
        jobPanel.setValue(f.getJob());
        jobPanel.setNumberValue(f.getSpooledFileNumber());
        userPanel.setFilterValue(f.getUser());
        queuePanel.setQueueName(f.getOutq());
        queuePanel.setLibraryName(f.getOutqLib());
        formTypePanel.setValue(f.getFormType());
        userDataPanel.setValue(f.getUserData());
        namePanel.setValue(f.getSpooledFileName());
        statusPanel.setValue(f.getStatus());
        // With no date filter, the date panel keeps what reset gave it.
        if (f.getExportSpoolCreateDateFilter() != null) {
            datePanel.applyFilter(f.getExportSpoolCreateDateFilter());
        }
        // Enabled states are recomputed once all values are in.
        updateEnabled();
    }

    /**
     * The line of the filter's text for one criterion: N name, U user, J job and number,
     * O output queue, D user data, F form type, S status, C create date.
     */
    public String getFilterText(char criterion) {
        // The whole filter is rebuilt on each call, even though only one criterion is read.
        SpooledFileFilter f = getSpooledFileFilter();
        switch (criterion) {
        case 'N':
            return "Spooled File: " + f.getSpooledFileName();
        case 'U':
            return "User: " + f.getUser();
        case 'J':
            // J yields two lines joined by a newline: the job and the spooled file number in the
            // filter's special-name form.
            return "Job: " + f.getJob() + "\nSpooled File Number: " + f.getSpooledFileNumberSpecialName();
        case 'O':
            return "Out Queue Name: " + f.getOutq() + "\nOut Queue Lib: " + f.getOutqLib();
        case 'D':
            return "User Data: " + f.getUserData();
        case 'F':
            return "Form Type: " + f.getFormType();
        case 'S':
            return "Status: " + f.getStatus();
        case 'C':
            // C has no label prefix; its text is the date filter's own toString. Any other letter
            // returns null.
            return f.getExportSpoolCreateDateFilter().toString();
        default:
            return null;
        }
    }

    public JRadioButton getSingleFileRadio() {
        // Hands out the job panel's radio from getAllRadio so callers can select it or listen to
        // it.
        return jobPanel.getAllRadio();
    }

    public String getStatus() {
        return statusPanel.getValue();
    }

    public void setStatus(String status) {
        statusPanel.setValue(status);
    }

    public String getUser() {
        return userPanel.getFilterValue();
    }

    public void setUser(String user) {
        userPanel.setFilterValue(user);
    }

    /**
     * Sets the user filter, the same value as setUser, not the job user field of the job panel.
     */
    public void setJobUser(String user) {
        setUser(user);
    }

    public String getQueue() {
        return queuePanel.getQueueName();
    }

    public void setQueue(String queue) {
        queuePanel.setQueueName(queue);
    }

    public void setOutqName(String queue) {
        setQueue(queue);
    }

    public void setOutqLib(String library) {
        queuePanel.setLibraryName(library);
    }

    public String getForm() {
        return formTypePanel.getValue();
    }

    public void setForm(String form) {
        formTypePanel.setValue(form);
    }

    public void setFormType(String form) {
        setForm(form);
    }

    public String getJob() {
        return jobPanel.getValue();
    }

    /**
     * Unlike the single-value setters around them, setJob and setNumber rerun updateEnabled, so
     * the job fields' enabled state follows the new value.
     */
    public void setJob(String job) {
        jobPanel.setValue(job);
        updateEnabled();
    }

    public String getUserData() {
        return userDataPanel.getValue();
    }

    public void setUserData(String data) {
        userDataPanel.setValue(data);
    }

    public void setSpoolName(String name) {
        namePanel.setValue(name);
    }

    public int getNumber() {
        return jobPanel.getNumberValue();
    }

    public void setNumber(int number) {
        jobPanel.setNumberValue(number);
        updateEnabled();
    }

    public void setSpoolNumber(int number) {
        setNumber(number);
    }

    public ExportSpoolCreateDateFilter getDate() {
        return datePanel.buildFilter();
    }

    public void setDate(ExportSpoolCreateDateFilter date) {
        datePanel.applyFilter(date);
    }

    public void setDateFilter(ExportSpoolCreateDateFilter date) {
        setDate(date);
    }

    public int getCopies() {
        return copies;
    }

    public void setCopies(int copies) {
        this.copies = copies;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
