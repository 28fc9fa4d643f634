package unnamed;

import com.evtenia.surveyor.Surveyor;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This is just a basic window with no menus, toolbars or anything else.
 * It contains as it's only component a plain JPanel and starts hidden.
 */
public class SurveyorHostFrame extends JFrame {
	private JPanel panel = null;
	private Surveyor surveyor = null;
	
    /**
     * Creates a Surveyor and an empty panel for callers to use as a parent component. The frame is
     * packed and centred but stays hidden.
     */
    public SurveyorHostFrame() {

    	//Initialize Main Surveyor Object
    	surveyor = new Surveyor();
    	
    	//initialize and add the panel
    	panel = new JPanel();
    	getContentPane().add(panel);
    	
    	// initialize the size and location of this component
    	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    	pack();
    	java.awt.Dimension dialogSize = getSize();
    	setLocation((screenSize.width - dialogSize.width) / 2, 
    			(screenSize.height - dialogSize.height) / 2);
    
    	setVisible(false);
    }

    /**
     * 
     * @return panel
     */
    public JPanel getPanel(){
    	return panel;
    }
    
    /**
     * 
     * @return surveyor
     */
    public Surveyor getSurveyor(){
    	return surveyor;
    }
}
