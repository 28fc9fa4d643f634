/*
 * Modal "Information" dialog that prepares the host save file for the mode 2 transfer. Showing it
 * from the constructor blocks the caller; its first activation starts run() on a new thread, which
 * creates the save file (an "already exists" reply counts as success), clears it and runs the
 * resolved save command, stopping at the first message with severity above zero. The worker then
 * disposes the dialog, and getResult gives null on success, otherwise the message or a generic
 * error text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

class SaveFileCreator extends ModalDialog
   implements Runnable
{
    JLabel statusLabel = null;
    /**
     * isWorking reports true until the worker has started, so a caller polling it cannot finish
     * before the work has begun.
     */
    boolean started = false;
    boolean running = false;
    String result = null;
    String saveFileName = null;
    /**
     * Ensures only the first activation starts a worker.
     */
    boolean firstActivation = true;
    final FtpTransferDialog transferDialog;

    SaveFileCreator(FtpTransferDialog transferDialog, Frame owner, String saveFileName)
    {
        super(owner, "", true);
        this.transferDialog = transferDialog;
        this.saveFileName = saveFileName;
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        layoutDialog();
    }

    private JPanel buildPanel()
    {
        JPanel p = new JPanel();
        statusLabel = new JLabel("test");
        p.add(statusLabel);
        return p;
    }

    private void layoutDialog()
    {
        addWindowListener(this);
        setSize(310, 170);
        setTitle("Information");
        setLocationRelativeTo(getOwner());
        getContentPane().setLayout(new BorderLayout(0, 5));
        getContentPane().add(buildPanel(), BorderLayout.CENTER);
        setVisible(true);
    }

    @Override
    public void run()
    {
        try
        {
            started = true;
            running = true;
            transferDialog.setBusyState(true);

            String crtCmd = "CRTSAVF FILE(" + saveFileName + ")";
            statusLabel.setText("Creating Save File " + saveFileName);
            result =
                transferDialog.messageText(transferDialog.mainApp.connectionManager.runCommand(transferDialog.system, crtCmd));
            if ((result != null) && (result.indexOf("already exists") != -1))
                result = null;

            if (result == null)
            {
                String clrCmd = "CLRSAVF FILE(" + saveFileName + ")";
                statusLabel.setText("Clearing Save File " + saveFileName);
                result = transferDialog.messageText(transferDialog.mainApp.connectionManager.
                                                             runCommand(transferDialog.system, clrCmd));
            }
            if (result == null)
            {
                statusLabel.setText("Saving Objects to Save File " +
                                    saveFileName);
                transferDialog.resolveSaveCommand();
                result =
                    transferDialog.messageText(transferDialog.mainApp.connectionManager.runCommand(transferDialog.system,
                                                                                         transferDialog.
                                                                                         resolveSaveCommand()));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = "Error. See Error Log.";
        }
        finally
        {
            // The finally block runs even after an exception, so the busy state is always cleared
            // and dispose always releases the caller blocked in the constructor.
            running = false;
            transferDialog.setBusyState(false);
            dispose();
        }
    }

    public boolean isWorking()
    {
        if (!started)
            return true;
        return running;
    }

    @Override
    public void windowActivated(WindowEvent e)
    {
        if (firstActivation)
        {
            firstActivation = false;
            new Thread(this).start();
        }
    }

    @Override
    public void windowClosing(WindowEvent e)
    {
        /* This window cannot be closed */
    }

    public String getResult()
    {
        return result;
    }

}
