/*
 * Declares the three operations of a forward cursor, the type CircularList.iterator returns.
 */
package cip.util;

public interface ElementCursor
{
//----------------------------------------------------------------------------
   boolean hasNext();

//----------------------------------------------------------------------------
   Object next();

//----------------------------------------------------------------------------
   void remove();
}
