/*
 * Formats each log record as one line holding logger name, method name, level, time and message.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormatter extends Formatter {

	private static final MessageFormat messageFormat = new MessageFormat("{0}.{1}[{2}: {3,date,h:mm:ss}]: {4} \n");

	@Override
	public String format(LogRecord record) {
		Object[] arguments = new Object[6];
		String msg = record.getMessage();
		String method = "";

		try {
			if (msg != null && msg.startsWith("Method:")) {
				// find the method name and strip it out.
				method = msg.substring(msg.indexOf(':') + 1, msg.indexOf(' '));
				msg = msg.substring(msg.indexOf(' ') + 1);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		arguments[0] = record.getLoggerName();
		arguments[1] = method;
		arguments[2] = record.getLevel();
		arguments[3] = new Date(record.getMillis());
		arguments[4] = msg;

		return messageFormat.format(arguments);
	}
}
