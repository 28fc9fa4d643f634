/*
 * Read-only tab showing a data area's description and value. loadInfo runs at construction: it
 * connects, wraps the data area, and calls refreshDisplay, which writes the description to the
 * header and the value, with trailing spaces trimmed, to a wrapping text area. load only re-reads
 * through the stored wrapper, so if the first load failed, info stays null and load does nothing.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public final class ObjectTextPanel
	extends TabPanel {
	VDSystem system = null;
	Main main = null;
	JLabel headerLabel = null;
	PopupTextArea textArea = null;
	DataAreaWrapper info = null;
	String objectName = null;
	String libraryName = null;

	public ObjectTextPanel(
		Main main,
		VDSystem system,
		String objectName,
		String libraryName) {
		this.main = main;
		this.system = system;
		this.objectName = objectName;
		this.libraryName = libraryName;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		textArea = new PopupTextArea();
		textArea.updateColors(true);
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		JScrollPane sp = new JScrollPane(textArea);
		add(sp, BorderLayout.CENTER);
		headerLabel = new JLabel();
		headerLabel.setFont(FontCache.getFont("Dialog", Font.PLAIN, 12));
		add(headerLabel, BorderLayout.NORTH);
		loadInfo();
	}

	private DataAreaWrapper getInfo() {
		return info;
	}

	private void setInfo(DataAreaWrapper wrapper) {
		info = wrapper;
	}

	private void loadInfo() {
		AS400 connection = null;
		// This local shadows the field; setInfo stores it, so refreshDisplay sees the new wrapper.
		DataAreaWrapper info = null;

		try {
			Main.setBusy(this, true);
			connection = main.connectionManager.getAS400(system);
			info =
				new DataAreaWrapper(connection, objectName, libraryName);
			setInfo(info);
			refreshDisplay();
		} catch (Exception e) {
			MessageDialogs.showException(this, e);
		} finally {
			// The busy state is cleared in finally, so a failed connection does not leave the tab
			// marked busy.
			Main.setBusy(this, false);
		}
	}

	private void refreshDisplay() {
		if (getInfo() == null)
			return;
		headerLabel.setText(getInfo().getDescription());
		try {
			String text = SurveyorUtilities.trimTrailingSpaces(getInfo().getValue());
			textArea.setText(text);
		} catch (Exception e) {
			// When the value cannot be read, the text is emptied but the header keeps the
			// description already set.
			textArea.setText("");
			MessageDialogs.showException(this, e);
		}
	}
	
	public void load() {
		refreshDisplay();
	}
}
