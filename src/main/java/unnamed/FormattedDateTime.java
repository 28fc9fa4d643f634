package unnamed;

/**
 * A message's date and time, formatted for the job log.
 */
public class FormattedDateTime {
	final JobLogPanel panel;
	private final String date;
	private final String time;

	FormattedDateTime(JobLogPanel panel, String date, String time) {
		this.panel = panel;
		this.date = date;
		this.time = time;
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}
}
