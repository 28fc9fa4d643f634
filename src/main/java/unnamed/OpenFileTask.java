/*
 * Connects to the system in doInBackground and, only if that succeeded, opens the SQL generation
 * action for the given library and file in execute. execute relies on the canOpen flag that the
 * earlier call sets, so a failed connection makes it do nothing.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class OpenFileTask extends BackgroundTask {

	final Surveyor surveyor;
	final VDSystem system;
	final String library;
	final String fileName;
	final Component parent;
	boolean canOpen = false;
	
	public OpenFileTask(final Surveyor surveyor, final VDSystem system, final String library, final String fileName, final Component parent)
	{
		super();
		this.surveyor = surveyor;
		this.system = system;
		this.library = library;
		this.fileName = fileName;
		this.parent = parent;
		
	}
	@Override
	public Object doInBackground() {
		if(surveyor.main.connectionManager.connect(system)) {
			canOpen =  true;
		}
		return null;
	}
	
	@Override
	public void execute()
	{
		if(canOpen) {
			final ActionContext ctx = new ActionContext(surveyor.main,system,new FileObjectReference(library,fileName),parent);
			ctx.setMode(LaunchMode.WSAD_PLUGIN_SURVEYOR_FRAME);
			GenerateSqlAction.execute(ctx);
		}
	}
}
