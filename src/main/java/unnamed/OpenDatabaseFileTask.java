/*
 * Opens a database file by name in two steps. doInBackground connects and resolves the file's
 * library, validity and attribute into fields, and execute reads those fields to open the DDS
 * action or report an error. execute depends on doInBackground having run first, since the fields
 * it checks are only filled there.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class OpenDatabaseFileTask extends BackgroundTask
{
	final Surveyor surveyor;
	final String objectPath;
	final String requestedLibrary;
	final VDSystem system;
	final String attributeOverride;
	final Component parent;
	
	String library = "";
	String objectName;
	String objectAttribute;
	
	boolean validFile = false;
	boolean openable = true;
	
	public OpenDatabaseFileTask(final Surveyor surveyor, final String objectPath, final VDSystem system, final String requestedLibrary, final String attributeOverride, final Component parent)
	{
		super();
		this.surveyor = surveyor;
		this.objectPath = objectPath;
		this.system =system;
		this.requestedLibrary = requestedLibrary;
		this.attributeOverride = attributeOverride;
		this.parent = parent;
	}
	
	@Override
	public Object doInBackground()
	{
		// objectName starts as the given path. Only a path longer than 10 characters is resolved
		// to an object name through requestedLibrary.
		objectName = objectPath;
		if (!surveyor.main.connectionManager.connect(system)) {
			openable = false;
			return null;
		}			
		if(objectPath.length() > 10)
			objectName = surveyor.main.connectionManager.resolveObjectName(system, objectPath, requestedLibrary);								
		// The library returned for the object is trimmed before it is checked with
		// Main.isValidFile and used to look up the file type.
		library = surveyor.main.connectionManager.callVdcp(system, objectName, requestedLibrary, "*FILE").trim();
		validFile = Main.isValidFile(surveyor.main.connectionManager, system, library);
		// A non-empty attributeOverride replaces the file type lookup on the server.
		if(attributeOverride != null && !attributeOverride.isEmpty()) {
			objectAttribute = attributeOverride;
		} else {
			objectAttribute = surveyor.main.connectionManager.getFileType(system, objectName, library);			
		}
		return null;
	}
	
	@Override
	public void execute()
	{		
		if (!openable) {
			return;
		}
		// An invalid file ends the task without any message.
		if (!validFile) {
			return;
		}
		
		if (ObjectReferenceNew.isDataBaseOrDDMFileAttribute(objectAttribute))
		{		
			
			final ActionContext ctx = new ActionContext(surveyor.main,system,new FileObjectReference(objectName,library,objectAttribute,""),parent);
			ctx.setMode(LaunchMode.WSAD_PLUGIN_SURVEYOR_FRAME);
			GenerateDdsAction.execute(ctx);				
		}
		else
		{
			MessageDialogs.showError(parent,"File not found or not database file.");
			// A file that is not a database or DDM file shows an error and then exits the
			// application.
			Main.exitApp();
		}
	}
}
