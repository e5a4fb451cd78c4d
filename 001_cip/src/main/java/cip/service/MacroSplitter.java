/*
 * Splits a semicolon-separated macro string into a list of URIs and records whether it may run.
 * Empty pieces are dropped. At most one http or https URI is allowed, and any pieces after it are
 * joined back into it with semicolons so that the http URI is last. The result is valid only when
 * one to three entries remain. containsMacro is a separate static test for whether a single string
 * counts as a macro at all.
 */
package cip.service;

import cip.util.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

//
// For executing macros
//
public final class MacroSplitter
{
	private static final int MAX_HTTP_URIS = 1;

	private static final int MAX_URIS = 3;

	private static final int MIN_URIS = 1;

	private static final String SEPARATOR = ";";

	/**
	 * Filled even when parsing fails, so callers should check isValid before using getMacros.
	 */
	private final List macros;

	private boolean valid = false;

	public MacroSplitter( final String list )
	{
		macros = new LinkedList();
		parse( list );
	}

	private void parse( final String list )
	{
		final String tokens[] = StringUtil.split( list, SEPARATOR.charAt( 0 ) );

		int count = 0;

		for( int i = 0; i < tokens.length; i++ )
		{
			final String str = tokens[i];
			// Empty pieces are skipped, so "a;;b" gives two entries.
			if( !str.equals( "" ) )
			{
				this.macros.add( str );
			}
		}

		// handle case of http/https uris
		for( ListIterator li = this.macros.listIterator(); li.hasNext(); )
		{
			String uri = ( String ) ( li.next() );
			if( uri.startsWith( "http:" ) || uri.startsWith( "https:" ) )
			{
				count++;
			}
		}

		if( count > MAX_HTTP_URIS )
		{
			Log.logger.error( getClass().getName(), "?",
					( new StringBuffer( "XsiMacro::split--(Macro:(" ) ).append( list ).append( ")contains more than " ).append( MAX_HTTP_URIS ).append( " HTTP/HTTPS Uri" ).append(
							"),WILL NOT EXECUTE" ).append( "\n" ).toString() );
			valid = false;
			return;
		}

		if( count > 0 ) // ie, there are http?
		{
			int start = 0;

			// count is above zero here, so the list has at least one element.
			String lastElement = this.macros.get( this.macros.size() - 1 ).toString();

			// now check if previous ones are ok
			if( lastElement.startsWith( "http:" ) || lastElement.startsWith( "https:" ) )
			{
				// nothing to do here
			}
			else
			{
				// find the last http uri and merge everything after it into it

				for( int i = this.macros.size() - 1; i >= 0; --i )
				{
					String uri = ( String ) ( macros.get( i ) );
					if( isHttpUri( uri ) )
					{
						// An http entry is always found because count was above zero, so start
						// points at the last http URI.
						start = i;
						break;
					}
				}

				// merge the rest
				for( int i = start + 1; i < this.macros.size(); ++i )
				{
					String uri = ( String ) ( macros.get( i ) );
					macros.set( start, macros.get( start ).toString() + SEPARATOR + macros.get( i ).toString() );
				}

				// Drops the tail entries that were merged into the http entry, leaving it last.
				while( this.macros.size() != ( start + 1 ) )
				{
					macros.remove( macros.size() - 1 );
				}
			}
		}

		// After merging, "A;B;C" (three entries) passes, while four non-http entries or an empty
		// input fail.
		if( this.macros.size() > MAX_URIS || this.macros.size() < MIN_URIS )
		{
			Log.logger.error(
					this.getClass().getName(),
					"?",
					( new StringBuffer( "XsiMacro::split--(Macro:(" ) ).append( list ).append( ")contains too few or too many Uris" ).append( "),WILL NOT EXECUTE" ).append( "\n" ).toString() );
			valid = false;
			return;
		}
		valid = true;
	}

	public List getMacros()
	{
		// Returns the internal list itself, not a copy.
		return macros;
	}

	public static boolean containsMacro( final String uri )
	{
		boolean containsMacro = false;

		// A string with a semicolon that starts with http: or https: is not treated as a macro,
		// because the parser would fold its pieces back into one URI.
		if( uri.indexOf( SEPARATOR ) != -1 && !isHttpUri( uri ) )
		{
			containsMacro = true;
		}

		return containsMacro;
	}

	private static boolean isHttpUri( String uri )
	{
		if( uri.startsWith( "http:" ) || uri.startsWith( "https:" ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isValid()
	{
		return valid;
	}
}
