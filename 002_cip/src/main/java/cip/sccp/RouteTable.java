/*
 * Holds a fixed table of int rows; getRow returns null for any index outside 0..size()-1, for
 * example -1 or size().
 */
package cip.sccp;

abstract class RouteTable {

  private final int[][] table;

  RouteTable(ConfigContext ctx, int[][] tab) {
    table = tab;
  }

  public int size() {
    return table.length;
  }

  public int[] getRow(int index) {
    if (index < 0 || index >= table.length)
      return null;

    return table[index];
  }

  RouteTable(ConfigContext ctx, int[][] ai, Marker packageprivateconstructormarker) {
    this(ctx, ai);
  }
}
