/*
 * A base panel configured from one of two preference types. Each constructor stores the
 * preferences both in its typed field and as the PanelHandler, then runs the matching
 * loadPreferences hook. It then puts createContentPanel's result in the center of a BorderLayout
 * and calls initialize, so preferences are loaded before content is built.
 */
package unnamed;

import com.evtenia.surveyor.IFSEditorPreferences;
import com.evtenia.surveyor.VDPrefs;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public abstract class PanelBase extends JPanel {
    private PanelHandler handler = null;
    public VDPrefs prefs = null;
    public IFSEditorPreferences ifsPrefs = null;

    /**
     * These hooks run inside the super constructor, before subclass field initializers, so
     * overrides cannot rely on subclass fields having their declared values; the other preferences
     * field stays null.
     */
    public PanelBase(VDPrefs preferences) {
        prefs = preferences;
        handler = preferences;
        loadPreferences(prefs);
        setLayout(new BorderLayout());
        add(createContentPanel(),"Center");
        initialize();
    }

    public PanelBase(IFSEditorPreferences preferences) {
        ifsPrefs = preferences;
        handler = preferences;
        loadPreferences(preferences);
        setLayout(new BorderLayout());
        add(createContentPanel(),"Center");
        initialize();
    }

    // Called before the content panel is built
    public void loadPreferences(VDPrefs preferences) {
    }

    // Called before the content panel is built
    public void loadPreferences(IFSEditorPreferences preferences) {
    }

    public abstract JPanel createContentPanel();

    public abstract void initialize();

    public abstract void refresh();

    public boolean canClose() {
        return true;
    }

    /**
     * The preferences object given to the constructor, unless setHandler replaced it.
     */
    public PanelHandler getHandler() {
        return handler;
    }

    public void setHandler(PanelHandler panelhandler) {
        handler = panelhandler;
    }
}
