package cip.go4.input;

/**
 * The data of a {@link LineItem}: the label and line it shows, the reply id sent when it is
 * chosen, and the reply id of its marked state.
 */
final class LineData {
  final String label;
  String line;
  int replyId;
  int markedReplyId;
  boolean marked;
  final Object tag;

  LineData(String label, String line, int replyId, Object tag) {
    this.label = label;
    this.line = line;
    this.replyId = replyId;
    this.tag = tag;
  }
}
