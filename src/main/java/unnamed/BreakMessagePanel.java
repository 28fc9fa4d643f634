/*
 * Builds a dialog panel for sending a break message: a word-wrapped message area above a row
 * holding Send and Cancel buttons. Send hands the panel to SendBreakWorker, which reads main,
 * system, queueNames and messageArea from it, sends the text to each queue and closes the window
 * only when every send worked. Cancel disposes the window at once. The first activation moves the
 * cursor into the message area.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public final class BreakMessagePanel
extends BasePanel
implements ActionListener {
    JButton sendButton;
    JButton closeButton;
    VDSystem system;
    /**
     * Each name gets its own send command, so an empty array sends nothing and the dialog stays
     * open.
     */
    String[] queueNames;
    Main main;
    JLabel messageLabel;
    JTextArea messageArea;
    JPanel buttonPanel;
    boolean firstFocus = true;

    public BreakMessagePanel(VDSystem currentSystem, Main mainApp, String[] queueName) {
        this.system = currentSystem;
        this.queueNames = queueName;
        this.main = mainApp;
        this.setName("Send Break Message");
        this.setLayout(new BorderLayout(0, 10));
        this.setSize(485, 150);
        this.messageLabel = new JLabel();
        this.messageLabel.setText("Message:");
        this.messageLabel.setBounds(0, 0, 485, 15);
        this.add(this.messageLabel, "North");
        this.messageArea = new JTextArea();
        this.messageArea.setLineWrap(true);
        this.messageArea.setWrapStyleWord(true);
        this.messageArea.setBounds(0, 0, 485, 293);
        this.add(this.messageArea, "Center");
        this.buttonPanel = new JPanel();
        this.buttonPanel.setLayout(null);
        this.buttonPanel.setBounds(0, 292, 485, 1);
        this.add(this.buttonPanel, "South");
        this.sendButton = new JButton("Send");
        this.sendButton.setMnemonic('S');
        this.sendButton.addActionListener(this);
        this.closeButton = ButtonFactory.createCancelButton(this);
        this.buttonPanel.setLayout(new EqualWidthRowLayout(5));
        this.buttonPanel.add(this.sendButton);
        this.buttonPanel.add(this.closeButton);
        this.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
        this.messageArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are compared by identity: anything other than the close button, including the
        // Send button, starts a send.
        if (e.getSource() == this.closeButton) {
            SurveyorUtilities.disposeWindow(this);
        } else {
            this.sendBreakMessage();
        }
    }

    private void sendBreakMessage() {
        new SendBreakWorker(this).startThread();
    }

    @Override
    public void onActivated() {
        // Only the first activation moves focus, so coming back to the window later keeps whatever
        // focus the user left.
        if (this.firstFocus) {
            this.firstFocus = false;
            this.messageArea.requestFocus();
        }
    }

    @Override
    public JButton getDefaultButton() {
        return this.sendButton;
    }

}
