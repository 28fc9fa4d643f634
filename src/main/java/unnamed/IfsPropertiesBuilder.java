/*
 * Tabbed properties view for one IFS path on a system. General holds an IfsFileInfoPanel, Path
 * holds a TextViewPanel of the path, and Authority starts as an empty placeholder. The view
 * listens to its own tab changes and puts in an IfsFileAuthorityPanel, built from the general
 * panel, when Authority is selected. dispose removes that listener, and createController wraps the
 * view in a PropertiesDialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IfsPropertiesBuilder extends JTabbedPane implements Disposable, ChangeListener {

    private IfsFileInfoPanel generalPanel;

    public IfsPropertiesBuilder(Main mainApp, String file, VDSystem system) {
        super();
        setName("IFS Properties - " + system + "  " + file);
        generalPanel = new IfsFileInfoPanel(mainApp, system, file);
        addTab("General", Main.resources.generalIcon, generalPanel);
        addTab("Authority", Main.resources.authorityIcon, new JPanel());
        addTab("Path", new TextViewPanel(file));
        addChangeListener(this);
    }

    @Override
    public void dispose() {
        removeChangeListener(this);
    }

    public PropertiesDialog createController() {
        return new PropertiesDialog(this);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int index = getSelectedIndex();
        if (index > -1) {
            String title = getTitleAt(index);
            // the authority panel is built lazily on first selection
            if (title.equals("Authority")) setComponentAt(index, new IfsFileAuthorityPanel(generalPanel));
        }
    }
}
