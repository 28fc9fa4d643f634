package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Progress of a file transfer: the current file, the from and to folders (unless the mode is
 * BYTES_ONLY), a bar for the files done (NUMBER_OF_FILES_FOLDER only), a bar for the bytes of the
 * current file and a Cancel button that sets the aborted flag the transfer loops read.
 */
public class TransferProgressPanel extends JPanel implements ActionListener {
	private final JLabel currentFileLabel = new JLabel(" ");
	private final JLabel fromLabel = new JLabel(" ");
	private final JLabel toLabel = new JLabel(" ");
	private final JProgressBar mainBar = new JProgressBar();
	private JProgressBar fileBar = null;
	private volatile boolean aborted = false;

	public TransferProgressPanel(TransferMode mode) {
		super(new BorderLayout(0, 5));
		JPanel labels = new JPanel(new GridLayout(0, 1));
		labels.add(currentFileLabel);
		if (mode != TransferMode.BYTES_ONLY) {
			labels.add(fromLabel);
			labels.add(toLabel);
		}
		add(labels, BorderLayout.NORTH);

		JPanel bars = new JPanel(new GridLayout(0, 1, 0, 5));
		if (mode == TransferMode.NUMBER_OF_FILES_FOLDER) {
			fileBar = new JProgressBar();
			fileBar.setStringPainted(true);
			bars.add(fileBar);
		}
		mainBar.setStringPainted(true);
		bars.add(mainBar);
		add(bars, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(ButtonFactory.createCancelButton(this));
		add(buttons, BorderLayout.SOUTH);
	}

	public void setCurrentFile(String name) {
		currentFileLabel.setText(name);
	}

	public void setFromFolder(String folder) {
		fromLabel.setText("From: " + folder);
	}

	public void setToFolder(String folder) {
		toLabel.setText("To: " + folder);
	}

	public void setMainMaximum(int max) {
		mainBar.setMaximum(max);
	}

	public void setMainValue(int value) {
		mainBar.setValue(value);
	}

	public void setMainString(String text) {
		mainBar.setString(text);
	}

	public void setFileMaximum(int max) {
		if (fileBar != null)
			fileBar.setMaximum(max);
	}

	public void setFileValue(int value) {
		if (fileBar != null)
			fileBar.setValue(value);
	}

	public void setFileString(String text) {
		if (fileBar != null)
			fileBar.setString(text);
	}

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		abort();
	}
}
