/*
 * Creates an IFSFile for the path and builds a form of empty read-only fields. A background task
 * then reads every attribute off the UI thread into a values array. execute copies that array into
 * the fields by index. On any failure it shows the exception and leaves the fields blank.
 * IfsFileAuthorityPanel reads mainApp, system and file from this panel to run its own query.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.Date;

import javax.swing.JPanel;

/**
 * The General tab of the IFS properties: type, size, owner, CCSID and dates of one path, read in
 * the background when the tab is built.
 */
public class IfsFileInfoPanel extends JPanel {
	final Main mainApp;
	final VDSystem system;
	final IFSFile file;
	private final ReadOnlyField typeField = new ReadOnlyField("");
	private final ReadOnlyField sizeField = new ReadOnlyField("");
	private final ReadOnlyField ownerField = new ReadOnlyField("");
	private final ReadOnlyField ccsidField = new ReadOnlyField("");
	private final ReadOnlyField createdField = new ReadOnlyField("");
	private final ReadOnlyField modifiedField = new ReadOnlyField("");
	private final ReadOnlyField accessedField = new ReadOnlyField("");

	public IfsFileInfoPanel(Main mainApp, VDSystem system, String path) {
		super(new BorderLayout());
		this.mainApp = mainApp;
		this.system = system;
		this.file = new IFSFile(mainApp.connectionManager.getAS400(system), path);

		// Eight rows, one for each label and field pair added below, Name included.
		FormPanel form = new FormPanel(8);
		form.add(new FontLabel("Name: "));
		form.add(new ReadOnlyField(file.getName()));
		form.add(new FontLabel("Type: "));
		form.add(typeField);
		form.add(new FontLabel("Size: "));
		form.add(sizeField);
		form.add(new FontLabel("Owner: "));
		form.add(ownerField);
		form.add(new FontLabel("CCSID: "));
		form.add(ccsidField);
		form.add(new FontLabel("Created: "));
		form.add(createdField);
		form.add(new FontLabel("Last modified: "));
		form.add(modifiedField);
		form.add(new FontLabel("Last accessed: "));
		form.add(accessedField);
		add(form, BorderLayout.NORTH);

		new BackgroundTask() {
			String[] values;
			Exception failure;

			@Override
			public Object doInBackground() {
				try {
					// The order of this array must match the indices used in execute: 0 is type, 6
					// is last accessed. An exception from any call leaves values null, so no field
					// is half filled.
					values = new String[] {
						file.isDirectory() ? "Directory" : file.getSubtype(),
						FileSize.getUnitVAlue(file.length()),
						file.getOwnerName(),
						String.valueOf(file.getCCSID()),
						new Date(file.created()).toString(),
						new Date(file.lastModified()).toString(),
						new Date(file.lastAccessed()).toString() };
				} catch (Exception e) {
					failure = e;
				}
				return null;
			}

			@Override
			public void execute() {
				// Returns before values is indexed, because values is still null when a call
				// failed.
				if (failure != null) {
					MessageDialogs.showException(IfsFileInfoPanel.this, failure);
					return;
				}
				typeField.setText(values[0]);
				sizeField.setText(values[1]);
				ownerField.setText(values[2]);
				ccsidField.setText(values[3]);
				createdField.setText(values[4]);
				modifiedField.setText(values[5]);
				accessedField.setText(values[6]);
			}
		}.startThread();
	}
}
