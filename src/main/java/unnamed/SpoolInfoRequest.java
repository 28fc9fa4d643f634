package unnamed;

/**
 * A spooled file name and the device whose output queue holds it.
 */
public class SpoolInfoRequest implements CallArguments {

	private final String spoolDevice;
	private final String spoolName;

	public SpoolInfoRequest(String spoolDevice, String spoolName) {
		this.spoolDevice = spoolDevice;
		this.spoolName = spoolName;
	}

	public String getSpoolDevice() {
		return spoolDevice;
	}

	public String getSpoolName() {
		return spoolName;
	}
}
