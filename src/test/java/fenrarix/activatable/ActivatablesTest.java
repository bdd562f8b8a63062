/*
 * Exercises two Activatables forms driven by a recording activator. The first counts references:
 * it activates on the first getReference and deactivates after its lease once every reference is
 * released. The second is a proxy that activates when a method is called. Deactivation happens on
 * the monitor thread, so the tests poll the recorded list instead of asserting right away. The
 * failure tests show a failed activation reaching the caller as ActivatableLoadingException,
 * wrapped when it comes through the proxy.
 */
package fenrarix.activatable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class ActivatablesTest
{
	/**
	 * Records each activation and the instances it is asked to deactivate.
	 */
	static class RecordingActivator implements Activator<CharSequence>
	{
		/**
		 * The lists are copy-on-write because the monitor thread adds to them while the test
		 * thread reads them.
		 */
		List<CharSequence> activated = new CopyOnWriteArrayList<>();
		List<CharSequence> deactivated = new CopyOnWriteArrayList<>();

		@Override
		public CharSequence activate()
		{
			// Each instance is named by the count so far, so the first is "object 0".
			// StringBuilder does not override equals, so the list comparisons below match
			// instances by identity.
			CharSequence instance = new StringBuilder("object " + activated.size());
			activated.add(instance);
			return instance;
		}

		@Override
		public void deactivate(CharSequence instance)
		{
			deactivated.add(instance);
		}
	}

	private static void awaitDeactivation(RecordingActivator activator) throws InterruptedException
	{
		// Polls up to 200 times at 10 ms, about two seconds, and stops early at the first
		// deactivation. It never fails on its own; the assertions that follow do that.
		for (int i = 0; i < 200 && activator.deactivated.isEmpty(); i++)
		{
			Thread.sleep(10);
		}
	}

	@Test
	void activatesOnFirstReferenceAndDeactivatesAfterTheLease() throws Exception
	{
		RecordingActivator activator = new RecordingActivator();
		// The lease is 20, and it only starts to count once the last reference is released.
		Activatable<CharSequence> activatable = Activatables.create(activator, 20);

		CharSequence first = activatable.getReference();
		// The second call gives back the same active instance and also counts as a second
		// reference, so one release is not enough.
		assertSame(first, activatable.getReference());
		activatable.rleaseReference();

		// Waiting five times the lease gives an early deactivation time to show up.
		Thread.sleep(100);
		assertTrue(activator.deactivated.isEmpty(), "a reference is still held");

		activatable.rleaseReference();
		awaitDeactivation(activator);

		// Two references led to a single activation, and that same instance was the one
		// deactivated.
		assertEquals(List.of(first), activator.activated);
		assertEquals(List.of(first), activator.deactivated);
	}

	@Test
	void proxyActivatesForEachCallAndTheMonitorDeactivates() throws Exception
	{
		RecordingActivator activator = new RecordingActivator();
		CharSequence proxy = Activatables.create(activator, 0, CharSequence.class);

		// Creating the proxy does not activate anything; the first method call does.
		assertTrue(activator.activated.isEmpty());
		assertEquals("object 0", proxy.toString());
		awaitDeactivation(activator);

		// Every instance that was activated was deactivated, in the same order.
		assertEquals(activator.activated, activator.deactivated);
	}

	@Test
	void proxyRethrowsTheTargetsExceptionAndDoesNotCountAFailedLoad() throws Exception
	{
		// Only the first activate throws, so the second proxy call gets a real instance.
		RecordingActivator activator = new RecordingActivator()
		{
			boolean failed;

			@Override
			public CharSequence activate()
			{
				if (!failed)
				{
					failed = true;
					throw new IllegalStateException("first load fails");
				}
				return super.activate();
			}
		};
		CharSequence proxy = Activatables.create(activator, 0, CharSequence.class);

		// length does not declare the checked ActivatableLoadingException, so the proxy's Proxy
		// handling wraps it in UndeclaredThrowableException.
		UndeclaredThrowableException failure = assertThrows(UndeclaredThrowableException.class, proxy::length);
		assertTrue(failure.getCause() instanceof ActivatableLoadingException);
		// An unchecked exception from the target, here charAt past the end of "object 0", reaches
		// the caller without a wrapper.
		assertThrows(IndexOutOfBoundsException.class, () -> proxy.charAt(100));
		awaitDeactivation(activator);

		// The failed load added nothing to activated, so this equality shows that only the
		// successful instance was deactivated.
		assertEquals(activator.activated, activator.deactivated);
	}

	@Test
	void failingActivationCarriesTheCause()
	{
		IllegalStateException cause = new IllegalStateException("cannot load");
		Activatable<Object> activatable = Activatables.create(new Activator<Object>()
		{
			@Override
			public Object activate()
			{
				throw cause;
			}

			@Override
			public void deactivate(Object instance)
			{
			}
		}, -1);

		ActivatableLoadingException e = assertThrows(ActivatableLoadingException.class, activatable::getReference);
		// The activator's own exception becomes the cause directly, not inside a further wrapper.
		assertSame(cause, e.getCause());
	}
}
