/*
 * Panel that shows six system facts as a column of labels beside a column of values. The values
 * are fetched while the constructor runs: createValuesPanel asks the session manager for status
 * details, then reads the QPRCFEAT system value through an IBM Toolbox for Java connection for the
 * same system. Both columns use six-row grid layouts with the same gap, so each label lines up
 * with its value.
 */
package unnamed;

import com.ibm.as400.access.SystemValue;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SystemInfoPanel2 extends JPanel
{
	IBMiSessionManager connection = null;
	VDSystem system = null;
	boolean loaded = false;
	
	public SystemInfoPanel2 (IBMiSessionManager connection, VDSystem system)
	{
		super ();
		
		this.setLayout (new BorderLayout (10, 10));
		
		this.connection = connection;
		this.system = system;
		
		this.add (this.createLabelPanel (), BorderLayout.WEST);
		this.add (this.createValuesPanel (), BorderLayout.CENTER);
	}
	
	protected Container createLabelPanel ()
	{
		JPanel panel = new JPanel ();
		panel.setLayout (new GridLayout (6, 1, 0, 5));
		
		String[] labels = {"System Number: ", "Serial Number: ", "Model Number: ", 
						   "Processor Group: ", "IBM i OS Version: ", "Processor Feature: "};
		
		for (int i = 0; i < labels.length; i++)
		{
			panel.add (new JLabel (labels[i], JLabel.LEFT));
		}
		
		return panel;
	}
	
	protected Container createValuesPanel ()
	{
		JPanel panel = new JPanel ();
		panel.setLayout (new GridLayout (6, 1, 0, 5));
		
		try {
						
			// Any exception in this block is printed and the panel is returned with only the rows
			// added so far, leaving later rows empty.
			SystemInfoResult rr = connection.getSystemStatus(system);
			
			// On an error result the five detail rows are left blank, but the processor feature is
			// still queried.
			if (rr.isError())
            {
                MessageDialogs.showErrorMessage (this, rr.getErrorMessage ());
                for (int i = 0; i < 5; i++)
                {
                    panel.add (new JLabel (""));
                }
            }
            else
            {
                // Five detail values fill rows one to five: name, library, type, owner and text.
                ObjectDetails detailList = rr.getDetails();
			
				panel.add (new ReadOnlyField (detailList.getName ()));
				panel.add (new ReadOnlyField (detailList.getLibrary ()));
				panel.add (new ReadOnlyField (detailList.getType ()));
				panel.add (new ReadOnlyField (detailList.getOwner ()));
				panel.add (new ReadOnlyField (detailList.getText ()));
            }
			
			// add processor feature
			JLabel processorFeatureField = new JLabel ("");
            panel.add (processorFeatureField);

			// The label is added before the system value is read, so a failed read leaves the
			// sixth row present but blank.
			SystemValue systemValue = new SystemValue (connection.getAS400(system), "QPRCFEAT");
			Object value = systemValue.getValue ();
			processorFeatureField.setText (value.toString ());

		} catch (Exception e) { e.printStackTrace (); }
		
		return panel;
	}
	
	public TabPanel createViewPanel ()
    {
        return new SystemInfoView (this);
    }
}
