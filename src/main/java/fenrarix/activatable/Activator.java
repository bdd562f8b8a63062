/*
 * Callbacks that create the managed object and release it again once it is dropped.
 */
package fenrarix.activatable;

public interface Activator<T>
{
	T activate() throws Exception;

	void deactivate(T instance);
}
