/*
 * Wraps a ValueHolder whose stored values are ObjectList instances, starting with an empty
 * CircularList. Items are appended to whichever list getLastEntry returns, and both adding an item
 * and storing a new list call markChanged afterwards.
 */
package cip.util;

/**
 * Value holder whose values are ObjectList instances.
 */
public class ListContainer extends ValueHolder
{
//----------------------------------------------------------------------------
   public ListContainer()
   {
      super.storeValue( new CircularList() );
   }

//----------------------------------------------------------------------------
   public void addItem( Object l )
   {
      // The item goes into the existing list that peekValue yields; no new list is created.
      this.getLastEntry().addLast( l );
      super.markChanged();
   }

//----------------------------------------------------------------------------
   public void addEntry( ObjectList l )
   {
      super.storeValue( l );
      super.markChanged();
   }

//----------------------------------------------------------------------------
   public ObjectList getFirstEntry()
   {
      // Both getters cast, so a stored value that is not an ObjectList throws ClassCastException.
      return (ObjectList)super.fetchValue();
   }

//----------------------------------------------------------------------------
   public ObjectList getLastEntry()
   {
      return (ObjectList)super.peekValue();
   }

//----------------------------------------------------------------------------
   // The 002 names of the list kept and shown.
   public ObjectList getItems() { return this.getLastEntry(); }
   /**
    * Each of these four accessors returns the same list as getLastEntry.
    */
   public ObjectList getSource() { return this.getLastEntry(); }
   public ObjectList getVisibleItems() { return this.getLastEntry(); }
   public ObjectList getDisplayItems() { return this.getLastEntry(); }
}
