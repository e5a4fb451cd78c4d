/*
 * Holds a key and value for a URL query, either as given or percent-encoded when built with encode
 * set. The charset is chosen at construction: "utf-8" if the device property says Unicode is
 * supported, otherwise the user locale's charset. encode copies safe characters unchanged. It
 * writes each other character, or surrogate pair, through a writer into a byte buffer and emits
 * every byte as %XX in uppercase hex. toString joins the parts as key or key=value, and static
 * accessors expose the fields within the package.
 */
package cip.service;

import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;

final class UrlEncoder {
  /**
   * Indexed by char value; BitSet.get returns false past its size, so any character not set below,
   * space included, is encoded; a space becomes %20, not '+'.
   */
  static BitSet safeChars = new BitSet(256);
  final static int SPACE_CHAR = 32;

  private final String key;
  private String value;

  /*
     * Create the set of safe characters
   */
  static {
    int i;
    for (i = 'a'; i <= 'z'; i++) {
      safeChars.set(i);
    }
    for (i = 'A'; i <= 'Z'; i++) {
      safeChars.set(i);
    }
    for (i = '0'; i <= '9'; i++) {
      safeChars.set(i);
    }
    safeChars.set('-');
    safeChars.set('_');
    safeChars.set('.');
    safeChars.set('*');
  }

  /**
   * With encode false both strings are stored unchanged; with it true, encode needs non-null
   * strings, since it calls length on them.
   */
  private UrlEncoder(String k, String v, boolean encode) {
    if (encode) {
      // Determine if we support Unicode chars
      BooleanProperty bp = (BooleanProperty)(SystemManager.getPropertyManager().getProperty("device.callagent.unicodesupported"));
      boolean unicodesupported = bp.getValue();

      String encoding;
      if (unicodesupported) {
        encoding = "utf-8";
      }
      else {
        StringProperty sp = (StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset");
        encoding = sp.getValue();
      }

      if (Log.isLevelEnabled(cip.logger.LogLevel.INFO)) {
        Log.logger.info(super.getClass().getName(), "?", "Encoding is " + encoding);
      }

      key = encode(k, encoding);
      value = encode(v, encoding);

      if (Log.isLevelEnabled(cip.logger.LogLevel.INFO)) {
        Log.logger.info(super.getClass().getName(), "?", "Encoded name is " + key);
      }
    }
    else {
      key = k;
      value = v;
    }
  }

  /**
   * A null value gives the key alone; nothing is encoded here.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer(this.key);
    if (value == null) {
      return sb.toString();
    }
    sb.append('=');
    sb.append(value);
    return sb.toString();
  }

  String encode(String str, String encoding) {
    int i;
    boolean moreToEncode = false;
    StringBuffer sb = new StringBuffer(str.length());
    ByteArrayOutputStream baos = new ByteArrayOutputStream(10);
    BufferedWriter writer = null;
    try{
       // If the charset name is rejected, the exception is logged and writer stays null; the loop
       // retries at each unsafe character, and on failure the catch below skips that character.
       writer = new BufferedWriter(new OutputStreamWriter(baos, encoding));
    }
    catch(Exception ex) {
	    Log.logger.logException(ex);
     }

    // set after a safe character; the next unsafe one starts a fresh writer
    boolean needNewWriter = false;
    for (i = 0; i < str.length(); i++) {
      char c0 = str.charAt(i);
      if (safeChars.get(c0)) {
        sb.append( c0);
        needNewWriter = true;

      }
      else {
        try {
          // Consecutive unsafe characters share one writer; baos is reset after each, so every
          // character's bytes are read on their own.
          if (needNewWriter || writer == null) {
            writer = new BufferedWriter(new OutputStreamWriter(baos, encoding));
            needNewWriter = false;
          }

          writer.write(c0);

          // Handle encoding of surrogate pairs
          if(c0 >= 0xd800 && c0 <= 0xdbff // if it is a leading surrogate
            && i + 1 < str.length()) { // and it is not the last char
            char c1 = str.charAt(i+1);
            if(c1 >= 0xdc00 && c1 <= 0xdfff) {    // and if c1 is a valid trailing surrogate
              writer.write(c1);
              i++;
            }
          }
          // Flushing moves the encoded bytes into baos before they are read.
          writer.flush();
        }
        catch (IOException ioe) {
          baos.reset();
          continue;
        }
        byte[] ba = baos.toByteArray();
        for (int j = 0; j < ba.length; j++) {
          sb.append('%');
          // The mask removes sign extension: byte 0xC3 is -61, and -61 >> 4 is -4, which & 0xF
          // turns into 12, giving 'c', then 'C' after the uppercase step.
          char chr = Character.forDigit( (ba[j] >> 4) & 0xF, 16);
          if (Character.isLetter(chr)) {
            chr -= (char) ( 'a' - 'A'); // uppercase
          }
          sb.append(chr);
          chr = Character.forDigit( (ba[j]) & 0xF, 16);
          if (Character.isLetter(chr)) {
            chr -= (char) ( 'a' - 'A'); // uppercase
          }
          sb.append(chr);
        }
        baos.reset();
        moreToEncode = true;
      }
    }
    // When nothing needed encoding, the original string is returned, not the copy.
    return moreToEncode ? sb.toString() : str;
  }

  UrlEncoder(String k, String v, boolean encode, Url builder) {
    this(k, v, encode);
  }

  /**
   * setValue replaces the value without encoding it, even when the encoder was built with encode
   * set.
   */
  static String setValue(UrlEncoder encoder, String value) {
    encoder.value = value;
    return value;
  }

  static String getKey(UrlEncoder encoder) {
    return encoder.key;
  }

  static String getValue(UrlEncoder encoder) {
    return encoder.value;
  }
}
