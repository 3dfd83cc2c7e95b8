package net.evvinor.widgets.textstuff;

/**
 * Used to split a byte array into lines of text.<p>
 */
public class ByteArrayTool

{

	/** convert and parsed each string */
	private String[] parsedData;

	/** what we got */
	private byte[] input;

	/** current line */
	private int currentLine;

	/** how many lines */
	private int numLines;

	/** flag for last readable line */
	public boolean lastRead;

	/**
	 * Test init..
	 *
	 * Preps to the first line.
	 */
	public ByteArrayTool(byte[] data)

	{

		// Splits on 0x0a only, so 0x0d stays in the line text. Reading stops at the first 0x08 and
		// ignores the bytes after it. Each byte becomes the char of the same value, 0 to 255, with no
		// charset decoding.
		lastRead = false;

		// prep
		currentLine = 0;

		numLines = 0;

		input = data;

		int currentMarker = 0;

		boolean still = true;

		StringBuffer tempLine;

		tempLine = new StringBuffer();

		while (still)

		{

			try

			{

				// The end of the array is detected by the ArrayIndexOutOfBoundsException below,
				// which also closes the last line. So "a\nb\n" gives three lines, "a", "b" and "",
				// and an empty array gives one empty line.
				if (input[currentMarker] == 0x08)

				{

					// Backspace, should mark the end of the file or
					// what?  should it?  it does for us!
					still = false;

					numLines++;

					// update the primary array
					// On the first line parsedData is null, but the copy loop then runs zero times.
					String[] tparsedData = parsedData;
					parsedData = new String[numLines];

					for (int i = 0; i < numLines-1; i++)

					{

						parsedData[i] = tparsedData[i];

					}

					// load the new string.
					parsedData[numLines-1] = tempLine.toString();

				}

				else if (input[currentMarker] == 0x0a)

				{

					// New Line
					currentMarker++;

					numLines++;

					// update the primary array
					String[] tparsedData = parsedData;
					parsedData = new String[numLines];

					for (int i = 0; i < numLines-1; i++)

					{

						parsedData[i] = tparsedData[i];

					}

					// load the new string.
					parsedData[numLines-1] = tempLine.toString();

					// new line for reading... eh yo...
					// numLines is our index, folks
					tempLine = new StringBuffer();

				}

				else

				{

					// we must assume that we're still on track...
					// say the hell with any slot, dude.
					tempLine.append( (char) (input[currentMarker] & 0xff) );

					currentMarker++;

				}

			}

			catch ( ArrayIndexOutOfBoundsException e)

			{

				// so if this happens, we need to wrap it the fuck up! so let's do it baby!

				still = false;

				numLines++;

				// update the primary array
				String[] tparsedData = parsedData;
				parsedData = new String[numLines];

				for (int i = 0; i < numLines-1; i++)

				{

					parsedData[i] = tparsedData[i];

				}

				// load the new string.
				parsedData[numLines-1] = tempLine.toString();

			}

		}

	}

	/**
	 * Pop off the next line.  Hey, this gets all the lines, display it or not, our choice
	 * baby!<p>
	 *
	 * @return The next String of text, representing the next line.
	 */
	public String readLine()

	{

		// numLines is at least 1, so the first call always returns a line. After the last one,
		// every call returns null until resetLine.
		if (lastRead) return null;

		currentLine++;

		if (currentLine == numLines) lastRead = true;

		return parsedData[currentLine-1];

	}

	/**
	 * Reset the reading master back to the first line.
	 */
	public void resetLine()

	{

		currentLine = 0;

		lastRead = false;

	}

}
