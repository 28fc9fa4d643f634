/*
 * Tab panel holding an SQL search filter tabbed pane for one system and an optional filter name.
 * load reloads only the filter tab currently selected in that pane.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;

public class SystemSqlFilterPanel extends TabPanel {

    VDSystem system;
    String filterName;
    Main main;
    SQLSearchFilterTabbedPane tabs;

    public SystemSqlFilterPanel(Main mThread, String filterName,
            VDSystem sys) {
        super();
        this.system = sys;
        this.filterName = filterName;
        this.main = mThread;
        setLayout(new BorderLayout());
        tabs = new SQLSearchFilterTabbedPane(mThread, sys, filterName);
        add(tabs, "Center");
    }

    @Override
    public void load() {
        tabs.refreshSelectedTab();
    }
}
