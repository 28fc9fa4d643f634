/*
 * Identifies a job by name, user and number, and converts between those parts and a single key
 * string. Building from parts creates the key through DialogUtil padding; building from a key
 * slices it with parseKey.
 */
package unnamed;

import com.ibm.as400.access.SpooledFile;

public class JobIdentifier {
	private String key;
	private String jobName;
	private String jobUser;
	private int jobNumber;

	public JobIdentifier(String key) {
		super();
		this.key = key;
		parseKey();
	}

	public JobIdentifier(String jobName, String jobUser, int jobNumber) {
		super();
		this.jobName = jobName;
		this.jobUser = jobUser;
		this.jobNumber = jobNumber;
		buildKey();
	}

	public JobIdentifier(String jobName, String jobUser, String jobNumber) {
		// Trims the number text before parsing; text that is not an integer throws
		// NumberFormatException.
		this(jobName, jobUser, Integer.valueOf(jobNumber.trim()).intValue());
	}

	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return the jobName
	 */
	public String getJobName() {
		return jobName;
	}

	/**
	 * @return the jobUser
	 */
	public String getJobUser() {
		return jobUser;
	}

	/**
	 * @return the jobNumber
	 */
	public int getJobNumber() {
		return jobNumber;
	}

	public String getJobNumberText() {
		return DialogUtil.padLeftWith(String.valueOf(getJobNumber()), 6, '0');
	}

	/**
	 * Joins the number text, trimmed user and trimmed name with slashes, number first.
	 */
	public String getQualifiedName() {
		return getJobNumberText() + "/" + getJobUser().trim() + "/" + getJobName().trim();
	}

	private void buildKey() {
		key = DialogUtil.padRight(getJobName(), 10) + DialogUtil.padRight(getJobUser(), 10)
				+ DialogUtil.padRight(getJobNumberText(), 6);
	}

	/**
	 * Takes the name from characters 0–9, the user from 10–19 and the number from the rest; a key
	 * shorter than ten characters throws StringIndexOutOfBoundsException.
	 */
	private void parseKey() {
		jobName = key.substring(0, 10);
		// A key of 20 characters or fewer yields an empty user and job number 0.
		if (key.length() > 20) {
			jobUser = key.substring(10, 20);
			// Leading zeros parse away, so "001234" gives 1234; text with spaces or other
			// non-digits throws NumberFormatException.
			jobNumber = Integer.valueOf(key.substring(20)).intValue();
		}
		else {
			jobUser = "";
			jobNumber = 0;
		}
	}

	public static JobIdentifier fromSpooledFile(SpooledFile spoolFile) {
		return new JobIdentifier(spoolFile.getJobName().trim(), spoolFile.getJobUser().trim(), spoolFile.getJobNumber()
				.trim());
	}
}
