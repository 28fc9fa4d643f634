/*
 * Swing panel that chooses all output queues or one named queue plus its library, with browse
 * buttons that open chooser dialogs using the shared context's owner and system connection.
 * getQueueName returns "*ALL" and getLibraryName an empty string when All is selected, and
 * setQueueName maps "*ALL" back to reset. validate rejects a blank queue name with an error dialog
 * and fills a blank library with "*LIBL". The panel listens to its own buttons and dispatches on
 * their action-command strings.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.Main;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class OutputQueuePanel extends JPanel implements ActionListener,
        FilterInput {

    JRadioButton allRadio;

    JRadioButton selectRadio;

    JButton browseQueueButton;

    JButton browseLibraryButton;

    InputTextField queueField;

    InputTextField libraryField;

    AS400 system = null;

    final SpoolFilterContext context;

    public OutputQueuePanel(SpoolFilterContext ctx) {
        context = ctx;
        setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton();
        allRadio.setText("All");
        allRadio.setSelected(true);
        allRowPanel.add(allRadio);

        allRowPanel.add(new JLabel());
        allRadio.addItemListener(context);

        add(allRowPanel);

        JPanel queueRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        selectRadio = new JRadioButton("Select Output queue:");
        selectRadio.addItemListener(context);
        queueRowPanel.add(selectRadio);

        queueField = new InputTextField();
        queueField.setColumns(10);
        queueField.setMaxLength(10);
        queueField.setCaseMode(1);
        queueField.setEnabled(false);

        browseQueueButton = new JButton(Main.resources.browseIcon);
        browseQueueButton.setPreferredSize(SurveyorUtilities
                .combinedPreferredSize((Component) queueField,
                        (Component) browseQueueButton));
        // This command string must match the one actionPerformed compares against, or the button
        // does nothing.
        browseQueueButton.setActionCommand("Select Output Queue");
        browseQueueButton.setToolTipText("Browse Output Queues");
        browseQueueButton.addActionListener(this);
        browseQueueButton.setEnabled(false);

        queueRowPanel.add(queueField);
        queueRowPanel.add(browseQueueButton);

        JPanel libraryRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));

        JLabel label = new JLabel("Output queue library:");

        libraryField = InputTextField.createShortField(10);
        libraryField.setEnabled(false);
        // "*LIBL" is the library default that reset and validate also restore.
        libraryField.setText("*LIBL");

        browseLibraryButton = new JButton(Main.resources.browseIcon);
        browseLibraryButton.setPreferredSize(SurveyorUtilities
                .combinedPreferredSize((Component) libraryField,
                        (Component) browseLibraryButton));
        browseLibraryButton.setActionCommand("Select Library");
        browseLibraryButton.setToolTipText("Browse Libraries");
        browseLibraryButton.addActionListener(this);
        browseLibraryButton.setEnabled(false);

        // The library label takes the select radio's preferred size, so the library field starts
        // at the same x as the queue field above it.
        label.setPreferredSize(selectRadio.getPreferredSize());
        libraryRowPanel.add(label);

        libraryRowPanel.add(libraryField);
        libraryRowPanel.add(browseLibraryButton);

        add(queueRowPanel);
        add(libraryRowPanel);

        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(selectRadio);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    public String getQueueName() {
        if (allRadio.isSelected()) {
            return "*ALL";
        }
        // Field text is returned untrimmed.
        return queueField.getText();
    }

    public String getLibraryName() {
        if (allRadio.isSelected()) {
            return "";
        }
        return libraryField.getText();
    }

    public void setLibraryName(String s) {
        libraryField.setText(s);
    }

    public void setQueueName(String value) {
        if (value != null && value.length() != 0) {
            if (value.equals("*ALL")) {
                reset();
            } else {
                selectRadio.setSelected(true);
                queueField.setText(value);
            }
        }
    }

    /**
     * For an explicit queue, a zero-length name shows an error on the given container and returns
     * false. A blank library is replaced with "*LIBL" and the check still passes.
     */
    public boolean validate(Component container) {
        String queueName = getQueueName();
        if (!queueName.equals("*ALL")) {
            if (queueName.length() == 0) {
                MessageDialogs.showError(container, "Output queue field must not be blank.");
                return false;
            }
            String library = getLibraryName();
            if (library.length() == 0) {
                setLibraryName("*LIBL");
            }
        }
        return true;
    }

    public void reset() {
        allRadio.setSelected(true);
        queueField.setText("");
        libraryField.setText("*LIBL");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        if (cmd.equals("Select Output Queue")) {
            browseQueues();
        } else if (cmd.equals("Select Library")) {
            browseLibraries();
        }
    }

    /**
     * The chooser starts from the current library text; after choose returns, each name that is
     * not null overwrites its field, and a null leaves that field unchanged.
     */
    private void browseQueues() {
        OutputQueueChooser oqChooser = new OutputQueueChooser(context.owner,
                context.system, libraryField.getText());
        oqChooser.choose(this);
        String queue = oqChooser.getQueueName();
        String library = oqChooser.getLibraryName();
        if (queue != null) {
            queueField.setText(queue);
        }
        if (library != null) {
            libraryField.setText(library);
        }
    }

    private void browseLibraries() {
        // Without a connection in the context, the button has no effect.
        if (context.system != null) {
            LibraryChooser lc = new LibraryChooser(context.owner, context.system);
            lc.show(context);
            String name = lc.getSelectedLibraryName();
            if (name != null) {
                libraryField.setText(name);
            }
        }
    }

    @Override
    public String getTitle() {
        return "Output Queue";
    }
}
