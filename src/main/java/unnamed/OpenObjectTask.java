/*
 * Connects to the system in doInBackground and records success in canOpen; execute then opens the
 * authority editor for the object built from library, name, type and attribute. Without a
 * successful connection execute does nothing, so it must follow doInBackground.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class OpenObjectTask extends BackgroundTask {

	final Surveyor surveyor;
	final VDSystem system;
	final String library;
	final String objectName;
	final String objectType;
	final String objectAttribute;
	final Component parent;
	boolean canOpen = false;
	
	public OpenObjectTask(final Surveyor surveyor, final VDSystem system, final String library, final String objectName, final String objectType, final String objectAttribute, final Component parent)
	{
		super();
		this.surveyor = surveyor;
		this.system = system;
		this.library = library;
		this.objectName = objectName;
		this.objectType = objectType;
		this.objectAttribute = objectAttribute;
		this.parent = parent;
		
	}
	@Override
	public Object doInBackground() {
		if(surveyor.main.connectionManager.connect(system)) {
			canOpen = true;
		}
		return null;
	}
	
	@Override
	public void execute()
	{
		if(canOpen) {

			// The reference is built directly from the given type and attribute, without checking
			// them against the server.
			final ActionContext ctx = new ActionContext(surveyor.main,system,new ObjectReferenceNew(library,objectName,objectType,objectAttribute),parent);
			ctx.setMode(LaunchMode.WSAD_PLUGIN_SURVEYOR_FRAME);
			EditAuthorityAction.editAuthority(ctx);
			
		}
	}
}
