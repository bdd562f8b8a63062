package fenrarix.logging.handler.text;

import fenrarix.logging.LogRecord;

/**
 * Writes one record on a single line, in the field order below. timestamp and line-number are
 * written without quotes and the other values inside quotes.
 */
public class JsonLogFormatter implements LogFormatter {

	@Override
	public String format(LogRecord logRecord) {

		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		
		sb.append("logger-name:\"").append(logRecord.getLoggerName()).append("\",");
		sb.append("level:\"").append(logRecord.getLevel()).append("\",");
		sb.append("timestamp:").append(logRecord.getTimestamp()).append(",");
		sb.append("thread-id:\"").append(logRecord.getThreadId()).append("\",");
		sb.append("thread-name:\"").append(logRecord.getThreadName()).append("\",");
		sb.append("message:\"").append(logRecord.getMessage()).append("\",");
		sb.append("source-class-name:\"").append(logRecord.getSourceClassName()).append("\",");
		sb.append("source-method-name:\"").append(logRecord.getSourceMethodName()).append("\",");
		sb.append("source-file-name:\"").append(logRecord.getSourceFileName()).append("\",");
		sb.append("line-number:").append(logRecord.getSourceLineNumber()).append(",");
		
		sb.append("}");

		return sb.toString();
	}

}
