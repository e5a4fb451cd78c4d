package cip.sec;

import cip.logger.LogLevel;

import java.util.Vector;

/**
 * CtlInfoObject
 *
 * Contains a description of the last retrieved CTL results.
 */
public class CtlInfoObject {

   /**
    * CTL items, shared by all instances.
    */
   private static Vector ctlItems = new Vector();

   /**
    * Add a CTL item with the given attributes.
    */
   public void setCtlItem(int position, int subPosition, int type, int valid,
                          String functionType, String name) {
      // Only valid == 1 marks the item valid; position and subPosition are not stored.
      CtlItem myItem = new CtlItem(this, type, functionType, name, valid==1);

      // The list is static, so every instance adds to and reads the same items, and duplicates are
      // kept.
      ctlItems.addElement(myItem);
   }

   /**
    * Removes all CTL items.
    */
   public void dispose() {
      // Clears the shared list, so items added through any instance are removed.
      ctlItems.removeAllElements();
   }

   public String toString() {
      StringBuffer myStr = new StringBuffer("\nCtlInfo:\n");
      for(int i = 0; i < getCount(); i++) {
         myStr.append(getItem(i) + "\n");
      }

      return myStr.toString();
   }

   /**
    * Number of CTL items held.
    */
   int getCount() {
      return ctlItems.size();
   }

   CtlItem getItem(int index) {
      // Indices at or past the end get a placeholder; a negative index reaches Vector.elementAt
      // and throws.
      if(index < ctlItems.size()) {
         return (CtlItem)ctlItems.elementAt(index);
      }

      if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL))
         SecurityLogging.logger.logDebug(getClass().getName(),
                                      "?",
                                      "Trying to get a CTL item that doesn't exist.");

      // out-of-range index: return an empty placeholder item
      return new CtlItem(this, -1, "", "", false);
   }
}
