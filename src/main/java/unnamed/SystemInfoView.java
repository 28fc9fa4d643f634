/*
 * Tab view that wraps a SystemInfoPanel2 left-aligned and supplies a menu bar whose Close command
 * disposes the window; its closable state follows the panel's loaded flag.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuBar;

class SystemInfoView extends TabPanel implements ActionListener
{
    JMenuBar menuBar;
    final SystemInfoPanel2 infoPanel;
    
    SystemInfoView (SystemInfoPanel2 infoPanel)
    {
        super ();
        
        this.infoPanel = infoPanel;
        
        this.setLayout (new FlowLayout (FlowLayout.LEFT));
        this.add (this.infoPanel);
        
        this.menuBar = new JMenuBar ();
        this.menuBar.add (this.menuBar.add (MenuFactory.createMainMenuWithClose (this)));
    }
    
    @Override
    public JMenuBar getMenuBar ()
    {
        return this.menuBar;
    }
	
    @Override
	public void actionPerformed (ActionEvent e)
    {
		if (e.getActionCommand ().equals ("Close"))
			SurveyorUtilities.disposeWindow (this);
    }
    
    /**
     * Nothing to reload: the wrapped panel fetched its values when it was built.
     */
    @Override
    public void load ()
    {
    }
    
    @Override
    public boolean isClosable ()
    {
        // Reads the flag directly, so the view is closable only once loaded is set on the panel.
        return this.infoPanel.loaded;
    }
}
