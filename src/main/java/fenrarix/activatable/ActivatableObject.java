/*
 * Exposes an ActivatableState through the Activatable interface, logging each call and handing it
 * to the state. A lease of zero or more also builds an ActivatableMonitor over the same state,
 * while a negative lease creates no monitor. When this object is collected, finalize interrupts
 * that monitor.
 */
package fenrarix.activatable;

import fenrarix.logging.Logger;
import fenrarix.logging.Loggers;

// uses finalize methods to stop the monitor

final class ActivatableObject<T> implements Activatable<T>
{
	private static Logger logger = Loggers.getLogger("activatables");
	
	private ActivatableState<? extends T> state;

	private ActivatableMonitor<? extends T> activatableMonitor;

	ActivatableObject(Activator<? extends T> activatableLoader, long lease)
	{
		state = new ActivatableState<>(lease, activatableLoader);

		if (lease >= 0)
		{
			activatableMonitor = new ActivatableMonitor<>(state);
		}
	}

	@Override
	public T getReference() throws ActivatableLoadingException
	{
		logger.info("getReference()");
		
		return state.getReference();
	}

	@Override
	public void rleaseReference()
	{
		logger.info("returnReference()");
		
		state.returnReference();
	}

	@Override
	protected void finalize() throws Throwable
	{
		logger.info("finalize()");
		
		if (activatableMonitor != null)
		{
			activatableMonitor.interrupt();
		}
	}
}
