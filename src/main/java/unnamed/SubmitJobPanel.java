/*
 * Builds a modal form that collects job name, job description, job queue, hold and schedule values
 * for submitting a job, and reports its outcome through a string array supplied by the caller. The
 * constructor lays the form out as bordered rows and presets the result to "Cancel" with an empty
 * parameter string. On OK, actionPerformed first fills blank fields with their special values and
 * sets matching library entries, then joins everything into one parameter string. Enter and Escape
 * press the OK and Cancel buttons, and every button closes the window. The caller reads the array
 * after the window closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SubmitJobPanel extends DialogPanel implements ActionListener
{

  JButton okButton;
  JButton cancelButton;
  InputTextField jobNameField;
  InputTextField jobDescField;
  InputTextField jobDescLibField;
  InputTextField jobQueueField;
  InputTextField jobQueueLibField;
  JComboBox holdCombo;
  JComboBox scheduleDateCombo;
  JComboBox scheduleTimeCombo;
  JPanel buttonPanel;
  JPanel fieldsPanel;
  FormRowPanel jobRow;
  FormRowPanel jobDescRow;
  FormRowPanel jobQueueRow;
  FormRowPanel optionsRow;
  BoxLayout fieldsLayout;
  /**
   * The caller's own array, written in place: slot 0 gets "OK" or "Cancel" and slot 1 gets the
   * parameter text, so it needs at least two slots.
   */
  String result[];
  boolean focusRequested;

  SubmitJobPanel(String as[])
  {
    result = new String[2];
    focusRequested = true;
    result = as;
    result[0] = "Cancel";
    result[1] = "";
    // The number passed to each row matches the count of components added to it: two here, four
    // for the description and queue rows, six for the options row.
    jobRow = new FormRowPanel(2);
    jobRow.setBorder(BorderFactory.createEtchedBorder());
    jobRow.add(new JLabel("Job name: "));
    jobNameField = new InputTextField();
    jobNameField.setCaseMode(1);
    jobNameField.setMaxLength(10);
    jobNameField.setColumns(10);
    jobNameField.setText("*JOBD");
    jobRow.addComponent(jobNameField, false, 0);
    jobDescRow = new FormRowPanel(4);
    jobDescRow.setBorder(BorderFactory.createEtchedBorder());
    jobDescRow.add(new JLabel("Job desc:  "));
    jobDescField = new InputTextField();
    jobDescField.setCaseMode(1);
    jobDescField.setMaxLength(10);
    jobDescField.setText("*USRPRF");
    jobDescField.setColumns(10);
    jobDescRow.addComponent(jobDescField, false, 0);
    jobDescRow.add(new JLabel("Library:"));
    jobDescLibField = new InputTextField();
    jobDescLibField.setCaseMode(1);
    jobDescLibField.setMaxLength(10);
    jobDescLibField.setColumns(10);
    jobDescRow.addComponent(jobDescLibField, false, 0);
    jobQueueRow = new FormRowPanel(4);
    jobQueueRow.setBorder(BorderFactory.createEtchedBorder());
    jobQueueRow.add(new JLabel("Job queue:"));
    jobQueueField = new InputTextField();
    jobQueueField.setCaseMode(1);
    jobQueueField.setMaxLength(10);
    jobQueueField.setText("*JOBD");
    jobQueueField.setColumns(10);
    jobQueueRow.addComponent(jobQueueField, false, 0);
    jobQueueRow.add(new JLabel("Library:"));
    jobQueueLibField = new InputTextField();
    jobQueueLibField.setCaseMode(1);
    jobQueueLibField.setMaxLength(10);
    jobQueueLibField.setColumns(10);
    jobQueueRow.addComponent(jobQueueLibField, false, 0);
    optionsRow = new FormRowPanel(6);
    optionsRow.setBorder(BorderFactory.createEtchedBorder());
    optionsRow.add(new JLabel("Hold on jobq:"));
    holdCombo = new FormComboBox();
    holdCombo.addItem("*JOBD");
    holdCombo.addItem("*YES");
    holdCombo.addItem("*NO");
    holdCombo.setSelectedItem("*JOBD");
    optionsRow.addComponent(holdCombo, false, 0);
    optionsRow.add(new JLabel("Schedule date:"));
    scheduleDateCombo = new FormComboBox();
    scheduleDateCombo.addItem("");
    // Both schedule combos are editable, so a value typed in need not match a listed item; what is
    // read later is the editor's text.
    scheduleDateCombo.setEditable(true);
    scheduleDateCombo.addItem("*CURRENT");
    scheduleDateCombo.addItem("*MONTHSTR");
    scheduleDateCombo.addItem("*MONTHEND");
    scheduleDateCombo.addItem("*MON");
    scheduleDateCombo.addItem("*TUE");
    scheduleDateCombo.addItem("*WED");
    scheduleDateCombo.addItem("*THU");
    scheduleDateCombo.addItem("*FRI");
    scheduleDateCombo.addItem("*SAT");
    scheduleDateCombo.addItem("*SUN");
    scheduleDateCombo.addItem("MMDDYY");
    scheduleDateCombo.setSelectedItem("*CURRENT");
    optionsRow.addComponent(scheduleDateCombo, false, 0);
    optionsRow.add(new JLabel("Schedule time:"));
    scheduleTimeCombo = new FormComboBox();
    scheduleTimeCombo.addItem("");
    scheduleTimeCombo.setEditable(true);
    scheduleTimeCombo.addItem("*CURRENT");
    scheduleTimeCombo.addItem("00:00:00");
    scheduleTimeCombo.addItem("01:00:00");
    scheduleTimeCombo.addItem("02:00:00");
    scheduleTimeCombo.addItem("03:00:00");
    scheduleTimeCombo.addItem("04:00:00");
    scheduleTimeCombo.addItem("05:00:00");
    scheduleTimeCombo.addItem("06:00:00");
    scheduleTimeCombo.addItem("07:00:00");
    scheduleTimeCombo.addItem("08:00:00");
    scheduleTimeCombo.addItem("09:00:00");
    scheduleTimeCombo.addItem("10:00:00");
    scheduleTimeCombo.addItem("11:00:00");
    scheduleTimeCombo.addItem("12:00:00");
    scheduleTimeCombo.addItem("13:00:00");
    scheduleTimeCombo.addItem("14:00:00");
    scheduleTimeCombo.addItem("15:00:00");
    scheduleTimeCombo.addItem("16:00:00");
    scheduleTimeCombo.addItem("17:00:00");
    scheduleTimeCombo.addItem("18:00:00");
    scheduleTimeCombo.addItem("19:00:00");
    scheduleTimeCombo.addItem("20:00:00");
    scheduleTimeCombo.addItem("21:00:00");
    scheduleTimeCombo.addItem("22:00:00");
    scheduleTimeCombo.addItem("23:00:00");
    scheduleTimeCombo.setSelectedItem("*CURRENT");
    optionsRow.addComponent(scheduleTimeCombo, false, 0);
    fieldsPanel = new JPanel();
    fieldsLayout = new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS);
    fieldsPanel.setLayout(fieldsLayout);
    fieldsPanel.add(jobRow);
    fieldsPanel.add(jobDescRow);
    fieldsPanel.add(jobQueueRow);
    fieldsPanel.add(optionsRow);
    okButton = ButtonFactory.createOkButton(this);
    cancelButton = ButtonFactory.createCancelButton(this);
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new ButtonRowLayout(5));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    setSize(210, 280);
    setLayout(new BorderLayout(0, 5));
    setName("Submit Job Parameters");
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    add(fieldsPanel, "Center");
    add(buttonPanel, "South");
  }

  private void fillDefaults()
  {
    if (jobNameField.getText().trim().length() == 0)
      jobNameField.setText("*JOBD");
    if (jobDescField.getText().trim().length() == 0)
      jobDescField.setText("*USRPRF");
    if (jobQueueField.getText().trim().length() == 0)
      jobQueueField.setText("*JOBD");
    // A job description of *USRPRF always leaves its library blank, so no library prefix goes into
    // JOBD. Any other description with a blank library gets *LIBL. A library the user typed is
    // kept.
    if (jobDescLibField.getText().trim().length() == 0 || jobDescField.getText().equals("*USRPRF"))
    {
      if (jobDescField.getText().equals("*USRPRF"))
      {
        jobDescLibField.setText("");
        // Repaints at once so the new value shows before the window closes.
        jobDescLibField.paintImmediately(0, 0, jobDescLibField.getWidth(), jobDescLibField.getHeight());
      } else
      {
        jobDescLibField.setText("*LIBL");
        jobDescLibField.paintImmediately(0, 0, jobDescLibField.getWidth(), jobDescLibField.getHeight());
      }
    }
    // Same rule for the queue: *JOBD clears the library, and any other queue with a blank library
    // gets *LIBL.
    if (jobQueueLibField.getText().trim().length() == 0 || jobQueueField.getText().equals("*JOBD"))
    {
      if (jobQueueField.getText().equals("*JOBD"))
      {
        jobQueueLibField.setText("");
        jobQueueLibField.paintImmediately(0, 0, jobQueueLibField.getWidth(), jobQueueLibField.getHeight());
      } else
      {
        jobQueueLibField.setText("*LIBL");
        jobQueueLibField.paintImmediately(0, 0, jobQueueLibField.getWidth(), jobQueueLibField.getHeight());
      }
    }
    // Reads the editor text rather than the selected item, so a typed value counts and only blank
    // or whitespace-only text falls back to *CURRENT.
    String dateText = ((JTextField)scheduleDateCombo.getEditor().getEditorComponent()).getText();
    if (dateText == null || dateText.trim().length() == 0)
      scheduleDateCombo.setSelectedItem("*CURRENT");
    String timeText = ((JTextField)scheduleTimeCombo.getEditor().getEditorComponent()).getText();
    if (timeText == null || timeText.trim().length() == 0)
      scheduleTimeCombo.setSelectedItem("*CURRENT");
  }

  // Builds the job parameters of the submit command into result[1]
  private void buildParameters()
  {
    // With all defaults the result is " JOB(*JOBD) JOBD(*USRPRF) JOBQ(*JOBD) HOLD(*JOBD)
    // SCDDATE(*CURRENT) SCDTIME('*CURRENT')". A description MYJOBD with a blank library gives
    // JOBD(*LIBL/MYJOBD), because fillDefaults has already set the library.
    StringBuffer stringbuffer = new StringBuffer();
    stringbuffer.append(" JOB(");
    stringbuffer.append(jobNameField.getText().trim());
    stringbuffer.append(") JOBD(");
    // A library is written as a lib/name prefix only when present, which fillDefaults ensures for
    // every value except *USRPRF.
    if (jobDescLibField.getText().trim().length() != 0)
    {
      stringbuffer.append(jobDescLibField.getText().trim());
      stringbuffer.append('/');
      stringbuffer.append(jobDescField.getText().trim());
    } else
    {
      stringbuffer.append(jobDescField.getText().trim());
    }
    stringbuffer.append(") JOBQ(");
    if (jobQueueLibField.getText().trim().length() != 0)
    {
      stringbuffer.append(jobQueueLibField.getText().trim());
      stringbuffer.append('/');
      stringbuffer.append(jobQueueField.getText().trim());
    } else
    {
      stringbuffer.append(jobQueueField.getText().trim());
    }
    stringbuffer.append(") HOLD(");
    stringbuffer.append((String)holdCombo.getSelectedItem());
    stringbuffer.append(") SCDDATE(");
    // Schedule values are taken as typed, without trimming. Only the time is wrapped in quotes.
    stringbuffer.append(((JTextField)scheduleDateCombo.getEditor().getEditorComponent()).getText());
    stringbuffer.append(") SCDTIME('");
    stringbuffer.append(((JTextField)scheduleTimeCombo.getEditor().getEditorComponent()).getText());
    stringbuffer.append("')");
    result[1] = stringbuffer.toString();
  }

  @Override
  public void handleKey(KeyEvent keyevent, Component component)
  {
    // Enter and Escape both go through the buttons, so keyboard and mouse take the same path.
    if (keyevent.getKeyCode() == KeyEvent.VK_ENTER)
      okButton.doClick();
    else
    if (keyevent.getKeyCode() == KeyEvent.VK_ESCAPE)
      cancelButton.doClick();
  }

  @Override
  public JButton getDefaultButton()
  {
    return okButton;
  }

  @Override
  public void onActivated()
  {
    // Gives focus to the job name only on the first activation, so later activations leave focus
    // where the user put it.
    if (focusRequested)
    {
      focusRequested = false;
      jobNameField.requestFocus();
    }
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    // Any command other than "OK" leaves the preset "Cancel" and empty parameter string in the
    // result.
    if (actionevent.getActionCommand().equals("OK"))
    {
      // Defaults must be filled before the parameters are built, because buildParameters reads the
      // field values as they stand.
      fillDefaults();
      result[0] = "OK";
      buildParameters();
    }
    // Closes the window for both OK and Cancel, after the result has been written.
    SurveyorUtilities.disposeWindow(this);
  }

}
