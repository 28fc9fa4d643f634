package unnamed;

/**
 * The helpers of SurveyorUtilities, under the name that its callers use.
 */
public class DialogUtil extends SurveyorUtilities {

	/** The flag as the character 1 or 0. */
	public static String isCompatibleValueOf(boolean flag) {
		return toBitString(flag);
	}
}
