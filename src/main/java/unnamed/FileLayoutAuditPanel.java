/*
 * Shows who created, last used and last changed a file layout, as six value labels next to their
 * captions in two three-row form columns. The owning general panel supplies the layout reference
 * and the connection context. loadAudit asks the connection manager for creation and last-use data
 * and takes the last-change values from the reference itself. load() hands off to the owner, which
 * reloads every tab, this one included.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class FileLayoutAuditPanel extends TabPanel {

	FileLayoutGeneralPanel owner;
	JLabel createdByLabel = null;
	JLabel createdTimeLabel = null;
	JLabel lastUsedByLabel = null;
	JLabel lastUsedTimeLabel = null;
	JLabel lastChangedByLabel = null;
	JLabel lastChangedTimeLabel = null;

	public FileLayoutAuditPanel(FileLayoutGeneralPanel owner) {
		this.owner = owner;
		setLayout(new BorderLayout(5, 5));
		add(buildPanel(), BorderLayout.NORTH);
		// buildPanel must run first, because loadAudit writes into the labels it creates.
		loadAudit();
	}

	private JPanel buildPanel() {
		JPanel topPanel = new JPanel(new GridLayout(1, 2));
		FormPanel leftPanel = new FormPanel(3);
		FormPanel rightPanel = new FormPanel(3);
		JLabel usedBy = new JLabel("Created by User:");
		JLabel timeUsed = new JLabel("Created Time Stamp:");
		JLabel lastUsed = new JLabel("Last Used by User:");
		JLabel lastUsedTime = new JLabel("Last Used Time Stamp:");
		JLabel lastChanged = new JLabel("Last Changed by User:");
		JLabel lastChangedTime = new JLabel("Last Changed Time Stamp:");
		Font f = Main.getFontFor(usedBy);
		usedBy.setFont(f);
		timeUsed.setFont(f);
		lastUsed.setFont(f);
		lastUsedTime.setFont(f);
		lastChanged.setFont(f);
		lastChangedTime.setFont(f);
		createdByLabel = new JLabel("");
		createdTimeLabel = new JLabel("");
		lastUsedByLabel = new JLabel("");
		lastUsedTimeLabel = new JLabel("");
		lastChangedByLabel = new JLabel("");
		lastChangedTimeLabel = new JLabel("");
		leftPanel.add(usedBy);
		leftPanel.add(createdByLabel);
		rightPanel.add(timeUsed);
		rightPanel.add(createdTimeLabel);
		leftPanel.add(lastUsed);
		leftPanel.add(lastUsedByLabel);
		rightPanel.add(lastUsedTime);
		rightPanel.add(lastUsedTimeLabel);
		leftPanel.add(lastChanged);
		leftPanel.add(lastChangedByLabel);
		rightPanel.add(lastChangedTime);
		rightPanel.add(lastChangedTimeLabel);
		topPanel.add(leftPanel);
		topPanel.add(rightPanel);
		return topPanel;
	}

	@Override
	public void load() {
		owner.load();
	}

	public void loadAudit() {
		Main.setBusy(this, true);
		try {
			LayoutInfo info = owner.getContext().getMain().connectionManager.getLayoutOwnerInfo(owner.getContext().getSystem(), owner.getLayoutReference());
			// When no owner info comes back, the four created and last-used labels keep their
			// previous text; the two last-changed labels below are set either way.
			if (info != null) {
				String s = "";
				// A creation time starting with "0001" is shown as an empty label instead of its
				// text.
				if (!info.getCreateTime().startsWith("0001")) {
					s = info.getCreateTime();
				}
				createdByLabel.setText(info.getCreateUser());
				createdTimeLabel.setText(s);
				lastUsedByLabel.setText(info.getLastUsedUser());
				lastUsedTimeLabel.setText(info.getLastUsedTime());
			}
			lastChangedByLabel.setText(owner.getLayoutReference().getExtraInfo());
			// The notes value is cut at its last dot by stripSuffix before it is displayed.
			lastChangedTimeLabel.setText(stripSuffix(owner.getLayoutReference().getNotes()));
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		// This sits after the catch, so the busy state is cleared even when the lookup throws.
		Main.setBusy(this, false);
	}

	/**
	 * Returns the text before the last ".", so "a.b.c" gives "a.b". With no dot, lastIndexOf gives
	 * -1 and substring throws; the catch then returns the input unchanged. Null is returned as is.
	 */
	public String stripSuffix(String s) {
		try {
			if (s == null) {
				return s;
			}
			return s.substring(0, s.lastIndexOf("."));
		}catch (Exception e) {
			e.printStackTrace();
			return s;
		}
	}

	public static String formatTimestamp(Timestamp timestamp) {
		// HH is hour 0-23, so midnight prints as 00.
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = dt.format(timestamp);
		// The pattern has no fraction field, so sub-second parts are dropped; Timestamp.toString
		// is used only when formatting yields an empty string.
		if (formatted != null && formatted.length() > 0) {
			return formatted;
		}
		return timestamp.toString();
	}
}
