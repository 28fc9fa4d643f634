/*
 * Immutable carrier of fourteen call values: the constructor stores each argument unchanged in a
 * final field, and each getter returns it, so a request cannot change once built. Implementing
 * CallArguments lets it be handed to code that takes procedure call arguments.
 */
package unnamed;

/**
 * Fourteen values for a procedure call, by the names of a user profile's attributes; a journal
 * retrieval passes its own values in the same places.
 */
public class UserRequest implements CallArguments {

	/**
	 * Holds whatever the caller passes first; the journal request in JournalParametersTest puts
	 * the journal name here, not a user.
	 */
	private final String userName;
	private final String password;
	private final String userClass;
	private final String group;
	private final String limitCapabilities;
	private final String assistance;
	private final String currentLibrary;
	private final String menu;
	private final String locale;
	private final String initialProgram;
	/**
	 * The only int among the fourteen; that journal request passes its number of entries here, 50
	 * in the test.
	 */
	private final int statusCode;
	private final String messageQueue;
	private final String jobDescription;
	private final String sessionType;

	/**
	 * Arguments are stored in declaration order with no checks, so nulls pass through, and
	 * swapping two String arguments compiles without complaint.
	 */
	public UserRequest(String userName, String password, String userClass, String group,
			String limitCapabilities, String assistance, String currentLibrary, String menu,
			String locale, String initialProgram, int statusCode, String messageQueue,
			String jobDescription, String sessionType) {
		this.userName = userName;
		this.password = password;
		this.userClass = userClass;
		this.group = group;
		this.limitCapabilities = limitCapabilities;
		this.assistance = assistance;
		this.currentLibrary = currentLibrary;
		this.menu = menu;
		this.locale = locale;
		this.initialProgram = initialProgram;
		this.statusCode = statusCode;
		this.messageQueue = messageQueue;
		this.jobDescription = jobDescription;
		this.sessionType = sessionType;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getUserClass() {
		return userClass;
	}

	public String getGroup() {
		return group;
	}

	public String getLimitCapabilities() {
		return limitCapabilities;
	}

	public String getAssistance() {
		return assistance;
	}

	public String getCurrentLibrary() {
		return currentLibrary;
	}

	public String getMenu() {
		return menu;
	}

	public String getLocale() {
		return locale;
	}

	public String getInitialProgram() {
		return initialProgram;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMessageQueue() {
		return messageQueue;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getSessionType() {
		return sessionType;
	}
}
