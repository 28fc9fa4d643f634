/*
 * Shows sample SQL read from a URL in a read-only editor with edit and search menus, and lets the
 * user copy the selected text into a caller's editor. The constructor builds the text pane first,
 * then the menus, which work on that same pane, and loads the samples last. Done and Copy to
 * Editor both insert the selection at the editor's caret; Copy keeps the window open, while Done
 * and every other action close it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

/**
 * Presents a sample SQL statements window.
 */
public class SampleSqlDialog extends BasePanel implements ActionListener
{
	private SqlEditorPane sampleText = null;
	private FindReplacePanel menuBuilder;
	private JTextComponent editor = null;

	/**
	 * Creates a new read only sample Sql dialog.
	 */
	public SampleSqlDialog()
	{
		// With no URL nothing is loaded, and with no editor every button just closes the window
		// without copying.
		this(null, null);
	}
	
	/**
	 * Creates a new sample sql dialog.
	 */
	public SampleSqlDialog(URL url, JTextComponent editor)
	{
		this.editor = editor;
		
		setSize(600, 300);
		setName("Sample SQL Statements");
		setLayout(new BorderLayout(0, 10));
		
		// create the text area and the buttons
		add(createTextPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH );
		
		//add the edit and search menus
		add(createMenuBar(), BorderLayout.NORTH);
		
		// Runs after the panels are built because it reads into sampleText, which is null until
		// createTextPanel has run.
		loadSamples(url); 
	}
	
	/**
	 * Creates the textpanel.
	 */ 
	private Component createTextPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());

		sampleText = SqlEditorPane.createSqlEditor();
		sampleText.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(sampleText);

		panel.setLayout(new BorderLayout());
		panel.add(scrollPane, BorderLayout.CENTER);

		return panel;
	}
	
	protected Component createButtonPanel()
	{
		JPanel panel = new JPanel();

		// Create the layout
		panel.setLayout(new FlowLayout(FlowLayout.CENTER) );
		// Add the done button
		JButton done = new JButton("Done");
		done.setMnemonic('D');
		done.setToolTipText("Copies selected text to Editor and closes window");
		done.addActionListener(this);
		// Add the copy button
		JButton copyBtn = new JButton("Copy to Editor");
		copyBtn.setToolTipText("Copies selected text to Editor and leaves " +
								"window open");
		copyBtn.addActionListener(this);
		// Done sets no action command, so it reports its label "Done", which is the string
		// actionPerformed matches.
		copyBtn.setActionCommand("Copy to Editor");

		panel.add(done);
		panel.add(copyBtn);
		panel.add(ButtonFactory.createCloseButton(this) );

		return panel;
	}
	
	private JMenuBar createMenuBar()
	{
		JMenuBar menubar = new JMenuBar();
		// Relies on sampleText already existing, so this must run after createTextPanel.
		menuBuilder = new FindReplacePanel(sampleText);

		JMenu editMenuItem = sampleText.getPopupMenu().buildEditMenu(false, false, this);
	
		JMenu searchMenuItem = menuBuilder.createSearchMenu(false, true, true, 
												null);
		menubar.add(editMenuItem);
		menubar.add(searchMenuItem);
		
		return menubar;
	}
	
	/**
	 * Loads the sample SQL statements file into the  text area.
	 */
	protected void loadSamples(URL url)
	{
		if(url == null)
			return;
		
		BufferedReader stream = null;

		try
		{
			stream = new BufferedReader(new InputStreamReader( 
											url.openStream() ) );
			// The URL is passed as the stream description that read stores with the loaded
			// document.
			sampleText.read(stream, url);
		}
		catch(IOException e)
		{
			// Read failures are shown to the user rather than thrown, so the dialog still opens.
			MessageDialogs.showException(this, e);
		}
		finally
		{
			try
			{
				// stream stays null when openStream throws, so there is nothing to close.
				if(stream != null)
					stream.close();
			}
			catch(Exception e)
			{
			}

			stream = null;
		}
	}
	
	/*
	 ************************************************************************
	 *							Action Listener methods
	 ************************************************************************
	 */
	public void actionPerformed(ActionEvent evt)
	{
		String action = evt.getActionCommand();
		
		if((action.equals("Copy to Editor") || action.equals("Done")) && editor != null)
		{
			String val = sampleText.getSelectedText();
			if(val != null && val.length() > 0)
			{
				// A selection of "SELECT 1" is inserted as "\nSELECT 1\n", so it lands on its own
				// line.
				StringBuffer buffer = new StringBuffer(val);
				buffer.insert(0, "\n");
				buffer.append("\n");
				((EditorHost)editor).insert(buffer.toString(), editor.getCaretPosition());
			}
			
			// Copy to Editor stops here to keep the window open, while Done falls through to
			// disposal.
			if(action.equals("Copy to Editor"))
				return;
		}
		
		SurveyorUtilities.disposeWindow(this);
	}
}
