package fenrarix.activatable;

import fenrarix.logging.Loggers;

public class ActivatableExample
{
	public static void main(String[] args) throws InterruptedException
	{
		Loggers.getConsoleLogger("activatables").info("logger created");
		
		// activator has to load the object
		final Activator<CharSequence> loader = new Activator<CharSequence>()
		{
			@Override
			public CharSequence activate()
			{
				System.out.println("activating...");
				
				return "my string";
			}

			@Override
			public void deactivate(CharSequence instance)
			{
				System.out.println("\"" + instance + "\" deactivated");
			}
		};

		// proxy implementing CharSequence, backed by the loader with a lease of 0
		CharSequence cs = Activatables.create(loader, 0, CharSequence.class);

		// this activatable will deactivate 100ms after the last returnReference() call
		Activatable<CharSequence> activatable = Activatables.create(loader, 100);
		
		// Releasing in finally keeps the count balanced; an extra release after a failed load is
		// clamped at zero.
		try
		{
			// The first reference loads the object through the activator.
			CharSequence reference = activatable.getReference();

			// do something with the reference, for example look in the console if it has loaded
			
		}
		catch (ActivatableLoadingException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// we must inform the activatable that we are done with the object, so it can deactivte when no further request arrive
			activatable.rleaseReference();
		}

		// println calls cs.toString(), which the proxy routes through getReference and
		// rleaseReference, so this call activates the object.
		System.out.println(cs); // cs is not activated yet

		System.out.println(cs);
		
		Thread.sleep(3000);
		
		System.out.println(cs);
		
		cs = null; // simulating that the variable is now outside it's scope
		
		Thread.sleep(1000);
		
		System.gc(); // execute the finalization of the variable and deactivate its object
		
		Thread.sleep(1000);
		
		// A second collection gives the finalizer another chance; the JVM does not guarantee that
		// finalize() runs at all.
		System.gc();
	}
}
