package cip.mmgr;

/**
 * Carries the counters array of getPegs as the result of an IMediaManager message.
 */
final class IMediaManager$PegsObject {

  final int[] pegs;

  IMediaManager$PegsObject(int[] pegs) {
    this.pegs = pegs;
  }
}
