package cip.service;

import cip.logger.LogLevel;
import cip.util.StringUtil;

public class SendDigitsUri extends BaseUri
{
	private static final String DIRECTIVE_NAME = "SendDigits";
	private static final int    MIN_TOKENS     = 2;
	private static final int    MAX_TOKENS     = 4;
								
	// The numeric string of digits to be sent.
	private String digits;
	
	// The number that determines audible feedback.
	private int audibleFeedback = 1;
	
	// Extra digits, the optional fourth token.
	private String extraDigits = "";
	
	private boolean valid = false;

	public SendDigitsUri(String uri)
	{
		super(uri);
	}// public SendDigitsUri(String uri)
	
	/**
	 * Expects "SendDigits:digits[:feedback[:extra]]" split on ':'. Returns false on the first bad
	 * token, so fields already set by earlier tokens keep those values.
	 */
	public final boolean parseUri()
	{
		String uri = getUri();
		
		String[] tokens = StringUtil.split(uri, ':');
		
		int length = tokens.length;
		
		// Two to four tokens are accepted, so the default branch below is only reached if these
		// limits change.
		if ((length < MIN_TOKENS) || (length > MAX_TOKENS))
		{
			//SendDigitsUri::parseUri--(Invalid URI--(Too few or too many tokens)
			if (Log.isLoggable(LogLevel.WARN_LEVEL))
				Log.logger
						.logWarn(this.getClass().getName(),
								"?",
								"SendDigitsUri::parseUri--(Invalid URI--(Too few or too many tokens)"
										+ uri + ")\n");
			return valid;
		}// if
		
		for (int i = 0; i < length; i++)
		{
			String token = tokens[i];
			
			switch(i)
			{
			// Directive name
			case 0:
				// The directive name must match exactly, including case.
				if (!token.equals(DIRECTIVE_NAME))
				{
					if (Log.isLoggable(LogLevel.WARN_LEVEL))
						Log.logger
								.logWarn(this.getClass().getName(),
										"?",
										"SendDigitsUri::parseUri--(Invalid URI--(Invalid Directive)"
												+ uri + ")\n");
																
					return valid;
				}// if
				break;
				
			// Digits
			case 1:
				// Digits are stored as given, and no numeric check is made here.
				digits = token;
				break;
				
			// Audible feedback - 0 or 1
			case 2:				
				try
				{
					int feedback = Integer.parseInt(token);
					
					// Only 0 and 1 are accepted. When this token is absent, the default of 1
					// remains.
					if ((feedback > 1) || (feedback < 0))
					{
						if (Log.isLoggable(LogLevel.WARN_LEVEL))
							Log.logger
									.logWarn(this.getClass().getName(),
											"?",
											"SendDigitsUri::parseUri--(Invalid URI--"
													+ "(Invalid audibleFeedback directive)" + uri
													+ ")\n");
																
						return valid;
					}// if
					
					audibleFeedback = feedback;
					break;
				}// try
				catch (NumberFormatException e)
				{
					//SendDigitsUri::parseUri--(Invalid URI--(Invalid audibleFeedback)
					if (Log.isLoggable(LogLevel.WARN_LEVEL))
						Log.logger
								.logError(this.getClass().getName(),
										"?",
										"SendDigitsUri::parseUri--(Invalid URI--(Invalid "
												+ "audibleFeedback)" + uri + ")\n");
																
					return valid;
				}// catch( NumberFormatException e)
				
			case 3:
				// Extra digits
				extraDigits = token;
				break;
				
			default:
				if (Log.isLoggable(LogLevel.WARN_LEVEL))
					Log.logger
							.logWarn(this.getClass().getName(),
									"?",
									"SendDigitsUri::parseUri--(Invalid URI--(Too many tokens)"
											+ uri + ")\n");
				
				return valid;
			}// switch( i )
		}// for( tokens )
		
		// valid becomes true only after every token has been checked.
		valid = true;
		return valid;
	}// public final boolean parseUri()
	
	public final String getDigits()
	{
		return digits;
	}// getDigits()
	
	public final int getAudibleFeedback()
	{
		return audibleFeedback;
	}
	
	public final String getExtraDigits()
	{
		return extraDigits;
	}// getExtraDigits()

	/** The third token (getAudibleFeedback), under the name the 002 Services application uses. */
	public final int getDialogId()
	{
		return audibleFeedback;
	}

	/** The fourth token (getExtraDigits), under the name the 002 Services application uses. */
	public final String getApplicationName()
	{
		return extraDigits;
	}

	/** getDigits, getExtraDigits and getAudibleFeedback under the names the 002 XsiModel uses. */
	public final String getTarget()
	{
		return digits;
	}

	public final String getAppId()
	{
		return extraDigits;
	}

	public final int getValue()
	{
		return audibleFeedback;
	}
}// public class SendDigitsUri
