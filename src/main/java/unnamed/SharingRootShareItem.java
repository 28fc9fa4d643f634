package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionListener;

public class SharingRootShareItem extends PopupShareMenu {
	/**
	 * Constructor.
	 * @param main instance of main
	 * @param resourceName resource name
	 * @param al action listener
	 * @param info shell context
	 */
	public SharingRootShareItem(Main main, String resourceName, ActionListener al,
			ShellContext info) {
		super(main, resourceName,  al, info);
		this.sharingItem.setText("Sharing Root");
		this.createItem.setText("Create Root Share");
	}
	
	/**
	 * Uses the sharing root information to determine if it is shared.
	 */
	@Override
	public Boolean isShared()	{
		Boolean retValue = null;
		FileLookup sharingRoot = this.main.connectionManager.getFileLookup( this.main.findSystem(filter) );
		
		if( sharingRoot != null )	{
			retValue = sharingRoot.isShared();
		}
		return retValue;
	}
	
	@Override
	public int getInsertIndex() {
		// Returns 14, one above SharingRootMenuItem's 13.
		return 14;
	}	
}
