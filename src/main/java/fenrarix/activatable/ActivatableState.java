/*
 * Counts the users of one lazily loaded object, with every step guarded by a single mutex.
 * getReference loads the object on first need and counts the caller. returnReference removes the
 * caller from the count and sets a deadline of now plus lease. deactivate releases the object only
 * once nobody holds it and the deadline has passed, and it returns how many milliseconds to wait
 * before calling it again.
 */
package fenrarix.activatable;

class ActivatableState<T>
{
	private long lease;
	private Activator<T> activator;
	private Object mutex = new Object();
	private T ref;
	private int currentInvocations;
	private long deactivationTime = 0;

	ActivatableState(long lease, Activator<T> activatableLoader)
	{
		this.lease = lease;
		this.activator = activatableLoader;
	}

	T getReference() throws ActivatableLoadingException
	{
		synchronized (mutex)
		{
			currentInvocations++;
			
			if (ref == null)
			{
				try
				{
					ref = activator.activate();
				}
				catch (Exception e)
				{
					// A failed load hands out no reference, so it is not counted.
					currentInvocations--;
					throw new ActivatableLoadingException(e);
				}
			}
			
			return ref;
		}
	}

	void returnReference()
	{
		synchronized (mutex)
		{
			currentInvocations--;
			
			// Clamping stops an extra release from pushing the count below zero, where the == 0
			// test in deactivate would never pass again.
			if (currentInvocations < 0)
			{
				currentInvocations = 0;
			}
			
			deactivationTime = System.currentTimeMillis() + lease;
		}
	}

	long deactivate()
	{
		synchronized (mutex)
		{
			if (ref != null && currentInvocations == 0)
			{
				// With lease 100 and a release at t=1000, the deadline is 1100: a call at 1040
				// returns 60, and a call at 1100 or later releases the object and returns 100.
				long timeDiff = deactivationTime - System.currentTimeMillis();
	
				if (timeDiff > 0)
				{
					return timeDiff;
				}
				else
				{
					activator.deactivate(ref);
					ref = null;
				}
			}
			
			return lease;
		}
	}
}
