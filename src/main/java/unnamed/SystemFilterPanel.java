/*
 * Tab panel that shows the object search filter tabs for one system and refreshes the selected tab
 * whenever load is called.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;

public final class SystemFilterPanel extends TabPanel
{
	VDSystem   system;
	String     systemName;
	Main     main;
	ObjectSearchFilterTabs objectFilterPanel;
	
	public SystemFilterPanel(Main main,String systemName,VDSystem system)
	{
		this.system=system;
		this.systemName=systemName;
		this.main=main;
		
		setLayout(new BorderLayout());
		objectFilterPanel=new ObjectSearchFilterTabs(main,system,systemName);		
		add(objectFilterPanel,BorderLayout.CENTER);
	}
	
	@Override
	public void load()
	{
		// Loading refreshes only the selected tab; the other tabs are left as they are.
		objectFilterPanel.refreshSelectedTab();
	}
}
