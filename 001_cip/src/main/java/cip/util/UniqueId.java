package cip.util;

/**
 * Integer identifier; the no-argument constructor takes the next value of a shared counter.
 * 
 */

public class UniqueId extends BaseValue
{
   private int value;
   private static int nextId = 0;

//----------------------------------------------------------------------------
   /**
    * Constructs a new identifier from the shared auto-increment counter.
    */
   public UniqueId()
   {
      // Every counter update locks the class object loaded from "cip.util.UniqueId" (cached in
      // intEnumClass), so concurrent constructors get distinct values.
      synchronized( intEnumClass == null ? ( intEnumClass = loadClass( "cip.util.UniqueId" ) ) : intEnumClass )
      {
         // The first value is 1. After Integer.MAX_VALUE the counter wraps to Integer.MIN_VALUE.
         this.value = ++nextId;
      }
   }

//----------------------------------------------------------------------------
   /**
    * Constructs an identifier with the given value.
    * 
    * @param value The integer value of the new instance.
    */
   public UniqueId( int value )
   {
      // Leaves the counter untouched, so this value can equal an auto-assigned one.
      this.value = value;
   }

//----------------------------------------------------------------------------
   public int getValue4()
   {
      return value;
   }

//----------------------------------------------------------------------------
   public String toString()
   {
      return String.valueOf( value );
   }
   
   static Class intEnumClass;

   static Class loadClass( String name )
   {
      try
      {
         return Class.forName( name );
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }

   // The value under the names that callers use.
   public int getValue() { return getValue4(); }
   public int intValue() { return getValue4(); }
   public int getId() { return getValue4(); }
}
