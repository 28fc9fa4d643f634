package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.event.ActionListener;

public class SharingRootMenuItem extends PopupShareMenu {
	/**
	 * Constructor.
	 * @param main instance of main
	 * @param resourceName resource name
	 * @param al action listener
	 * @param info shell context
	 */
	public SharingRootMenuItem(Main main, String resourceName, ActionListener al,
			ShellContext info) {
		super(main, resourceName,  al, info);
	}
	
	/**
	 * Returns 13, one below the 14 that SharingRootShareItem returns.
	 */
	@Override
	public int getInsertIndex() {
		return 13;
	}
}
