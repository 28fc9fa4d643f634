package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

/*
 * The ValidateWorker is used as a background task to validate the
 * information provided in the first step of the wizard.
 */
class ValidateWorker extends BackgroundTask {
	/**
	 * Set in doInBackground and read afterwards in execute.
	 */
	boolean valid = false;
	final ImportSourceStep owner;

	ValidateWorker(ImportSourceStep owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object doInBackground() {
		valid = owner.validateAndDispatch(SpecChangeEvent.VALIDATE);
		return null;
	}

	@Override
	public void execute() {
		// The busy state from nextStep is cleared even when validation failed.
		Main.setBusy(owner, false);
		if (valid) {
			// Each format has its own step key. A format not listed leaves the wizard on this
			// step.
			if (owner.getFileFormat() == ImportExportFileFormat.DELIMITED) {
				owner.wizardController.showStep("2");
			} else if (owner.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
				owner.wizardController.showStep("21");
			} else if (owner.getFileFormat().isExcel()) {
				owner.wizardController.showStep("22");
			} else if (owner.getFileFormat() == ImportExportFileFormat.FLAT) {
				owner.wizardController.showStep("23");
			}
		}
	}
}
