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

public final class ScreenSaveProperty extends Property {
    public static final String SETTINGS_KEY = "device.settings.powersave";

    private final int version = 4;

    // Constants built-in.
    private static final String DEFAULT_DISPLAY_ON_TIME = "07:30";
    private static final String DEFAULT_ON_DURATION = "10:30";
    private static final String DEFAULT_IDLE_TIMEOUT = "01:00";
    private static final String DEFAULT_ACTIVE_DAYS = "1,7";
    private static final String DAY_CHARS = "1234567,";
    private static final String TIME_CHARS = "0123456789:";
    private static final int TIME_LENGTH = 5;

    // Persistent state.
    private long idleTimeout;
    private String displayOnTime = DEFAULT_DISPLAY_ON_TIME;

    /**
     * All flags stay false until configure runs, so no window is active before then.
     */
    private boolean [] activeDays = new boolean [8];
    private long onDuration;
    private boolean powerSaveEnabled = false;

    // Transient state.
    private String onDurationSpec = "";
    private String idleTimeoutSpec = "";

    public ScreenSaveProperty() {
        // Day flags are not loaded here. The on time comes from the field initializer.
        loadOnDuration(DEFAULT_ON_DURATION);
        loadIdleTimeout(DEFAULT_IDLE_TIMEOUT);
    }

    /**
     * Configure a ScreenSaveProperty.
     *  
     * @param onDuration     HH:MM
     * @param onTime         HH:MM
     * @param idleTimeout    HH:MM
     * @param activeDays     D,D,D 1-7 (from Sun to Sat); the listed days get no display-on window
     * @param powerSaveEn    whether power save is enabled
     */
    public void configure (String onDuration, String onTime, String idleTimeout, String activeDays, boolean powerSaveEn) {
        loadOnDuration (onDuration);
        loadOnTime (onTime);
        loadActiveDays (activeDays);
        loadIdleTimeout (idleTimeout);
        
        powerSaveEnabled = powerSaveEn;

        setPropertyChanged();
    }


    private void loadOnDuration (String onDuration) {
        onDurationSpec = onDuration;

        // Flag that idicates if valid or not.
        boolean parse_success = false;

        Tokenizer timeTokens = new Tokenizer (onDuration, ":");
        int numTokens = timeTokens.countTokens();
        
        // if we have a valid onDuration field...
        if (numTokens == 2 && onDuration.length() == TIME_LENGTH) {
            String times[] = new String [numTokens];

            for (int i = 0; i < numTokens; i++) {
                times[i] = (String) timeTokens.nextToken();
            }

            try {

                // these throw NumberFormatException if bogus.
                int hrs = Integer.parseInt (times[0]);
                int min = Integer.parseInt (times[1]);

                // Two-digit fields keep this within int range. 10:30 gives 37,800,000 ms and 99:99
                // gives 362,340,000.
                this.onDuration = hrs*60*60*1000 + min*60*1000;
                parse_success = true;
            } catch (NumberFormatException ex) {      
            }
        }

        if (! parse_success) {
            if (SettingsLogger.isLoggable (LogLevel.WARNING)) {
                SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?", "Config file field <displayOnDuration> is incorrectly formatted. Defaulting.");
            }
            // The recursion ends because the default always parses. It also sets onDurationSpec to
            // the default.
            loadOnDuration(DEFAULT_ON_DURATION);
        }
        return;
    }

    
    private void loadOnTime (String onTimeSpec) {

        for (int i = 0; i < onTimeSpec.length(); i++) {
            if (TIME_CHARS.indexOf (onTimeSpec.charAt (i)) == -1) {
                onTimeSpec = DEFAULT_DISPLAY_ON_TIME;
                break;
            }
        }

        Tokenizer timeTokens = new Tokenizer (onTimeSpec, ":");

        // See if we have a valid onTime field...
        if (timeTokens.countTokens() == 2 && onTimeSpec.length() == 5) {
            displayOnTime = onTimeSpec;
        } else {
            if (SettingsLogger.isLoggable (LogLevel.WARNING)) {
                SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?", "Config file field <displayOnTime> is incorrectly formatted. Defaulting.");
            }

            displayOnTime = DEFAULT_DISPLAY_ON_TIME;
        }
    }


    private void loadActiveDays (String activeDays) {

        // Index 0 is unused. Indices 1 to 7 follow Calendar.SUNDAY to SATURDAY. Every day starts
        // enabled and only listed days are cleared, so an empty list leaves all days enabled.
        for (int i = 1; i < 8; i++) {
            this.activeDays [i] = true;
        }

        if (activeDays.length() == 0) {
            return;
        }
        
        for (int i = 0; i < activeDays.length(); i++) {
            // One stray character replaces the whole list with the default, which clears Sunday
            // and Saturday.
            if (DAY_CHARS.indexOf (activeDays.charAt (i)) == -1) {
                activeDays = DEFAULT_ACTIVE_DAYS;
                break;
            }
        }
        
        Tokenizer dayTokens = new Tokenizer (activeDays, ",");
        String [] dayStrings = new String [dayTokens.countTokens()];

        for (int i = 0; i < dayStrings.length; i++) {
            dayStrings [i] = (String) dayTokens.nextToken();
            // Values outside 1 to 6 map to Saturday, so "0" or "12" clear Saturday's flag.
            int dayNum = normalizeDay (Integer.parseInt (dayStrings [i]));
            this.activeDays [dayNum] = false;
        }
    }


    private void loadIdleTimeout (String timeoutSpec) {

        idleTimeoutSpec = timeoutSpec;
        
        for (int i = 0; i < timeoutSpec.length(); i++) {
            if (TIME_CHARS.indexOf (timeoutSpec.charAt (i)) == -1) {
                // idleTimeoutSpec was set before this check, so here it keeps the rejected input.
                // A shape failure below goes through the recursive call, which stores the default
                // instead.
                timeoutSpec = DEFAULT_IDLE_TIMEOUT;
                break;
            }
        }

        Tokenizer timeTokens = new Tokenizer (timeoutSpec, ":");
        int numTokens = timeTokens.countTokens();
        
        
        if (numTokens == 2 && timeoutSpec.length() == 5) {
            String times[] = new String [numTokens];

            for (int i = 0; i < numTokens; i++) {
                times[i] = (String) timeTokens.nextToken();
            }

            int hrs = Integer.parseInt (times[0]);
            int min = Integer.parseInt (times[1]);

            // With the default 01:00 this is 3,600,000 ms.
            idleTimeout = hrs*60*60*1000 + min*60*1000;
            // Worst case would look like this:
            // 23:59
            // 23*60*60*1000 + 59*60*1000
            // or
            // 82800000 + 3540000
            // 86340000
        } else {
            if (SettingsLogger.isLoggable (LogLevel.WARNING)) {
                SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?", "Config file field <displayIdleTimeout> is incorrectly formatted. Defaulting.");
            }
            
            loadIdleTimeout (DEFAULT_IDLE_TIMEOUT);
        }
    }


    /**
     * @see cip.props.Property#writeAttributes
     */
    @Override
	public void writeAttributes (DataOutput to) throws IOException {
        // Field order and the array length prefix must match readAttributes exactly.
        to.writeLong (idleTimeout);
        to.writeLong (onDuration);
        to.writeUTF (displayOnTime);
        to.writeInt (activeDays.length);

        for (int i = 0; i < activeDays.length; i++) {
            to.writeBoolean (activeDays[i]);
        }

        to.writeBoolean (powerSaveEnabled);
    }


    /**
     * @see cip.props.Property#readAttributes
     */
    @Override
	public void readAttributes (DataInput from) throws IOException {
        idleTimeout = from.readLong();
        onDuration = from.readLong();
        displayOnTime = from.readUTF();
        // The array size comes from the stream, so a length below 8 would break isActiveDay.
        final int numActiveDays = from.readInt();
        activeDays = new boolean [numActiveDays];

        for (int i = 0; i < numActiveDays; i++) {
            activeDays[i] = from.readBoolean();
        }

        powerSaveEnabled = from.readBoolean();

    }


    /**
     * @see cip.props.Property#getClassVersion
     */
    @Override
	public int getClassVersion() {
        return 4;
    }


    /**
     * Get number of milliseconds before system idle timeout fires.
     *
     * @return Number of milliseconds before this system idle timeout fires.
     */
    public long getIdleTimeout () {
        return idleTimeout;
    }


    /**
     * Is power save currently enabled?
     *
     * @return <code>true</code> if power save is currently enabled.
     */
    public boolean isPowerSaveEnabled() {
        return powerSaveEnabled;
    }


    /**
     * Get number of milleseconds until argument time next occurs.
     *
     * @return Number of milliseconds that must elapse before time next occurs,
     *         or 0 if the time is not in HH:MM form.
     */
    private static long msUntilTimeOfDay (String time) {
        final Calendar cal = Calendar.getInstance (TimeFormat.getTimeZone());

        int hrs = 0;
        int min = 0;
        long msUntil = 0;

        final Tokenizer timeTokens = new Tokenizer (time, ":");
        final int numTokens = timeTokens.countTokens();

        if (numTokens == 2) {
            String times[] = new String [numTokens];

            for (int i = 0; i < times.length; i++) {
                times[i] = (String) timeTokens.nextToken();
            }

            hrs = Integer.parseInt (times[0]);
            min = Integer.parseInt (times[1]);
        } else {
            return 0;
        }

		// Seconds of the current time are not counted. With now 09:45 and time 07:30: (24 - 2) *
		// 3,600,000 - 15 * 60,000 = 78,300,000 ms. The result runs from 0 to just under one day,
		// and is 0 only in the matching minute.
		if (hrs < cal.get (Calendar.HOUR_OF_DAY)) {
			msUntil += (24 - (cal.get (Calendar.HOUR_OF_DAY) - hrs)) * 3600 * 1000;
		} else if (hrs == cal.get (Calendar.HOUR_OF_DAY)) {
			if (min < cal.get (Calendar.MINUTE)) {
				msUntil += (24 * 3600 * 1000);
			}
		} else {
			msUntil += (hrs - cal.get (Calendar.HOUR_OF_DAY)) * 3600 * 1000;
		}
			
        msUntil += (min - cal.get (Calendar.MINUTE)) * 60 * 1000;

        return msUntil;
    }


    /**
     * Get number of milliseconds until the display is next turned on.
     *
     * @return Number of milliseconds that must elapse before the display is next turned on.
     */
    public long msUntilDisplayOn() {
        return msUntilTime (displayOnTime);
    }


    /**
     * Get number of milliseconds until argument time next occurs.
     *
     * @return Number of milliseconds that must elapse before time next occurs.
     */
    private static long msUntilTime (String time) {
        return msUntilTimeOfDay (time);
    }


    /**
     * Get number of milliseconds until the display is next turned off.
     *
     * @return Number of milliseconds that must elapse before the display is next turned off.
     */
    public long msUntilDisplayOff() {
        return msUntilOffTime (displayOnTime, onDuration);
    }


    /**
     * Get number of milliseconds into the future that the specified
     * time of day plus the given duration next occurs.
     *
     * @return Number of milliseconds that must elapse before that moment next occurs.
     */
    private static long msUntilOffTime (String time, long timeToOff) {
        long timeToOn = 0;
        final Calendar cal = Calendar.getInstance (TimeFormat.getTimeZone());
		final Calendar now = Calendar.getInstance (TimeFormat.getTimeZone());

        // Most recent on time plus the duration is this cycle's off moment. With on 07:30 and
        // duration 10:30 it is 18:00.
        final Date aDate = new Date (cal.getTime().getTime() + msUntilTimeOfDay (time) - 24*60*60*1000 + timeToOff);

        cal.setTime (aDate);

		if (cal.after (now)) {
			return cal.getTime().getTime() - now.getTime().getTime();
		} // else 
			
		// The off moment has already passed, so the next one is a day later. At 20:00 with off at
		// 18:00 this gives 86,400,000 - 7,200,000 = 79,200,000 ms.
		return 24*60*60*1000 - (now.getTime().getTime() - cal.getTime().getTime());
    }


    /**
     * Check the specified time to see if it's now on.
     *
     * @return <code>true</code> if after the onTime
     */
    public boolean isDisplayOnNow() {
        return isWithinDisplayWindow (displayOnTime, onDuration, activeDays);
    }


    /**
     * Check the specified time to see if it's now on.
     *
     * @return <code>true</code> if after the onTime and before the onTime plus the onDuration
     */
    private static boolean isWithinDisplayWindow (
		String displayOnTime,
		long onDuration,
		boolean activeDays[]
	) {
        final Calendar cal = Calendar.getInstance (TimeFormat.getTimeZone());
		final Calendar now = Calendar.getInstance (TimeFormat.getTimeZone());

		final long timeToLastTimeOfDay = msUntilTimeOfDay (displayOnTime);

		// msUntilTimeOfDay gives 0 when the on time equals the current hour and minute, so that
		// minute counts as inside the window on an active day.
		if (timeToLastTimeOfDay == 0 && isActiveDay (cal.get (Calendar.DAY_OF_WEEK), activeDays)) {
			return true;
		}

		// Most recent on time: now, plus the time until the next one, minus one day. This is
		// always at or before now.
		final Date onTimeDate = new Date (cal.getTime().getTime() + timeToLastTimeOfDay - 24*60*60*1000);
        final Date offTimeDate = new Date (onTimeDate.getTime() + onDuration);

		cal.setTime (onTimeDate);

		// The day flag is read for the date of the most recent on time, not for today, so a window
		// that crosses midnight follows the day it started on. With on 22:00 for 04:00, at 01:00
		// Monday it is Sunday's flag that decides.
		if (isActiveDay (cal.get (Calendar.DAY_OF_WEEK), activeDays) && cal.before (now)) {
			cal.setTime (offTimeDate);
        	return cal.after (now);
		}

		return false;
    }


    /**
     * The array needs at least 8 entries, since DAY_OF_WEEK runs from 1 to 7.
     */
    private static boolean isActiveDay (int dayOfWeek, boolean [] activeDays) {
		// Sunday == 1
		return activeDays [dayOfWeek];
    }


    private int normalizeDay (int dayNum) {
        if (dayNum == Calendar.SUNDAY) {
            return Calendar.SUNDAY;
        } else if (dayNum == Calendar.MONDAY) {
            return Calendar.MONDAY;
        } else if (dayNum == Calendar.TUESDAY) {
            return Calendar.TUESDAY;
        } else if (dayNum == Calendar.WEDNESDAY) {
            return Calendar.WEDNESDAY;
        } else if (dayNum == Calendar.THURSDAY) {
            return Calendar.THURSDAY;
        } else if (dayNum == Calendar.FRIDAY) {
            return Calendar.FRIDAY;
        } else {
            return Calendar.SATURDAY;
        }
    }
}
