/*
 * Signals that parsing ended before every defined positional argument was supplied, and keeps the
 * name and description of the first one missing.
 */
package fenrarix.parsing.arguments;

public class ExpectedArgumentException extends Exception {

	private static final long serialVersionUID = 7584603488287074890L;
	
	private final String argumentName;
	private final String argumentDescription;
	/**
	 * Zero-based position in definition order; with two arguments defined and one passed, it is 1.
	 */
	private final int argumentIndex;
	
	public ExpectedArgumentException(String argumentName, String argumentDescription, int argumentIndex) {
		super("expected argument '" + argumentName + "'");
		this.argumentName = argumentName;
		this.argumentDescription = argumentDescription;
		this.argumentIndex = argumentIndex;
	}
}
