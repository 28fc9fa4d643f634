package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;

/**
 * Edits the SQL statements that make up the body of an SQL routine.
 */
public class BodyPanel extends BasePanel {
	final RoutineEditor editor;
	final RoutineDescription routine;
	private final SqlEditorPane bodyPane;

	public BodyPanel(RoutineEditor editor, RoutineDescription routine) {
		super(new BorderLayout());
		this.editor = editor;
		this.routine = routine;
		bodyPane = SqlEditorPane.createSqlEditor();
		if (routine.getBody() != null)
			bodyPane.setText(routine.getBody());
		add(new JScrollPane(bodyPane), BorderLayout.CENTER);
	}

	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}

	public void setEditingEnabled(boolean enabled) {
		bodyPane.setEditable(enabled);
	}

	/** Writes the edited statements back into the routine. */
	public void saveBody() {
		routine.setBody(bodyPane.getText().trim());
	}
}
