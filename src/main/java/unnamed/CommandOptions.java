package unnamed;

/**
 * Options handed to a SurveyorCommand as it is built. No option is read yet.
 */
public class CommandOptions {
}
