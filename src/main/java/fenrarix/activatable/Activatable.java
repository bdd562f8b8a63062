/*
 * A lease-style handle: pair each getReference with a later rleaseReference.
 */
package fenrarix.activatable;

public interface Activatable<T>
{
	T getReference() throws ActivatableLoadingException;

	void rleaseReference();
}
