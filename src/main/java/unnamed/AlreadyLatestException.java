/*
 * Signals that the server already runs the patch version, and carries the upgrade panel that found
 * it.
 */
package unnamed;

@SuppressWarnings("serial")
class AlreadyLatestException extends Exception {

	final IbmiUpgradePanel panel;
	
	public AlreadyLatestException(IbmiUpgradePanel panel, String message) {
		super(message);
		this.panel = panel;
	}

}
