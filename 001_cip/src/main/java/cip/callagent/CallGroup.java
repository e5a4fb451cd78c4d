package cip.callagent;

import cip.util.UniqueId;

/**
 * Typesafe Enumeration for Call Group Id's.
 */
final class CallGroup extends UniqueId
{

  /**
   * Enum Index
   */
  private static final int INDEX = 27;

  /**
   * USER Code
   */
  private static final int USER_CODE = ( 0x00000003 << INDEX );

  /**
   * SELECTED Code
   */
  private static final int SELECTED_CODE = ( 0x00000002 << INDEX );

  /**
   * UNSPECIFIED CODE
   */
  private static final int UNSPECIFIED_CODE = ( 0x00000001 << INDEX );

  /**
   * USER
   */
  public static final CallGroup USER = new CallGroup( "USER", USER_CODE );

  /**
   * SELECTED
   */
  public static final CallGroup SELECTED = new CallGroup( "SELECTED", SELECTED_CODE );

  /**
   * UNSPECIFIED
   */
  public static final CallGroup UNSPECIFIED = new CallGroup( "UNSPECIFIED", UNSPECIFIED_CODE );

  // String Identifier
  private final String label;

  /**
   * CallGroup Constructor.
   *<p>
   * @param label String
   * @param code Integer
   */
  private CallGroup( String label, int code )
  {
    // Codes use only bits 27 and 28. USER is 3<<27 = 0x18000000, SELECTED is 0x10000000 and
    // UNSPECIFIED is 0x08000000, so the low 27 bits are always zero.
    super( code );
    this.label = label;
  }//end Constructor

  /**
   * String representation of the Object State
   *<p>
   * @return A String Showing the Current Object State
   */
  public String toString()
  {
    return "CALL GROUP - " + label;
  }//end toString

  /**
   * Package Level Accessor for the Code Value.
   *<p>
   * @return Code Value
   */
  int getCode()
  {
    // Returns the shifted code, not 1 to 3; shift right by 27 to recover the small value, e.g.
    // 0x10000000 >> 27 = 2.
    return getValue();
  }//end getCode

}//end CallGroup
