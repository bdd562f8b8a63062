/*
 * Builds a LogRecord for each call and hands it to every attached handler, doing no work when none
 * are attached. The caller's position is found by walking the current thread's stack past the
 * frames of Logger types.
 */
package fenrarix.logging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fenrarix.logging.handler.LogHandler;

public class DefaultLogger implements Logger {

	private String name;
	/**
	 * A set, so attaching the same handler twice keeps one copy and it sees each record once.
	 */
	private Set<LogHandler> logHandlers = new HashSet<LogHandler>();
	
	private DefaultLogger parent;
	private List<DefaultLogger> children;
	
	public DefaultLogger(String name) {
		this.name = name;
	}
	
	@Override
	public void log(LogLevel level, String messageFormat, Object... parameters) {
		if(logHandlers.isEmpty())
			return;
		
		// Index 0 is the getStackTrace frame itself. The first loop stops at the first Logger
		// frame and the second skips the whole run of them, so with frames getStackTrace,
		// DefaultLogger.log, Logger.info, App.main the index ends at 3 and the trace starts at
		// App.main.
		int stackIndex = 1;
		Thread t = Thread.currentThread();
		StackTraceElement[] s = t.getStackTrace();
		
		for(; stackIndex < s.length; stackIndex++) {
			try {
				Class<?> clazz = Class.forName(s[stackIndex].getClassName());
				if(Logger.class.isAssignableFrom(clazz))
					break;
			} catch (ClassNotFoundException e) {
				//not error because it doesn't matter to us
			}
		}
		
		for(; stackIndex < s.length; stackIndex++) {
			try {
				Class<?> clazz = Class.forName(s[stackIndex].getClassName());
				// A frame whose class cannot be loaded ends the skip, so the trace starts at that
				// frame.
				if(!Logger.class.isAssignableFrom(clazz))
					break;
			} catch (ClassNotFoundException e) {
				//unexpected, just break loop
				break;
			}
		}
		
		List<StackTraceElement> stackTrace = new ArrayList<StackTraceElement>();
		for(; stackIndex < s.length; stackIndex++)
			stackTrace.add(s[stackIndex]);
		
		LogRecord logRecord = new LogRecord(name, level, System.currentTimeMillis(), messageFormat, parameters, t.getName(), t.getId(), stackTrace);
		for(LogHandler handler : logHandlers)
			handler.handle(logRecord);
	}

	@Override
	public void attachLogHandler(LogHandler logHandler) {
		this.logHandlers.add(logHandler);
	}

	@Override
	public void detachLogHandler(LogHandler logHandler) {
		this.logHandlers.remove(logHandler);
	}

	@Override
	public void detachAllLogHandlers() {
		this.logHandlers.clear();
	}

	@Override
	public Set<LogHandler> getAttachedLogHandlers() {
		return Collections.unmodifiableSet(logHandlers);
	}

}
