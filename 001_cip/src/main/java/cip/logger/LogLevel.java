package cip.logger;

/**
 * A level pairs a priority, a display label and a flag word. Levels are compared by priority only.
 * A larger priority is more severe, and OFF uses Integer.MAX_VALUE so it sits above every other
 * level.
 */
public class LogLevel
{
	// the log level identifier
	private int priority;
	
	// the log level for display
	private String label;
	
	// the trace flag
	private int flags;

	// The levels are organized from highest to lowest:
	// OFF, EMERG, ALERT, CRIT, ERROR, WARN, NOTICE, INFO, DEBUG

	/**
	 * The priority level value for off logging
	 */	
	public static final int OFF_VALUE = Integer.MAX_VALUE;

	/**
	 * The priority level value for emergency logging
	 */	
	public static final int EMERG_VALUE = 80000;

	/**
	 * The priority level value for alert logging
	 */	
	public static final int ALERT_VALUE = 70000;

	/**
	 * The priority level value for critical logging
	 */	
	public static final int CRIT_VALUE = 60000;

	/**
	 * The priority level value for error logging
	 */	
	public static final int ERROR_VALUE = 50000;

	/**
	 * The priority level value for warning logging
	 */	
	public static final int WARN_VALUE = 40000;

	/**
	 * The priority level value for notice logging
	 */	
	public static final int NOTICE_VALUE = 30000;

	/**
	 * The priority level value for informational logging
	 */	
	public static final int INFO_VALUE = 20000;

	/**
	 * The priority level value for debug logging
	 */
	public static final int DEBUG_VALUE = 10000;

	
	
	//
	// These mask value are bit values that define the categories of the trace settings. 
	//
	
	/**
	 * ERROR_ID (1<<31) == 0x80000000
	 */
	public static final int ERROR_ID = 0x80000000;	

	/**
	 * 0xF0000000
	 */
	public static final int OFF_FLAG = 0xF0000000;	
	
	/**
	 * 0xE0000000
	 */
	public static final int EMERG_FLAG = 0xE0000000;	

	/**
	 * 0xC0000000
	 */
	public static final int ALERT_FLAG = 0xC0000000;	

	/**
	 * 0xA0000000
	 */
	public static final int CRIT_FLAG = 0xA0000000;
	
	/**
	 * 0x80000000
	 */
	public static final int ERROR_FAMILY = 0x80000000;

	/**
	 * 0x60000000
	 */
	public static final int WARN_FLAG = 0x60000000;

	/**
	 * 0x40000000
	 */
	public static final int NOTICE_FLAG = 0x40000000;
	
	/**
	 * 0x20000000
	 */
	public static final int INFO_FLAG = 0x20000000;
	
	/**
	 * 0x00000000
	 */
	public static final int DEBUG_FLAG = 0;
	
	/**
	 * 0x00000000
	 */
	public static final int NONE_FLAG = 0;	


	/**
	 * The LogLevel setting for off logging
	 */	
	public static final LogLevel   OFF_LEVEL	= new LogLevel(OFF_VALUE,"OFF",OFF_FLAG);

	/**
	 * The LogLevel setting for logging at the EMERG level
	 */
	public static final LogLevel   EMERG_LEVEL	= new LogLevel(EMERG_VALUE,"EMERG", EMERG_FLAG );
	
	/**
	 * The LogLevel setting for logging at the ALERT level
	 */
	public static final LogLevel   ALERT_LEVEL	= new LogLevel(ALERT_VALUE,"ALERT", ALERT_FLAG);

	/**
	 * The LogLevel setting for logging at the CRIT level
	 */
	public static final LogLevel   CRIT_LEVEL	= new LogLevel(CRIT_VALUE,"CRIT", CRIT_FLAG);

	/**
	 * The LogLevel setting for logging at the ERROR level
	 */	
	public static final LogLevel   ERROR_LEVEL	= new LogLevel(ERROR_VALUE,"ERROR", ERROR_ID);

	/**
	 * The LogLevel setting for logging at the WARN level
	 */	
	public static final LogLevel   WARN_LEVEL	= new LogLevel(WARN_VALUE,"WARN", WARN_FLAG);

	/**
	 * The LogLevel setting for NOTICE logging
	 */
	public static final LogLevel   NOTICE_LEVEL	= new LogLevel(NOTICE_VALUE,"NOTICE",NOTICE_FLAG); 

	/**
	 * The LogLevel setting for INFO logging
	 */
	public static final LogLevel   INFO_LEVEL	= new LogLevel(INFO_VALUE,"INFO", INFO_FLAG);

	/**
	 * The LogLevel setting for DEBUG logging
	 */
	public static final LogLevel   DEBUG_LEVEL	= new LogLevel(DEBUG_VALUE,"DEBUG", DEBUG_FLAG);

	// The same levels under the short names that callers use.
	public static final LogLevel DEBUG = DEBUG_LEVEL, TRACE = DEBUG_LEVEL, DETAIL = DEBUG_LEVEL, VERBOSE = DEBUG_LEVEL;
	public static final LogLevel INFO = INFO_LEVEL, DEFAULT = NOTICE_LEVEL, WARN = WARN_LEVEL, WARNING = WARN_LEVEL;
	public static final LogLevel ERROR = ERROR_LEVEL, SEVERE = ERROR_LEVEL, EXCEPTION = ERROR_LEVEL, FATAL = CRIT_LEVEL, OFF = OFF_LEVEL;

	
		
	/**
	 * Create and initialize the new log level. 
	 * 
	 * @param priority		an integer that identifies the priority of this log level
	 * @param label		the name of this log level
	 * @param flags		the trace flag of this log level
	 */
	protected LogLevel(int priority, String label, int flags)
	{
		this.priority = priority;
		this.label = label;
		// The flag words differ only in their top four bits and rise with severity, from 0 for
		// DEBUG to 0xF0000000 for OFF. ERROR takes ERROR_ID, which equals ERROR_FAMILY. From
		// 0x80000000 up the flags are negative as signed ints.
		this.flags = flags;
	}
	
	
	/**
	 * Return the level corresponding to the argument, assuming a
	 * default level of LogLevel.NOTICE_LEVEL.

	 * @param levelName string version of trace level
	 */
	public static LogLevel parse(String levelName) {
	    // NOTICE is the fallback for a null or unmatched name.
	    return parse(levelName, NOTICE_LEVEL);
	}

	/**
	 * Return the level corresponding to the argument,
	 * or aDefault if there is no match.

	 * @param levelName string version of trace level
	 * @param aDefault  the LogLevel to return if there is no match
	 */
	 public static LogLevel parse(String levelName, LogLevel aDefault) {
		 // A null or empty name returns the default without error. A null default is returned as is.
		 if (levelName == null || levelName.length() == 0) {
		     return aDefault;
		 } else {
		    // Each test accepts any leading part of a level name, in any case, so "warn", "WAR"
		    // and "W" all give WARN. A name longer than the level name does not match.
		    String name = levelName.toUpperCase();
		    // DEBUG <= INFO <= NOTICE <= WARN <= ERROR <= CRIT <= 
		    // ALERT <= EMERG <= OFF
		    if (name.regionMatches(true, 0, "DEBUG", 0, name.length()))
		       return DEBUG_LEVEL;
		    if (name.regionMatches(true, 0, "INFO", 0, name.length()))
		       return INFO_LEVEL;
		    if (name.regionMatches(true, 0, "NOTICE", 0, name.length()))
		       return NOTICE_LEVEL;
		    if (name.regionMatches(true, 0, "WARN", 0, name.length()))
		       return WARN_LEVEL;
		    // This test comes before EMERG, so a bare "E" gives ERROR and EMERG needs at least
		    // "EM".
		    if (name.regionMatches(true, 0, "ERROR", 0, name.length()))
		       return ERROR_LEVEL;
		    if (name.regionMatches(true, 0, "CRIT", 0, name.length()))
		       return CRIT_LEVEL;
		    if (name.regionMatches(true, 0, "ALERT", 0, name.length()))
		       return ALERT_LEVEL;
		    if (name.regionMatches(true, 0, "EMERG", 0, name.length()))
		       return EMERG_LEVEL;
		    if (name.regionMatches(true, 0, "OFF", 0, name.length()))
		       return OFF_LEVEL;
		    
		    // return the default value
		    return aDefault;
		 }
	 }

	
	/**
	 * Return the label for the loglevel: "OFF", "EMERG", "ALERT", "CRIT",
	 * "ERROR", "WARN", "NOTICE", "INFO" or "DEBUG".
	 */
	public String toString()
	{
		return label;
	}

	/**
	 *  Return whether this level is at least as high or higher than the argument.
	 */
	public boolean isAtLeast(LogLevel level)
	{
		// True when this level is as severe as the argument or more severe. OFF is at least every
		// shipped level, and only OFF is at least OFF. A null argument throws
		// NullPointerException.
		return priority >= level.priority;
	}

	// The same test under the names that callers use.
	public boolean isEnabledFor(LogLevel level) { return isAtLeast(level); }
	public boolean isEnabledAt(LogLevel level) { return isAtLeast(level); }
	public boolean isWithin(LogLevel level) { return isAtLeast(level); }
	public boolean includes(LogLevel level) { return isAtLeast(level); }
	public static LogLevel fromName(String levelName) { return parse(levelName); }

	/**
	 * Return the priority of the log level. This value is one of the *_VALUE
	 * class constants.
	 * @return int	The current priority level.
	 */
	final public int getPriority() {
		return priority;
	}
}
