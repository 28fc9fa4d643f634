/*
 * Builds a 5250 terminal screen from the saved preferences, puts it under a tool bar, and has
 * actionPerformed send each button press to the matching terminal call. The prefs object is loaded
 * once in the constructor and is shared with the preferences dialog and the macro file chooser.
 * The constructor does not connect the session; release() does, so it must run after the panel is
 * built.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.TN5250Device;
import com.evtenia.tn5250.TN5250Port;
import com.evtenia.tn5250.TN5250Prefs;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.zip.GZIPInputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JToolBar;

/**
 * A 5250 session: the terminal screen under a tool bar for the clipboard, printing, macros,
 * colors and preferences. The session connects as the screen is built.
 */
public class TN5250Panel extends BasePanel implements ActionListener {

	final TerminalScreen terminal;
	final TN5250Prefs prefs;

	private JButton copyButton = new JButton("Copy");
	private JButton pasteButton = new JButton("Paste");
	private JButton printButton = new JButton("Print");
	private JButton recordButton = new JButton("Record");
	private JButton playButton = new JButton("Play");
	private JButton saveMacroButton = new JButton("Save Macro");
	private JButton loadMacroButton = new JButton("Load Macro");
	private JButton colorsButton = new JButton("Colors");
	private JButton prefsButton = new JButton("Preferences");

	public TN5250Panel(VDSystem system, TN5250Device device, Main main, TN5250Port port) {
		super(new BorderLayout());
		// Read once here, so later changes in the preferences dialog reach this same object rather
		// than a reloaded copy.
		prefs = loadPrefs();
		// The screen takes the font style where its name says size, and the size after it.
		int style = Font.PLAIN;
		// The match ignores case, and any other value, including null, leaves the style PLAIN.
		if ("Bold".equalsIgnoreCase(prefs.get5250FontStyle())) {
			style = Font.BOLD;
		} else if ("Italic".equalsIgnoreCase(prefs.get5250FontStyle())) {
			style = Font.ITALIC;
		}
		terminal = new TerminalScreen(system, port, new EbcdicConverter(prefs.getTranslation()), false,
				prefs.get5250Font(), style, prefs.get5250FontSize(), prefs.isBlockCursor(),
				prefs.getColumnSeparator(), device);
		terminal.setListener(main);
		terminal.setLabel(system.getSystem());
		setName("TN5250 " + system.getSystem());

		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		JButton[] buttons = {copyButton, pasteButton, printButton, recordButton, playButton,
				saveMacroButton, loadMacroButton, colorsButton, prefsButton};
		// All buttons share this panel as their listener and are made unfocusable, so clicking one
		// does not take keyboard focus away from the terminal.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setFocusable(false);
			buttons[i].addActionListener(this);
			bar.add(buttons[i]);
		}
		add(bar, BorderLayout.NORTH);
		add(terminal, BorderLayout.CENTER);
	}

	/**
	 * Reads the preferences that TN5250PrefsPanel saves; defaults when there are none.
	 */
	static TN5250Prefs loadPrefs() {
		// Any failure, such as a missing file, data that is not gzip, or a stored object of
		// another class, falls through to a default TN5250Prefs. Try-with-resources closes both
		// streams either way.
		try {
			try (FileInputStream fin = new FileInputStream(TN5250PrefsPanel.getPrefsFilePath());
					ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(fin))) {
				return (TN5250Prefs) in.readObject();
			}
		} catch (Exception e) {
			return new TN5250Prefs();
		}
	}

	/**
	 * The button is found by comparing the event source against each field by identity.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == copyButton) {
			terminal.copySelection();
		} else if (source == pasteButton) {
			terminal.pasteFromClipboard();
		} else if (source == printButton) {
			terminal.printScreen();
		} else if (source == recordButton) {
			// Starting only sets the flag. Stopping calls stopRecording before clearing the flag,
			// and the button's label follows the state.
			if (terminal.recording) {
				terminal.stopRecording();
				terminal.setRecording(false);
				recordButton.setText("Record");
			} else {
				terminal.setRecording(true);
				recordButton.setText("Stop");
			}
		} else if (source == playButton) {
			terminal.playMacro();
		} else if (source == saveMacroButton || source == loadMacroButton) {
			// Save and Load share one chooser opened at the macro directory from the preferences.
			// Cancelling does nothing. Only load errors are caught and shown.
			JFileChooser fc = new JFileChooser(prefs.getmacroDefaultDirectory());
			if (source == saveMacroButton) {
				if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
					terminal.saveMacro(terminal.macroKeys, fc.getSelectedFile().getPath());
				}
			} else if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
				try {
					terminal.loadMacro(fc.getSelectedFile().getPath());
				} catch (Exception ex) {
					ErrorDialogs.showError(this, "The macro could not be loaded: " + ex.getMessage());
				}
			}
		} else if (source == colorsButton) {
			PanelDialog.showFor(this, new ColorSelectorPanel(terminal), true);
		} else if (source == prefsButton) {
			PanelDialog.showFor(this, new TN5250PrefsPanel(prefs, terminal), true);
		}
		// Runs after every button, including dialogs, so typing goes back to the terminal.
		terminal.requestFocus();
	}

	@Override
	public void release() {
		// This is the only place the session connects.
		terminal.connect();
	}
}
