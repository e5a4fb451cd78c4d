/*
 * Serializes outgoing protocol messages onto a byte sink. Each public send method writes a
 * three-int header through writeHeader (length, a zero word, message type), then its fields in a
 * fixed-width order, then flushes. The length counts the type word plus the payload, not the
 * length and zero words, and must be a multiple of 4. For that reason, fixed string fields are
 * zero-padded and variable texts are rounded up. Strings use ISO-8859-1 unless a field uses the
 * locale charset read at construction, and some ints are byte-reversed through writeConverted.
 */
package cip.sccp;

import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.net.io.ByteSink;
import cip.net.io.DataWriter;
import cip.logger.LogLevel;
import cip.mmgr.MediaCapabilities$CapabilityList;
import cip.props.Property;
import cip.props.StringProperty;
import cip.text.ByteSwap;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

final class SccpWriter extends DataWriter {
  static final int MESSAGE_TYPE_0 = 0;

  private static final int MESSAGE_TYPE_1 = 1;

  private static final int MESSAGE_TYPE_2 = 2;

  private static final int MESSAGE_TYPE_3 = 3;

  private static final int MESSAGE_TYPE_4 = 4;

  private static final int MESSAGE_TYPE_5 = 5;

  private static final int MESSAGE_TYPE_6 = 6;

  private static final int MESSAGE_TYPE_7 = 7;

  private static final int MESSAGE_TYPE_8 = 8;

  static final int MESSAGE_TYPE_9 = 9;

  static final int MESSAGE_TYPE_10 = 10;

  static final int MESSAGE_TYPE_11 = 11;

  private static final int MESSAGE_TYPE_12 = 12;

  private static final int MESSAGE_TYPE_13 = 13;

  static final int MESSAGE_TYPE_14 = 14;

  private static final int MESSAGE_TYPE_15 = 15;

  private static final int MESSAGE_TYPE_16 = 16;

  static final int MESSAGE_TYPE_18 = 18;

  private static final int MESSAGE_TYPE_32 = 32;

  private static final int MESSAGE_TYPE_33 = 33;

  private static final int MESSAGE_TYPE_34 = 34;

  private static final int MESSAGE_TYPE_35 = 35;

  private static final int MESSAGE_TYPE_37 = 37;

  private static final int MESSAGE_TYPE_38 = 38;

  private static final int MESSAGE_TYPE_39 = 39;

  private static final int MESSAGE_TYPE_40 = 40;

  private static final int MESSAGE_TYPE_41 = 41;

  private static final int MESSAGE_TYPE_43 = 43;

  private static final int MESSAGE_TYPE_44 = 44;

  private static final int MESSAGE_TYPE_45 = 45;

  private static final int MESSAGE_TYPE_46 = 46;

  private static final int MESSAGE_TYPE_47 = 47;

  private static final int MESSAGE_TYPE_340 = 340;

  private static final int MESSAGE_TYPE_341 = 341;

  private static final int MESSAGE_TYPE_48 = 48;

  private static final int MESSAGE_TYPE_49 = 49;

  private static final int MESSAGE_TYPE_308 = 308;

  private static final int MESSAGE_TYPE_309 = 309;

  private static final int MESSAGE_TYPE_50 = 50;

  static final int MESSAGE_TYPE_51_ALT = 51;

  private static final int MESSAGE_TYPE_51 = 51;

  static final int MESSAGE_TYPE_52_ALT = 52;

  private static final int MESSAGE_TYPE_53 = 53;

  private static final int MESSAGE_TYPE_54 = 54;

  private static final int MESSAGE_TYPE_55 = 55;

  private static final int MESSAGE_TYPE_57 = 57;

  private static final int MESSAGE_TYPE_64 = 64;

  private static final int MESSAGE_TYPE_65 = 65;

  private static final int MESSAGE_TYPE_66 = 66;

  private static final int MESSAGE_TYPE_158 = 158;

  private static final int MESSAGE_TYPE_292 = 292;

  private static final int MESSAGE_TYPE_48_ALT = 48;

  private static final int MESSAGE_TYPE_80 = 80;

  private static final int MESSAGE_TYPE_72 = 72;

  private static final int MESSAGE_TYPE_74 = 74;

  private static final int MESSAGE_TYPE_73 = 73;

  private final String defaultCharset = "ISO-8859-1";

  private final String localCharset;

  /**
   * localCharset is read once, from the user-locale charset property. It encodes only the sendLine
   * label and the number field of sendLabel and sendNameLabel.
   */
  public SccpWriter(ByteSink output) {
    super(output);
    localCharset = ((StringProperty)
        Property.getProperty("device.settings.config.localization.userlocale.charset"))
            .getValue();
  }

  public void flushAll() throws IOException {
    flush();
  }

  public void sendKeepAlive() throws IOException {
    // An empty message has length 4, because the length covers only the type word plus the
    // payload.
    writeHeader(4, 0);
    flush();
  }

  public void sendRegisterAck() throws IOException {
    writeHeader(4, 256);
    flush();
  }

  public void sendRegistration(String deviceName, int id, int status, int maxStream,
      int protocolVer, int deviceType, int maxLines, int maxSpeed, int timeoutVal, String version)
      throws IOException {
    // 68 = 4 type + 24-byte name block + 4 converted status + six ints (24) + 12-byte version.
    writeHeader(68, 1);
    writeFixedString(deviceName, id);
    writeConverted(status);
    writeInt(maxStream);
    writeInt(protocolVer);
    writeInt(deviceType);
    writeInt(maxLines);
    writeInt(maxSpeed);
    writeInt(timeoutVal);
    writePaddedString(version, 12);
    flush();
  }

  public void sendClose() throws IOException {
    writeHeader(4, 39);
    flush();
  }

  public void sendNameInfo(String name, int type, int length, int end) throws IOException {
    writeHeader(36, 41);
    writeFixedString(name, type);
    writeConverted(length);
    writeInt(end);
    flush();
  }

  public void sendLists(String[] devNames, int[] devTypes, int[] devAddrs) throws IOException {
    // Five 48-byte names (240 bytes), then five type ints and five address ints (20 bytes each).
    // Missing entries are filled with a single space or 0, and entries past the fifth are ignored.
    int payloadLength = (4 * 60) + (4 * 5) + (4 * 5);
    writeHeader(4 + payloadLength, 158);
    for (int i = 0; i < 5; i++) {
      if (i < devNames.length) {
        writePaddedString(devNames[i], 48);
      } else {
        writePaddedString(" ", 48);
      }
    }
    for (int i = 0; i < 5; i++) {
      if (i < devTypes.length) {
        writeInt(devTypes[i]);
      } else {
        writeInt(0);
      }
    }
    for (int i = 0; i < 5; i++) {
      if (i < devAddrs.length) {
        writeConverted(devAddrs[i]);
      } else {
        writeConverted(0);
      }
    }
    flush();
  }

  public void sendStart(int timeout) throws IOException {
    writeHeader(8, 2);
    writeInt(timeout);
    flush();
  }

  public void sendLine(int lineNo, String label, int num3, int num4) throws IOException {
    // 96 = 4 type + 4 line + 80-byte label + two ints.
    writeHeader(96, 32);
    writeInt(lineNo);
    writePaddedString(label, 80, localCharset);
    writeInt(num3);
    writeInt(num4);
    flush();
  }

  public void sendPoll() throws IOException {
    writeHeader(4, 14);
    flush();
  }

  public void sendCodecs(int port, int codecCount, int totalPackets, IntPair[] entries)
      throws IOException {
    // Each entry adds two bytes, so writeHeader throws IllegalArgumentException unless
    // entries.length is even: 2 entries give 20, while 3 give 22. Only the low byte of each pair
    // value is sent.
    writeHeader(16 + 2 * entries.length, 151);
    writeInt(port);
    writeInt(codecCount);
    writeInt(totalPackets);
    for (int i = 0; i < entries.length; i++) {
      writeByte((byte) entries[i].first);
      writeByte((byte) entries[i].second);
    }
    flush();
  }

  public void sendDisconnect() throws IOException {
    writeHeader(4, 40);
    flush();
  }

  public void sendReset() throws IOException {
    writeHeader(4, 37);
    flush();
  }

  public void sendTimeout(int seconds) throws IOException {
    writeHeader(8, 11);
    writeInt(seconds);
    flush();
  }

  public void sendSubscriber(int i, int extn, String nameStr, String domainStr,
      String displayName, int flags) throws IOException {
    // 120 = 4 type + two ints + 24-, 40- and 40-byte strings + flags.
    writeHeader(120, 327);
    writeInt(i);
    writeInt(extn);
    writePaddedString(nameStr, 24);
    writePaddedString(domainStr, 40);
    writePaddedString(displayName, 40);
    writeInt(flags);
    flush();
  }

  public void sendDirectory(int i, String name, String label2, String key2, int value3)
      throws IOException {
    // 112 = 4 type + 4 index + 24-, 40- and 40-byte strings.
    writeHeader(112, 146);
    writeInt(i);
    writePaddedString(name, 24);
    writePaddedString(label2, 40);
    writePaddedString(key2, 40);
    flush();
  }

  public void sendHold(int value) throws IOException {
    writeHeader(8, 10);
    writeInt(value);
    flush();
  }

  public void sendPriority(int value) throws IOException {
    writeHeader(8, 52);
    writeInt(value);
    flush();
  }

  public void sendPriorityPair(int firstLevel, int secondLevel) throws IOException {
    // Uses the same type 52 as sendPriority; in the bytes written, the two differ only by length
    // (12 against 8) and the extra int.
    writeHeader(12, 52);
    writeInt(firstLevel);
    writeInt(secondLevel);
    flush();
  }

  public void sendCount(int count) throws IOException {
    writeHeader(8, 51);
    writeInt(count);
    flush();
  }

  public void sendStatusText(int line, int conn, int msgType, String text) throws IOException {
    writeHeader(80, 72);
    writeInt(line);
    writeInt(conn);
    writeInt(msgType);
    writePaddedString(text, 64);
    flush();
  }

  public void sendLabel(int type, String label, String number) throws IOException {
    writeHeader(72, 329);
    writeInt(type);
    writePaddedString(label, 24);
    // The label is encoded in ISO-8859-1 and the number in the local charset; sendNameLabel writes
    // the same layout under type 145.
    writePaddedString(number, 40, localCharset);
    flush();
  }

  public void sendNameLabel(int type, String label, String number) throws IOException {
    writeHeader(72, 145);
    writeInt(type);
    writePaddedString(label, 24);
    writePaddedString(number, 40, localCharset);
    flush();
  }

  public void sendQuit() throws IOException {
    writeHeader(4, 12);
    flush();
  }

  public void sendCapabilities(MediaCapabilities$CapabilityList capabilities) throws IOException {
    // Each capability takes 16 bytes: code, frame size, G.723 frame rate and a zero word. The
    // extra 8 covers the type word and the count.
    writeHeader(8 + (16 * capabilities.getElements().length), 16);
    writeInt(capabilities.getElements().length);
    for (int i = 0; i < capabilities.getElements().length; i++) {
      writeInt(CapabilityMessageBase.toCapabilityCode(capabilities.getElements()[i]
          .getMediaType()));
      writeInt(capabilities.getElements()[i].getFrameSize());
      writeInt(capabilities.getElements()[i].getG723FrameRate());
      writeInt(0);
    }
    flush();
  }

  public void sendRouteEntry(int sourceAddr, int proto, short trunkId, int remoteAddr, int port)
      throws IOException {
    writeHeader(24, 34);
    writeInt(sourceAddr);
    writeConverted(proto);
    writeShort(trunkId);
    // A zero short follows the short so that the next int stays on a four-byte boundary; 24 = 4
    // type + 20 bytes of payload.
    writeShort(0);
    writeInt(remoteAddr);
    writeInt(port);
    flush();
  }

  public void sendRouteExtended(int srcAddr, int p1, int p2, int destAddr, short unit, int altAddr)
      throws IOException {
    // 28 = 4 type + five ints + the short and its zero pad; sendRouteExtendedAlt writes the same
    // layout under type 341.
    writeHeader(28, 340);
    writeInt(srcAddr);
    writeInt(p1);
    writeInt(p2);
    writeConverted(destAddr);
    writeShort(unit);
    writeShort(0);
    writeInt(altAddr);
    flush();
  }

  public void sendRouteExtendedAlt(int srcAddr, int p1, int p2, int destAddr, short unit,
      int altAddr) throws IOException {
    writeHeader(28, 341);
    writeInt(srcAddr);
    writeInt(p1);
    writeInt(p2);
    writeConverted(destAddr);
    writeShort(unit);
    writeShort(0);
    writeInt(altAddr);
    flush();
  }

  public void sendTriple(int addr, int num, int flag) throws IOException {
    writeHeader(16, 33);
    writeInt(addr);
    writeInt(num);
    writeInt(flag);
    flush();
  }

  public void sendRouteShort(int dstAddr, int srcAddr, short port, int status, int ver)
      throws IOException {
    writeHeader(24, 49);
    writeInt(dstAddr);
    writeConverted(srcAddr);
    writeShort(port);
    writeShort(0);
    writeInt(status);
    writeInt(ver);
    flush();
  }

  public void sendArray(int one, int two, int three, int four, int[] values) throws IOException {
    // values must hold at least nine ints; a shorter array throws ArrayIndexOutOfBoundsException
    // after the header has been written. Entries past the ninth are ignored.
    writeHeader(56, 308);
    writeInt(one);
    writeInt(two);
    writeInt(three);
    writeInt(four);
    for (int i = 0; i < 9; i++) {
      writeInt(values[i]);
    }
    flush();
  }

  public void sendQuadInts(int d1, int d2, int d3, int d4) throws IOException {
    writeHeader(20, 309);
    writeInt(d1);
    writeInt(d2);
    writeInt(d3);
    writeInt(d4);
    flush();
  }

  public void sendTone(int value) throws IOException {
    writeHeader(8, 9);
    writeInt(value);
    flush();
  }

  public void sendEnd() throws IOException {
    writeHeader(4, 13);
    flush();
  }

  public void sendSignal(boolean enable) throws IOException {
    writeHeader(8, 43);
    // true is sent as 1 and false as 2, not as 0.
    writeInt(enable ? 1 : 2);
    flush();
  }

  public void sendPair(int firstVal, int secondVal) throws IOException {
    writeHeader(12, 73);
    writeInt(firstVal);
    writeInt(secondVal);
    flush();
  }

  public void sendPairAlt(int num1, int num2) throws IOException {
    writeHeader(12, 74);
    writeInt(num1);
    writeInt(num2);
    flush();
  }

  public void sendStream(int callId, CallHandle stream) throws IOException {
    writeHeader(16, 3);
    writeInt(callId);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    flush();
  }

  public void sendCallEvent(int param1, int param2) throws IOException {
    writeHeader(12, 5);
    // param2 is written before param1. sendCallEventExt and sendCallEventShort also use type 5,
    // put their second argument first and add a zero word. They differ in length: 12, 20 or 16.
    writeInt(param2);
    writeInt(param1);
    flush();
  }

  public void sendCallEventExt(int a, int b, int c) throws IOException {
    writeHeader(20, 5);
    writeInt(b);
    writeInt(a);
    writeInt(0);
    writeInt(c);
    flush();
  }

  public void sendCallEventShort(int data3, int data2) throws IOException {
    writeHeader(16, 5);
    writeInt(data2);
    writeInt(data3);
    writeInt(0);
    flush();
  }

  public void sendStreamOpen(CallHandle stream) throws IOException {
    writeHeader(12, 6);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    flush();
  }

  public void sendStreamClose(CallHandle stream) throws IOException {
    writeHeader(12, 7);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    flush();
  }

  public void sendFeature(CallFeature feature, CallHandle stream) throws IOException {
    writeHeader(16, 38);
    // getData() must hold an Integer. Anything else throws ClassCastException after the header has
    // been written but before any payload.
    int i = ((Integer) feature.getData()).intValue();
    writeInt(i);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    flush();
  }

  public void sendText(CallHandle stream, int flag, int id, String text) throws IOException {
    sendTextMessage(46, stream, flag, id, text);
  }

  public void sendTextAlt(CallHandle stream, int flag, int id, String text) throws IOException {
    sendTextMessage(47, stream, flag, id, text);
  }

  public void sendFull(CallHandle stream, int id, int value1, int value2, int value3, int value4,
      int value5, int value6, String label) throws IOException {
    // id becomes the first int and value1 to value6 the six ints that sendFullMessage places
    // around the padded length.
    sendFullMessage(66, stream, id, value1, value2, value3, value4, value5, value6, label);
  }

  private void sendTextMessage(int msgType, CallHandle stream, int value1, int value2, String text)
      throws IOException {
    // Rounds len + 4 down to a multiple of 4, giving the smallest multiple of 4 above the text
    // length, so at least one zero byte ends the text. For example, 5 bytes give 8, 8 bytes give
    // 12 and empty text gives 4.
    int remainder = ((byteLength(text) + 4) >> 2) << 2;
    // 24 = 4 type + five ints; the padded text length itself goes out as the fifth int.
    writeHeader(24 + remainder, msgType);
    writeInt(value1);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    writeInt(value2);
    writeInt(remainder);
    writePaddedString(text, remainder);
    flush();
  }

  private void sendFullMessage(int msgType, CallHandle stream, int value1, int value2, int value3,
      int value4, int value5, int value6, int value7, String text) throws IOException {
    int remainder = ((byteLength(text) + 4) >> 2) << 2;
    // 44 = 4 type + ten ints, with the padded length as the fifth int, as in sendTextMessage.
    writeHeader(44 + remainder, msgType);
    writeInt(value1);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    writeInt(value2);
    writeInt(remainder);
    writeInt(value3);
    writeInt(value4);
    writeInt(value5);
    writeInt(value6);
    writeInt(value7);
    writePaddedString(text, remainder);
    flush();
  }

  private void writeConverted(int value) throws IOException {
    // The int is sent byte-reversed relative to writeInt.
    writeInt(ByteSwap.reverseBytes(value));
  }

  private void writePaddedString(String value, int maxLength) throws IOException {
    writePaddedString(value, maxLength, null);
  }

  private void writePaddedString(String value, int maxLength, String charset) throws IOException {
    byte[] encoded = null;
    if (charset != null) {
      // An unknown charset name throws UnsupportedEncodingException, which is an IOException.
      encoded = value.getBytes(charset);
    } else {
      encoded = value.getBytes(defaultCharset);
    }
    // Longer text is cut to maxLength, and shorter text is zero-filled to exactly maxLength, so
    // the field width is fixed either way. Text that is cut, or is exactly maxLength bytes, ends
    // with no zero byte.
    if (encoded.length > maxLength) {
      for (int i = 0; i < maxLength; i++) {
        write(encoded[i]);
      }
    } else {
      write(encoded);
      for (int i = encoded.length; i < maxLength; i++) {
        write(0);
      }
    }
  }

  private int byteLength(String text) throws UnsupportedEncodingException {
    return byteLength(text, null);
  }

  /**
   * Must use the same charset as the later writePaddedString call, or the computed length would
   * not match the bytes written; every caller here uses the default.
   */
  private int byteLength(String text, String charset) throws UnsupportedEncodingException {
    if (charset != null) {
      return (text.getBytes(charset)).length;
    } else {
      return (text.getBytes(defaultCharset)).length;
    }
  }

  private void writeHeader(int length, int messageType) throws IOException {
    if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
      SccpLog.logger.trace(getClass().getName(), "?",
          "Writing Sccp Length: " + length + " messageType: " + Integer.toHexString(messageType));
    }
    // The check comes before any byte is written, so a bad length leaves the stream unchanged.
    if ((length % 4) != 0) {
      throw new IllegalArgumentException();
    }
    writeInt(length);
    writeInt(0);
    writeInt(messageType);
  }

  private void writeFixedString(String label, int length) throws IOException {
    // 24 bytes in all: the 16-byte padded label, a zero int, then the second argument.
    writePaddedString(label, 16);
    writeInt(0);
    writeInt(length);
  }

  public void sendCapabilitiesWithMap(MediaCapabilities$CapabilityList capabilities, int[] map) throws IOException {
    // The total is 1844 bytes. After the type word, the count, the first 77 map ints (308 bytes)
    // and 18 capability slots (288 bytes), 1240 bytes remain, so map needs 387 entries for the
    // bytes written to match this length.
    int length = 24 + 120 + 172 + 288 + 1160 + 80;
    writeHeader(length, 48);
    writeInt(capabilities.getElements().length);
    int i;
    for (i = 0; i < 77; i++) {
      writeInt(map[i]);
    }
    int capIndex;
    // The count written above is the real element count, while the table is padded with zero slots
    // up to 18 entries.
    for (capIndex = 0; capIndex < capabilities.getElements().length; capIndex++) {
      writeInt(CapabilityMessageBase.toCapabilityCode(capabilities.getElements()[capIndex]
          .getMediaType()));
      writeInt(capabilities.getElements()[capIndex].getFrameSize());
      writeInt(capabilities.getElements()[capIndex].getG723FrameRate());
      writeInt(0);
    }
    // pad the capability table to 18 entries
    for (; capIndex < 18; capIndex++) {
      writeInt(0);
      writeInt(0);
      writeInt(0);
      writeInt(0);
    }
    // i continues from 77, so the rest of the map follows the capability table.
    for (; i < map.length; i++) {
      writeInt(map[i]);
    }
    flush();
  }

  public void sendCallInfo(String label, int value, boolean flag, int param1, int param2,
      int param3, int param4, int param5, int param6, int param7) throws IOException {
    // 64 = 4 type + 24-byte label + nine ints; the flag goes out as 1 or 0.
    writeHeader(64, 35);
    writePaddedString(label, 24);
    writeInt(value);
    writeInt(flag ? 1 : 0);
    writeInt(param1);
    writeInt(param2);
    writeInt(param3);
    writeInt(param4);
    writeInt(param5);
    writeInt(param6);
    writeInt(param7);
    flush();
  }

  public void sendCallInfoText(String label, int value, boolean flag, int param1, int param2,
      int param3, int param4, int param5, int param6, int param7, String text) throws IOException {
    int textBytes = byteLength(text);
    // Unlike sendTextMessage, the text is padded only up to the next multiple of 4, and the
    // unpadded byte count is sent. For example, 6 bytes give 74, then padding 2, length 76 and
    // count 6, while an 8-byte text gets no terminating zero.
    int message_len = 64 + 4 + textBytes;
    int padding = (message_len % 4 != 0) ? (4 - (message_len % 4)) : 0;
    message_len = message_len + padding;
    writeHeader(message_len, 35);
    writePaddedString(label, 24);
    writeInt(value);
    writeInt(flag ? 1 : 0);
    writeInt(param1);
    writeInt(param2);
    writeInt(param3);
    writeInt(param4);
    writeInt(param5);
    writeInt(param6);
    writeInt(param7);
    writeInt(textBytes);
    writePaddedString(text, textBytes + padding);
    flush();
  }

  public void sendCallData(int callId, CallHandle stream, int a, int b, int c, int d, int e, int f,
      String label) throws IOException {
    // Same layout as sendFullMessage under type 65, with callId as the first int.
    int remainder = ((byteLength(label) + 4) >> 2) << 2;
    writeHeader(44 + remainder, 65);
    writeInt(callId);
    writeInt(stream.getLineId());
    writeInt(stream.getFormat());
    writeInt(a);
    writeInt(remainder);
    writeInt(b);
    writeInt(c);
    writeInt(d);
    writeInt(e);
    writeInt(f);
    writePaddedString(label, remainder);
    flush();
  }

  public void sendLimit(int value) throws IOException {
    writeHeader(8, 45);
    writeInt(value);
    flush();
  }
}
