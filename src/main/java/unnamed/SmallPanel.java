/*
 * Panel whose maximum size is fixed at 50 by 25 pixels, so layouts that honour maximum sizes, such
 * as BoxLayout, never stretch it beyond that.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JPanel;

class SmallPanel extends JPanel {
    private final FileEditorPanel editor;

    SmallPanel(final FileEditorPanel inner, LayoutManager manager) {
        super(manager);
        editor = inner;
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(50, 25);
    }
}
