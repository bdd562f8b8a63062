package fenrarix.logging.handler;

import fenrarix.logging.LogRecord;

/**
 * Receives every record from each logger it is attached to. No level filtering happens before it.
 */
public interface LogHandler {
	
	/**
	 * Once invoked, it will handle the LogRecord in this object by putting it in the log
	 * @param logRecord LogRecord to be added to the log
	 */
	public void handle(LogRecord logRecord);
}
