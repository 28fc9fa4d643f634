/*
 * Shows the FTP log headers of one system in a multi-select sortable table with View, Refresh,
 * Delete and Close actions. Buttons, the popup-menu items and the Esc key all end up in
 * actionPerformed, which dispatches on the action command text. Loading and deleting run on
 * background workers. refreshLogs and deleteLogs mark the panel busy, and the worker clears it
 * when done; DeleteLogsWorker then calls refreshLogs so the table reloads after a delete. View
 * opens one FtpLogViewer frame per selected row, placing each frame from the previous frame's
 * bounds.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Ftp Log Header Maintenance
 */

public class FtpLogPanel extends BasePanel implements ActionListener,
    TableActionListener {

  Main main;
  VDSystem system;
  SortableTable logTable;
  JButton viewButton;
  JButton closeButton;
  JButton deleteButton;
  JButton refreshButton;
  JPanel tablePanel;
  JPanel buttonPanel;
  JMenu popupMenu = null;
  /**
   * Stays true until the first onActivated call, so the View button takes focus only the first
   * time the panel is activated.
   */
  boolean focusPending = true;

  public FtpLogPanel(Main theMain, VDSystem theSystem) {
    system = theSystem;
    main = theMain;

    logTable = new SortableTable(this,
                                 "User ID|80|Log Id|70|Status|80|Log Created|200|FTP Started|200|FTP Ended|200|Run Time sec.|110|Local System|90|Remote System|100|Job Name|80|Job Id|80"
        );
    logTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    logTable.multiSelect = true;

    tablePanel = new JPanel();
    tablePanel.setLayout(new BorderLayout());
    tablePanel.add(logTable.createPanel(), BorderLayout.CENTER);

    buttonPanel = new JPanel();
    buttonPanel.setLayout(new EqualWidthRowLayout(5));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 5, 5, 5));

    viewButton = new JButton("View");
    viewButton.setMnemonic('V');
    viewButton.addActionListener(this);
    refreshButton = ButtonFactory.createRefreshButton(this);
    deleteButton = new JButton("Delete");
    deleteButton.setMnemonic('D');
    deleteButton.addActionListener(this);
    closeButton = ButtonFactory.createCloseButton(this);

    buttonPanel.add(viewButton);
    buttonPanel.add(refreshButton);
    buttonPanel.add(deleteButton);
    buttonPanel.add(closeButton);

    setSize(500, 375);

    setName("FTP Log Header Maintenance - " + system.getSystem());
    setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    setLayout(new BorderLayout(0, 5));

    add(tablePanel, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);

  }

  @Override
  public void onRowSelected(SortableTable t, int row) {}

  @Override
  public void onRowDoubleClicked(SortableTable t, int row) {

       // A double-click goes through the View path, so it opens a viewer for every currently
       // selected row.
       viewButton.doClick();
  }

  @Override
  public void onRowRightClicked(SortableTable t,
        int row, int xPosition, int yPosition) {

       // The menu is built on the first right-click and reused afterwards. Its items copy the
       // button texts, and a JMenuItem's action command defaults to its text, so they reach the
       // same View and Delete branches as the buttons.
       if (popupMenu == null) {
          popupMenu = new JMenu();
          JMenuItem viewItem = new JMenuItem(viewButton.getText());
          viewItem.addActionListener(this);
          JMenuItem deleteItem = new JMenuItem(deleteButton.getText());
          deleteItem.addActionListener(this);
          popupMenu.add(viewItem);
          popupMenu.add(deleteItem);
       }

       MenuFactory.showPopupWithinScreen(t, popupMenu.getPopupMenu(),
                                         xPosition, yPosition);
  }

  /**
   * Handles the Esc key.
   */
  @Override
  public void handleKey(KeyEvent ke , Component cp) {
     // Esc is routed through closeButton, so that button's own listener handles the close.
     if(ke.getKeyCode() ==  KeyEvent.VK_ESCAPE)
             closeButton.doClick();
  }

  /**
   * Marks the panel busy and starts LoadLogsWorker, which clears and refills the table and then
   * clears busy. DeleteLogsWorker also calls this after its deletes.
   */
  public void refreshLogs() {
    Main.setBusy(this, true);
    new LoadLogsWorker(this).startThread();
  }

  private void deleteLogs(ArrayList<String> logIds) {
    // An empty list does nothing, so the panel is never marked busy without a worker that will
    // clear it.
    if (logIds.size() > 0) {
      Main.setBusy(this, true);
      new DeleteLogsWorker(this, logIds).startThread();
    }
  }

  @Override
  public void onActivated() {
    if (focusPending) {
      focusPending = false;
      viewButton.requestFocus();
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String cmdString = e.getActionCommand();
    String logId = " ";

    // These are view indices. Each one is mapped through toModelRow before the model is read,
    // because sorting can reorder the view.
    int[] selectedRows = logTable.getSelectedRows();

    if (cmdString.equals("View")) {
      if (selectedRows.length == 0) {
        MessageDialogs.showMessage(
            SwingUtilities.windowForComponent(this),
            "View FTP Log Messages Warning", "You must select a row to view",
            JOptionPane.INFORMATION_MESSAGE);

        return;
      } else {
        // bounds carries the last frame's bounds forward so each later viewer is placed from it.
        // The first frame is placed relative to this panel, and uses the form with the extra
        // argument 1 only when more than one row is selected.
        Rectangle bounds = new Rectangle(0, 0, 0, 0);
        for (int i = 0; i < selectedRows.length; i++) {
          String user = logTable.model.
              getValueAt(logTable.toModelRow(selectedRows[i]), 1)
              .toString();
          String logIds = logTable.model.getValueAt(logTable.toModelRow(
              selectedRows[i]), 2)
              .toString();
          FtpLogViewer logViewer = new FtpLogViewer(main, system, user, false,
                                                    logIds);
          if (i == 0) {
            if (selectedRows.length > 1) {
              bounds = (new SurveyorFrame(logViewer, main, this,
                                          1)).
                  getBounds();
            } else {
              bounds = new SurveyorFrame(logViewer, main, this).getBounds();
            }
          } else {
            bounds = (new SurveyorFrame(logViewer, main, bounds,
                                        1)).
                getBounds();
          }
        }
      }
    } else if (cmdString.equals("Delete")) {
      if (selectedRows.length == 0) {
        MessageDialogs.showMessage(
            SwingUtilities.windowForComponent(this),
            "View FTP Log Messages Warning", "You must select a row to delete",
            JOptionPane.INFORMATION_MESSAGE);

        return;
      } else {
        boolean deletePerformed = false;
        // Once "Yes to All" is chosen, the remaining rows are added without asking again.
        boolean deleteAllYesPressed = false;

        ArrayList<String> lids = new ArrayList<String> (selectedRows.length);

        for (int i = 0; i < selectedRows.length; i++) {
          // Reads the value at model column 1 of each selected row as the log id that is confirmed
          // and deleted.
          logId = logTable.model.getValueAt(logTable.toModelRow(selectedRows[i]),
                                            1).
              toString();
          boolean skip = false;
          if (!deleteAllYesPressed) {
            // The last argument tells confirm whether several rows are being deleted; with a
            // single selected row it is false.
            String confirmResponse = DeleteObjectsJob.confirm(this,
                "Delete Confirmation",
                "Are you sure you want to delete Log id " + logId + "?",
                selectedRows.length > 1);

            // Cancel, or a null response, stops the loop, but ids already collected are still
            // deleted below. For example, with three rows answered Yes and then Cancel, only the
            // first row is deleted.
            if (confirmResponse == null || confirmResponse.equals("Cancel")) {
              break;
            } else if (confirmResponse.equals("Yes")
                       || confirmResponse.equals("Yes to All")) {
              if (confirmResponse.equals("Yes to All")) {
                deleteAllYesPressed = true;
              }
            } else if (confirmResponse.equals("No")) {
              // No drops only this row; the loop goes on to the next one.
              skip = true;
            }
          }
          if (!skip) {
            lids.add(logId);
            deletePerformed = true;
          }
        }

        // deletePerformed is true exactly when lids is non-empty, so this check matches the size
        // check inside deleteLogs.
        if (deletePerformed) {
          deleteLogs(lids);
        }

      }
    } else if (cmdString.equals("Close")) {
      // Close disposes the window that holds this panel.
      SurveyorUtilities.disposeWindow(this);
    }

    else if (cmdString.equals("Refresh")) {
      refreshLogs();
    }

  }

}
