/*
 * Formats a record as a header with the level, the date, and the source class, file and line,
 * followed by the message.
 */
package fenrarix.logging.handler.text;

import java.util.Date;

import fenrarix.logging.LogRecord;

public class SimpleLogFormatter implements LogFormatter {

	@Override
	public String format(LogRecord logRecord) {
		// A message that contains a newline starts on its own line below the header; any other
		// message follows it after a single space.
		boolean multiline = logRecord.getMessage().contains("\n");
		return String.format("[%s][%s][%s (%s:%s)]:%s%s",
				logRecord.getLevel(),
				new Date(logRecord.getTimestamp()),
				logRecord.getSourceClassName(),
				logRecord.getSourceFileName(),
				logRecord.getSourceLineNumber(),
				(multiline?"\n":" "),
				logRecord.getMessage());
	}

}
