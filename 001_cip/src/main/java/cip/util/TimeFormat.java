/*
 * Formats dates, times, relative dates and durations as text from static settings shared by the
 * whole program: a time zone, a date-field separator, the order of the three date fields, an
 * hour-notation flag and a TimeStrings source for words. The date formatters convert an instant to
 * calendar fields in the configured zone and build each date part with formatField, while time
 * parts come from formatTime. Duration formatters treat a millisecond count as elapsed time and
 * split it into hours, minutes and seconds with integer division. The settings are plain static
 * fields without locking, so changing them affects every later call from any thread.
 */
package cip.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormat
{
   /**
    * Millisecond constants; DAY_MS is 86,400,000 and still fits an int.
    */
   public static final int SECOND_MS = 1000;
   public static final int MINUTE_MS = 60 * SECOND_MS;
   public static final int HOUR_MS = 60 * MINUTE_MS;
   public static final int DAY_MS = 24 * HOUR_MS;

   /**
    * GMT by default, so a small millisecond count such as 3,723,000 reads as 01:02:03 of the day.
    */
   private static TimeZone timeZone = TimeZone.getTimeZone( "GMT" );

   // By default date elements are formatted using these values:
   //      2 = month, 5 = day, 1 = year
   // separated by character: '/'
   // and times use 12-hour notation with am/pm markers
   private static char separator = '/';

   private static int[] fieldOrder = { Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.YEAR };

   /**
    * When false, formatTime uses the 1 to 12 hour with an am or pm marker; when true, it uses the
    * 0 to 23 hour padded to two digits and adds no marker.
    */
   private static boolean twelveHour = false;

   /**
    * Stored and returned through setPrefix and getPrefix; no formatter in this class reads it.
    */
   private static String prefix = "";

   /**
    * Replaced by setStrings; every day name, marker and today or yesterday phrase passes through
    * this object.
    */
   private static TimeStrings strings = new EnglishTimeStrings ();

   //----------------------------------------------------------------------------
   /**
    *  sets the instance providing time strings for all non-numeric time labels
    */
   public static void setStrings( TimeStrings s )
   {
      strings = s;
   }

   //----------------------------------------------------------------------------
   public static void configure( TimeZone timeZone, char separator,
                                 int[] fieldOrder, boolean twelveHour )
   {
      // The array is stored as passed, so later changes to it change the output; it must hold at
      // least three entries, since every date formatter reads indexes 0 to 2.
      TimeFormat.timeZone = timeZone;
      TimeFormat.separator = separator;
      TimeFormat.fieldOrder = fieldOrder;
      TimeFormat.twelveHour = twelveHour;
   }

   //----------------------------------------------------------------------------
   public static void setPrefix( String prefix )
   {
      TimeFormat.prefix = prefix;
   }

   //----------------------------------------------------------------------------
   public static TimeZone getTimeZone()
   {
      return timeZone;
   }

   //----------------------------------------------------------------------------
   public static String getDayName( int dayNumber )
   {
      return strings.dayName( dayNumber );
   }

   //----------------------------------------------------------------------------
   public static int getDaysInYear()
   {
      // The year is the current one in the configured zone, tested by the Gregorian rule: 2024 and
      // 2000 give 366, while 1900 and 2023 give 365.
      Calendar now = Calendar.getInstance( getTimeZone() );

      int year = now.get( Calendar.YEAR );

      return year % 4 == 0 && ( year % 100 != 0 || year % 400 == 0 )
             ? 366 : 365;
   }

   //----------------------------------------------------------------------------
   public static String getPrefix()
   {
      return prefix;
   }

   //----------------------------------------------------------------------------
   /**
    *  formats the time part as HH:MM:SS
    */
   public static String formatTimeFull( long msInDay )
   {
      // The value is taken as milliseconds since the epoch, so it means a plain time of day only
      // when read in a zone with offset zero, such as the default GMT.
      Date date = new Date( msInDay );

      return TimeFormat.formatTimeFull( date );
   }

   //----------------------------------------------------------------------------
   /**
    *  formats the time part as HH:MM:SS
    */
   public static String formatTimeFull( Date date )
   {
      // Seconds are always included; the hour form still follows twelveHour.
      return TimeFormat.formatTime( date, true );
   }

   //----------------------------------------------------------------------------
   public static String formatTimeThenDate( Date date, boolean isSeconds )
   {
      String tmp = "";
      String blank = " ";
      String slash = "/";
      Calendar cal = Calendar.getInstance();

      // use the temporary calendar object to get other date info
      // to set the timezone
      cal.setTime( date );
      // Setting the zone after setTime keeps the instant and makes the fields read below come out
      // in the configured zone.
      cal.setTimeZone( timeZone );

      tmp += cal.get( Calendar.YEAR ) ;
      tmp += cal.get( Calendar.MONTH ) + 1;
      tmp += cal.get( Calendar.DATE );

      // Time first, one space, then the three date fields in fieldOrder joined by separator; with
      // the defaults this gives something like "1:02:03a 03/15/24".
      return formatTime( date, isSeconds )+ blank +
            formatField( fieldOrder[ 0 ], cal ) + separator +
            formatField( fieldOrder[ 1 ], cal ) + separator +
            formatField( fieldOrder[ 2 ], cal );
   }

   //----------------------------------------------------------------------------
   public static String formatDateThenTime( Date date, boolean isSeconds )
   {
      String tmp = "";
      Calendar cal = Calendar.getInstance();

      // use the temporary calendar object to get other date info
      // to set the timezone
      cal.setTime( date );
      cal.setTimeZone( timeZone );

      // Same parts as formatTimeThenDate, in the reverse order.
      return formatField( fieldOrder[ 0 ], cal ) + separator +
            formatField( fieldOrder[ 1 ], cal ) + separator +
            formatField( fieldOrder[ 2 ], cal ) + " " +
            formatTime( date, isSeconds );
   }

   //----------------------------------------------------------------------------
   final public static String formatDate( Date date )
   {
      String tmp = "";
      Calendar cal = Calendar.getInstance();

      // use the temporary calendar object to get other date info
      // to set the timezone
      cal.setTime( date );
      cal.setTimeZone( timeZone );

      return formatField( fieldOrder[ 0 ], cal ) + separator +
            formatField( fieldOrder[ 1 ], cal ) + separator +
            formatField( fieldOrder[ 2 ], cal );
   }

   //----------------------------------------------------------------------------
   public static String formatTime( Date date, boolean isSeconds )
   {
      String timeStr = "";
      String tmp = "";
      Calendar cal = Calendar.getInstance();

      // use the temporary calendar object to get other date info
      // to set the timezone
      cal.setTime( date );
      // The zone is set before any field is read, so hour, minute and second are in the configured
      // zone even though cal started in the default zone.
      cal.setTimeZone( TimeFormat.getTimeZone() );

      // get the actual hour in the right format
      int hour = cal.get( twelveHour ? Calendar.HOUR_OF_DAY : Calendar.HOUR );
      int min = cal.get( Calendar.MINUTE );
      int secs = cal.get( Calendar.SECOND );

      if( twelveHour )
         if( hour < 10 )
            tmp = "0" + hour;
         else
            tmp = Integer.toString( hour );
      else
      {
         // HOUR reads 0 at both midnight and noon, and that is shown as 12, so 00:30 and 12:30
         // both start with 12 and only the marker tells them apart.
         if( hour == 0 )
            hour = 12;

         tmp = Integer.toString( hour );
      }

      // Minutes and seconds are always two digits: 13:05:07 gives "1:05:07p" when twelveHour is
      // false, or "13:05:07" when it is true.
      if( min < 10 )
         timeStr = tmp + ":0" + min;
      else
         timeStr = tmp + ":" + min;

      if( isSeconds )
         if( secs < 10 )
            timeStr = timeStr + ":0" + secs;
         else
            timeStr = timeStr + ":" + secs;

      if( !twelveHour )
      {
         // The marker is chosen from HOUR_OF_DAY, because the HOUR value alone no longer shows
         // which half of the day it is.
         if( cal.get( Calendar.HOUR_OF_DAY ) >= 12 )
            timeStr += strings.pmMarker();
         else
            timeStr += strings.amMarker();
      }

      return timeStr;
   }

   //----------------------------------------------------------------------------
   public static String formatRelativeDate( long msSinceEpoch )
   {
      // Today's date comes from the current instant in the configured zone and is compared field
      // by field with the target below.
      Calendar today = Calendar.getInstance( timeZone );

      int cDay = today.get( Calendar.DATE );
      int cMonth = today.get( Calendar.MONTH );
      int cYear = today.get( Calendar.YEAR );

      Date rDate = new Date( msSinceEpoch );

      Calendar o = Calendar.getInstance();

      o.setTime( rDate );
      o.setTimeZone( timeZone );

      int oDay = o.get( Calendar.DATE );
      int oMonth = o.get( Calendar.MONTH );

      if( cYear == o.get( Calendar.YEAR )
            && cMonth == oMonth
            && cDay == oDay )
      {
         // today so just show the time
         return strings.todayAt( formatTimeFull( msSinceEpoch ) );
      }

      // If adding one day to the target lands on today's date, the target fell on the previous
      // calendar day.
      rDate.setTime( msSinceEpoch + 24 * 60 * 60 * 1000 );
      o.setTime( rDate );
      oDay = o.get( Calendar.DATE );
      oMonth = o.get( Calendar.MONTH );

      if( cYear == o.get( Calendar.YEAR )
            && cMonth == oMonth
            && cDay == oDay )
      {
         // yesterday so just show the time
         return strings.yesterdayAt( formatTimeFull( msSinceEpoch ) );
      }

      // Offsets of 2 to 6 days test the rest of the past week; a target exactly 3 days back
      // matches at i = 3 and is shown as its weekday name with the time. The largest offset,
      // 518,400,000 ms, fits the int product.
      for( int i = 2; i < 7; i++ )
      {
         rDate.setTime( msSinceEpoch + ( i * 24 * 60 * 60 * 1000 ) );
         o.setTime( rDate );
         oDay = o.get( Calendar.DATE );
         oMonth = o.get( Calendar.MONTH );

         if( cYear == o.get( Calendar.YEAR )
               && cMonth == oMonth
               && cDay == oDay )
         {
            // sometime this week so show the day name followed by time
            rDate = new Date( msSinceEpoch );
            // A fresh calendar on the original instant is needed because o now holds the shifted
            // date, and the weekday must be the target's own.
            o = Calendar.getInstance();
            o.setTime( rDate );
            o.setTimeZone( timeZone );

            int dayOfWeek = o.get( Calendar.DAY_OF_WEEK );
            return strings.joinDateTime( getDayName( dayOfWeek ),
                                         formatTimeFull( msSinceEpoch ) );
         }
      }

      // no match - show default date/time
      rDate = new Date( msSinceEpoch );
      // Targets more than six days back, and any future date, fall through to the full date in
      // fieldOrder form.
      o = Calendar.getInstance();
      o.setTime( rDate );
      o.setTimeZone( timeZone );

      String tmp = "" +
                   formatField( fieldOrder[ 0 ], o ) + separator +
                   formatField( fieldOrder[ 1 ], o ) + separator +
                   formatField( fieldOrder[ 2 ], o );
      return strings.joinDateTime( tmp, formatTimeFull( msSinceEpoch ) );
   }

   //----------------------------------------------------------------------------
   public static String formatTimeShort( Date date )
   {
      // The date's milliseconds since the epoch are passed on as a duration.
      return formatDuration( date.getTime(), false );
   }

   //----------------------------------------------------------------------------
   public static String formatElapsedTime( Date date, boolean preferMinutes )
   {
      return formatDuration( date.getTime(), preferMinutes );
   }

   //----------------------------------------------------------------------------
   public static String formatDuration( long duration, boolean preferMinutes )
   {
      StringBuffer timeStr = new StringBuffer();

      // Integer division splits the count: 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds,
      // shown as "1:02:03", or "1:02" when preferMinutes is true.
      long hours = duration / HOUR_MS;
      duration -= ( hours * HOUR_MS );
      long min = duration / MINUTE_MS;
      duration -= ( min * MINUTE_MS );
      long secs = duration / SECOND_MS;

      if( hours > 0 && hours <= 999 )     // show 1-3-digit hours
      {
         // From 100 to 999 hours, only the hour count and a colon are written, so 123 hours prints
         // "123:".
         if( hours > 99 )
         {
            timeStr
                  .append( hours )       // hours
                  .append( ":" );
         }
         else
         {
            timeStr
                  .append( hours );      // hours

            if( min < 10 )
               timeStr.append( ":0" + min );
            else
               timeStr.append( ":" + min );        // minutes

            if( ! preferMinutes )
            {
               if( secs < 10 )
                  timeStr
                        .append( ":0" + secs );
               else
                  timeStr
                        .append( ":" + secs );
            }
         }
      }
      else if( hours > 999 )
         timeStr.append( ">999:" );
      else if( min > 0 )
      {
         // Under an hour, the result is minutes and two-digit seconds whatever preferMinutes says,
         // so 125,000 ms gives "2:05"; under a minute only the seconds appear, so 45,000 ms gives
         // "45".
         timeStr
               .append( min );           // minutes
         if( secs < 10 )
            timeStr.append( ":0" + secs );
         else
            timeStr.append( ":" + secs );        // seconds
      }
      else
         timeStr                        // seconds
               .append( secs );

      return timeStr.toString();
   }

   //--------------------------------------------------------------------------
   public static String formatDurationFixed( long duration )
   {
      StringBuffer hh = new StringBuffer();
      StringBuffer mm = new StringBuffer();
      StringBuffer ss = new StringBuffer();

      long hours = duration / HOUR_MS;

      // Negative input is shown as zero, and more than 999 hours is capped at a fixed string.
      if( duration < 0 )
         return "00:00:00";
      else if( hours > 999 )
         return ">999:59:59";

      // Every part is at least two digits: 3,723,000 ms gives "01:02:03", and 100 to 999 hours use
      // three digits.
      duration -= ( hours * HOUR_MS );
      long min = duration / MINUTE_MS;
      duration -= ( min * MINUTE_MS );
      long secs = duration / SECOND_MS;

      // If the hours or minutes is 0, then set it with leading zeros.
      if( hours == 0 )
         hh.append( "00" );
      else if( hours < 10 ) //  Or If less then 10 add a leading zero to it.
         hh.append( "0" + hours );
      else
         hh.append( hours );           //  And append to the string.
      //-----------------------------------------------------------------------
      if( min == 0 )
         mm.append( "00" );
      else if( min < 10 )   //  Or If less then 10 add a leading zero to it.
         mm.append( "0" + min );
      else
         mm.append( min );             //  And append the number.
      //-----------------------------------------------------------------------
      if( secs == 0 )
         ss.append( "00" );
      else if( secs < 10 )  //  Is the second's value less then 10 if so add a zero.
         ss.
         append( "0" + secs );
      else
         ss.append( secs );            //  Or append number and don't set with a zero - it's greater then 9.
      //-----------------------------------------------------------------------
      return
       (
         new StringBuffer()
         .append( hh.toString() )
         .append( ':' )
         .append( mm.toString() )
         .append( ':' )
         .append( ss.toString() )
       )
       .toString();
   }

   //----------------------------------------------------------------------------
   private static String formatField( int field, Calendar cal )
   {
      StringBuffer buf = new StringBuffer();

      switch( field )
      {
      case Calendar.YEAR:
         // Only the digits after the first two are kept, so 2024 becomes "24".
         buf.append( Integer.toString( cal.get( Calendar.YEAR ) ).substring( 2 ) );
         break;

      // Calendar months start at 0, hence the +1; months and days are padded to two digits.
      case Calendar.MONTH:
         int month = cal.get( Calendar.MONTH ) + 1;

         if( month < 10 )
            buf.append( '0' );

         buf.append( month );
         break;

      case Calendar.DATE:
         int day = cal.get( Calendar.DATE );

         if( day < 10 )
            buf.append( '0' );

         buf.append( day );
         break;
      }

      // A field other than YEAR, MONTH or DATE yields an empty string; DAY_OF_MONTH in fieldOrder
      // works because it has the same value as Calendar.DATE.
      return buf.toString();
   }
}
