package unnamed;

import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Base for tab contents. Subclasses must implement load; by default there is no menu bar and the
 * tab cannot be closed.
 */
public abstract class TabPanel extends JPanel
{
    public abstract void load();
    
    /** 
     * @return menu bar for this panel, or null if it has none. 
     */
    public JMenuBar getMenuBar () {
        return null;
    }

    public boolean isClosable()
    {
        return false;
    }

}
