package net.evvinor.widgets.stacks;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * This is a class designed to build a stack of Strings,
 * normally these are used in a parser, and other places we
 * want to record the last item we've looked at,
 * and kinda keep track as we read through the file.
 *
 */

public class StringStack

{

	/**
	 * Keys are Integer objects, so String-keyed Properties lookups such as getProperty never find
	 * these entries; only the Hashtable methods are used.
	 */
	private Properties daStack;
	private int top;

	public StringStack()

	{

		top = 0;
		daStack = new Properties();

	}

	/**
	 * Pop's off the top String, and returns it!
	 *
	 * @return The top String in the stack.
	 */
	public String pop()

	{

		// there is nothing we can pop
		if (top == 0) return "";

		// pop and peek return "" when empty, so a pushed empty string cannot be told apart from an
		// empty stack.
		if ( daStack.containsKey( new Integer( top ) ) )

		{

			String output = (String)daStack.remove( new Integer( top ) );

			top--;

			return output;

		}

		return "";

	}

	/**
	 * Pushes the inString String into the stack, returning nothing...
	 *
	 * @param inString A String that is on it's way into the stack.
	 */
	public void push(String inString)

	{

		top++;

		daStack.put( new Integer( top ),  inString );

	}

	/**
	 * Lets us peek at what's on the very top...
	 *
	 * @return The String that's on top of the stack.
	 */
	public String peek()

	{

		if ( daStack.containsKey( new Integer( top ) ) )

		{

			return (String)daStack.get( new Integer( top ) );

		}

		return "";

	}

	public boolean contains(String input)

	{

		String current = new String("");

		// Hashtable enumeration order is unrelated to stack position.
		Enumeration elems = daStack.elements();

		while(elems.hasMoreElements() )

		{

			current = (String)elems.nextElement();

			if (input.equals(current))

			{

				return (true);

			}

		}

		return false;

	}

	public String containsPrefix(String input, boolean pushy)

	{

		String output = containsPrefix(input);

		// Pushes input only when no entry is a prefix of it and it is not already stored. With
		// "ab" stored, containsPrefix("abc", true) returns "ab" and pushes nothing, while
		// containsPrefix("xy", true) returns "xy" and pushes it.
		if (pushy && output.equals(input) && !contains(input))

		{

			push(input);

		}

		return output;

	}

	public String containsPrefix(String input)

	{

		String current = new String("");

		Enumeration elems = daStack.elements();

		while(elems.hasMoreElements() )

		{

			current = (String)elems.nextElement();

			// The first match in enumeration order wins, not the top entry. A stored empty string
			// is a prefix of every input.
			if (input.startsWith(current))

			{

				return (current);

			}

		}

		return input;

	}



	public boolean containsBeginning(String input)

	{

		String current = new String("");

		Enumeration elems = daStack.elements();

		while(elems.hasMoreElements() )

		{

			current = (String)elems.nextElement();

			if (input.startsWith(current))

			{

				return (true);

			}

		}

		return false;

	}

	/**
	 * Test to see if it contains a string without counting the numbers...
	 *
	 * @param input The data to test with.
	 *
	 * @return TRUE iff the input matches a member of the stack, with numbers stripped.
	 */
	public boolean containsNoNum(String input)

	{

		String current = new String("");

		Enumeration elems = daStack.elements();

		while(elems.hasMoreElements() )

		{

			current = (String)elems.nextElement();

			// Only the input is stripped; stored entries are compared as they are, ignoring case.
			if (stripNum(input).equalsIgnoreCase(current))

			{

				return (true);

			}

		}

		return false;

	}

	/**
	 * A simple function that strips the numbers off something and returns what's left...
	 *
	 * @param input The string to parse.
	 *
	 * @return A cut up string, with the numbers stripped.
	 */
	public static String stripNum(String input)

	{

		// Digits act as separators, so the first run of non-digits is returned: "a12b" gives "a"
		// and "12ab" gives "ab". An empty or all-digit input has no token, and nextToken throws
		// NoSuchElementException.
		StringTokenizer bob = new StringTokenizer(input, "0123456789");

		return bob.nextToken();

	}


	/**
	 * Spits out what it has, each entry followed by ":>>".
	 *
	 * @return The stack contents as one string.
	 */
	public String toString()

	{

		String output = new String("");

		// Entries come out in Hashtable order, not stack order.
		Enumeration elems = daStack.elements();

		while(elems.hasMoreElements() )

		{

			output = output.concat( (String)elems.nextElement() );
			output = output.concat(":>>");

		}

		return output;

	}

	public int size()

	{

		return daStack.size();

	}

}
