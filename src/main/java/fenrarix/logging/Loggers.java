/*
 * Keeps one logger per name: the first request creates a DefaultLogger, and later requests with
 * that name return the same instance.
 */
package fenrarix.logging;

import java.util.HashMap;
import java.util.Map;

import fenrarix.logging.handler.LogHandler;
import fenrarix.logging.handler.text.ConsoleLogHandler;

public final class Loggers {

	private Loggers() {
		//no default constructor, hide it
	}
	
	private static Map<String, Logger> loggers = new HashMap<String, Logger>();
	
	public static Logger getLogger(String name, LogHandler logHandler) {
		if(!loggers.containsKey(name))
			loggers.put(name, new DefaultLogger(name));
		Logger l = loggers.get(name);
		// A handler is attached on every call that passes one, but a repeated instance is not
		// added twice, since DefaultLogger keeps handlers in a set.
		if(logHandler != null)
			l.attachLogHandler(logHandler);
		return l;
	}
	
	public static Logger getLogger(String name) {
		return getLogger(name, null);
	}
	
	public static Logger getConsoleLogger(String name) {
		return getLogger(name, ConsoleLogHandler.getInstance());
	}
	
	private static class LoggerEntry {
		String name;
		DefaultLogger logger;
	}
}
