package fenrarix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copy through Java serialization: every object reachable from the argument must be
 * Serializable, and the copy shares no references with it.
 */
public final class SerialCloner
{
	private SerialCloner()
	{
		// no instances
	}

	private static <T extends Serializable> byte[] getBytes(T object)
	{
		try
		{
			ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();

			ObjectOutputStream output = new ObjectOutputStream(outBuffer);

			output.writeObject(object);

			output.flush();

			output.close();

			return outBuffer.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Reached only after an IOException has been printed.
		return null;
	}

	private static <T extends Serializable> T getObject(byte[] bytes)
	{
		// getBytes gives null once writing the object has failed.
		if (bytes == null)
		{
			return null;
		}

		try
		{
			ByteArrayInputStream inBuffer = new ByteArrayInputStream(bytes);

			ObjectInputStream input = new ObjectInputStream(inBuffer);

			@SuppressWarnings("unchecked")
			T clone = (T) input.readObject();

			input.close();

			return clone;
		}
		catch (IOException | ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Returns null if writing or reading the copy fails, for example when a member is not
	 * Serializable or a class cannot be loaded.
	 */
	public static <T extends Serializable> T clone(T object)
	{
		return getObject(getBytes(object));
	}
}
