/*
 * Fetches the library list for a LibraryChooser in two phases. doInBackground queries the
 * connection manager and records the list, and whether to show the search panel, in fields.
 * execute then applies them to the chooser's model and layout. A failed query only shows the error
 * and leaves the existing grid as it was.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.BorderLayout;
import java.util.ArrayList;

class LibraryLoader extends BackgroundTask
{
    boolean showSearch=false;
    boolean success=true;
    ArrayList libraries=null;
    final LibraryChooser owner;
    final String libraryName;
    LibraryLoader(LibraryChooser owner,String libraryName)
    {
        this.owner=owner;
        this.libraryName=libraryName;
    }
    /**
     * A null libraryName is passed through to LibraryListType.parse unchanged.
     */
    public Object doInBackground()
    {
        try
        {
            // The search panel is added at most once per chooser, and only if the connection
            // grants the library edit authority for this system.
            if ((!owner.searchPanelShown) && (owner.main.connectionManager.hasAuthority(owner.system,SurveyorAuthoritiesNew.ALLOWED_LIBRARY_EDIT)))
                showSearch=true;
            libraries=owner.main.connectionManager.getLibrariesByType(owner.system,LibraryListType.parse(libraryName),false).getList();
        }
        catch(Exception e)
        {
            success=false;
            MessageDialogs.showException(owner,e);
        }
        return(null);
    }
    public void execute()
    {
        owner.setBusyState(false);
        if (success)
        {
            // Replacing the items fires a structure change, which rebuilds the table's columns, so
            // the widths below must be set after this call.
            owner.tableModel.setItems(libraries);
            if (showSearch)
            {
                owner.searchPanelShown=true;
                owner.searchPanel=new LibraryPanel(new SearchSelectListener(this),false);
                owner.searchPanel.setLibrary(owner.main.connectionManager.getLibraryType(owner.system).getCode());
                // searchPanelShown is set here rather than in doInBackground, so the panel appears
                // only once the list has loaded.
                owner.add(owner.searchPanel,BorderLayout.NORTH);
            }
            for(int k=0;k<owner.table.getColumnCount();k++)
            {
                owner.table.getColumnModel().getColumn(k).setPreferredWidth(120);
            }
        }
    }
}
