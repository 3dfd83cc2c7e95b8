package net.evvinor.widgets.stacks;

import java.util.Hashtable;

/**
 * This is a class designed to build a stack of Hashtables,
 * normally these are used in a parser, and other places we
 * want to record the last item we've looked at,
 * and kinda keep track as we read through the file.
 *
 */

public class HashStack

{

	/**
	 * Entries are keyed by Integer 1 to top. top is the key of the newest entry and is 0 when the
	 * stack is empty.
	 */
	private Hashtable daStack;
	private int top;

	public HashStack()

	{

		top = 0;
		daStack = new Hashtable();

	}

	/**
	 * Pop's off the top hashtable, and returns it!
	 *
	 * @return The top hashtable in the stack.
	 */
	public Hashtable pop()

	{

		// there is nothing we can pop
		if (top == 0) return null;

		// Hashtable rejects null values, so a stored entry is never null and a null return always
		// means nothing was removed.
		if ( daStack.containsKey( new Integer( top ) ) )

		{

			Hashtable output = (Hashtable)daStack.remove( new Integer( top ) );

			top--;

			return output;

		}

		return null;

	}

	/**
	 * Pushes the inHash hashtable into the stack, returning nothing...
	 *
	 * @param inHash A Hashtable that is on it's way into the stack.
	 */
	public void push(Hashtable inHash)

	{

		top++;

		daStack.put( new Integer( top ),  inHash );

	}

	/**
	 * Lets us peek at what's on the very top...
	 *
	 * @return The Hashtable that's on top of the stack.
	 */
	public Hashtable peek()

	{

		if ( daStack.containsKey( new Integer( top ) ) )

		{

			return (Hashtable)daStack.get( new Integer( top ) );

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

		// Counts stored entries, which matches top as long as only push and pop change the table.
		return daStack.size();

	}

	/**
	 * Spits out what it has...
	 */
	public String toString()

	{


		return daStack.toString();

	}

}
