package net.evvinor.pub.genparser;

/**
 * Here just so I can customize the exception through the GenParser
 * engine, not _much_ used right now, but ideally, it should be
 * made to store way more data about the error, it's living enviroment
 * and what it might mean.
 */

public class GenParserException extends Exception

{

	public GenParserException(String error)

	{

		super(error);

	}

	/**
	 * Keeps the wrapped exception as the cause, so its type and stack trace stay available.
	 */
	public GenParserException(Exception cause)

	{

		super(cause);

	}

}
