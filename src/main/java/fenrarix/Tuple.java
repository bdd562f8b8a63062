/*
 * Keeps a sequence of values in an array that is set once, filled from any collection through
 * toArray and read back only through an iterator, in the collection's order.
 */
package fenrarix;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * An ordered, fixed sequence of values, such as one line of a CSV file.
 */
public final class Tuple implements Iterable<Object>
{
	private final Object[] values;

	/**
	 * Private, so the only array a tuple ever holds is one that ofObjects has just made, which no
	 * caller has a reference to.
	 */
	private Tuple(Object[] values)
	{
		this.values = values;
	}

	/**
	 * Copies the values, so later changes to the collection do not reach the tuple.
	 */
	public static Tuple ofObjects(Collection<?> values)
	{
		return new Tuple(values.toArray());
	}

	/**
	 * The iterator cannot remove values.
	 */
	@Override
	public Iterator<Object> iterator()
	{
		return Arrays.asList(values).iterator();
	}
}
