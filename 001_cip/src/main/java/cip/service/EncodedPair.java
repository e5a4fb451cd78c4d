/*
 * Holds a key and an optional value, percent-encoding both at construction when asked, so toString
 * yields either the key or key=value. Encoding keeps ASCII letters, digits and the four marks set
 * in safeChars as they are, and writes every other character as uppercase %XX bytes in a charset
 * chosen from device properties. The static accessors let other classes read both fields and
 * replace the value later; the key is fixed once built.
 */
package cip.service;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

/**
 *  Convenience class used to encode our values.
 *
 */

final class EncodedPair
{

    /**
     * When flag is set, the charset is utf-8 if the call agent reports Unicode support and
     * otherwise the user locale charset, and both strings go through encode with it; without flag
     * both are stored exactly as given.
     */
    private EncodedPair(String in, String out, boolean flag)
    {
        if(flag)
        {
            String s = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported")).getValue() ? "utf-8" : ((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
            if(Log.isLoggable(LogLevel.INFO_LEVEL))
                Log.logger.logDebug(getClass().getName(), "?", (new StringBuilder()).append("Encoding is ").append(s).toString());
            key = encode(in, s);
            value = encode(out, s);
            if(Log.isLoggable(LogLevel.INFO_LEVEL))
                Log.logger.logDebug(getClass().getName(), "?", (new StringBuilder()).append("Encoded name is ").append(key).toString());
        }
        else
        {
            key = in;
            value = out;
        }
    }

    EncodedPair(String in, String out, boolean flag, EncodedPair access)
    {
        this(in, out, flag);
    }

    /**
     * Walks s one char at a time: safe chars are copied, others are written through the charset
     * writer into the byte stream and flushed, and each resulting byte is appended as % plus two
     * uppercase hex digits. Example in utf-8: "a é" becomes "a%20%C3%A9", since space gives byte
     * 0x20 and é gives C3 A9.
     */
    String encode(String s, String charset)
    {
        int i = 0;
        // Set once a safe character was copied, so the next unsafe one starts a fresh writer
        boolean flag = false;
        int j = 10;
        StringBuffer stringbuffer = new StringBuffer(s.length());
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(j);
        BufferedWriter bufferedwriter = null;
        try
        {
            // A writer that cannot be built, for example for an unsupported charset, is only
            // logged; because the writer is then null, it is rebuilt at the first unsafe
            // character.
            bufferedwriter = new BufferedWriter(new OutputStreamWriter(bytearrayoutputstream, charset));
        }
        catch(Exception exception)
        {
            Log.logger.logException(exception);
        }
        int k = 0;
        do
        {
            if(k >= s.length())
                break;
            int ch = s.charAt(k);
            // BitSet.get returns false for any index past the highest set bit, so every char above
            // 255 is treated as unsafe.
            if(safeChars.get(ch))
            {
                stringbuffer.append((char)ch);
                flag = true;
            } else
            {
                try
                {
                    if(flag || bufferedwriter == null)
                    {
                        bufferedwriter = new BufferedWriter(new OutputStreamWriter(bytearrayoutputstream, charset));
                        flag = false;
                    }
                    bufferedwriter.write(ch);
                    // Keep a surrogate pair together so it is encoded as one code point
                    if(ch >= 55296 && ch <= 56319 && k + 1 < s.length())
                    {
                        int low = s.charAt(k + 1);
                        if(low >= 56320 && low <= 57343)
                        {
                            bufferedwriter.write(low);
                            k++;
                        }
                    }
                    bufferedwriter.flush();
                }
                catch(IOException ioexception)
                {
                    // On a write failure the partial bytes are dropped and the character is left
                    // out of the result; k is advanced here because continue skips the increment
                    // at the end of the loop.
                    bytearrayoutputstream.reset();
                    k++;
                    continue;
                }
                byte bytes[] = bytearrayoutputstream.toByteArray();
                for(int j1 = 0; j1 < bytes.length; j1++)
                {
                    stringbuffer.append('%');
                    // Each nibble is masked to 0..15 after the signed shift; forDigit gives
                    // lowercase letters, so subtracting 32 turns a..f into A..F.
                    char c = Character.forDigit(bytes[j1] >> 4 & 0xf, 16);
                    if(Character.isLetter(c))
                        c -= 32;
                    stringbuffer.append(c);
                    c = Character.forDigit(bytes[j1] & 0xf, 16);
                    if(Character.isLetter(c))
                        c -= 32;
                    stringbuffer.append(c);
                }

                bytearrayoutputstream.reset();
                i = 1;
            }
            k++;
        } while(true);
        // If no character produced bytes, the original string object is returned instead of the
        // rebuilt copy.
        return i == 0 ? s : stringbuffer.toString();
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer(key);
        if(value == null)
        {
            return stringbuffer.toString();
        } else
        {
            stringbuffer.append('=');
            stringbuffer.append(value);
            return stringbuffer.toString();
        }
    }

    static String setValue(EncodedPair pair, String value)
    {
        pair.value = value;
        return value;
    }

    static String getKey(EncodedPair pair)
    {
        return pair.key;
    }

    static String getValue(EncodedPair pair)
    {
        return pair.value;
    }

	private String value;
	private final String key;
    static BitSet safeChars;
    static final int SPACE = 32;

    static 
    {
        safeChars = new BitSet(256);
        for(int i = 97; i <= 122; i++)
            safeChars.set(i);

        for(int j = 65; j <= 90; j++)
            safeChars.set(j);

        for(int k = 48; k <= 57; k++)
            safeChars.set(k);

        safeChars.set(45);
        safeChars.set(95);
        safeChars.set(46);
        safeChars.set(42);
    }

}
