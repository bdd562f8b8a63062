/*
 * Severity a record carries; ConsoleLogHandler sends SEVERE to standard error.
 */
package fenrarix.logging;

public enum LogLevel {

	INFO,
	WARNING,
	SEVERE;
}
