/*
 * Holds a line's directory number and writes it as a lineDirNum XML element. The number starts
 * empty, and Line sets and reads it through the static setNumber and getNumber accessors.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class DirectoryNumberXml extends TaggedXmlWriter
{
    private static final String elementName = "lineDirNum";
    private static final int MAX_LENGTH = 48;
    private String number;

    private void assignNumber(String value)
    {
        number = value;
    }

    private DirectoryNumberXml(Line line)
    {
        number = "";
    }

    // numbers longer than the limit are truncated
    protected void writeBody(SafeFileWriter writer)
    {
        // For example, a 50-character number is written as its first 48 characters; the stored
        // value itself stays whole.
        if(number.length() > 48)
            writer.write(number.substring(0, 48));
        else
            writer.write(number);
    }

    protected void writeName(SafeFileWriter writer)
    {
        writer.write("lineDirNum");
    }

    DirectoryNumberXml(Line line, LineAccess access)
    {
        this(line);
    }

    static void setNumber(DirectoryNumberXml target, String value)
    {
        target.assignNumber(value);
    }

    static String getNumber(DirectoryNumberXml source)
    {
        return source.number;
    }
}
