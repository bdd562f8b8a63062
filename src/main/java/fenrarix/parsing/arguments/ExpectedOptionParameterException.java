/*
 * Signals that the command line ended before an option received all of its declared parameters,
 * and keeps the option and the first parameter that had no value.
 */
package fenrarix.parsing.arguments;

public class ExpectedOptionParameterException extends Exception {
	
	private static final long serialVersionUID = 5897208080715027711L;
	
	public final String optionName;
	public final String optionDescription;
	public final String parameterName;
	/**
	 * Position within the option's own parameter list: with two declared and only one given, it is
	 * 1.
	 */
	public final int parameterIndex;
	
	public ExpectedOptionParameterException(String optionName, String optionDescription, String parameterName, int parameterIndex) {
		super("Expected option parameter '" + parameterName + "' for option '" + optionName + "'");
		this.optionName = optionName;
		this.optionDescription = optionDescription;
		this.parameterName = parameterName;
		this.parameterIndex = parameterIndex;
	}
}
