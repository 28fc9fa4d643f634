package unnamed;

import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogHelper {

	/**
	 * This must be set before createLogger is called; loggers made earlier keep their settings.
	 */
	public static boolean debugEnabled = false;

	public static void logInfo(Logger logger, String methodName, String message) {
		log(logger, Level.INFO, methodName, message);
	}

	/**
	 * Logs the message prefixed with the method name at the given level (INFO, FINE or FINER).
	 */

	public static void log(Logger logger, Level level, String methodName, String message) {

		String s = "Method:" + methodName + " " + message;
		// Levels other than INFO, FINE and FINER are dropped without output.
		if (level == Level.INFO) {
			logger.info(s);
		} else if (level == Level.FINE) {
			logger.fine(s);
		} else if (level == Level.FINER) {
			logger.finer(s);
		}
	}

	/**
	 * Returns a logger. When debugging is enabled the logger logs at level FINER to its own console
	 * handler; otherwise it is switched off.
	 * 
	 * @param name
	 *            the logger name
	 */

	public static Logger createLogger(String name) {
		Logger l = Logger.getLogger(name);

		if (debugEnabled) {
			// The logger gets its own console handler in place of the parent handlers, so a
			// message is not printed by both.
			l.setUseParentHandlers(false);
			ConsoleHandler ch = new ConsoleHandler();
			ch.setFormatter(new LogFormatter());
			ch.setLevel(Level.FINER);
			l.setLevel(Level.FINER);
			l.addHandler(ch);
		} else {
			// keep log work down to zero.
			l.setLevel(Level.OFF);
		}
		return l;
	}
}
