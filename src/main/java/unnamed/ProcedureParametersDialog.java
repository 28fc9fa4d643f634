/*
 * Shows the owner's note as read-only HTML above a single OK button, which disposes the window;
 * the panel is sized 460 by 600 and named "Procedure Parameters".
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

	class ProcedureParametersDialog extends BasePanel implements ActionListener {

		final SqlResultWindow owner;

		ProcedureParametersDialog(SqlResultWindow daddy) {
			super();
			owner = daddy;
			setLayout(new BorderLayout());

			JEditorPane pane = new JEditorPane();
			pane.setContentType("text/html");
			pane.setText(owner.getNote());
			pane.setEditable(false);

			add(new JScrollPane(pane), BorderLayout.CENTER);
			add(createButtonPanel(), BorderLayout.SOUTH);

			setSize(460, 600);
			setName("Procedure Parameters");

			// Set after the text is loaded so the view opens scrolled to the top.
			pane.setCaretPosition(0);
		}

		JPanel createButtonPanel() {
			JPanel panel = new JPanel();
			panel.add(ButtonFactory.createOkButton(this));
			return panel;
		}

		public void actionPerformed(ActionEvent evt) {
			SurveyorUtilities.disposeWindow(this);
		}
	}
