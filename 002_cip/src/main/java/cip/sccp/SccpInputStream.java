/*
 * Reads SCCP messages from a socket stream as little-endian fields, counting the bytes left in the
 * current message. readMessage sets that count from the length header, reads the type, gets a
 * message from MessageRegistry and skips whatever is still counted. The counted readers lower the
 * count and, on underrun, skip the rest and throw SccpException. String reads decode plain bytes,
 * catalog codes, UTF-8 sequences or the locale charset, depending on flags set through the
 * setters.
 */
package cip.sccp;

import cip.callagent.IndexedKey;
import cip.callagent.CallHandle;
import cip.net.io.BinaryInputStream;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.StringProperty;
import cip.text.ByteSwap;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

final class SccpInputStream extends BinaryInputStream {

   /**
    * A byte after SHORT_CODE_MARK selects catalog entry byte + CODE_OFFSET - 1, so byte 5 selects
    * entry 105.
    */
   private static final int CODE_OFFSET = 101;
   private static final int SHORT_CODE_MARK = 128;   // 0x80
   private static final int ESCAPE_BYTE = 30;
   private static final int INT_SIZE = 4;
   private static final int MAX_LENGTH = 4096;
   private static final int MAX_CODE = 257;
   private static final String DEFAULT_CHARSET = "ASCII";
   private static final String UTF8_CHARSET = "utf-8";

   private boolean compactMode = false;
   private boolean escapeEnabled = false;
   private boolean skipUnknown = false;
   private boolean utf8Mode = false;
   private static final int RESERVED_TEN = 10;
   /**
    * Bytes left in the current message body; every counted read lowers it, and raw reads do not.
    */
   private int remaining;
   private int messageType;
   private boolean debugMode = false;
   private boolean closed = false;
   private SccpConnection connection;
   private String charset;

   public SccpInputStream(InputStream is, SccpConnection connection) {
      super(is);
      this.charset = DEFAULT_CHARSET;
      this.connection = connection;
      // The locale charset property replaces the ASCII default; setUtf8Mode(false) reads the same
      // property again.
      this.charset = ((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
      if (SccpLog.isEnabled(LogLevel.INFO))
         SccpLog.logger.info(getClass().getName(), "?", "Input Opened [" + connection.getConnectionId() + "]");
   }

   public void close() throws IOException {
      // Set before super.close(), so isClosed() reports true even if the underlying close throws.
      closed = true;
      super.close();
      if (SccpLog.isEnabled(LogLevel.INFO))
         SccpLog.logger.info(getClass().getName(), "?", "Input Closed[" + connection.getConnectionId() + "]");
   }

   SccpMessage readMessage() throws IOException {
      if (SccpLog.isEnabled(LogLevel.DEBUG))
         SccpLog.logger.debug(getClass().getName(), "?", "About to Read...");

      remaining = rawInt();

      // Accepts 4..4092 in steps of four: 12 passes, 10 fails on (len & 3), and 4096 fails the
      // upper bound.
      if (!isValidLength(remaining)) {
         if (SccpLog.isEnabled(LogLevel.INFO))
            SccpLog.logger.info(getClass().getName(), "?", "Invalid Message length (" + remaining + ") Skipping: " + available() + " bytes");
         skipBytes(remaining);
         throw new SccpException("Invalid length = " + String.valueOf(remaining));
      }

      // A second header int is read raw and not counted, while the type that follows is counted,
      // so a length of 12 leaves remaining at 8.
      rawInt();
      messageType = readInt();
      if (SccpLog.isEnabled(LogLevel.INFO))
         SccpLog.logger.info(getClass().getName(), "?", "Read Sccp Length: " + remaining + " messageType: " + Integer.toHexString(messageType) + " avalable: " + available());
      SccpMessage reverseMessage = MessageRegistry.getInstance().createMessage(messageType);

      // With no message for this type, the body is skipped so the next read starts at the next
      // header, and the exception carries the type in hex.
      if (reverseMessage == null) {
         if (remaining > 0)
            skipBytes(remaining);
         throw new SccpException("MessageFactory.createMessage failed, length = " + String.valueOf(remaining), messageType);
      }

      reverseMessage.setReader(this);
      // Any bytes still counted are skipped here, so the stream is left at the next message's
      // header.
      if (remaining > 0) {
         if (SccpLog.isEnabled(LogLevel.DEBUG))
            SccpLog.logger.debug(getClass().getName(), "readMessage", "OVERRUN remaining bytes=" + remaining + " messageType=" + Integer.toHexString(messageType));
         skipBytes(remaining);
      }
      return reverseMessage;
   }

   /**
    * Every counted reader has this shape: check remaining, subtract, read raw; on underrun it
    * skips what is left and throws with the message type.
    */
   public int readInt() {
      if (remaining >= 4) {
         remaining -= 4;
         return rawInt();
      }
      skipBytes(remaining);
      throw new SccpException("readInt() underrun, length = " + String.valueOf(remaining), messageType);
   }

   public short readShort() {
      if (remaining >= 2) {
         remaining -= 2;
         // Little-endian: bytes 0x34 then 0x12 give 0x1234, since Java evaluates the left
         // rawByte() first.
         return (short) (rawByte() | (rawByte() << 8));
      }
      skipBytes(remaining);
      throw new SccpException("readShort() underrun, length = " + String.valueOf(remaining), messageType);
   }

   public boolean readBoolean() {
      return readInt() != 0;
   }

   public int readSwappedInt() {
      return ByteSwap.reverseBytes(readInt());
   }

   public String readString(int length) {
      return readText(length);
   }

   /**
    * Integer.MIN_VALUE tells readText to read up to a zero byte, with no fixed width.
    */
   public String readString() {
      return readText(Integer.MIN_VALUE);
   }

   private int toUnsigned(byte tmp) {
      return tmp < 0 ? 256 + tmp : tmp;
   }

   private String readText(int length) {
      StringBuffer stringBuffer = new StringBuffer();
      int remainingSave = remaining;
      boolean skipContent = false;

      // Ends at a zero byte, which is itself consumed, or after length bytes; readString(24) on
      // "Bob" plus a zero reads four bytes here.
      while (length == Integer.MIN_VALUE || remainingSave - remaining < length) {
         byte tmp = readByte();
         int code = toUnsigned(tmp);
         if (code == 0)
            break;

         // Escape byte 30 plus an index appends catalog text; with caller id suppressed and index
         // '{', the string comes back empty unless a later escape resets that.
         if (escapeEnabled && code == ESCAPE_BYTE) {
            int value = toUnsigned(readByte());
            stringBuffer.append(MessageCatalog.getText(value));
            skipContent = (MessageRegistry.isSuppressCallerId() && value == '{');
            continue;
         }

         // Plain ASCII below 127 is appended directly; 127 and all higher bytes go on to the
         // checks below.
         if (code < 127) {
            stringBuffer.append(new Character((char)tmp));
            continue;
         }

         if (code == SHORT_CODE_MARK) {
            // Example: mark 128 then byte 23 gives index 23 + 100 = 123, the code of '{', which
            // also triggers caller-id suppression.
            int mc = toUnsigned(readByte()) + CODE_OFFSET - 1;
            stringBuffer.append(MessageCatalog.getText(mc));
            skipContent = (MessageRegistry.isSuppressCallerId() && mc == (int)'{');
            continue;
         }

         // In UTF-8 mode a lead byte up to 0xDF takes one continuation byte; any higher lead takes
         // two.
         if (utf8Mode) {

            if (code <= 0xDF) {
               stringBuffer.append(decode(new byte[] { tmp, readByte()}));
               continue;
            }

            stringBuffer.append(decode(new byte[] { tmp, readByte(), readByte()}));
            continue;
         }

         // otherwise decode the single byte with the current charset
         byte[] bytes = new byte[1];
         bytes[0] = tmp;
         // An unknown charset name here escapes as the unchecked UnsupportedEncodingException via
         // sneakyThrow, while decode() falls back to "ENC-ERR?".
         try {
            stringBuffer.append(new String(bytes, charset));
         } catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw sneakyThrow(unsupportedEncodingException);
         }
      }

      // Pads a fixed-width field: with length 24 and four bytes read, twenty more are consumed; in
      // the unbounded form the difference is never below Integer.MIN_VALUE, so nothing is read.
      while (remainingSave - remaining < length)
         readByte();
      // Suppression discards all the text built so far, plain characters included.
      if (skipContent)
         return "";
      return stringBuffer.toString();
   }

   private String decode(byte[] abyte0) {
      return decode(abyte0, 0, abyte0.length);
   }

   private String decode(byte[] abyte0, int position, int length) {

      try {
         return new String(abyte0, position, length, charset);
      } catch (java.io.UnsupportedEncodingException unsupportedEncodingException) {
         return "ENC-ERR?";
      }
   }

   /**
    * Checks the whole length up front, then reads raw and subtracts once, so a short body throws
    * before any requested byte is taken.
    */
   public byte[] readBytes(int length) {
      if (remaining >= length) {
         byte[] ar = new byte[length];
         for (int i = 0; i < length; i++) ar[i] = (byte) rawByte();
         remaining -= length;
         return ar;
      }
      skipBytes(remaining);
      throw new SccpException("readByte(" + length + ") underrun, length = " + remaining, messageType);
   }

   public short[] readShorts(int len) {
      short[] shorts = new short[len];
      for (int i = 0; i < len; i++)
         shorts[i] = readShort();

      return shorts;
   }

   public byte readByte() {
      if (remaining >= 1) {
         remaining--;
         return (byte) rawByte();
      }
      skipBytes(remaining);
      throw new SccpException("readByte() underrun, length = " + String.valueOf(remaining), messageType);
   }

   /**
    * Two counted ints in wire order; the first goes to IndexedKey's first argument.
    */
   public CallHandle readLocaleInfo() {
      return new IndexedKey(readInt(), readInt());
   }

   public CallHandle readStreamFormat() {
      int h = readInt();
      return new CallHandle(h);
   }

   /**
    * One byte as it comes from the socket, little-endian ints of four such bytes: the reads the
    * counted readers above rest on, made here so they are not charged twice.
    */
   private int rawByte() {
      try {
         int b = in.read();
         // End of stream and an IOException both become the same SocketRuntimeException.
         if (b < 0)
            throw new cip.net.io.SocketRuntimeException();
         return b;
      } catch (IOException e) {
         throw new cip.net.io.SocketRuntimeException();
      }
   }

   private int rawInt() {
      // Little-endian: bytes 01 00 00 00 give 1, and 00 01 00 00 give 256.
      return rawByte() | (rawByte() << 8) | (rawByte() << 16) | (rawByte() << 24);
   }

   public int getRemaining() {
      return remaining;
   }

   // The names the message classes read their fields by.
   public String readCountedString() { return readString(); }
   public CallHandle readCallReference() { return readLocaleInfo(); }
   public CallHandle readReference() { return readLocaleInfo(); }
   public CallHandle readStreamFormatField() { return readStreamFormat(); }
   public CallHandle readId() { return readStreamFormat(); }
   public String readAddress() { return readString(); }
   public int readRawInt() { return readSwappedInt(); }
   public int readIntValue() { return readSwappedInt(); }
   public int readUnsignedByte() { return readByte() & 0xFF; }
   public int remainingBytes() { return remaining; }
   /** The protocol version, as ToneStartMessage compares it (5: call reference, 12: tone). */
   public int getLength() { return getProtocolVersion(); }
   boolean hasBufferedData() { return available() > 0; }
   boolean isClosed() { return closed; }
   int getVersion() { return getProtocolVersion(); }
   int fieldCount() { return getProtocolVersion(); }

   public int getConnectionId() {
      return connection.getConnectionId();
   }

   int getProtocolVersion() {
      return connection.getProtocolVersion();
   }

   void setProtocolVersion(int protocolVersion) {
      connection.setProtocolVersion(protocolVersion);
   }

   void setDebugMode(boolean debugMode) {
      this.debugMode = debugMode;
   }

   /**
    * UTF-8 mode switches the charset to utf-8; turning it off rereads the locale property, so a
    * changed property takes effect.
    */
   void setUtf8Mode(boolean utf8Mode) {
      if (utf8Mode) {
         charset = UTF8_CHARSET;
         this.utf8Mode = true;

      } else {
         charset = ((StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset")).getValue();
         this.utf8Mode = false;
      }
   }

   void setCompactMode(boolean compactMode) {
      this.compactMode = compactMode;
   }

   public boolean isCompactMode() {
      return compactMode;
   }

   void setEscapeEnabled(boolean escapeEnabled) {
      this.escapeEnabled = escapeEnabled;
   }

   void setSkipUnknown(boolean skipUnknown) {
      this.skipUnknown = skipUnknown;
   }

   public boolean isSkipUnknown() {
      return skipUnknown;
   }

   private boolean isValidLength(int len) {
      return len >= INT_SIZE && len < MAX_LENGTH && (len & 3) == 0;
   }

   // Rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the checked exception is thrown as is without a
      // throws clause; the return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
