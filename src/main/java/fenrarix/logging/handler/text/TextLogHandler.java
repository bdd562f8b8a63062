/*
 * Writes each formatted record plus a newline to the given stream and flushes it. main attaches
 * one with JsonLogFormatter to standard output.
 */
package fenrarix.logging.handler.text;

import java.io.IOException;
import java.io.OutputStream;

import fenrarix.logging.LogRecord;
import fenrarix.logging.Logger;
import fenrarix.logging.Loggers;
import fenrarix.logging.handler.LogHandler;

public class TextLogHandler implements LogHandler {

	private OutputStream out;
	private LogFormatter logFormatter;
	
	public TextLogHandler(OutputStream out, LogFormatter logFormatter) {
		this.out = out;
		this.logFormatter = logFormatter;
	}
	
	@Override
	public void handle(LogRecord logRecord) {
		String formattedLog = logFormatter.format(logRecord)+"\n";
		try {
			out.write(formattedLog.getBytes());
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			System.err.print("log record: "+formattedLog);
		}
	}

	public static void main(String[] args) {
		Logger logger = Loggers.getLogger("test-logger");
		logger.attachLogHandler(new TextLogHandler(System.out, new JsonLogFormatter()));
		logger.info("questo è un %s","test");
	}
}
