package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Authority tab of the IFS properties: the object's attributes and its authority lines under
 * their heading, as the VDRP234A call returns them, read in the background.
 */
public class IfsFileAuthorityPanel extends BasePanel {

	public IfsFileAuthorityPanel(final IfsFileInfoPanel info) {
		super(new BorderLayout());
		final JTextArea text = new JTextArea();
		text.setEditable(false);
		text.setFont(Main.getMonospacedFont());
		add(new JScrollPane(text), BorderLayout.CENTER);

		new BackgroundTask() {
			IfsFileResult result;

			@Override
			public Object doInBackground() {
				result = info.mainApp.connectionManager.getIfsFileInfo(info.system, info.file);
				return null;
			}

			@Override
			public void execute() {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < result.getRowCount(); i++) {
					ArrayList row = result.getRow(i);
					sb.append(row.get(0)).append(": ").append(row.get(1)).append('\n');
				}
				if (result.getName() != null)
					sb.append('\n').append(result.getName()).append('\n');
				for (Object item : result.getItems())
					sb.append(item).append('\n');
				if (result.getErrorMessage() != null)
					sb.append(result.getErrorMessage());
				text.setText(sb.toString());
				text.setCaretPosition(0);
			}
		}.startThread();
	}
}
