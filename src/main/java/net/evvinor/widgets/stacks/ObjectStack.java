package net.evvinor.widgets.stacks;

import java.util.Hashtable;

/**
 * This is a class designed to build a stack of Objects,
 * normally these are used in a parser, and other places we
 * want to record the last item we've looked at,
 * and kinda keep track as we read through the file.
 *
 */

public class ObjectStack

{

	/**
	 * Same layout as HashStack: Integer keys 1 to top, with top at 0 when empty.
	 */
	private Hashtable daStack;
	private int top;

	public ObjectStack()

	{

		top = 0;
		daStack = new Hashtable();

	}

	/**
	 * Pop's off the top Object, and returns it!
	 *
	 * @return The top Object in the stack.
	 */
	synchronized public Object pop()

	{

		// there is nothing we can pop
		if (top == 0) return null;

		// Null values cannot be stored in a Hashtable, so null from pop or peek always means there
		// was no entry at top.
		if ( daStack.containsKey( new Integer( top ) ) )

		{

			Object output = daStack.remove( new Integer( top ) );

			top--;

			return output;

		}

		return null;

	}

	/**
	 * Pushes the inObject into the stack, returning nothing...
	 *
	 * @param inObject A Object that is on it's way into the stack.
	 */
	synchronized public void push(Object inObject)

	{

		top++;

		daStack.put( new Integer( top ),  inObject );

	}

	/**
	 * Lets us peek at what's on the very top...
	 *
	 * @return The Object that's on top of the stack.
	 */
	synchronized public Object peek()

	{

		if ( daStack.containsKey( new Integer( top ) ) )

		{

			return daStack.get( new Integer( top ) );

		}

		return null;

	}

	/**
	 * Returns the damn size of the sucka!
	 *
	 * @return The size of the stack, in integral form.
	 */
	public int size()

	{

		// Returns top directly; it equals the entry count as long as only push and pop change the
		// table.
		return top;

	}

	/**
	 * Spits out what it has...
	 */
	public String toString()

	{


		return daStack.toString();

	}

}
