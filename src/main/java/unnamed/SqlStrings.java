package unnamed;

/**
 * The string helpers under the name the search queries call them by; singleQuote is
 * SurveyorUtilities'.
 */
public class SqlStrings extends SurveyorUtilities {
}
