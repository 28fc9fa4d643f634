/*
 * Loads an import specification for ImportSourceStep as a BackgroundTask. doInBackground marks the
 * owner busy and captures any load failure; execute then shows that failure or wizard step "1",
 * and clears busy in both cases.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class LoadSpecWorker extends BackgroundTask {
	Exception loadError = null;
	final ImportSourceStep owner;

	LoadSpecWorker(ImportSourceStep owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		Main.setBusy(owner, true);
		try {
			owner.wizardController.loadSpecFromFile();
		} catch (Exception e) {
			loadError = e;
		}
		return null;
	}

	@Override
	public void execute() {
		if (loadError != null) {
			loadError.printStackTrace();
			MessageDialogs
					.showError(owner, ImportWizard.buildOpenErrorMessage(loadError));
		} else {
			owner.wizardController.showStep("1");
		}
		Main.setBusy(owner, false);
	}
}
