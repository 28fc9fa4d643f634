package unnamed;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EditorStatusBar extends JPanel {
	private JLabel cursorLabel=null,statusLabel=null,messageLabel=null;
	
	/**
	 * Create the status bar panel and the items therein.
	 */
	public EditorStatusBar() {
		// Status sits on the left. Glue pushes the message and cursor labels to the right edge,
		// with 5-pixel gaps.
		super();
		statusLabel = new JLabel("Ready. ");
		// Initial cursor text before any position is reported.
		cursorLabel = new JLabel("1, 1");
		cursorLabel.setBorder(BorderFactory.createEtchedBorder());
		messageLabel=new JLabel();
		setBorder(BorderFactory.createEtchedBorder());
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS)); 
		add(statusLabel);
		add(Box.createHorizontalGlue());
		add(Box.createHorizontalStrut(5));
		add(messageLabel);
		add(Box.createHorizontalStrut(5));
		add(cursorLabel);
	}
	
	/**
	 * Returns the cursor label.
	 * @return A JLabel.
	 */
	public JLabel getCursorLabel() {
		return cursorLabel;
	}
	
	/**
	 * Returns the status label.
	 * @return A JLabel.
	 */
	public JLabel getStatusLabel() {
		return statusLabel;
	}
	
	/**
	 * Replaces the left-hand status text.
	 */
	public void setStatus(String message) {
		statusLabel.setText(message);
	}

	/**
	 * Replaces the message text shown to the left of the cursor label.
	 */
	public void setMessage(String message) {
		messageLabel.setText(message);
	}
}
