package net.evvinor.widgets.textstuff;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A class for compressing and decompressing files through standard GZIP (GZ) methods.<p>
 *
 */

public class ZipUp

{

	private GZIPInputStream is;

	private GZIPOutputStream os;

	private FileOutputStream fos;

	private byte[] inputStr;

	private byte[] tmpInput;

	private byte[] tmpStorage;

	private ByteArrayTool bat;

	private String curInFilename;

	private String curOutFilename;

	private boolean readFileSet;

	public ZipUp()

	{

		inputStr = new byte[0];

		// Chunk buffer; decompressed data is read at most 80 bytes at a time.
		tmpInput = new byte[80];

		tmpStorage = new byte[0];

		curInFilename = new String("");

		curOutFilename = new String("");

		readFileSet = false;

	}

	/**
	 * Sets up a file to read from a the next time readLine is called,
	 * expects the imput filename to be in the filename.gz format.<p>
	 *
	 * @param inFilename: The filename to de-compress.<p>
	 *
	 * @return TRUE if this was set correctly, False if it fuhed up.<p>
	 */
	public boolean setCompressedFileToRead(String inFilename)

		throws Exception

	{

		curInFilename = new String( inFilename );

		return setCompressedFileToRead( new File(inFilename) );

	}

	/**
	 * Sets up a file to read from a the next time readLine is called,
	 * expects the imput file to be in the filename.gz format.<p>
	 *
	 * @param inFile: The file to de-compress.<p>
	 *
	 * @return TRUE if this was set correctly, False if it fuhed up.<p>
	 */
	public boolean setCompressedFileToRead(File inFile)

		throws Exception

	{

		// start fresh, don't keep data from a previous file
		inputStr = new byte[0];

		// The file is closed when the try ends, whether or not it was read.
		try ( FileInputStream fin = new FileInputStream(inFile) )

		{

			int whatIGot = 0;

			is = new GZIPInputStream( fin );

			// The whole decompressed file is kept in memory. Each read adds at most 80 bytes, and
			// each addition copies everything read so far into a new array.
			while ( (whatIGot = is.read(tmpInput, 0, 80) ) != -1 )

			{

				// this should be right
				tmpStorage = new byte[inputStr.length+whatIGot];

				// copy what we've already got
				for (int i = 0; i < inputStr.length; i++) tmpStorage[i] = inputStr[i];

				// fill in the new
				int i = 0;

				// Copies only whatIGot bytes, since the rest of tmpInput may still hold bytes from
				// an earlier chunk.
				for (int j = inputStr.length; j < tmpStorage.length; j++) { tmpStorage[j] = tmpInput[i]; i++; }

				// set inputStr to our new big byte grouping
				inputStr = new byte[tmpStorage.length];

				// swap em in
				for (int k = 0; k < tmpStorage.length; k++) inputStr[k] = tmpStorage[k];

			}

		}

		catch (Exception e)

		{

			// The exception is rethrown unchanged. bat and readFileSet are left from the previous
			// file, so readLine keeps serving that one.
			throw e;

		}

		// Lines split at 0x0a, and anything after a 0x08 byte is dropped.
		bat = new ByteArrayTool(inputStr);

		readFileSet = true;

		// Never returns false; every failure surfaces as an exception.
		return true;

	}

	/**
	 * A quick wrap of the read out together with the write over.<p>
	 *
	 * @param inFile The input filename.
	 * @param outFilename The output filename where it should go.
	 *
	 * @return TRUE if ok, FALSE if not.
	 */
	public boolean readWrite(File inFile, String outFilename)

		throws Exception

	{

		return readWrite(inFile, new File(outFilename) );

	}

	/**
	 * A quick wrap of the read out together with the write over.<p>
	 *
	 * @param inFilename The input filename.
	 * @param outFile The output file object where it should go.
	 *
	 * @return TRUE if ok, FALSE if not.
	 */
	public boolean readWrite(String inFilename, File outFile)

		throws Exception

	{

		return readWrite( new File( inFilename ), outFile );

	}

	/**
	 * A quick wrap of the read out together with the write over.<p>
	 *
	 * @param inFilename The input filename.
	 * @param outFilename The output filename where it should go.
	 *
	 * @return TRUE if ok, FALSE if not.
	 */
	public boolean readWrite(String inFilename, String outFilename)

		throws Exception

	{

		return readWrite( new File( inFilename ), new File( outFilename ) );

	}

	/**
	 * A quick wrap of the read out together with the write over.<p>
	 *
	 * @param inFile The input file object.
	 * @param outFile The output file object where it should go.
	 *
	 * @return TRUE if ok, FALSE if not.
	 */
	public boolean readWrite(File inFile, File outFile)

		throws Exception

	{

		// Each line is written back followed by "\n", so "a\nb" becomes "a\nb\n" and the output
		// always ends with a newline. Each char is written back as the byte it was read from.
		if (!setCompressedFileToRead(inFile)) return false;

		String buffer = new String("");

		String tmp = new String("");

		while ( (tmp = bat.readLine() ) != null ) buffer += tmp+"\n";

		// Rewinds so a later readLine starts at the first line again.
		startOver();

		try

		{

			fos = new FileOutputStream(outFile);

			fos.write(buffer.getBytes(StandardCharsets.ISO_8859_1));

			fos.close();

		}

		catch (Exception e)

		{

			if (fos != null) fos.close();

			throw e;

		}

		return true;

	}

	/**
	 * Read in the next line from the preset file.<p>
	 *
	 * @return The next line's data.<p>
	 */
	public String readLine()

	{

		if (!readFileSet) return null;

		if (bat != null)

			return bat.readLine();

		return null;

	}

	/**
	 * Return what's been loaded.<p>
	 */
	public String readAll()

	{

		if (!readFileSet) return null;

		String buffer = new String("");

		String tmp = new String("");

		// Rewinds before and after, so the only effect on the readLine position is a reset to the
		// start. Lines are joined without separators: "a\nb" gives "ab".
		startOver();

		while ( (tmp = bat.readLine() ) != null)

			buffer += tmp;

		startOver();

		return buffer;

	}

	public byte[] getBytes()

	{

		if (!readFileSet) return null;

		// Gives back the bytes as read, less the line breaks that readAll removed.
		return readAll().getBytes(StandardCharsets.ISO_8859_1);

	}

	public byte[] getByteLine()

	{

		if (!readFileSet) return null;

		String buffer = readLine();

		if (buffer == null) return null;

		return buffer.getBytes(StandardCharsets.ISO_8859_1);

	}

	public void startOver()

	{

		// Does nothing before a file has been set, since bat is then null.
		if (readFileSet) bat.resetLine();

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param inFilename The original plain text filename.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(String inFilename)

	{

		curInFilename = new String(inFilename);

		curOutFilename = new String(inFilename+".gz");

		// The output name is always the input name with ".gz" appended.
		return write( new File( inFilename ), inFilename+".gz" );

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param inFile The original plain text filename object.<p>
	 * @param outFile The output file object.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(File inFile, File outFile)

	{

		String buffer = new String("");

		String total = new String("");

		// Any failure while reading returns false instead of throwing. The file is closed when the
		// try ends.
		try ( RandomAccessFile fin = new RandomAccessFile(inFile, "r") )

		{

			// RandomAccessFile.readLine maps each byte to one char and drops the \n, \r or \r\n
			// ending. Each line is rejoined with "\n", so "\r\n" endings come out as "\n" and a
			// final newline is always added.
			while ( (buffer = fin.readLine() ) != null )

				total += buffer+"\n";

		}

		catch (Exception e) { return false; }

		return write(total.getBytes(StandardCharsets.ISO_8859_1), outFile);

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param inFile The original plain text filename object.<p>
	 * @param outFilename The output filename.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(File inFile, String outFilename)

	{

		curOutFilename = new String(outFilename);

		return write( inFile, new File( outFilename ) );

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param input Just the plain old string of data to write.<p>
	 * @param outFile The output file object.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(String input, File outFile)

	{

		return write( input.getBytes(), outFile );

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param input Just the plain old string of data to write.<p>
	 * @param outFilename The output filename.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(String input, String outFilename)

	{

		curOutFilename = new String(outFilename);

		return write( input.getBytes(), outFilename );

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param input The thing to write, basically.... NOT GZ IT!<p>
	 * @param outFilename The output filename.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(byte[] input, String outFilename)

	{

		curOutFilename = new String(outFilename);

		return write(input, new File( outFilename ) );

	}

	/**
	 * Compress and write to a GZ extended file.<p>
	 *
	 * @param input The thing to write, basically.... NOT GZ IT!<p>
	 * @param outFile The output file object.<p>
	 *
	 * @return TRUE if good, FALSE if not.<p>
	 */
	public boolean write(byte[] input, File outFile)

	{

		// The file is closed when the try ends, also after a failed write.
		try ( FileOutputStream out = new FileOutputStream(outFile) )

		{

			// Any existing outFile is overwritten. Failures return false rather than throw, so the
			// caller never sees the cause.
			os = new GZIPOutputStream( out );

			os.write(input, 0, input.length);

			os.close();

		}

		catch (Exception e) { return false; }

		return true;

	}

}
