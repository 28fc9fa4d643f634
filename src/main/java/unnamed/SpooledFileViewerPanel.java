/*
 * Preference panel with three checkboxes for the spooled file viewer: loaded pages toolbar,
 * overprint filtering and line feed filtering. initialize copies each boolean preference into its
 * box, and refresh writes each box back to its matching preference. The boxes exist only after
 * createContentPanel has run, so both methods depend on it running first.
 */
package unnamed;

import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Preference Panel for Spooled File Viewer
 */
public class SpooledFileViewerPanel extends PanelBase {
    private JCheckBox loadedPagesToolbarBox;
    private JCheckBox filterOverprintingBox;
    private JCheckBox filterLineFeedBox;

    public SpooledFileViewerPanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel middlePane = new JPanel(new GridLayout(0, 1));

        loadedPagesToolbarBox = new JCheckBox("Always show Loaded Pages Toolbar");
        filterOverprintingBox = new JCheckBox("Always use Filter Overprinting");
        filterLineFeedBox = new JCheckBox("Always use Filter Line Feed");

        middlePane.add(loadedPagesToolbarBox);
        middlePane.add(filterOverprintingBox);
        middlePane.add(filterLineFeedBox);

        pane.add(middlePane);

        return pane;
    }

    @Override
    public void initialize() {
        // Each box maps to exactly one viewer preference; refresh must save the same three in the
        // same pairing.
        loadedPagesToolbarBox.setSelected(prefs.isSpooledFileVewerLoadedPagesToolbar());
        filterOverprintingBox.setSelected(prefs.isSpooledFileVewerFilterOverprinting());
        filterLineFeedBox.setSelected(prefs.isSpooledFileVewerFilterLineFeed());
    }

    @Override
    public void refresh() {
        // Only the selection state is saved, so boxes left untouched still write their current
        // value back.
        prefs.setSpooledFileVewerLoadedPagesToolbar(loadedPagesToolbarBox.isSelected());
        prefs.setSpooledFileVewerFilterOverprinting(filterOverprintingBox.isSelected());
        prefs.setSpooledFileVewerFilterLineFeed(filterLineFeedBox.isSelected());
    }
}
