package cip.cfg;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * device.config.timedate: how the phone shows the date (the configuration's date template, such
 * as "M/D/YA") and its time zone name, and the time last sent by the call manager.
 */
public class TimeDateProperty extends Property
{
    static final String DEFAULT_DATE_TEMPLATE = "M/D/YA";
    static final String DEFAULT_TIME_ZONE = "Greenwich Standard Time";

    private String dateTemplate = DEFAULT_DATE_TEMPLATE;
    private String timeZone = DEFAULT_TIME_ZONE;
    private String value = "";

    /**
     * A template is made of the fields M, D and Y, separators, and an optional trailing A (12-hour
     * clock).
     */
    public void setDateTemplate(String template)
    {
        if (template == null || !template.matches("[MDY]+([/.\\-][MDY]+)*A?")) {
            throw new IllegalArgumentException("bad date template: " + template);
        }
        dateTemplate = template;
        setPropertyChanged();
    }

    public void resetDateTemplate()
    {
        dateTemplate = DEFAULT_DATE_TEMPLATE;
        setPropertyChanged();
    }

    public void setTimeZone(String zone)
    {
        if (zone == null || zone.trim().equals("")) {
            throw new IllegalArgumentException("empty time zone");
        }
        timeZone = zone;
        setPropertyChanged();
    }

    public void resetTimeZone()
    {
        timeZone = DEFAULT_TIME_ZONE;
        setPropertyChanged();
    }

    public String getDateTemplate()
    {
        return dateTemplate;
    }

    public String getTimeZone()
    {
        return timeZone;
    }

    /** The time and date text sent by the call manager. */
    public void setValue(String timeDate)
    {
        value = timeDate;
        setPropertyChanged();
    }

    public String getValue()
    {
        return value;
    }

    public String toString()
    {
        return dateTemplate + " " + timeZone;
    }

    public int getClassVersion()
    {
        return 1;
    }

    public void writeAttributes(DataOutput output) throws IOException
    {
        output.writeUTF(dateTemplate);
        output.writeUTF(timeZone);
    }

    public void readAttributes(DataInput input) throws IOException
    {
        dateTemplate = input.readUTF();
        timeZone = input.readUTF();
    }
}
