package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

// panel displaying the details of a message
public final class MessageDetailPanel extends BasePanel implements ActionListener
{
	JPanel topPanel;
	JPanel bottomPanel;
	JPanel buttonPanel;
	JPanel helpPanel;
	JPanel detailGridPanel;
	JTextArea messageArea;
	JScrollPane messageScroll;
	JButton closeButton;

	// the message parts are passed in individually
	public MessageDetailPanel(String title, String id, int severity, String date, String time, String type, String text, String fromProgram)
	{
		// create the labels for the message detail panel
		Font labelFont= Main.getLabelFont();
		// A fixed caption above the message text area.
		JLabel helpLabel= new JLabel("Help text");
		helpLabel.setFont(labelFont);
		helpPanel= new JPanel(new FlowLayout(FlowLayout.LEFT));      // panel holds help label
		helpPanel.add(helpLabel);

		// build main panel holding message IDs
		JLabel idLabel= new JLabel("Message ID  ");
		idLabel.setFont(labelFont);
		JLabel idText= new JLabel(id);
		// labels for type of message
		JLabel typeLabel= new JLabel("Message Type ");
		typeLabel.setFont(labelFont);
		JLabel typeText= new JLabel(type);
		// labels for date sent
		JLabel dateLabel= new JLabel("Date sent   ");
		dateLabel.setFont(labelFont);
		JLabel dateText= new JLabel(date);
		// labels for time sent
		JLabel timeLabel= new JLabel("Time sent    ");
		timeLabel.setFont(labelFont);
		JLabel timeText= new JLabel(time);
		// labels for message severity
		JLabel severityLabel= new JLabel("Severity    ");
		severityLabel.setFont(labelFont);
		// Severity is shown as a plain decimal number.
		JLabel severityText= new JLabel(Integer.toString(severity));
		// labels for "from program"
		JLabel programLabel= new JLabel("From program ");
		programLabel.setFont(labelFont);
		JLabel programText= new JLabel(fromProgram);
		// add 12 components to 3 x 4 panel (3 rows)
		detailGridPanel= new JPanel(new GridLayout(3, 4));
		detailGridPanel.add(idLabel);
		detailGridPanel.add(idText);
		detailGridPanel.add(typeLabel);
		detailGridPanel.add(typeText);
		detailGridPanel.add(dateLabel);
		detailGridPanel.add(dateText);
		detailGridPanel.add(timeLabel);
		detailGridPanel.add(timeText);
		detailGridPanel.add(severityLabel);
		detailGridPanel.add(severityText);
		detailGridPanel.add(programLabel);
		detailGridPanel.add(programText);
		// add grid to topPanel
		topPanel= new JPanel(new BorderLayout());
		topPanel.add(detailGridPanel, BorderLayout.CENTER);
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// create text area with the message text
		messageArea= new JTextArea(text);
		messageArea.setEditable(false);
		messageArea.setOpaque(true);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		// Moves the caret to the start so the scroll pane opens at the top of the text rather than
		// at its end.
		messageArea.setCaretPosition(0);			// text area is left justified and word-wrapped
		// Takes the panel background so the read-only text reads like label text, not an input
		// field.
		messageArea.setBackground(UIManager.getColor("Panel.background"));
		// put text area in a scroll pane
		messageScroll= new JScrollPane();
		// The text area becomes the viewport's view and scrolls when wrapped text exceeds the
		// visible height.
		messageScroll.getViewport().add(messageArea);
		bottomPanel= new JPanel(new BorderLayout());
		bottomPanel.add(helpPanel, BorderLayout.NORTH);
		bottomPanel.add(messageScroll, BorderLayout.CENTER);

		// create the split pane
		JSplitPane splitPane= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		// The divider arrows let the user collapse either side to give the other all the space.
		splitPane.setOneTouchExpandable(true);
		splitPane.setTopComponent(topPanel);
		splitPane.setBottomComponent(bottomPanel);
		splitPane.setDividerSize(8);

		// set up the close  button
		closeButton= ButtonFactory.createCloseButton(this);
		buttonPanel= new JPanel(new EqualWidthRowLayout(5));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.add(closeButton);

		// layout the main panel
		setLayout(new BorderLayout(0, 5));
		setSize(427, 400);
		// The panel's component name is set from the title argument.
		setName(title);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(splitPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}
	// method to close this window if the button is pressed
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Closes the window for every action event that reaches this listener, whatever its
		// source.
		SurveyorUtilities.disposeWindow(this);
	}

	// escape key closes the dialog
	@Override
	public void handleKey(KeyEvent ke, Component comp)
	{
		int which= ke.getKeyCode();
		// doClick routes Escape through the same path as pressing Close.
		if(which == KeyEvent.VK_ESCAPE) closeButton.doClick();
	}
}
