package cip.sccp;

abstract class MessageFormat {

  // Attributes
  private final int table[][];

  // Constructors

  /* a message format must be created with a specified table. */
  private MessageFormat(DeviceRecoverySm parent, int table[][]) {
    this.table = table;
  }

  MessageFormat(DeviceRecoverySm parent, int table[][], Marker marker) {
    this(parent, table);
  }

  // Methods

  /* Finds the number of rows in table. */
  public final int rowCount() {
    return table.length;
  }

  /* Reads a row of table. */
  public final int[] row(int rowNum) {
    if ((rowNum >= 0) && (rowNum < table.length)) {
      return table[rowNum];
    }
    else
      return null;
  }
}
