package cip.sccp;

final class QuadParams extends XmlMessageBase {
  final int first;

  final int second;

  final int third;

  final int fourth;

  /** The base fields under the names the send task reads: call reference, line, application, transaction. */
  final int callId;
  final int channel;
  final int host;
  final int port;

  /**
   * Adds four ints to the base fields, all final and set only here.
   */
  QuadParams(int groupId, int streamId, int format, int device, int a, int b, int c, int d,
      boolean secure) {
    super(groupId, streamId, format, device, secure);
    this.first = a;
    this.second = b;
    this.third = c;
    this.fourth = d;
    this.callId = groupId;
    this.channel = streamId;
    this.host = format;
    this.port = device;
  }
}
