package net.evvinor.pub.genparser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Hashtable;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

/**
 * A wrapper for <a href=class="http://www.saxproject.org/" >SAX</a><p>
 *
 * This wrapper is setup to use <a href="http://xml.apache.org">Apache</a>'s
 * <a href="http://xml.apache.org/xerces-j/" >Xerces</a> by default, but should
 * work with just about any other XML parser, just change the parserClass String to
 * a java string representing the class name for your XML parser.<p>
 *
 * The GenParserException should be built to give you as much data about the underlying
 * exister as possible.<p>
 *
 * The document it builds will be a structure consisting of nested Hashtables.  Each
 * Hashtable, or node will be indexed by the related XML tag's name.  If there are duplicates,
 * each repetition will be added sequentially to the Hashtable in a field named by the <tagname>
 * plus a repetition number from 1 - n, n being the last repetition.<p>
 *
 * If a tag contains data, say, [tag]stuff[/tag] then the characters will be assigned to the
 * Hashtable indexed by it's tagname.  So you would get: [tag] -> [tag] -> "stuff"<p>
 *
 * If there is a parameter on the tag, say [tag,param=stuff]data[/tag] then the same will happen,
 * so: [tag] -> [tag] -> "data" -> [param] -> "stuff"<p>
 *
 * You should inherite from the GenParser class in any derivatives you make, to
 * to simplify their implementation.<p>
 *
 * @see net.evvinor.pub.genparser.GenParser
 */

public class GenParser
{

	// default SAX parser class
	static final String parserClass = "org.apache.xerces.parsers.SAXParser";


	// what the parser uses
	private Parser genParser;

	// his real work horse
	private GenHandler handler;

	// where all the stuff gets loaded into.
	private Hashtable document;


	/**
	 * init a new GenParser
	 */
	public GenParser()

	{

		// If any step fails, the trace is only printed and the remaining fields stay null. A later
		// parse call then fails inside its try block and reaches the caller as a
		// GenParserException.
		try

		{

			// ParserFactory loads the named class by reflection, so it needs a public no-argument
			// constructor and must implement the SAX1 Parser interface.
			genParser = ParserFactory.makeParser(parserClass);
			// Set once here so every later parse resolves external entities and DTDs to empty
			// content instead of loading them.
			genParser.setEntityResolver(emptyEntityResolver());
			handler = new GenHandler();
			document = new Hashtable();

		}

		catch (Exception e)

		{

			e.printStackTrace();

		}

	}


	/**
	 * init a new GenParser with a designated Parser class
	 */
	public GenParser(String in_class)

	{

		try

		{

			// Same steps as the default constructor, with the class name supplied by the caller.
			genParser = ParserFactory.makeParser(in_class);
			genParser.setEntityResolver(emptyEntityResolver());
			handler = new GenHandler();
			document = new Hashtable();

		}

		catch (Exception e)

		{

			e.printStackTrace();

		}

	}

	/**
	 * Load the parser, and parse in the data given... returns a true
	 * if it worked, will throw errors if it didn't, but only by using
	 * the GenParserException object, which will also hide all the parser
	 * specific fun stuff, so we can swap out different parsers, and not
	 * disturb our benevolentt usage... peace<p><p>
	 *
	 * Note: If the parser, or the assoc junk, isn't here, then you'll
	 * get an exception now, instead of the ol' "building the master document"
	 * error.
	 *
	 *
	 * @param indata The XML data in a single giant string.
	 *
	 * @exception GenParserException Few errors are totally avoidable
	 *                               now, so be warned, use the
	 *                               GenParserException object to
	 *                               handle all the junk.
	 *
	 */
	public boolean parseXML(String indata)
		throws GenParserException

	{

		try

		{

			// A fresh handler for each parse, so no state is left from an earlier document.
			handler = new GenHandler();
			genParser.setDocumentHandler(handler);

			// The whole input is parsed again, with a one-second pause after each pass, for as
			// long as the handler's still flag stays true.
			while (handler.still)

			{

				// A new reader is needed on each pass, since the reader used by one parse is
				// consumed.
				genParser.parse(new InputSource( new StringReader(indata) ));

				try

				{

					// An interrupt during the pause is wrapped into a GenParserException like any
					// parse error.
					Thread.sleep(1000);

				}

				catch (Exception e)

				{

					throw new GenParserException(e);

				}

			}

		}

		catch (SAXException se)

		{

			throw new GenParserException(se);

		}

		catch (Exception e)

		{

			throw new GenParserException(e);

		}

		// Hashtable.clone is shallow: the top-level table is new, but the nested tables are the
		// same objects the handler holds.
		document = (Hashtable)handler.getDocument().clone();

		return (true);

	}



	/**
	 * Load the parser, and parse in the data given... returns a true
	 * if it worked, will throw errors if it didn't, but only by using
	 * the GenParserException object, which will also hide all the parser
	 * specific fun stuff, so we can swap out different parsers, and not
	 * disturb our benevolentt usage... peace<p><p>
	 *
	 * Note: If the parser, or the assoc junk, isn't here, then you'll
	 * get an exception now, instead of the ol' "building the master document"
	 * error.
	 *
	 *
	 * @param indata The XML data as a byte array.
	 *
	 * @exception GenParserException Few errors are totally avoidable
	 *                               now, so be warned, use the
	 *                               GenParserException object to
	 *                               handle all the junk.
	 *
	 */
	public boolean parseXML(byte[] indata)
		throws GenParserException

	{

		try

		{

			handler = new GenHandler();
			genParser.setDocumentHandler(handler);

			while (handler.still)

			{

				genParser.parse(new InputSource( new ByteArrayInputStream(indata) ));

				try

				{

					Thread.sleep(1000);

				}

				catch (Exception e)

				{

					throw new GenParserException(e);

				}

			}

		}

		catch (SAXException se)

		{

			throw new GenParserException(se);

		}

		catch (Exception e)

		{

			throw new GenParserException(e);

		}

		document = (Hashtable)handler.getDocument().clone();

		return (true);

	}


	/**
	 * Load the parser, and parse in the data given... returns a true
	 * if it worked, will throw errors if it didn't, but only by using
	 * the GenParserException object, which will also hide all the parser
	 * specific fun stuff, so we can swap out different parsers, and not
	 * disturb our benevolentt usage... peace<p><p>
	 *
	 *
	 * @param inFile The XML data in a file, pass it in as a simple
	 *               object (File).
	 *
	 * @exception GenParserException Few errors are totally avoidable
	 *                               now, so be warned, use the
	 *                               GenParserException object to
	 *                               handle all the junk.
	 *
	 */
	public boolean parseXMLFile(File inFile)
		throws GenParserException

	{

		try

		{

			handler = new GenHandler();
			genParser.setDocumentHandler(handler);

			while (handler.still)

			{

				genParser.parse(new InputSource( new FileInputStream(inFile) ));

				try

				{

					Thread.sleep(1000);

				}

				catch (Exception e)

				{

					// Unlike the other overloads, this one passes only the message text, so the
					// interrupt is not kept as the cause.
					throw new GenParserException("Cat nap failed: "+e.toString());

				}

			}

		}

		catch (SAXException se)

		{

			throw new GenParserException(se);

		}

		catch (IOException ie)

		{

			throw new GenParserException(ie);

		}

		catch (Exception e)

		{

			throw new GenParserException(e);

		}

		document = (Hashtable)handler.getDocument().clone();

		return (true);

	}


	/**
	 * Load the parser, and parse in the data given... returns a true
	 * if it worked, will throw errors if it didn't, but only by using
	 * the GenParserException object, which will also hide all the parser
	 * specific fun stuff, so we can swap out different parsers, and not
	 * disturb our benevolentt usage... peace<p><p>
	 *
	 *
	 * @param filename The XML data in a file, pass it in as a simple
	 *               filename (String).
	 *
	 * @exception GenParserException Few errors are totally avoidable
	 *                               now, so be warned, use the
	 *                               GenParserException object to
	 *                               handle all the junk.
	 *
	 */
	public boolean parseXMLFile(String filename)
		throws GenParserException

	{

		try

		{

			handler = new GenHandler();
			genParser.setDocumentHandler(handler);

			while (handler.still)

			{

				// The string goes to the parser as a system identifier, so the parser resolves it,
				// not java.io.File.
				genParser.parse(filename);

				try

				{

					Thread.sleep(1000);

				}

				catch (Exception e)

				{

					throw new GenParserException(e);

				}

			}

		}

		catch (SAXException se)

		{

			throw new GenParserException(se);

		}

		catch (IOException ie)

		{

			throw new GenParserException(ie);

		}

		catch (Exception e)

		{

			throw new GenParserException(e);

		}

		document = (Hashtable)handler.getDocument().clone();

		return (true);

	}


	/**
	 * Resolves every external entity and DTD to empty content.
	 */
	private static EntityResolver emptyEntityResolver()

	{

		return new EntityResolver()

		{

			public InputSource resolveEntity(String publicId, String systemId)

			{

				// A fresh empty reader per call, because a reader can be read only once.
				return new InputSource(new StringReader(""));

			}

		};

	}


	/**
	 * Returns the Hashtable master document, which contains all of the
	 * data contained within, and _should_ be the exact same structure
	 * as the original XML.<p>
	 *
	 * @return The master document.
	 *
	 */
	public Hashtable getDocument()

	{

		// Returns the stored table itself, not a copy. Before the first completed parse it is the
		// empty table from the constructor.
		return (document);

	}

}
