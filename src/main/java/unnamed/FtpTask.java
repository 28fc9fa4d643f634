/*
 * Background task that builds an FTP transfer panel from the context and shows it in a
 * SurveyorFrame if one was built. The busy flag set by FtpToIbmiAction is cleared either way.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

final class FtpTask extends BackgroundTask
{final ActionContext context;
FtpTransferPanel ftpSession = null;

FtpTask(ActionContext actionContext)
{
	context = actionContext;
}

@Override
public Object doInBackground()
{
	ftpSession = new FtpTransferPanel(context);
	return null;
}

@Override
public void execute()
{
	if (ftpSession != null) {
		new SurveyorFrame(ftpSession, context.getMain(), context.getComponent());
	}
	Main.setBusy(context.getComponent(), false);
}
}
