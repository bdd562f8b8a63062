/*
 * A checked wrapper for the exception an Activator threw while loading.
 */
package fenrarix.activatable;

public class ActivatableLoadingException extends Exception
{
	private static final long serialVersionUID = 1171119669567564959L;

	ActivatableLoadingException(Throwable cause)
	{
		super(cause);
	}
}
