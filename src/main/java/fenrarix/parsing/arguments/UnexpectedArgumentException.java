/*
 * Signals a non-option token found after every defined positional argument was already consumed;
 * value holds that token.
 */
package fenrarix.parsing.arguments;

public class UnexpectedArgumentException extends Exception {
	private static final long serialVersionUID = -6149315709800078961L;
	
	public final String value;

	public UnexpectedArgumentException(String value) {
		super("unexpected argument value '" + value + "'");
		this.value = value;
	}

}
