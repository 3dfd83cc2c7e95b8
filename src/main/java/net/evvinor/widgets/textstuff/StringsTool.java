package net.evvinor.widgets.textstuff;

/**
* This is our "array of strings", and stuff that's possible with them,
* such as testing if a string is a member.<p>
*
* Also does ENDL's.
*/
public class StringsTool

{

	//** current working string
	private String[] working;

	public StringsTool()

	{

		working = new String[0];

	}

	public StringsTool(String[] input)

	{

		// Copies each string, so the tool does not share the caller's array. A null array or a
		// null element throws NullPointerException.
		working = new String[input.length];

		for (int i = 0; i < working.length; i++)

		{

			working[i] = new String( input[i] );

		}

	}

	/**
	 * Replaces all the newlines, (char)10, with escape characters, (char)27.
	 */
	public String[] CutENDL()

	{

		// Returns a new array and leaves working unchanged. PasteENDL undoes this only for strings
		// that held no character 27 beforehand.
		String[] buffer = new String[working.length];

		for (int i = 0; i < working.length; i++)

		{

			buffer[i] = new String ( working[i].replace( (char)10, (char)27 ) );

		}

		return buffer;

	}

	/**
	 * Replaces all the escape characters, (char)27, with newlines, (char)10.
	 */
	public String[] PasteENDL()

	{

		String[] buffer = new String[working.length];

		for (int i = 0; i < working.length; i++)

		{

			buffer[i] = new String ( working[i].replace( (char)27, (char)10 ) );

		}

		return buffer;

	}

	/**
	 * Add a string to the string array, simple string copy....
	 *
	 * @param input The string to add.
	 *
	 */
	public String[] addString(String input)

	{

		int count = 0;

		if (working != null) count = working.length;

		// working is never null after either constructor, but an empty array takes the same path
		// as null.
		if (working == null || count == 0)

		{

			working = new String[1];

			working[0] = new String( input );

			// Returns working itself, not a copy, here and at the end of the method.
			return working;

		}

		String[] buffer = new String[count];

		for (int i = 0; i < count; i++)

		{

			buffer[i] = new String( working[i] );

		}

		working = new String[count+1];

		for (int i = 0; i < count; i++)

		{

			working[i] = new String( buffer[i] );

		}

		working[count] = new String( input );

		return working;

	}

	/**
	 * Does a string exist as a member of the mehtod....
	 *
	 * @param input The string to seek out.
	 *
	 * @return TRUE if it's a memeber of the set, FALSE it isn't.
	 */
	public boolean isIncludedIgnoreCase(String input)

	{

		int many = working.length;

		for (int i = 0; i < many; i++)

		{

			if ( input.equalsIgnoreCase( working[i] ) ) return true;

		}

		return false;

	}

	/**
	 * Does a string exist as a member of the mehtod....
	 *
	 * @param input The string to seek out.
	 *
	 * @return TRUE if it's a memeber of the set, FALSE it isn't.<p>
	 */
	public boolean isIncluded(String input)

	{

		int many = working.length;

		for (int i = 0; i < many; i++)

		{

			if ( input.equals( working[i] ) ) return true;

		}

		return false;

	}

	/**
	 * Flat out, give me a suckin' array of strings, you fucker!!<p>
	 *
	 * @return The strings back in true array form.  Not like we could
	 *         extend it any other way.  How dehumanizing.
	 */
	public String[] toStrings()

	{

		// The internal array itself. Changes made through it change this tool and anything holding
		// it, such as a StringsStack entry.
		return working;

	}

	/**
	 * Serious sexiness, man.... just, you know, Rock man....<p>
	 *
	 * @return All the strings appended together, each followed by a newline.<p>
	 */
	public String toString()

	{

		String output = new String("");

		for (int i = 0; i < working.length; i++)

		{

			// Each string gets a trailing "\n", so {"a", "b"} gives "a\nb\n" and an empty tool
			// gives "".
			output = output.concat(working[i]+"\n");

		}

		return output;

	}

}
