/*
 * A fixed-size table of execute items. createExecuteItems must run first and set the capacity.
 * initExecuteItem fills each slot once with a priority and a URI, and the getters read the slots
 * back.
 */
package ipphone.xml;

public final class XmlExecuteObject extends XmlObjectBase
{
   private XmlIndexedValue[] executeItems;

   public void createExecuteItems(int itemCount)
   {
      executeItems = new XmlIndexedValue[itemCount];
   }

   // an already initialized slot is left unchanged
   public void initExecuteItem(int index, int priority, String uri)
   {
      // Only the upper bound is checked: an index equal to the length or beyond is ignored, and a
      // negative index throws ArrayIndexOutOfBoundsException.
      if( index <= executeItems.length - 1 )
      {
         if( executeItems[index] != null ) return;
         executeItems[index] = new XmlIndexedValue( priority, uri );
      }
   }

   public XmlIndexedValue getExecuteItem(int index)
   {
      XmlIndexedValue result = null;
      // Returns null both for an unset slot and for an index past the end.
      if( index <= ( executeItems.length - 1 ) ) result = executeItems[index];
      return result;
   }

   public int getExecuteItemCount()
   {
      // Returns the capacity given to createExecuteItems, not the number of slots that are filled.
      return executeItems.length;
   }
}
