package unnamed;

/**
 * The general information of a file: its rows, its trigger count, and whether it is a view and is
 * journaled.
 */
public class GeneralFileInfo extends ResultRows {

	private int triggerCount = 0;
	private boolean view = false;
	private boolean journaled = false;

	public GeneralFileInfo() {
		super(2);
	}

	public int getTriggerCount() {
		return triggerCount;
	}

	public void setTriggerCount(int triggerCount) {
		this.triggerCount = triggerCount;
	}

	public boolean isView() {
		return view;
	}

	public void setView(boolean view) {
		this.view = view;
	}

	public boolean isJournaled() {
		return journaled;
	}

	public void setJournaled(boolean journaled) {
		this.journaled = journaled;
	}

}
