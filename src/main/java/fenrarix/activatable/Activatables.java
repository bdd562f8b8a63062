/*
 * Builds activatables: the two-argument create wraps an Activator in an ActivatableObject, and the
 * varargs create puts a dynamic proxy in front of that handle. Each proxied method call takes the
 * reference, invokes the method on it and releases it in a finally block, so the object counts as
 * in use only while a call runs.
 */
package fenrarix.activatable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

public final class Activatables
{
	private Activatables()
	{
		// no instances
	}
	
	@SafeVarargs
	public final static <T> T create(final Activator<? extends T> activatableLoader, final long lease, final Class<?>... ifaces)
	{
		final Activatable<T> activatable = create(activatableLoader, lease);
		
		@SuppressWarnings("unchecked")
		T proxyInstance = (T) Proxy.newProxyInstance(ifaces[0].getClassLoader(), ifaces, (proxy, method, args) ->
        {
			T ref = activatable.getReference();
			
			try
			{
				return method.invoke(ref, args);
			}
			catch (InvocationTargetException e)
			{
				// The target's own exception reaches the caller as the target threw it.
				throw e.getCause();
			}
			finally
			{
				// The release runs even when loading or the call fails, which keeps the use count
				// balanced.
				activatable.rleaseReference();
			}
        });
		
		return proxyInstance;
	}
	
	public final static <T> Activatable<T> create(final Activator<? extends T> activatableLoader, final long lease)
	{
		return new ActivatableObject<>(activatableLoader, lease);
	}
}
