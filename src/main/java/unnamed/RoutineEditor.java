/*
 * Abstract base for editors that create or change a routine. Subclasses supply validation, saving,
 * the create and drop SQL text, the drop-first choice and the SQL preview. buildButtonPanel
 * creates the Save/Create, Cancel and Show SQL buttons. Save runs validateInput and then a
 * RoutineEditorTask, Cancel disposes the window, and Show SQL calls showSql with
 * shouldDropExisting's answer. Escape clicks Cancel.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Abstract base class providing common functionality for
 * routine editors.
 */
public abstract class RoutineEditor extends BasePanel
	implements ActionListener
{
	protected Main main = null;
	/**
	 * Only PROPERTIES changes behaviour in this class: it disables the save button.
	 */
	protected EditMode mode = EditMode.NEW;

	protected JButton saveButton = null;
	protected JButton cancelButton = null;
	protected JButton showSqlButton = null;
	protected JTabbedPane tabbedPane = null;

	protected abstract boolean validateInput();
	protected abstract void save();
	protected abstract boolean shouldDropExisting();

	protected abstract void showSql(boolean dropFirst);

	public RoutineEditor()
	{
		super();
	}


	/**
	 * Must run before getDefaultButton, handleKey or actionPerformed are used, since they read the
	 * buttons created here, which are null until then.
	 */
	protected Component buildButtonPanel( String routineName )
	{
		JPanel panel = new JPanel( new SpacedLayout(5) );

		saveButton = new JButton(); 
		createCancelButton();		
		createShowSqlButton();

		if(getMode() == EditMode.PROPERTIES) {
			saveButton.setEnabled(false);
		} else {
			saveButton.setEnabled(true);
		}

		saveButton.addActionListener(this);
		showSqlButton.addActionListener(this);

		panel.add( saveButton );		
		panel.add( cancelButton );
		
		// A non-blank routine name labels the button "Save"; a blank one labels it "Create".
		if(!SurveyorUtilities.isBlank(routineName)) {
			saveButton.setText("Save");
		} else {
			saveButton.setText("Create");
		}

		panel.add( showSqlButton );

		return panel;
	}

	protected void createCancelButton() {
		cancelButton = ButtonFactory.createCancelButton(this, false);
	}


	protected void createShowSqlButton() {
		showSqlButton = new JButton("Show SQL");
	}


	protected void close() {
		SurveyorUtilities.disposeWindow(this);
	}


	public EditMode getMode() {
		return mode;
	}

	public void setBusy(boolean busy) {
		Main.setBusy(this, busy);
	}

	/**
	 * Opens a SqlEditor window showing the given text.
	 *
	 * @param naming
	 * @param text
	 * @param system
	 */
	protected void openEditorFrame( String naming, String text, VDSystem system ) 
	{
		// The new SqlEditor gets the text, naming convention and system, and opens in a
		// SurveyorFrame with this editor as parent.
		final SqlEditor panel = new SqlEditor(main, text);		
		panel.setNamingConvention(naming);

		panel.setSelectedSystem(system);
		Component parent = this;
		new SurveyorFrame( panel, main, parent );
	}

	
	abstract public String buildCreateSql( boolean dropFirst, SqlRoutine proc );
	
	abstract public String buildDropSql( boolean useLongName, SqlRoutine proc );

	@Override
	public JButton getDefaultButton() {
		return saveButton;
	}

	@Override
	public void handleKey(KeyEvent e, Component source) {
		int check = e.getKeyCode();
		if(check == KeyEvent.VK_ESCAPE) {
			cancelButton.doClick();
		}
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// Invalid input ends here, and no task is started.
		if(e.getSource()==saveButton) {  boolean ok = validateInput();
			if(!ok){
				return;
			}
			RoutineEditorTask save = new RoutineEditorTask(this);
			save.startThread();		
		} else if(e.getSource()==cancelButton) {
			close();
		} else if(e.getSource() == showSqlButton) {
			showSql(shouldDropExisting());
		}
	}
}
