/*
 * Dialog panel for typing an output queue and its library directly instead of picking from the
 * chooser's table. OK checks the pair with a CHKOBJ command on the owner's connection and, when no
 * messages come back, stores it through OutputQueueChooser.setSelection and hides the window. The
 * browse button hands the typed library to the chooser's LibraryPanel and opens the chooser,
 * Cancel hides the window, and Enter and Escape press OK and Cancel.
 */
package unnamed;

import com.ibm.as400.access.AS400Message;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class QueueSelectDialog extends BasePanel implements ActionListener
{
    private InputTextField queueField = null;
    private InputTextField libraryField = null;

    private JButton browseButton = null;
    private JButton selectButton = null;
    private JButton closeButton = null;

    final OutputQueueChooser owner;

    public QueueSelectDialog(OutputQueueChooser s, String initialLibrary)
    {
        super();

        owner = s;

        setLayout(new BorderLayout(10, 10));
        setName(owner.titlePrefix + "Select Output Queue");

        JPanel eastPanel = new JPanel();
        FormPanel formPanel = new FormPanel(2);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        formPanel.add(new JLabel("Output queue:"));
        queueField = new InputTextField();
        queueField.setColumns(10);
        queueField.setMaxLength(10);
        queueField.setCaseMode(1);
        formPanel.add(queueField);
        formPanel.add(new JLabel("Output queue library:"));
        libraryField = new InputTextField();
        libraryField.setColumns(10);
        libraryField.setMaxLength(10);
        libraryField.setCaseMode(1);

        if (initialLibrary != null)
        {
            // The initial library is uppercased before display; null skips this.
            libraryField.setText(initialLibrary.toUpperCase());
        }
        formPanel.add(libraryField);

        browseButton = new JButton(Main.resources.browseIcon);
        browseButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize((Component) queueField, (Component) browseButton));
        browseButton.addActionListener(this);

        eastPanel.add(browseButton);

        closeButton = ButtonFactory.createCancelButton(this);
        // Cancel is built first because the OK button is given its preferred size.
        selectButton = ButtonFactory.createSizedOkButton(this, closeButton.getPreferredSize());

        buttonPanel.add(selectButton);

        buttonPanel.add(closeButton);


        add(formPanel, BorderLayout.CENTER);
        add(eastPanel, BorderLayout.EAST);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    @Override
    public void handleKey(KeyEvent e, java.awt.Component component)
    {
        // Enter and Escape act through doClick, so they take the same path through actionPerformed
        // as a mouse click.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            selectButton.doClick();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            closeButton.doClick();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == closeButton)
        {
            // Cancel is handled before the library check so the window can close while the library
            // field is empty.
            SwingUtilities.windowForComponent(this).setVisible(false);
            return;
        }
        // determine if a library is specified
        String lib = libraryField.getText().trim();

        // OK and browse both need a library, so a blank one stops either with an info message.
        if (lib.length() == 0)
        {

            MessageDialogs.showMessage(this,
                                       "Info",
                                       "Please specify a library. ",
                                       JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        if (source == selectButton)
        {
            submit();
        }
        else if (source == browseButton)
        {
            // This dialog is hidden before the chooser opens; the chooser then loads queues for
            // lib.
            SwingUtilities.windowForComponent(this).setVisible(false);

            // set the library name to be that currently specified in the 
            // library field
            owner.libraryPanel.setLibrary(lib);
            // now that the library is set, open the chooser
            owner.choose(this);

        }
    }

    protected boolean submit()
    {
        boolean didSubmit = false;
        // The queue name is tested trimmed; a blank name stops with an info message and returns
        // false.
        if (queueField.getText().trim().length() == 0)
        {
            MessageDialogs.showMessage(this,
                                       "Info",
                                       "Please specify an Output queue. ",
                                       JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        try
        {
            
            owner.getConnection();
            // Example: library " QGPL " and queue "PRT01" give the path "QGPL/PRT01" and the
            // command "CHKOBJ OBJ(QGPL/PRT01) OBJTYPE(*OUTQ) AUT(*USE)".
            String path = libraryField.getText().trim() + "/" + queueField.getText();

            AS400Message[] messages = IBMiSessionManager.runCommandStatic(owner.connection, "CHKOBJ OBJ(" + path.trim() + ") OBJTYPE(*OUTQ) AUT(*USE)");

            if (messages != null)
            {
                // An empty message array is the success case; a null array shows nothing and
                // submit returns false.
                if (messages.length == 0)
                {
                    owner.setSelection(path);
                    didSubmit = true;
                    SwingUtilities.windowForComponent(this).setVisible(false);
                }
                else
                {
                    // Only the first message's ID and text are shown, and the dialog stays open
                    // for another try.
                    MessageDialogs.showMessage(this, "Error: " + messages[0].getID(), messages[0].getText(), JOptionPane.ERROR_MESSAGE);

                }
            }
        }
        catch (Exception e)
        {
            // Any failure, including getting the connection, is printed and submit returns false.
            e.printStackTrace();
        }
        return didSubmit;
    }
}
