/*
 * Loops in the background: it asks the shared ActivatableState to deactivate and then sleeps for
 * the number of milliseconds that call returns, until the thread is interrupted.
 */
package fenrarix.activatable;

/**
 * Deactivates the object once its lease has run out. It starts itself as a daemon and holds only
 * the state, so the ActivatableObject can still be finalized; its finalize() interrupts the
 * monitor, which then ends.
 */
class ActivatableMonitor<T> extends Thread
{
	private ActivatableState<T> state;

	ActivatableMonitor(ActivatableState<T> state)
	{
		this.state = state;
		setDaemon(true);
		// setDaemon has to come before start, because it throws once the thread is running;
		// starting here means the loop runs as soon as the monitor is built.
		start();
	}

	@Override
	public void run()
	{
		try
		{
			while (!isInterrupted())
			{
				// A lease of 0 gives 0, so it waits at least a millisecond between passes.
				sleep(Math.max(1, state.deactivate()));
			}
		}
		catch (InterruptedException e)
		{
			// interrupted by finalize(): the monitor ends
		}
	}
}
