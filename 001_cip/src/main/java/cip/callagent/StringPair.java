package cip.callagent;

/**
 * Container used to describe a pair of Strings, such as a name/number pair.
 */
public final class StringPair
{

  /**
   * EMPTY = ("","")
   */
  public static final StringPair EMPTY = new StringPair( "", "" );

  /**
   * First String
   */
  public final String first;

  /**
   * Second String
   */
  public final String second;

  /**
   * StringPair Constructor.
   * <p>
   * @param first String
   * @param second String
   */
  public StringPair( String first, String second )
  {
    this.first = first;
    this.second = second;
  }//end Constructor

  /**
   * Equals Override.
   * <p>
   * @param obj Another Object<br>
   * @return If the "obj" is a StringPair with equal strings
   */
  public boolean equals( Object obj )
  {
    // Comparison is by exact class; since StringPair is final, this matches any non-null
    // StringPair.
    if( obj == null || obj.getClass() != this.getClass() )
    {
      return false;
    }// end if obj is not the same type
    else
    {
      // Reads this pair's fields directly, so a pair built with a null string throws
      // NullPointerException here.
      return ( first.equals( ( ( StringPair )obj ).first ) &&
               second.equals( ( ( StringPair )obj ).second ) );
    }// end else if equal strings
  }//end equals

  /**
   * HashCode Override, consistent with equals.
   * <p>
   * @return Hash of both strings
   */
  public int hashCode()
  {
    return java.util.Objects.hash( first, second );
  }//end hashCode

}//end StringPair
