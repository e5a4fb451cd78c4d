/*
 * Parses dial URIs of the form Dial:target[:flag[:app]]. parseUri splits the stored URI on colons
 * and accepts two to four tokens. The first token must be exactly "Dial" and the second becomes
 * the target. The optional third token must parse to 0 or 1, and the optional fourth is kept as
 * the external app name. parseUri returns true only when every token passes, and the getters,
 * including several aliases for the same two fields, expose what it stored.
 */
package cip.service;

import cip.logger.LogLevel;
import cip.util.StringUtil;

public class DialUri extends BaseUri
{
	private static final String DIAL_DIRECTIVE = "Dial";

	// index of the useExternalAppUI token
	private static final int USE_EXTERNAL_TOKEN_INDEX = 2;

	private static final int TOKEN_COUNT_MAX = 4;

	private String target;

	private int useExternalAppUi;

	private String externalApp;

	/**
	 * Stays false on every early return; only a pass through all tokens sets it to true.
	 */
	private boolean valid = false;

	//constructor
	public DialUri( String uri )
	{
		super( uri );
		// These defaults remain when the URI has only two or three tokens.
		useExternalAppUi = 0;
		externalApp = "";
	}

	public final boolean parseUri()
	{
		String uri = getUri();

		// For example, "Dial:1234:1:book" yields four tokens: "Dial", "1234", "1" and "book".
		String tokens[] = StringUtil.split( uri, ':' );

		int numTokens = tokens.length;

		//
		// should be 2, 3, or 4 tokens
		//
		if( numTokens < 2 || numTokens > TOKEN_COUNT_MAX )
		{
			if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
			{
				Log.logger.debug( getClass().getName(), "?",
						( new StringBuffer( "DialUri::parseUri--(Invalid URI--(Too few or too many tokens)" ) ).append( uri ).append( ")\n" ).toString() );
			}
			return valid;
		}

		for( int i = 0; i < numTokens; ++i )
		{
			String token = tokens[i];
			switch( i )
			{
				case 0:
				{
					//
					// first token should be directive
					//
					if( !token.equals( DIAL_DIRECTIVE ) )
					{
						if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
						{
							Log.logger.debug( getClass().getName(), "?",
									( new StringBuffer( "DialUri::parseUri--(Invalid URI--(Invalid Directive)" ) ).append( uri ).append( ")\n" ).toString() );
						}
						return valid;
					}
				}
					break;

				case 1:
					// target is second token
					target = token;
					break;

				case USE_EXTERNAL_TOKEN_INDEX:
				{
					try
					{
						// A non-numeric flag such as "Dial:1234:x" raises NumberFormatException,
						// which is caught below, logged, and makes the parse fail.
						int result = Integer.parseInt( token );
						// tokens must be 0..1
						if( result > 1 || result < 0 )
						{
							if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
							{
								Log.logger.debug( getClass().getName(), "?",
										( new StringBuffer( "DialUri::parseUri--(Invalid URI--(Invalid useExternalAppUI directive)" ) ).append( uri ).append( ")\n" ).toString() );
							}
							return valid;
						}
						useExternalAppUi = result;
					}
					catch( NumberFormatException nxe )
					{
						if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
						{
							Log.logger.error( getClass().getName(), "?",
									( new StringBuffer( "DialUri::parseUri--(Invalid URI--(Invalid useExternalAppUI)" ) ).append( uri ).append( ")\n" ).toString() );
						}
						return valid;
					}
				}
					break;

				case 3:
					externalApp = token;
					break;

				// Only a fifth token could reach this branch, and the count check above already
				// rejects that.
				default:
					if( Log.isLoggable( LogLevel.WARN_LEVEL ) )
					{
						Log.logger.debug( getClass().getName(), "?",
								( new StringBuffer( "DialUri::parseUri--(Invalid URI--(Too many tokens)" ) ).append( uri ).append( ")\n" ).toString() );
					}
					return valid;
			}
		}

		valid = true;

		return valid;
	}

	public final String getTarget()
	{
		return target;
	}

	public final int getUseExternalAppUi()
	{
		return useExternalAppUi;
	}

	public final String getExternalApp()
	{
		return externalApp;
	}

	/** The third token (getUseExternalAppUi), under the name the 002 Services application uses. */
	public final int getLine()
	{
		return useExternalAppUi;
	}

	/** The fourth token (getExternalApp), under the name the 002 Services application uses. */
	public final String getApplicationName()
	{
		return externalApp;
	}

	/** getExternalApp and getUseExternalAppUi under the names the 002 XsiModel uses. */
	public final String getAppId()
	{
		return externalApp;
	}

	/**
	 * Returns the third-token flag, 0 or 1, the same value as getUseExternalAppUi and getLine.
	 */
	public final int getValue()
	{
		return useExternalAppUi;
	}

}
