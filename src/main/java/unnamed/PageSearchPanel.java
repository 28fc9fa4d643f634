package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Panel that lets the user search the pages of a SpooledFileViewer for matching text.
 */
class PageSearchPanel extends FindReplacePanel
{
	/**
	 * Created lazily by showFindDialog and stays null until the find dialog is first shown.
	 */
	JCheckBox loadedOnlyBox = null;
	
	final SpooledFileViewer owner;
	
	boolean cancelled = false;
	
	public PageSearchPanel( SpooledFileViewer owner, JTextComponent textComponent )
	{
		super( textComponent );
		this.owner = owner;
	}
	
	@Override
	public void showFindDialog()
	{
		// The check box is built and added only on the first call, so showing the dialog again
		// does not add a second box to the panel.
		if ( loadedOnlyBox == null )
		{
			loadedOnlyBox = new JCheckBox( "Search loaded pages only" );
			super.addToCurrentPanel( loadedOnlyBox );
		}
		super.showFindDialog();
	}
	
	/**
	 * Cancels the dialog 
	 */
	@Override
	public void hideDialog()
	{
		// The cancelled flag is raised before the window is hidden. The panel must sit inside a
		// window, because windowForComponent returns null otherwise.
		cancelled = true;
		SwingUtilities.windowForComponent(this).setVisible( false );
	}
	
	/**
	 * Starts the search for the next hit
	 */
	@Override
	public void findNextAndHide()
	{
		// Each call creates and starts a new FindWorker bound to this panel.
		new FindWorker( this ).start();
	}
	
    /**
     * Returns true if the haystack contains --somewhere-- the needle, using the settings chosen.
     * The "matchCase" setting is taken care of by the implementation of the regionMatches
     * method; the "wholeWord" setting is taken care of by surrounding the needle with spaces,
     * so "BC" matches "aBcD" but " BC " does not.
     * @param needle - The text to look for
     * @param haystack - The text to search in
     * @return true if the needle was found in the haystack
     */
    boolean matches( String needle, String haystack )
    {
        if ( super.isWholeWord() )
        {
            // Padding turns "BC" into " BC " (length 4), so a hit needs a space on both sides
            // inside the haystack.
            needle = ' ' + needle + ' ';
        }
        //empty needles match nothing
        int needleLength = needle.length();
        if ( needleLength == 0 ) return false;
        boolean found = false;
        // The first argument of regionMatches means ignore case, so it is true exactly when match
        // case is off.
        boolean offset = super.isMatchCase() ? false : true;
        for ( int i=0; i < haystack.length(); i++ )
        {
            // regionMatches returns false once the region would run past the end of the haystack,
            // so no bounds check is needed. An empty haystack returns false.
            found = haystack.regionMatches( offset, i, needle, 0, needleLength );
            if ( found ) break;
        }
        return found;
    }
    
    /**
     * Finds the value contained within the loadedPagesComboBox immediately after the given value
     * @param value - The value to look up
     * @return value in the loadedPagesComboBox following the given value, or -1 if no such value can be found
     */
    final int nextValue( int value )
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel)owner.loadedPagesComboBox.getModel();
        // getIndexOf returns -1 for an absent value, so the index becomes 0 and the first item is
        // returned. With items 3, 5, 8: 5 gives 8, 8 gives -1, and 4 gives 3.
        int valIndex = model.getIndexOf( value ) + 1;
        if ( valIndex < owner.loadedPagesComboBox.getItemCount() )
        {
            return (Integer)model.getElementAt(valIndex);
        }
        return -1;
    }
}
