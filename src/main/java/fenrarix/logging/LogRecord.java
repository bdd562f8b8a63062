/*
 * Holds the fields of one log entry exactly as they were passed in. The message text is not
 * stored; getMessage formats it again on every call.
 */
package fenrarix.logging;

import java.util.List;

/**
 * One record built by DefaultLogger. The message is the format rendered with its parameters, and
 * the source getters read the first stack frame, the code that called the logger; with an empty
 * stack they give null, and -1 for the line.
 */
public class LogRecord {

	private String loggerName;
	private LogLevel level;
	private long timestamp;
	private String messageFormat;
	private Object[] parameters;
	private String threadName;
	private long threadId;
	private StackTraceElement source;

	public LogRecord(String loggerName, LogLevel level, long timestamp, String messageFormat, Object[] parameters, String threadName, long threadId, List<StackTraceElement> stackTrace) {
		this.loggerName = loggerName;
		this.level = level;
		this.timestamp = timestamp;
		this.messageFormat = messageFormat;
		// The array is kept as given, not copied, so a change to its elements before getMessage
		// shows up in the message.
		this.parameters = parameters;
		this.threadName = threadName;
		this.threadId = threadId;
		// Only the first frame is kept, so the list has to begin at the call site for the source
		// getters to name it.
		this.source = stackTrace.isEmpty() ? null : stackTrace.get(0);
	}

	public String getLoggerName() {
		return loggerName;
	}

	public LogLevel getLevel() {
		return level;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getThreadName() {
		return threadName;
	}

	public long getThreadId() {
		return threadId;
	}

	public String getMessage() {
		// Any format error shows up here rather than in the constructor; for example "%d" with the
		// parameter "x" throws IllegalFormatException when this is called.
		return String.format(messageFormat, parameters);
	}

	public String getSourceClassName() {
		return source == null ? null : source.getClassName();
	}

	public String getSourceMethodName() {
		return source == null ? null : source.getMethodName();
	}

	public String getSourceFileName() {
		return source == null ? null : source.getFileName();
	}

	public int getSourceLineNumber() {
		return source == null ? -1 : source.getLineNumber();
	}
}
