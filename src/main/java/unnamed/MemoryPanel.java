/*
 * Shows the JVM's free and total memory in kilobytes and refreshes both every five seconds. A
 * Swing timer, the Free Memory button and the Close button all report to one actionPerformed,
 * which tells them apart by event source. Closing the window or calling release stops the timer so
 * it no longer fires.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class MemoryPanel extends BasePanel implements ActionListener
{
	// GUI objects
	JLabel freeMemoryLabel;
	JLabel totalMemoryLabel;
	JButton freeMemoryButton;
	JButton closeButton;

	// timer to update memory display
	Timer refreshTimer;

	boolean initialFocusPending= true;

	// construct a memory panel with auto-refreshing display
	public MemoryPanel()
	{
		setName("Memory");
		setSize(300, 100);
		setLayout(new BorderLayout(0, 5));
		JPanel memGrid= new JPanel(new GridBagLayout());
		// set up labels
		JLabel label= new JLabel();
		label.setText("JVM Free Memory: ");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints constraints= new GridBagConstraints();
		// REMAINDER is 0, so this is -1, the value of RELATIVE: the caption is next-to-last in its
		// row and the value label, with REMAINDER, ends the row, giving two columns.
		constraints.gridwidth= GridBagConstraints.REMAINDER - 1;
		constraints.fill= GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(0, 0, 0, 0);
		((GridBagLayout) memGrid.getLayout()).setConstraints(label, constraints);
		memGrid.add(label);
		freeMemoryLabel= new JLabel();
		constraints= new GridBagConstraints();
		constraints.gridwidth= GridBagConstraints.REMAINDER;
		// Only the value column gets weight, so extra width goes to the numbers while the
		// right-aligned captions keep their preferred width.
		constraints.weightx= 1.0;
		constraints.weighty= 1.0;
		constraints.fill= GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(0, 10, 0, 0);
		((GridBagLayout) memGrid.getLayout()).setConstraints(freeMemoryLabel, constraints);
		memGrid.add(freeMemoryLabel);
		label= new JLabel();
		label.setText("JVM Total Memory:");
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		constraints= new GridBagConstraints();
		constraints.gridwidth= GridBagConstraints.REMAINDER - 1;
		constraints.fill= GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(0, 0, 0, 0);
		((GridBagLayout) memGrid.getLayout()).setConstraints(label, constraints);
		memGrid.add(label);
		totalMemoryLabel= new JLabel();
		constraints= new GridBagConstraints();
		constraints.gridwidth= GridBagConstraints.REMAINDER;
		constraints.weightx= 1.0;
		constraints.weighty= 1.0;
		constraints.fill= GridBagConstraints.HORIZONTAL;
		constraints.insets= new Insets(0, 10, 0, 0);
		((GridBagLayout) memGrid.getLayout()).setConstraints(totalMemoryLabel, constraints);
		memGrid.add(totalMemoryLabel);
		// Filled here so the labels are not blank before the timer's first event; integer division
		// truncates, so 1535 bytes show as 1KB.
		freeMemoryLabel.setText((Runtime.getRuntime().freeMemory() / 1024) + "KB");
		totalMemoryLabel.setText((Runtime.getRuntime().totalMemory() / 1024) + "KB");
		add(memGrid, BorderLayout.CENTER);

		// set up memory collection button
		JPanel dialogButtonPanel= new JPanel(new EqualWidthRowLayout(5));
		freeMemoryButton= new JButton("Free Memory");
		freeMemoryButton.setMnemonic('F');
		freeMemoryButton.addActionListener(this);
		dialogButtonPanel.add(freeMemoryButton);
		// and the close button
		closeButton= ButtonFactory.createCloseButton(this);
		dialogButtonPanel.add(closeButton);
		add(dialogButtonPanel, BorderLayout.SOUTH);

		setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

		// timer used to update the dialog at regular intervals
		refreshTimer= new Timer(5000, this);
		// With zero initial delay the first refresh fires as soon as the timer starts, then every
		// 5000 ms, each event arriving in actionPerformed.
		refreshTimer.setInitialDelay(0);
		refreshTimer.setRepeats(true);
		refreshTimer.start();

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// close the window
		if(e.getSource() == closeButton)
		{
			// Stopping first keeps the repeating timer from firing into a disposed window.
			refreshTimer.stop();
			SurveyorUtilities.disposeWindow(this);
		}
		// request garbage collection
		else if(e.getSource() == freeMemoryButton)
		{
			// System.gc only requests a collection; the labels change at the next timer tick, up
			// to five seconds later.
			System.gc();
		}
		// update displayed values
		else
		{
			// Reached for any source other than the two buttons, which includes each timer tick.
			freeMemoryLabel.setText((Runtime.getRuntime().freeMemory() / 1024) + "KB");
			totalMemoryLabel.setText((Runtime.getRuntime().totalMemory() / 1024) + "KB");
		}
	}

	// stop refreshing when the panel is released
	@Override
	public void release()
	{
		refreshTimer.stop();
	}

	// on first activation, move the focus to the Close button
	@Override
	public void onActivated()
	{
		// Focus moves to Close only on the first activation; later activations leave it where the
		// user put it.
		if(initialFocusPending)
		{
			initialFocusPending= false;
			closeButton.requestFocus();
		}
	}

	// the Close button is the default button
	@Override
	public JButton getDefaultButton()
	{
		return closeButton;
	}

	// escape key closes the dialog
	@Override
	public void handleKey(KeyEvent ke, Component comp)
	{
		int which= ke.getKeyCode();
		// doClick goes through actionPerformed, so Escape stops the timer and disposes the window
		// exactly as a click does.
		if(which == KeyEvent.VK_ESCAPE) closeButton.doClick();
	}
}
