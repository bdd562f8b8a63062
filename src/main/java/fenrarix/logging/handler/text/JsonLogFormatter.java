/*
 * Writes a record as one JSON object on a single line with a fixed set of keys. Logger name,
 * thread name and message go through escape.
 */
package fenrarix.logging.handler.text;

import fenrarix.logging.LogRecord;

public class JsonLogFormatter implements LogFormatter {

	@Override
	public String format(LogRecord logRecord) {

		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		
		sb.append("\"logger-name\":\"").append(escape(logRecord.getLoggerName())).append("\",");
		sb.append("\"level\":\"").append(logRecord.getLevel()).append("\",");
		// Timestamp and line number are written as bare JSON numbers, while the thread id is
		// quoted and so is read as a string.
		sb.append("\"timestamp\":").append(logRecord.getTimestamp()).append(",");
		sb.append("\"thread-id\":\"").append(logRecord.getThreadId()).append("\",");
		sb.append("\"thread-name\":\"").append(escape(logRecord.getThreadName())).append("\",");
		sb.append("\"message\":\"").append(escape(logRecord.getMessage())).append("\",");
		sb.append("\"source-class-name\":\"").append(logRecord.getSourceClassName()).append("\",");
		sb.append("\"source-method-name\":\"").append(logRecord.getSourceMethodName()).append("\",");
		sb.append("\"source-file-name\":\"").append(logRecord.getSourceFileName()).append("\",");
		sb.append("\"line-number\":").append(logRecord.getSourceLineNumber());
		
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Escapes quotes, backslashes and control characters, so the value stays one string on the line.
	 */
	private static String escape(String value) {
		StringBuilder sb = new StringBuilder();
		// A null value is written as the text null inside quotes.
		for(char c : String.valueOf(value).toCharArray()) {
			if(c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if(c < ' ')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

}
