/*
 * Lets the user pick a library on one system, in mode 0 so that cells carry the library icon. show
 * flags a pending load, starts a LibraryLoader for the default list and opens the panel in a
 * PanelDialog. The next activation enters the busy state, and the loader clears it when it
 * finishes.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class LibraryChooser extends ObjectChooser
{
    Main main;
    VDSystem system;
    private boolean loadRequested=false;
    LibraryPanel searchPanel=null;
    boolean searchPanelShown=false;
    public LibraryChooser(Main main,VDSystem system)
    {
        super(0);
        setName("Library Chooser - "+system.getSystem());
        this.main=main;
        this.system=system;
    }
    public void show(Component c)
    {
        loadRequested=true;
        loadLibrary((String)null);
        new PanelDialog(c,this,true);
    }
    void loadLibrary(String libraryName)
    {
        new LibraryLoader(this,libraryName).startThread();
    }
    /**
     * Assumes each cell value is an ObjectReferenceNew. Returns null until a cell has been
     * selected.
     */
    public String getSelectedLibraryName()
    {
        ObjectReferenceNew l=(ObjectReferenceNew)getSelectedValue();
        if (l==null)
            return(null);
        return(l.getObjectName());
    }
    public void onActivated()
    {
        if (loadRequested)
        {
            setBusyState(true);
            loadRequested=false;
        }
    }
    public void onSelect()
    {
    }
}
