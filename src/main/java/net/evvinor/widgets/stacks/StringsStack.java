package net.evvinor.widgets.stacks;

import java.util.Enumeration;
import java.util.Hashtable;

import net.evvinor.widgets.textstuff.StringsTool;

/**
 * This is a class designed to build a stack of StringToolsen,
 * normally these are used in a parser, and other places we
 * want to record the last item we've looked at,
 * and kinda keep track as we read through the file.
 *
 */

public class StringsStack

{

	private Hashtable daStack;
	private int top;

	public StringsStack()

	{

		top = 0;
		daStack = new Hashtable();

	}

	/**
	 * Pop's off the top StringsTool, and returns its strings!
	 *
	 * @return The strings of the top StringsTool in the stack.
	 */
	public String[] pop()

	{

		// there is nothing we can pop
		if (top == 0) return null;

		if ( daStack.containsKey( new Integer( top ) ) )

		{

			StringsTool output = (StringsTool)daStack.remove( new Integer( top ) );

			top--;

			// Returns the array held by the removed StringsTool, which was copied at push time.
			return output.toStrings();

		}

		return null;

	}

	/**
	 * Pushes the inString strings into the stack as a StringsTool, returning nothing...
	 *
	 * @param inString The strings that are on their way into the stack.
	 */
	public void push(String[] inString)

	{

		top++;

		// StringsTool copies every element into a new array, so later changes to the caller's
		// array do not reach the stack. A null array or a null element throws NullPointerException
		// here.
		daStack.put( new Integer( top ),  new StringsTool(inString) );

	}

	/**
	 * Lets us peek at what's on the very top...
	 *
	 * @return The StringsTool that's on top of the stack.
	 */
	public StringsTool peek()

	{

		// Unlike pop, this returns the StringsTool itself and leaves it on the stack.
		if ( daStack.containsKey( new Integer( top ) ) )

		{

			return (StringsTool)daStack.get( new Integer( top ) );

		}

		return null;

	}

	/**
	 * Spits out what it has, each string followed by ":" and each entry by ":>>".
	 *
	 * @return The stack contents as one string.
	 */
	public String toString()

	{

		String output = new String("");

		Enumeration elems = daStack.elements();

		while(elems.hasMoreElements() )

		{

			// An entry {"a", "b"} adds "a:b::>>". Entries follow Hashtable order, not stack order.
			String[] buffer = ((StringsTool)elems.nextElement()).toStrings();

			for (int i = 0; i < buffer.length; i++)

			{

				output = output.concat( buffer[i] );
				output = output.concat(":");

			}

			output = output.concat(":>>");

		}

		return output;

	}

}
