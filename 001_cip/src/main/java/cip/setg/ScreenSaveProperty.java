package cip.setg;

import cip.logger.LogLevel;
import cip.props.Property;
import cip.util.TimeFormat;
import cip.util.Tokenizer;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * This class stores the user preferences for the screen saver
 */
public final class ScreenSaveProperty extends Property
{
	private final int VERSION = 4;

	/** key for the power save settings */
	public static final String POWERSAVE_KEY = "device.settings.powersave";

	/** default time turn display on in 24hr clock */
	private static final String DEFAULT_ON_TIME = "07:30";

	/** default length of time to keep the screen on */
	private static final String DEFAULT_DURATION = "10:30";

	/** default timeout the receiver is down to turn off the display */
	private static final String DEFAULT_IDLE_TIMEOUT = "01:00";

	/** default week days to turn scheduled power off */
	private static final String DEFAULT_WEEKDAYS = "1,7";

	/** valid characters for week day entries */
	private static final  String WEEKDAY_CHARS = "1234567,";

	/** constant to verify time entries */
	private static final String TIME_CHARS = "0123456789:";

	/** maximum entries of time to schedule the display power */
	private static final int MAX_ENTRIES = 5;


	/**
	 * The days that display on are to be performed
	 * index 0 not used, start from day 1
	 */
	private boolean dayEnabled[] = new boolean[8];

	/**
	 * The amount of time to keep the display on in milliseconds.
	 */
	private long displayOnDuration;

	/** 
	 * The amount of time the receiver needs to be in 
	 * the Cradle before turning the display off.
	 */
	private long idleTimeout;

	/** The time of day that the display will be turned on. */
	private String displayOnTime = DEFAULT_ON_TIME;

	/* The on duration text */
	private String onDurationText = "";

	/** The idle timeout text */
	private String idleTimeoutText = "";

	/**
	 * Forces the screen to be displayed the next time an incoming call comes in.
	 */ 
	private boolean forceDisplay = false;

	public ScreenSaveProperty()
	{
		// A new instance has every dayEnabled entry false and displayOnTime set to 07:30 until
		// setSchedule or readAttributes runs.
		super();
		// set the defaults
		setOnDuration(DEFAULT_DURATION);

		setIdleTimeout(DEFAULT_IDLE_TIMEOUT);
	}
	/**
	 * Updates the screen saver settings from the GUI
	 */
	public void setSchedule(String onDuration, String onTime, String idleTimeout, String weekdays, boolean forceDisplay)
	{
		// Each setter falls back to its own default independently, so one bad field does not
		// reject the others.
		setOnDuration(onDuration);

		setOnTime(onTime);

		setDays(weekdays);

		setIdleTimeout(idleTimeout);

		this.forceDisplay = forceDisplay;

		setPropertyChanged();
	}

	private void setOnDuration(String duration)
	{
		boolean error = true;
		onDurationText = duration;
		// The input must be exactly "HH:MM". Example: "10:30" gives 10 * 3,600,000 + 30 * 60,000 =
		// 37,800,000 ms. Hours and minutes are not range checked.
		Tokenizer tokenizer = new Tokenizer(duration, ":");
		int numTokens = tokenizer.countTokens();

		if (numTokens == 2)
		{
			if (duration.length() == 5)
			{
				String[] tokens = new String[numTokens];

				// break out the hour and the minutes
				for(int i = 0; i < tokens.length; i++)
				{
					tokens[i] = (String) tokenizer.nextToken();
				}

				// parse the hours and the minutes
				try
				{
					int hours = Integer.parseInt(tokens[0]);
					int minutes = Integer.parseInt(tokens[1]);

					// calc the total millseconds
					displayOnDuration = hours * (60 * 60 * 1000 ) + minutes * (60 * 1000);

					error = false;
				}
				catch (NumberFormatException e)
				{

				}
			}
		}

		// on a bad format fall back to the default duration
		if (error)
		{
			if (SettingsLogger.isLoggable(LogLevel.ERROR_LEVEL))
			{
				SettingsLogger.eventLoggerInterface.logError(this.getClass().getName(), "?", //$NON-NLS-1$
					"Config file field <" //$NON-NLS-1$
					+ "displayOnDuration" //$NON-NLS-1$
					+	">" + " is incorrectly formatted. Defaulting."); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// The recursion ends because DEFAULT_DURATION always parses. It also resets
			// onDurationText to the default.
			setOnDuration(DEFAULT_DURATION);
		}
	}


	private void setOnTime(String onTime)
	{
		// quickly verify that every char is valid (parseInt does not fail when there's a trailing space)
		for(int j = 0; j < onTime.length(); j++)
		{
			if(TIME_CHARS.indexOf(onTime.charAt(j)) == -1)
			{
				onTime = DEFAULT_ON_TIME;
				break;
			}
		}

		Tokenizer tokenizer = new Tokenizer(onTime, ":");
		int numTokens = tokenizer.countTokens();

		// The value is only stored as text here. millisUntilTime parses it each time it is needed.
		if ((numTokens == 2)
			&& (onTime.length() == 5))
			displayOnTime = onTime;
		else
		{
			if (SettingsLogger.isLoggable(LogLevel.ERROR_LEVEL))
			{
				SettingsLogger.eventLoggerInterface.logError(this.getClass().getName(), "?", //$NON-NLS-1$
					"Config file field <" //$NON-NLS-1$
					+ "displayOnTime" //$NON-NLS-1$
					+	">" + " is incorrectly formatted. Defaulting."); //$NON-NLS-1$ //$NON-NLS-2$
			}

			displayOnTime = DEFAULT_ON_TIME;
		}
	}

	private void setDays(String days)
	{
		// Days listed in the string are disabled, and every other day stays enabled. Index 0 is
		// never touched.
		int index = 0;

		// init the days to true
		for (index = 1; index < 8; index++)
		{
			dayEnabled[index] = true;
		}


		// if the string is empty, dont bother
		if (days.length() == 0)
		{
			// An empty string leaves all seven days enabled.
			return;
		}
		else
		{
			// quickly check if the string contains valid chars, if not default it
			for(int j = 0; j < days.length(); j++)
			{
				if(WEEKDAY_CHARS.indexOf(days.charAt(j)) == -1)
				{
					// A bad character makes days 1 and 7 (Sunday and Saturday) the disabled ones.
					days = DEFAULT_WEEKDAYS;
					break;
				}
			}
		}

		Tokenizer tokenizer = new Tokenizer(days, ",");
		int numTokens = tokenizer.countTokens();

		String[] tokens = new String[numTokens];

		// converts each token into an int and disables that day
		for(index = 0; index < tokens.length; index++)
		{
			tokens[index] = (String) tokenizer.nextToken();
			// Calendar.SUNDAY through SATURDAY are 1-7, so the index equals the parsed day. Any
			// number outside 1-6 lands on Saturday.
			int day = toDayIndex(Integer.parseInt(tokens[index]));


			dayEnabled[day] = false;
		}
	}

	private void setIdleTimeout(String timeout)
	{
		// The text is kept as passed, before the character check may swap in the default.
		idleTimeoutText = timeout;

		// quickly check if the string contains valid chars, if not default it
		for(int i = 0; i < timeout.length(); i++)
		{
			if(TIME_CHARS.indexOf(timeout.charAt(i)) == -1)
			{
				timeout = DEFAULT_IDLE_TIMEOUT;
				break;
			}
		}

		Tokenizer tokenizer = new Tokenizer(timeout, ":");
		int numTokens = tokenizer.countTokens();

		if ((numTokens == 2)
			&& (timeout.length() == 5))
		{
			String[] tokens = new String[numTokens];

			// break out the hour and the minutes
			for(int i = 0; i < tokens.length; i++)
				tokens[i] = (String) tokenizer.nextToken();

			// parse the hours and the minutes
			int hours = Integer.parseInt(tokens[0]);
			// Example: "01:00" gives 3,600,000 ms.
			int minutes = Integer.parseInt(tokens[1]);
			idleTimeout = hours * (60 * 60 * 1000 ) + minutes * (60 * 1000);
		}
		else
		{
			if (SettingsLogger.isLoggable(LogLevel.ERROR_LEVEL))
			{
				SettingsLogger.eventLoggerInterface.logError(this.getClass().getName(), "?", //$NON-NLS-1$
					"Config file field <" //$NON-NLS-1$
					+ "displayIdleTimeout" //$NON-NLS-1$
					+	">" + " is incorrectly formatted. Defaulting."); //$NON-NLS-1$ //$NON-NLS-2$
			}

			// The recursion ends because DEFAULT_IDLE_TIMEOUT always passes the checks.
			setIdleTimeout(DEFAULT_IDLE_TIMEOUT);
		}
	}



	/**
	 * The field order here must match readAttributes. The duration and idle timeout texts are not
	 * written.
	 */
	public void writeAttributes(DataOutput out) throws java.io.IOException
	{
		// write the idleTimeout
		out.writeLong(idleTimeout);

		// write the on duration
		out.writeLong(displayOnDuration);

		// write the on time
		out.writeUTF(displayOnTime);

		// write the weekdays
		out.writeInt(dayEnabled.length);
		for(int i = 0; i < dayEnabled.length; i++)
			out.writeBoolean(dayEnabled[i]);

		// write the force display
		out.writeBoolean(forceDisplay);
	}

	public void readAttributes(DataInput in) throws java.io.IOException
	{
		// read the idleTimeout
		idleTimeout = in.readLong();

		// read the on duration
		displayOnDuration = in.readLong();

		// read the on time
		displayOnTime = in.readUTF();

		// read the weekdays
		int len = in.readInt();
		// The array length comes from the stream. isDayEnabled indexes it with Calendar days up to
		// 7, so it needs the eight entries that writeAttributes writes.
		dayEnabled = new boolean[len];
		for(int i = 0; i < dayEnabled.length; i++)
		{
			dayEnabled[i] = in.readBoolean();
		}

		// read the force display
		forceDisplay = in.readBoolean();
	}

	public int getClassVersion()
	{
		return VERSION;
	}

	/**
	 * Gets the time that the handset should go through the cradle 
	 * before the display is turned off.
	 * @return Time in milliseconds that the handset should be inactive before 
	 * the backlight is turned off.
	 */
	public long getIdleTimeout()
	{
		return idleTimeout;
	}

	public boolean isForceDisplay()
	{
		return forceDisplay;
	}

	/**
	 * Gets the number of millis from the current time of day until
	 * the next closest instant of a given time of day
	 * @param timeOfDay a time of day to calculate until
	 * @return the number of milliseconds until the specified time
	 */
	private static long millisUntilTime(String timeOfDay)
	{
		// get it in the local format
		Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());

		// init the hours and the minutes
		int hours = 0;
		long minutes = 0;
		long millis = 0;
		// The result is in [0, 24h). Seconds are ignored, and a target equal to the current minute
		// gives 0. Example: now 22:15, target 07:30 gives 24 - (22 - 7) = 9 h plus 30 - 15 = 15
		// min, which is 33,300,000 ms. A string without two tokens gives 0.
		Tokenizer tokenizer = new Tokenizer(timeOfDay, ":");
		int numTokens = tokenizer.countTokens();

		if (numTokens == 2)
		{
			String[] tokens = new String[numTokens];

			// break out the hour and the minutes
			for(int i = 0; i < tokens.length; i++)
				tokens[i] = (String) tokenizer.nextToken();

			// parse the hours and the minutes
			int hoursOfDay = Integer.parseInt(tokens[0]);
			int minutesOfDay = Integer.parseInt(tokens[1]);


			// the hour in the local time
			// if our time of day hour is less than now's hour, which means
			// time of day is shifted to tomorrow
			if (hoursOfDay < now.get(Calendar.HOUR_OF_DAY))
			{
				hours = 24 - (now.get(Calendar.HOUR_OF_DAY) - hoursOfDay);
				millis += hours * 60 * 60 * 1000;
			}
			else if (hoursOfDay == now.get(Calendar.HOUR_OF_DAY))
			{
				// if the minutes has already passed by, push it to tomorrow
				if (minutesOfDay < now.get(Calendar.MINUTE))
				{
					// For a target earlier in the current hour, add a full day and then the
					// negative minute difference below. Example: now 07:45, target 07:30 gives
					// 1440 - 15 = 1425 min.
					minutes = 24 * 60;
					millis += minutes * 60 * 1000;
				}
				else
				{
					millis += 0;
				}
			}
			// time of day is shifted to today
			else
			{
				hours = (hoursOfDay - now.get(Calendar.HOUR_OF_DAY));
				millis += hours * 60 * 60 * 1000;
			}

			// This can be negative and is applied after the hour step. Example: now 06:50, target
			// 07:30 gives 1 h - 20 min = 40 min.
			minutes = (minutesOfDay - now.get(Calendar.MINUTE));
			millis += minutes * 60 * 1000;

		}

		return millis;
	}

	/**
	 * Gets the number of millis from now until the Display Time
	 * @return returns the number of milliseconds until the Display starts.
	 */
	public long getMillisUntilOnTime()
	{
		return millisUntilTimeOfDay(displayOnTime);
	}

	/**
	 * Gets the number of millis from the current time of day until
	 * the next closest instant of a given time of day
	 * @param timeOfDay a time of day to calculate until
	 * @return the number of milliseconds until the specified time
	 */
	private static long millisUntilTimeOfDay(String timeOfDay)
	{

		return millisUntilTime(timeOfDay);
	}


	/**
	 * Gets the number of milliseconds left until the Display goes off.
	 * @return Number of milliseconds until the Display is turned off.
	 */
	public long getVersionOffset()
	{
		return remainingOnMillis(displayOnTime, displayOnDuration);
	}

	/**
	 * Determines the number of millis that the device should be 'on'
	 */
	private static long remainingOnMillis(String timeOfDay, long durationMillis)
	{
		// get it in the local format
		Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());
		Calendar shifted = Calendar.getInstance(TimeFormat.getTimeZone());


		// get the hours and the minutes
		long millis = 0;
		Date startDate = null;
		long returnValue = 0;


		// get the time until the turn on time, that's how far in the future the start date is
		millis = millisUntilTime(timeOfDay) - 24*60*60*1000;

		startDate = new Date(shifted.getTime().getTime() + millis + durationMillis);


		shifted.setTime(startDate);

		// if the shifted end time is later than the current date
		if (shifted.after(now))
		{
			// get the diff of the shifted time and now
			returnValue = shifted.getTime().getTime() - now.getTime().getTime();
		}
		// shifted time before now
		else
		{
			// The end has passed, so this counts to the same end time a day later: 86,400,000 -
			// 15,300,000 = 71,100,000 ms in the example.
			returnValue = 24 * 60 * 60 * 1000 - (now.getTime().getTime() - shifted.getTime().getTime());
		}

		return returnValue;
	}

	/**
	 * @return whether or not the display is currently set to be turned on.
	 */
	public boolean isDisplayOnNow()
	{
		return isInWindow(displayOnTime, displayOnDuration, dayEnabled);
	}


	/**
	 * Determines if the device 'on' window has expired
	 */
	private static boolean isInWindow(String timeOfDay, long durationMillis, boolean dayEnabled[])
	{
		// get it in the local format
		Calendar now = Calendar.getInstance(TimeFormat.getTimeZone());
		Calendar shifted = Calendar.getInstance(TimeFormat.getTimeZone());


		// get the hours and the minutes

		boolean returnValue = false;
		Date startDate = null;
		Date endDate = null;
		// millis is 0 only when now falls in the start minute. In that case the display is on at
		// once if today is enabled.
		long millis = 0;

		// get the time until Now, that way we know
		millis = millisUntilTime(timeOfDay);

		//Same time time.  its on
		if (millis == 0)
		{
			// if the day is enabled, we're instantly on.  no need for the following tests
			if(isDayEnabled(shifted.get(Calendar.DAY_OF_WEEK), dayEnabled))
			{
				returnValue = true;
				return returnValue;
			}

		}

		// set the start date to the current day's time absolute value
		millis = millis - 24*60*60*1000; // take 1 day off


		// This is the latest start at or before now. The day checked below is the day this start
		// falls on, so a window running past midnight follows the day it began.
		startDate = new Date(shifted.getTime().getTime() + millis);
		endDate = new Date(startDate.getTime() + durationMillis);

		shifted.setTime(startDate);

		// check if the current start date is enabled for the day
		if(isDayEnabled(shifted.get(Calendar.DAY_OF_WEEK), dayEnabled))
		{
			// the start time has already passed

			if (shifted.before(now))
			{
				// shift the endDate, it may or may not extend past today
				shifted.setTime(endDate);


				// check if it's extended past today's time or not
				if (shifted.after(now))
				{
					// we're on
					returnValue = true;
				}
				else
				{
					// we're off, next time the backlight comes on will be once we reach the above start date time tomorrow 
					returnValue = false;
				}
			}
		}

		return returnValue;
	}

	/**
	 * Checks if a given day index is enabled
	 * @param dayIndex 1 = SUNDAY, 7 = SATURDAY
	 * @return true if it is enabled, false if not
	 */
	private static boolean isDayEnabled(int dayIndex, boolean dayEnabled[])
	{
		// dayIndex comes from Calendar.DAY_OF_WEEK (1-7). Index 0 of the array is unused.
		return dayEnabled[dayIndex];
	}

	/**
	 * Calculates the index of a Day for the returned dayEnabled array 
	 */
	private int toDayIndex(int parsedDay)
	{
		// Inputs 1-6 map to Sunday through Friday. Every other number, 7 and out of range values
		// alike, maps to Saturday.
		if (parsedDay == 1)
			return Calendar.SUNDAY;
		if (parsedDay == 2)
			return Calendar.MONDAY;
		if (parsedDay == 3)
			return Calendar.TUESDAY;
		if (parsedDay == 4)
			return Calendar.WEDNESDAY;
		if (parsedDay == 5)
			return Calendar.THURSDAY;
		if (parsedDay == 6)
			return Calendar.FRIDAY;

		return Calendar.SATURDAY;
	}


}
