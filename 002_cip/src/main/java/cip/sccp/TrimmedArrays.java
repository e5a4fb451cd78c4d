/*
 * Copies both arrays up to just past the last positive byte of src8, dropping the trailing
 * non-positive bytes and their matching shorts.
 */
package cip.sccp;

public final class TrimmedArrays {
  final byte[] bytes;

  final short[] shorts;

  TrimmedArrays(byte[] src8, short[] src16) {
    int zeroPos = 0;
    for (int i = 0; i < src8.length; i++) {
      if (src8[i] > 0)
        zeroPos = i + 1;
    }
    this.bytes = new byte[zeroPos];
    System.arraycopy(src8, 0, this.bytes, 0, zeroPos);

    this.shorts = new short[zeroPos];
    System.arraycopy(src16, 0, this.shorts, 0, zeroPos);
  }
}
