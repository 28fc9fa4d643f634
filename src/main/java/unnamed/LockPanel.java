/*
 * Shows the locks held on one object in up to two sortable tables and lets the user act on the
 * jobs that hold them. The constructor picks a LockScope from the object reference, builds the
 * matching tables and loads them through a single LockQuery whose value is switched before each
 * load. A right-click or double-click records the clicked table as activeTable. The popup actions
 * then read job name, user and number from its selected rows to send break messages, end jobs
 * through EndJobTask, or open one properties frame per job.
 */
package unnamed;

import com.ibm.as400.access.Job;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public final class LockPanel extends TabPanel implements ActionListener, TableActionListener
{

  /**
   * Package-visible because EndJobTask reads system and main directly to run ENDJOB.
   */
  VDSystem system;

  Main main;

  /**
   * activeTable is the table last right-clicked or double-clicked, and it stays null until one of
   * those happens.
   */
  private SortableTable jobTable, memberTable, activeTable;

  /**
   * Built on the first right-click and reused after that, so the authority check in
   * createPopupMenu runs only once.
   */
  private JPopupMenu popupMenu;

  private LockScope scope;

  /**
   * One query object serves every load, and reloadLocks sets its value before each loadLocks call.
   */
  private LockQuery query;

  /** Creates a new instance of LockPanel */

  public LockPanel(Main main, ObjectReferenceNew orn, VDSystem vdsystem)
  {
    this.popupMenu = null;
    this.query = null;
    this.main = main;
    this.system = vdsystem;
    setLayout(new BorderLayout());
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    query = new LockQuery(orn);
    // A database file starts with both tables, a named member narrows it to the member table, and
    // anything else gets the job table only.
    if (orn.isDataBaseFile())
    {
      scope = LockScope.FILE_AND_MEMBER;
      if (orn instanceof FileObjectReference)
      {
        String member = ((FileObjectReference) orn).getMember();
        // An empty member or *FIRST keeps the file-and-member view. Any other name, say MBR1,
        // becomes the query value and switches the scope to MEMBER.
        if (!member.isEmpty() && !"*FIRST".equals(member))
        {
          query.setValue(member);
          scope = LockScope.MEMBER;
        }
        System.out.println("mem=" + ((FileObjectReference) orn).getMember());
      }
      if (scope == LockScope.FILE_AND_MEMBER)
      {

      }
    } else
    {
      scope = LockScope.OBJECT;
    }
    if (scope == LockScope.FILE_AND_MEMBER)
    {
      buildJobTable();
      buildMemberTable();
    } else if (scope == LockScope.OBJECT)
    {
      buildJobTable();
    } else if (scope == LockScope.MEMBER)
    {
      buildMemberTable();
    }
    if (scope == LockScope.FILE_AND_MEMBER)
    {
      // The job table goes on top and the member table below, with the divider starting 100 pixels
      // down.
      JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
      splitPane.setOneTouchExpandable(true);
      splitPane.setDividerLocation(100);
      splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
      splitPane.setTopComponent(jobTable.createPanel());
      splitPane.setBottomComponent(memberTable.createPanel());
      add(splitPane, "Center");
    } else if (scope == LockScope.OBJECT)
    {
      add(jobTable.createPanel(), "Center");
    } else if (scope == LockScope.MEMBER)
    {
      add(memberTable.createPanel(), "Center");
    }
    reloadLocks();
  }

  private void buildJobTable()
  {
    // Job name, user and number sit in columns 0, 1 and 2, the positions getSelectedJobs reads.
    jobTable = new SortableTable(this,
        "Job Name|127|Job User Name|117|Job Number|96|Lock Type|84|Lock State|82|Lock Status|75|Shared|75");
    jobTable.multiSelect = true;
    jobTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  private void buildMemberTable()
  {
    // Member name takes column 0, which shifts job name, user and number to columns 1 to 3.
    memberTable = new SortableTable(this,
        "Member Name|102|Job Name|86|Job User Name|100|Job Number|75|Lock Type|65|Lock State|75|Lock Status|75|Shared|77");
    memberTable.multiSelect = true;
    memberTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }

  private JPopupMenu createPopupMenu()
  {
    popupMenu = new JPopupMenu();
    JMenu endJobMenu = new JMenu("End Job");
    JMenuItem breakMessageItem = new JMenuItem("Send Break Message");
    breakMessageItem.addActionListener(this);
    breakMessageItem.setActionCommand("cmd.SendBrkMsg");
    JMenuItem immediateItem = new JMenuItem("*IMMED");
    immediateItem.addActionListener(this);
    immediateItem.setActionCommand("cmd.EndJobImmed");
    JMenuItem controlledItem = new JMenuItem("*CNTRLD");
    controlledItem.addActionListener(this);
    controlledItem.setActionCommand("cmd.EndJobCntrld");
    // Without the run command authority, the message item and the End Job submenu are disabled.
    // Properties stays available.
    if (!main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND))
    {
      breakMessageItem.setEnabled(false);
      endJobMenu.setEnabled(false);
    }
    endJobMenu.add(immediateItem);
    endJobMenu.add(controlledItem);
    JMenuItem propertiesItem = MenuFactory.createPropertiesItem(this, "Properties");
    propertiesItem.setIcon(Icons.liLocksPropsIcon);
    popupMenu.add(breakMessageItem);
    popupMenu.add(endJobMenu);
    popupMenu.add(propertiesItem);
    return popupMenu;
  }

  /**
   * loadLocks reads the query's current value, so each setValue must come before its load: *NONE
   * fills the job table and *ALL the member table.
   */
  private void reloadLocks()
  {
    if (scope == LockScope.FILE_AND_MEMBER)
    {
      query.setValue("*NONE");
      loadLocks(jobTable);
      query.setValue("*ALL");
      loadLocks(memberTable);
    } else if (scope == LockScope.OBJECT)
    {
      query.setValue("*NONE");
      loadLocks(jobTable);
    } else if (scope == LockScope.MEMBER)
    {
      // MEMBER scope keeps the member name that the constructor set as the query value.
      loadLocks(memberTable);
    }
  }

  /**
   * A no-records message empties the table, while any other message is shown in a dialog and
   * leaves the rows as they were. Exceptions are only printed.
   */
  private void loadLocks(SortableTable sortabletable)
  {
    try
    {
      ResultRows resultrows = main.connectionManager.executeQuery(system, query);
      if (resultrows.hasMessage())
      {
        if (!resultrows.getMessage().isNoRecords())
        {
          MessageDialogs.showQueryResult(this, resultrows.getMessage());
        } else
        {
          sortabletable.clearRows();
          sortabletable.refresh();
        }
      } else
      {
        sortabletable.setRowsFromList((AbstractList) resultrows.getRows());
        sortabletable.refresh();
      }
    } catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Returns null rather than an empty array when nothing is selected, and callers test for null.
   * View rows go through toModelRow because sorting can reorder them.
   */
  final JobIdentifier[] getSelectedJobs()
  {
    JobIdentifier jobs[] = null;
    int selectedRows[] = activeTable.getSelectedRows();
    if (selectedRows.length > 0)
    {
      jobs = new JobIdentifier[selectedRows.length];
      for (int i = 0; i < selectedRows.length; i++)
      {
        String jobUser = "";
        String jobNumber = "";
        int nameColumn;
        int userColumn;
        int numberColumn;
        if (activeTable == memberTable)
        {
          nameColumn = 1;
          userColumn = 2;
          numberColumn = 3;
        } else
        {
          nameColumn = 0;
          userColumn = 1;
          numberColumn = 2;
        }
        String jobName = (String) activeTable.model.getValueAt(activeTable.toModelRow(selectedRows[i]), nameColumn);
        jobNumber = (String) activeTable.model.getValueAt(activeTable.toModelRow(selectedRows[i]), numberColumn);
        jobUser = (String) activeTable.model.getValueAt(activeTable.toModelRow(selectedRows[i]), userColumn);
        jobs[i] = new JobIdentifier(jobName, jobUser, jobNumber);
      }
    }
    return jobs;
  }

  @Override
  public void onRowSelected(SortableTable sortabletable, int row)
  {
  }

  @Override
  public void onRowDoubleClicked(SortableTable sortabletable, int row)
  {
    // The loop below steps up from the clicked row while column 0 is blank, and sendBreakMessage
    // repeats that search for each selected row.
    activeTable = sortabletable;
    int valueRow = row;
    for (; ((String) sortabletable.model.getValueAt(
        sortabletable.toModelRow(valueRow), 0)).trim().length() == 0; valueRow--)
    {
    }
    sendBreakMessage();
  }

  @Override
  public void onRowRightClicked(SortableTable sortabletable, int row, int x, int y)
  {
    // activeTable is set here and in onRowDoubleClicked, and every popup action reads it, so the popup
    // must have been shown first.
    activeTable = sortabletable;
    if (popupMenu == null)
    {
      popupMenu = createPopupMenu();
    }
    MenuFactory.showPopupWithinScreen(sortabletable, popupMenu, x, y);
  }

  @Override
  public void load()
  {
    Main.setBusy(this, true);
    reloadLocks();
    Main.setBusy(this, false);
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    String command = actionevent.getActionCommand();
    if (command.equals("cmd.SendBrkMsg"))
    {
      sendBreakMessage();
    } else if (command.equals("cmd.EndJobImmed"))
    {
      endJobs("*IMMED");
    } else if (command.equals("cmd.EndJobCntrld"))
    {
      endJobs("*CNTRLD");
    } else if ("Properties".equals(command))
    {
      showProperties();
    }
  }

  private void sendBreakMessage()
  {
    int selectedRows[] = activeTable.getSelectedRows();
    String jobNames[] = new String[selectedRows.length];
    for (int i = 0; i < selectedRows.length; i += 0)
    {
      // A row with a blank column 0 takes its name from the nearest row above that has one. If
      // rows 5 and 6 are blank and row 4 is not, selecting row 6 moves the index to 4.
      while (((String) activeTable.model.getValueAt(activeTable.toModelRow(selectedRows[i]), 0))
          .trim().length() == 0)
      {
        selectedRows[i]--;
      }
      String jobName = "";
      // The member table holds the job name in column 1, the job table in column 0.
      if (activeTable == memberTable)
      {
        jobName = (String) activeTable.model.getValueAt(activeTable.toModelRow(selectedRows[i]), 1);
      } else
      {
        jobName = (String) activeTable.model.getValueAt(activeTable.toModelRow(selectedRows[i]), 0);
      }
      jobNames[i] = jobName;
      i++;
    }

    // Opens a PanelDialog with one job name per selected row, in selection order.
    new PanelDialog(this, new BreakMessagePanel(system, main, jobNames), true);
  }

  /**
   * EndJobTask reads the selection again through getSelectedJobs when it runs.
   */
  private void endJobs(String endOption)
  {
    // Only YES_OPTION from the confirm dialog starts the task.
    if (MessageDialogs.confirm(this, "Confirm",
        "Are you sure you want to end selected job(s)?") == JOptionPane.YES_OPTION)
    {
      (new EndJobTask(this, endOption)).startThread();
    }
  }

  private void showProperties()
  {
    // With nothing selected this is null and no frame opens.
    JobIdentifier jobs[] = getSelectedJobs();
    if (jobs == null)
    {
      return;
    }
    Rectangle rectangle = new Rectangle(0, 0, 0, 0);
    int i = 0;
    JobIdentifier selectedJobs[] = jobs;
    int j = selectedJobs.length;
    for (int k = 0; k < j; k++)
    {
      JobIdentifier jobidentifier = selectedJobs[k];
      // Builds a toolbox Job from the system's AS400 connection and the row's name, user and
      // number.
      Job job = new Job(
          main.connectionManager.getAS400(system),
          jobidentifier.getJobName(), jobidentifier.getJobUser(),
          jobidentifier.getJobNumberText());
      // i counts the frames opened so far. With several jobs, the first frame's bounds are kept
      // and each later frame receives the previous frame's bounds, while a lone job uses the plain
      // constructor.
      if (i == 0)
      {
        if (jobs.length > 1)
        {
          rectangle = (new SurveyorFrame(
              (new JobTabbedPane(main, system, "Job Properties", new JobPanel(
                  main, system, job))).createFrameContent(), main, this, 1))
              .getBounds();
        } else
        {
          new SurveyorFrame((new JobTabbedPane(main, system, "Job Properties",
              new JobPanel(main, system, job))).createFrameContent(), main,
              this);
        }
      } else
      {
        rectangle = (new SurveyorFrame(
            (new JobTabbedPane(main, system, "Job Properties", new JobPanel(
                main, system, job))).createFrameContent(), main, rectangle, 1))
            .getBounds();
      }
      i++;
    }

  }
}
