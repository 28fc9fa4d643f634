package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Find and replace for one text component: builds the Search menu, shows the find (or replace)
 * dialog, and finds the search text from the caret on. In find mode (1) the dialog hides after each
 * search; in replace mode (2) it stays open.
 */
public class FindReplacePanel extends JPanel implements ActionListener
{
	static final int FIND_MODE = 1;
	static final int REPLACE_MODE = 2;

	final JTextComponent textComponent;

	JLabel statusLabel = null;

	boolean replaceEnabled = false;

	/**
	 * The text of the last search.
	 */
	String searchText = "";

	int mode = FIND_MODE;

	JComboBox<String> findBox;
	JTextField replaceField;
	JLabel replaceLabel;
	JCheckBox matchCaseBox;
	JCheckBox wholeWordBox;
	JButton findButton;
	JButton replaceButton;
	JButton replaceAllButton;
	JButton closeButton;
	/**
	 * The options row; subclasses add their own options to it.
	 */
	JPanel currentPanel;

	JDialog dialog = null;

	public FindReplacePanel( JTextComponent textComponent )
	{
		super( new BorderLayout( 5, 5 ) );
		this.textComponent = textComponent;
		setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );

		JPanel fields = new JPanel( new GridLayout( 2, 2, 5, 5 ) );
		fields.add( new JLabel( "Find what:" ) );
		findBox = new JComboBox<>();
		findBox.setEditable( true );
		fields.add( findBox );
		replaceLabel = new JLabel( "Replace with:" );
		fields.add( replaceLabel );
		replaceField = new JTextField( 20 );
		fields.add( replaceField );
		add( fields, BorderLayout.NORTH );

		currentPanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 5, 0 ) );
		matchCaseBox = new JCheckBox( "Match case" );
		currentPanel.add( matchCaseBox );
		wholeWordBox = new JCheckBox( "Whole word" );
		currentPanel.add( wholeWordBox );
		add( currentPanel, BorderLayout.CENTER );

		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT, 5, 0 ) );
		findButton = createButton( "Find Next", buttons );
		replaceButton = createButton( "Replace", buttons );
		replaceAllButton = createButton( "Replace All", buttons );
		closeButton = createButton( "Close", buttons );
		add( buttons, BorderLayout.SOUTH );
	}

	private JButton createButton( String text, JPanel panel )
	{
		JButton b = new JButton( text );
		b.setActionCommand( text );
		b.addActionListener( this );
		panel.add( b );
		return b;
	}

	public void setStatusLabel( JLabel statusLabel )
	{
		this.statusLabel = statusLabel;
	}

	public void setReplaceEnabled( boolean replaceEnabled )
	{
		this.replaceEnabled = replaceEnabled;
	}

	public boolean isMatchCase()
	{
		return matchCaseBox.isSelected();
	}

	public boolean isWholeWord()
	{
		return wholeWordBox.isSelected();
	}

	protected void addToCurrentPanel( Component c )
	{
		currentPanel.add( c );
	}

	/**
	 * The Search menu of a text component: Find..., Find Next and, when replace is true,
	 * Replace.... The items send their commands to listener.
	 * @param replace - whether to add Replace...
	 * @param findNext - whether to add Find Next
	 * @param shortcuts - whether the items get keyboard shortcuts (Ctrl+F, F3, Ctrl+H)
	 * @param listener - receives "Find...", "Find Next Menu" and "Replace..."
	 */
	public static JMenu buildSearchMenu( boolean replace, boolean findNext, boolean shortcuts, ActionListener listener )
	{
		JMenu menu = new JMenu( "Search" );
		menu.setMnemonic( 'S' );
		menu.add( createMenuItem( "Find...", "Find...", shortcuts ? KeyStroke.getKeyStroke( KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK ) : null, listener ) );
		if ( findNext )
			menu.add( createMenuItem( "Find Next", "Find Next Menu", shortcuts ? KeyStroke.getKeyStroke( KeyEvent.VK_F3, 0 ) : null, listener ) );
		if ( replace )
			menu.add( createMenuItem( "Replace...", "Replace...", shortcuts ? KeyStroke.getKeyStroke( KeyEvent.VK_H, KeyEvent.CTRL_DOWN_MASK ) : null, listener ) );
		return menu;
	}

	private static JMenuItem createMenuItem( String text, String command, KeyStroke key, ActionListener listener )
	{
		JMenuItem item = new JMenuItem( text );
		item.setActionCommand( command );
		if ( key != null )
			item.setAccelerator( key );
		if ( listener != null )
			item.addActionListener( listener );
		return item;
	}

	/**
	 * The Search menu for this panel's text component; a null listener makes this panel handle the
	 * items. Replace is offered only when replace is true and replace is enabled or the
	 * component is editable.
	 */
	public JMenu createSearchMenu( boolean replace, boolean findNext, boolean shortcuts, ActionListener listener )
	{
		boolean withReplace = replace && ( replaceEnabled || textComponent.isEditable() );
		return buildSearchMenu( withReplace, findNext, shortcuts, listener == null ? this : listener );
	}

	public void showFindDialog()
	{
		showDialog( FIND_MODE );
	}

	public void showReplaceDialog()
	{
		showDialog( REPLACE_MODE );
	}

	private void showDialog( int newMode )
	{
		mode = newMode;
		boolean replacing = mode == REPLACE_MODE;
		replaceLabel.setVisible( replacing );
		replaceField.setVisible( replacing );
		replaceButton.setVisible( replacing );
		replaceAllButton.setVisible( replacing );
		if ( dialog == null )
		{
			Window owner = SwingUtilities.windowForComponent( textComponent );
			dialog = new JDialog( owner );
			dialog.setContentPane( this );
			dialog.getRootPane().setDefaultButton( findButton );
		}
		dialog.setTitle( replacing ? "Replace" : "Find" );
		// A selection in the text is offered as the text to find.
		String selected = textComponent.getSelectedText();
		if ( selected != null && selected.length() > 0 && selected.indexOf( '\n' ) < 0 )
			findBox.getEditor().setItem( selected );
		else if ( searchText.length() > 0 )
			findBox.getEditor().setItem( searchText );
		dialog.pack();
		dialog.setLocationRelativeTo( textComponent );
		dialog.setVisible( true );
	}

	public void hideDialog()
	{
		if ( dialog != null )
			dialog.setVisible( false );
	}

	/**
	 * Finds the next hit from the caret; in find mode the dialog is then hidden. Without a search
	 * text the find dialog is shown instead.
	 */
	public void findNextAndHide()
	{
		if ( readSearchText().length() == 0 && searchText.length() == 0 )
		{
			showFindDialog();
			return;
		}
		if ( getSearchOffset() < 0 )
			showStatus( "Search pattern not found." );
		else
			showStatus( "" );
		updateHistory();
		if ( mode == FIND_MODE )
			hideDialog();
	}

	/**
	 * The text in the find box, or "" before the dialog was used.
	 */
	private String readSearchText()
	{
		Object item = findBox.getEditor().getItem();
		return item == null ? "" : item.toString();
	}

	/**
	 * Takes the text of the find box as the search text (unless it is empty) and finds it from the
	 * caret on.
	 * @return the offset of the hit, which is selected, or -1
	 */
	public int getSearchOffset()
	{
		String s = readSearchText();
		if ( s.length() > 0 )
			searchText = s;
		return nextMatchOffset();
	}

	/**
	 * Finds the search text from the caret on and selects it.
	 * @return the offset of the hit, or -1
	 */
	public int nextMatchOffset()
	{
		int offset = indexFrom( textComponent.getText(), searchText, textComponent.getCaretPosition(), isMatchCase(), isWholeWord() );
		if ( offset >= 0 )
		{
			textComponent.setCaretPosition( offset );
			textComponent.moveCaretPosition( offset + searchText.length() );
		}
		return offset;
	}

	/**
	 * Puts the caret at offset, where the next search starts.
	 */
	public void highlight( int offset )
	{
		textComponent.setCaretPosition( Math.max( 0, Math.min( offset, textComponent.getDocument().getLength() ) ) );
	}

	/**
	 * The first index of needle in text at or after from, or -1. Whole word means no letter, digit
	 * or underscore right before or after the hit.
	 */
	static int indexFrom( String text, String needle, int from, boolean matchCase, boolean wholeWord )
	{
		if ( needle == null || needle.length() == 0 )
			return -1;
		for ( int i = Math.max( 0, from ); i + needle.length() <= text.length(); i++ )
		{
			if ( text.regionMatches( !matchCase, i, needle, 0, needle.length() ) )
			{
				if ( !wholeWord || ( isBoundary( text, i - 1 ) && isBoundary( text, i + needle.length() ) ) )
					return i;
			}
		}
		return -1;
	}

	private static boolean isBoundary( String text, int index )
	{
		if ( index < 0 || index >= text.length() )
			return true;
		char c = text.charAt( index );
		return !Character.isLetterOrDigit( c ) && c != '_';
	}

	/**
	 * The first index of s in the document's text, or -1.
	 */
	public static int indexOf( String s, Document document ) throws BadLocationException
	{
		return document.getText( 0, document.getLength() ).indexOf( s );
	}

	/**
	 * Adds the search text to the top of the find box's list, once.
	 */
	public void updateHistory()
	{
		if ( searchText.length() == 0 )
			return;
		findBox.removeItem( searchText );
		findBox.insertItemAt( searchText, 0 );
		findBox.setSelectedIndex( 0 );
	}

	public void setBusyState( boolean busy )
	{
		Cursor c = busy ? Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) : Cursor.getDefaultCursor();
		setCursor( c );
		textComponent.setCursor( busy ? c : Cursor.getPredefinedCursor( Cursor.TEXT_CURSOR ) );
		findButton.setEnabled( !busy );
	}

	private void showStatus( String s )
	{
		if ( statusLabel != null )
			statusLabel.setText( s );
	}

	/**
	 * Replaces the selection when it is the search text, then finds the next hit.
	 */
	void replace()
	{
		String selected = textComponent.getSelectedText();
		searchText = readSearchText();
		if ( selected != null && ( isMatchCase() ? selected.equals( searchText ) : selected.equalsIgnoreCase( searchText ) ) )
		{
			int start = textComponent.getSelectionStart();
			textComponent.replaceSelection( replaceField.getText() );
			textComponent.setCaretPosition( start + replaceField.getText().length() );
		}
		if ( getSearchOffset() < 0 )
			showStatus( "Search pattern not found." );
		updateHistory();
	}

	/**
	 * Replaces every hit from the start of the text.
	 * @return the number of replacements
	 */
	int replaceAll()
	{
		searchText = readSearchText();
		int count = 0;
		int offset;
		textComponent.setCaretPosition( 0 );
		while ( ( offset = nextMatchOffset() ) >= 0 )
		{
			textComponent.replaceSelection( replaceField.getText() );
			// The next search starts right after the replacement text.
			textComponent.setCaretPosition( offset + replaceField.getText().length() );
			count++;
		}
		showStatus( count + " occurrence(s) replaced." );
		updateHistory();
		return count;
	}

	@Override
	public void actionPerformed( ActionEvent e )
	{
		String cmd = e.getActionCommand();
		if ( "Find...".equals( cmd ) )
			showFindDialog();
		else if ( "Replace...".equals( cmd ) )
			showReplaceDialog();
		else if ( "Find Next Menu".equals( cmd ) || "Find Next".equals( cmd ) )
			findNextAndHide();
		else if ( "Replace".equals( cmd ) )
			replace();
		else if ( "Replace All".equals( cmd ) )
			replaceAll();
		else if ( "Close".equals( cmd ) )
			hideDialog();
	}
}
