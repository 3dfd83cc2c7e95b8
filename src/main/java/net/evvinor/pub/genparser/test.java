package net.evvinor.pub.genparser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * This is a simple test class to see if I got it all to
 * work.<p>
 */

public class test

{

	/**
	 * Standard Main...
	 *
	 * @param args As from the command line.
	 *
	 */
	public static void main(String[] args)

	{

		DocumentHolder dh = new DocumentHolder();

		try

		{

			// if there's a mutha trucking file...
			if (args.length == 1)

			{

				// With exactly one argument, the file is parsed as plain XML and the result of
				// toString is written to test-out.xml in the working directory.
				dh.parseXMLFile(args[0]);

				String data = dh.toString();

				BufferedWriter bout = new BufferedWriter(new FileWriter("test-out.xml"));

				bout.write(data, 0, data.length());

				bout.close();

			}

			else if (args.length > 1)

			{

				boolean zipped = false;
				int i = 0;


				// The -gz flag is honoured only as the first argument and applies to every file
				// after it.
				if ( args[0].equalsIgnoreCase("-gz") )

				{

					zipped = true;
					i++;

				}

				for (;i < args.length; i++)

				{

					if (zipped)

					{

						// try doing it zipped...
						dh.parseGZXMLFile(new File(args[i]));

					}

					else

					{

						dh.parseXMLFile(args[i]);

					}

					System.out.println(dh.toString());

					System.out.println(dh.getInfo("file"));

				}

			}

			else

			{

				// With no arguments, catalog.dam in the working directory is read as a gzip file.
				dh.parseGZXMLFile(new File("catalog.dam"));

				System.out.println(dh.toString());

				System.out.println(dh.getInfo("file"));

			}

		}

		catch (GenParserException gpe)

		{

			System.out.println("GenParser tester app failed: "+gpe.toString());

		}

		catch (Exception e)

		{

			System.out.println("GenParser tester app failed in GZ File Access: "+e.toString());

		}

	}

}
