package unnamed;

/**
 * The helpers of SurveyorUtilities, under the name that its callers use.
 */
public class DataConverter extends SurveyorUtilities {
}
