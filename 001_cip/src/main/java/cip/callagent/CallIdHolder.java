package cip.callagent;

final class CallIdHolder {

  // CallIdHolder Id
  private final int id;

  /**
   * Call Id Holder Constructor.
   *
   * @param id Call Id Number Value
   */
  CallIdHolder ( int id ) {
    this.id = id;
  }//end Constructor

  /**
   * Call Id Holder Id Accessor.
   *
   * @param self CallIdHolder Object
   * @return CallIdHolder Id
   */
  static int getId ( CallIdHolder self ) {
    // The id is fixed at construction and read through this static accessor.
    return self.id;
  }//end getId

}//CallIdHolder
