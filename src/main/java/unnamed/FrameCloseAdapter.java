/*
 * When the window is closing, disposes the given frame and then exits the application through
 * Main.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public final class FrameCloseAdapter extends WindowAdapter {

	final JFrame frame;

	public FrameCloseAdapter(JFrame owner) { frame = owner; }

	public void windowClosing(WindowEvent e) {
		frame.dispose();
		Main.exitApp();
	}
}
