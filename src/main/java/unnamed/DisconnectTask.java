/*
 * Disconnects the context's system in doInBackground and clears the component's busy state in
 * execute.
 */
package unnamed;

import com.evtenia.surveyor.Main;

final class DisconnectTask extends BackgroundTask {

	final ActionContext context;

	DisconnectTask(ActionContext context) {
		this.context = context;
	}

	@Override
	public Object doInBackground() {
		context.getMain().connectionManager.disconnect(context.getSystem());
		return null;
	}

	@Override
	public void execute() {
       Main.setBusy(context.getComponent(), false);
	}
}
