/*
 * Opens an FTP transfer dialog in a new SurveyorFrame for the objects selected in the context,
 * passing each object's file reference and 1 as the last argument, where FtpToWorkstationAction
 * passes 0. Nothing opens when the context has no selection array.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class FtpFromWorkstationAction extends BaseSurveyorAction
{public static String ftpFromTitle = "FTP From Workstation";

public FtpFromWorkstationAction(ContextProvider cntxtProv)
{
	this(ftpFromTitle,defaultIcon,cntxtProv);
}

public FtpFromWorkstationAction(String s, final Icon useIcon, ContextProvider cntxtProv)
{
	super(s,useIcon,cntxtProv);
}

@Override
public void perform(ContextProvider cntxtProv)
{
	FtpFromWorkstationAction.ftpFromWorkstation(context.getContext());
}

public static void ftpFromWorkstation(ActionContext context)
{
	ObjectReferenceNew[] objects = context.getObjects();
	if (objects != null) {
		FileObjectReference[] file = new FileObjectReference[objects.length];
		for (int i = 0; i < objects.length; i++) {
			file[i] = objects[i].getFileObjectReference();
		}
		// The new frame takes the bounds of the window that holds the context's component.
		new SurveyorFrame(new FtpTransferDialog(context.getMain(),context.getSystem(),file,1),context.getMain(),SwingUtilities.windowForComponent(context.getComponent()).getBounds());
	}
}
}
