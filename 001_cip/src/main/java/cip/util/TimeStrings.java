package cip.util;

/**
 * Supplies every non-numeric label TimeFormat produces. Install one with TimeFormat.setStrings.
 * Markers are appended straight after the digits.
 */
public interface TimeStrings
{
//----------------------------------------------------------------------------
   /** returns the string label for the provided day value */
   public String dayName( int dayIndex );
//----------------------------------------------------------------------------
   /** returns the string label for AM */
   public String amMarker();
//----------------------------------------------------------------------------
   /** returns the string label for PM */
   public String pmMarker();
//----------------------------------------------------------------------------
   /** combines the two strings to form a combined date/time statement */
   public String joinDateTime( String date, String time );
//----------------------------------------------------------------------------
   /** uses the time string to form a "today" statement */
   public String todayAt( String time );
//----------------------------------------------------------------------------
   /** uses the time string to form a "yesterday" statement */
   public String yesterdayAt( String time );
}
