/*
 * Action that marks the context component busy and starts an FtpTask; that task's execute shows
 * the transfer panel and clears the busy flag again.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class FtpToIbmiAction extends BaseSurveyorAction
{public static String ftpTitle = "FTP to IBM i";

public FtpToIbmiAction(ContextProvider cntxtProv)
{
	this(ftpTitle,defaultIcon,cntxtProv);
}

public FtpToIbmiAction(String s, Icon useIcon, ContextProvider cntxtProv)
{
	super(s,useIcon,cntxtProv);
}

@Override
public void perform(ContextProvider cntxtProv)
{
	FtpToIbmiAction.ftpToIbmi(context.getContext());
}

public static void ftpToIbmi(ActionContext context)
{
	Main.setBusy(context.getComponent(), true);
	new FtpTask(context).startThread();
}
}
