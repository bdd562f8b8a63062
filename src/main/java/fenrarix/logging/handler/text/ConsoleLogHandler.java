/*
 * Prints each record as one SimpleLogFormatter line, sending SEVERE records to standard error and
 * the other levels to standard output. One shared instance is created on the first getInstance
 * call, and main logs a sample message through it.
 */
package fenrarix.logging.handler.text;

import java.io.PrintStream;

import fenrarix.logging.LogLevel;
import fenrarix.logging.LogRecord;
import fenrarix.logging.Logger;
import fenrarix.logging.Loggers;
import fenrarix.logging.handler.LogHandler;

public final class ConsoleLogHandler implements LogHandler {

	private static ConsoleLogHandler instance;
	
	public static ConsoleLogHandler getInstance() {
		if(instance == null)
			instance = new ConsoleLogHandler();
		return instance;
	}
	
	private SimpleLogFormatter formatter = new SimpleLogFormatter();
	
	private ConsoleLogHandler() {}
	
	@Override
	public void handle(LogRecord logRecord) {
		
		PrintStream out;
		
		if(logRecord.getLevel() == LogLevel.SEVERE)
			out = System.err;
		else
			out = System.out;
		
		out.println(formatter.format(logRecord));
		// Flushes after each line so that it shows up right away instead of waiting in the
		// stream's buffer.
		out.flush();
	}
	
	public static void main(String[] args) {
		Logger logger = Loggers.getConsoleLogger("test-logger");
		logger.info("questo è un %s","test");
	}

}
