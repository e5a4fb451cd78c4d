package cip.l10n;

import cip.util.TimeStrings;

/**
 * Provides day names, AM/PM markers and date/time phrases
 * from the localized strings.
 */
class LocaleStrings
    implements TimeStrings
{
    /**
     * Return the name of the day-of-week given its index.
     *
     * @param     index     the index of the day of the week.
     *
     * @return    the name of the corresponding day of the week.
     */
    public String dayName(int index)
    {
        // Day indexes 1 to 7 map to string ids 321 to 327 in order. Any other index, including 0,
        // returns "???" without a lookup.
        switch (index)
        {
        case 1:
            index = 321;
            break;
        case 2:
            index = 322;
            break;
        case 3:
            index = 323;
            break;
        case 4:
            index = 324;
            break;
        case 5:
            index = 325;
            break;
        case 6:
            index = 326;
            break;
        case 7:
            index = 327;
            break;
        default:
            return "???";
        }
        return LocalizedStrings.getString(index);
    }


    /**
     * Return the string used to denote a time of day prior to midday.
     *
     * @return    the AM marker.
     */
    public String amMarker()
    {
        return LocalizedStrings.getString(752);
    }


    /**
     * Return the string used to denote a time of day after midday.
     *
     * @return    the PM marker.
     */
    public String pmMarker()
    {
        return LocalizedStrings.getString(751);
    }


    /**
     * Return a string representing the concatenation (with locale-specific
     * formatting) of two time-related strings.
     *
     * @param     date     the date portion.
     * @param     time     the time portion.
     *
     * @return    the concatenated date and time.
     */
    public String joinDateTime(String date, String time)
    {
        // The date goes through dateFormat and the time is appended directly, so any separator
        // must come from that format.
        return LocalizedStrings.dateFormat.format(date) + time;
    }


    /**
     * Return a string representing today at a particular time.
     *
     * @param     time     the time for today.
     *
     * @return    time referring to today.
     */
    public String todayAt(String time)
    {
        // The prefix comes from string id 328 and is followed by the time with no separator added.
        // yesterdayAt uses id 329 the same way.
        return LocalizedStrings.getString(328) + time;
    }


    /**
     * Return a string representing yesterday at a particular time.
     *
     * @param     time     the time for yesterday.
     *
     * @return    time referring to yesterday.
     */
    public String yesterdayAt(String time)
    {
        return LocalizedStrings.getString(329) + time;
    }

} // LocaleStrings
