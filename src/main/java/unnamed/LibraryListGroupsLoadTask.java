package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

//------------------------------------------------------------------------------
class LibraryListGroupsLoadTask extends BackgroundTask
{

    ResultRows systemData;
    final VDSystem system;
    final Main main;
    final boolean registerSystem;
    boolean hasSystem;
    final LibraryListTypePanel owner;

    //---------------------------------------------------------
    LibraryListGroupsLoadTask(LibraryListTypePanel o, VDSystem sys, Main m, boolean _reg)
    {
        // Empty placeholder rows, which are kept if the group button is disabled when the
        // background step runs.
        systemData = new ResultRows(2);
        hasSystem = true;
        owner = o;
        system = sys;
        main = m;
        registerSystem = _reg;
    }

    //---------------------------------------------------------
    @Override
    public Object doInBackground()
    {
        // hasSystem starts true and is recomputed here, so for a null system nothing is fetched and
        // execute() only clears the busy state.
        hasSystem = system != null;
        owner.setBusyState(true);

        // Data is loaded only for a system while the group button is enabled; with the button
        // disabled the panel gets the empty placeholder.
        if ( hasSystem && owner.groupButton.isEnabled() ) {
            systemData = main.connectionManager.getOwnerList(system);
        }
        return null;
    }

    //---------------------------------------------------------
    @Override
    public void execute()
    {
        owner.setBusyState(false);
        if (hasSystem) {
            owner.groupPanel.reset();
            owner.groupPanel.setData(systemData);

            if (registerSystem) {
                owner.setupPanel.setSystem(system);
            }
            
            // A pending group name is applied once after the data arrives and then cleared, so
            // later loads do not select it again.
            if (!owner.currentGroup.isEmpty()) {
                owner.groupPanel.setGroup(owner.currentGroup);
                owner.currentGroup = "";
            }
        }
    }
}
