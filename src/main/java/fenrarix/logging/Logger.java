/*
 * Contract for loggers: log takes a level, a message format and its parameters, and info, warning
 * and severe only forward to it with their fixed level. The remaining methods manage the handlers
 * that receive the records.
 */
package fenrarix.logging;

import java.util.Set;

import fenrarix.logging.handler.LogHandler;

public interface Logger {
	
	public void log(LogLevel level, String messageFormat, Object... parameters);
	
	public default void info(String messageFormat, Object... parameters) {
		log(LogLevel.INFO, messageFormat, parameters);
	}
	
	public default void warning(String messageFormat, Object... parameters) {
		log(LogLevel.WARNING, messageFormat, parameters);
	}
	
	public default void severe(String messageFormat, Object... parameters) {
		log(LogLevel.SEVERE, messageFormat, parameters);
	}
	
	public void attachLogHandler(LogHandler logHandler);
	public void detachLogHandler(LogHandler logHandler);
	public void detachAllLogHandlers();
	public Set<LogHandler> getAttachedLogHandlers();
}
