package fenrarix.logging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import fenrarix.logging.handler.text.JsonLogFormatter;
import fenrarix.logging.handler.text.TextLogHandler;

class LoggersTest {

	private static final String SOURCE = "\\[fenrarix\\.logging\\.LoggersTest \\(LoggersTest\\.java:\\d+\\)\\]";

	@Test
	void consoleLoggerRendersTheMessageWithTheCallerAsSource() {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream stdout = new ByteArrayOutputStream(), stderr = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(stdout, true));
			System.setErr(new PrintStream(stderr, true));
			Logger logger = Loggers.getConsoleLogger("console-test");
			logger.info("value %d of %s", 42, "x");
			logger.severe("%1.3f", 1.0);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}

		assertTrue(stdout.toString().matches("\\[INFO\\]\\[[^\\]]+\\]" + SOURCE + ": value 42 of x\\R"), stdout.toString());
		assertTrue(stderr.toString().matches("\\[SEVERE\\]\\[[^\\]]+\\]" + SOURCE + ": 1[.,]000\\R"), stderr.toString());
	}

	@Test
	void textHandlerWritesOneJsonLinePerRecord() {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		Logger logger = Loggers.getLogger("json-test", new TextLogHandler(stream, new JsonLogFormatter()));

		logger.warning("a %s", "\"message\"\\\n");

		String thread = Thread.currentThread().getName();
		assertTrue(stream.toString().matches("\\{\"logger-name\":\"json-test\",\"level\":\"WARNING\",\"timestamp\":\\d+,\"thread-id\":\"\\d+\",\"thread-name\":\""
				+ thread + "\",\"message\":\"a \\\\\"message\\\\\"\\\\\\\\\\\\u000a\",\"source-class-name\":\"fenrarix.logging.LoggersTest\","
				+ "\"source-method-name\":\"textHandlerWritesOneJsonLinePerRecord\",\"source-file-name\":\"LoggersTest.java\",\"line-number\":\\d+\\}\n"),
				stream.toString());
		assertEquals(1, stream.toString().split("\n").length);
	}
}
