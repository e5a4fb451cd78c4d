/*
 * Supplies the English labels that TimeFormat uses by default: day names, single-letter am and pm
 * markers, and the phrases that wrap a formatted date or time.
 */
package cip.util;

class EnglishTimeStrings implements TimeStrings
{
//----------------------------------------------------------------------------
   public String dayName( int day )
   {
      // Day numbers follow Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday; any other
      // value gives the placeholder string.
      switch( day )
      {
      case 1:
         return "Sunday";

      case 2:
         return "Monday";

      case 3:
         return "Tuesday";

      case 4:
         return "Wednesday";

      case 5:
         return "Thursday";

      case 6:
         return "Friday";

      case 7:
         return "Saturday";

      default:
         return "???";
      }
   }
//----------------------------------------------------------------------------
   public String amMarker()
   {
      return "a";
   }
//----------------------------------------------------------------------------
   public String pmMarker()
   {
      return "p";
   }
//----------------------------------------------------------------------------
   public String joinDateTime( String date, String time )
   {
      // For example, joining "Monday" and "1:02:03a" gives "On Monday at 1:02:03a".
      return "On " + date + " at " + time;
   }
//----------------------------------------------------------------------------
   public String todayAt( String time )
   {
      return "Today at " + time;
   }
//----------------------------------------------------------------------------
   public String yesterdayAt( String time )
   {
      return "Yesterday at " + time;
   }
}
