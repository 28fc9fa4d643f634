/*
 * Opens an FTP transfer dialog in a new SurveyorFrame for the selected objects. When every
 * selected object is a save file, the dialog gets their file references and 0 as a last argument.
 * Otherwise it gets the object references themselves.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorFrame;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class FtpToWorkstationAction extends BaseSurveyorAction
{public static String ftpToTitle = "FTP To Workstation";

public FtpToWorkstationAction(ContextProvider cntxtProv)
{
	this(ftpToTitle,defaultIcon,cntxtProv);
}

public FtpToWorkstationAction(String s, final Icon useIcon, ContextProvider cntxtProv)
{
	super(s,useIcon,cntxtProv);
}

@Override
public void perform(ContextProvider cntxtProv)
{
	FtpToWorkstationAction.ftpToWorkstation(context.getContext());
}

public static void ftpToWorkstation(ActionContext context)
{
	ObjectReferenceNew[] objects = context.getObjects();
	if (objects != null) {
		// allSaveFiles becomes 1 only if the loop reaches the last index without finding a
		// non-save file. For example, save, save, not-save breaks at index 2 and leaves it 0. An
		// empty selection also leaves it 0 and takes the object branch.
		int allSaveFiles = 0;
		for (int i=0; i<objects.length; i++) {
			if (!objects[i].isSaveFile()) {
				break;
			} else if (i == objects.length - 1) {
				allSaveFiles = 1;
			}
		}
		if (allSaveFiles != 0) {
			FileObjectReference[] file = new FileObjectReference[objects.length];
			for (int i = 0; i < objects.length; i++) {
				file[i] = objects[i].getFileObjectReference();
			}
			new SurveyorFrame(new FtpTransferDialog(context.getMain(),context.getSystem(),file,0),context.getMain(),SwingUtilities.windowForComponent(context.getComponent()).getBounds());
		} else {
			new SurveyorFrame(new FtpTransferDialog(context.getMain(),context.getSystem(),objects),context.getMain(),SwingUtilities.windowForComponent(context.getComponent()).getBounds());
		}
	}
}
}
