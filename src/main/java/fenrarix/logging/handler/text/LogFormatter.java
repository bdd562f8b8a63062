/*
 * Turns one LogRecord into text; the handlers add the line break.
 */
package fenrarix.logging.handler.text;

import fenrarix.logging.LogRecord;

public interface LogFormatter {

	public String format(LogRecord logRecord);
	
}
