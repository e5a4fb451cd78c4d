/*
 * Implements ComponentCallbacks with no behaviour at all. Every void method does nothing, and
 * every query returns a fixed neutral value such as -1, 0, false or null. A holder can therefore
 * keep calling it in place of a real list: navigation, key and pointer events are swallowed, and
 * lookups report an empty list.
 */
package cip.comp;

import cip.app.KeyEvent;

class NullListener implements ComponentCallbacks
{
   public void handleArray(Object[] objs, boolean selectable)
   {
   }

   public void onAttach()
   {
   }

   public void onDetach()
   {
   }

   public void moveDown()
   {
   }

   public void moveUp()
   {
   }

   public void nextLeft()
   {
   }

   public void nextRight()
   {
   }

   public void previousLeft()
   {
   }

   public void previousRight()
   {
   }

   public void addDrawInfo(DrawInformation view)
   {
   }

   public void addDrawInfos(DrawInformation[] views)
   {
   }

   public void bottom()
   {
   }

   public void top()
   {
   }

   public void select()
   {
   }

   public int getCount()
   {
      // -1 marks no selection, since 0 would name the first entry; passing it to getEntry here
      // still yields null.
      return  -1;
   }

   public Object getEntry(int i)
   {
      return  null;
   }

   public int getListSize()
   {
      return  0;
   }

   public int getState()
   {
      return  0;
   }

   public int getLastDisplayed()
   {
      return  0;
   }

   public void reset()
   {
   }

   public void clear()
   {
   }

   public void setup()
   {
   }

   public void selectEntry(String entry, boolean active)
   {
   }

   public boolean hasEntry(String entry)
   {
      return  false;
   }

   public void refresh()
   {
   }

   public void deactivate()
   {
   }

   public void initialize()
   {
   }

   public void attach(Object obj)
   {
   }

   public void replace(Object obj)
   {
   }

   public void detach(Object obj)
   {
   }

   public ComponentModel2 getRoot()
   {
      return  null;
   }

   public ComponentModel2[] getItems()
   {
      // Callers receive null, not an empty array, so code that loops over the result must check
      // for it.
      return  null;
   }

   public boolean hasSelection()
   {
      return  false;
   }

	/**
     * Forwarding of key events on the Navigation Keys. Such a key may be 
     * used by a component to set a particular state and change the drawing.
     */
    public void onKeyPressed(KeyEvent key)
    {
    }

    public void onKeyReleased(KeyEvent key)
    {
    }
  
    public void onKeyLongPressed(KeyEvent key)
    {
    }


   public int getCurrentPage()
   {
      return 0;
   }

   public int getPageCount()
   {
      return 0;
   }

   public boolean hasMore()
   {
      // With getCurrentPage and getPageCount both 0, paging code sees a single empty page and no
      // further pages.
      return false;
   }

   public void pressAt(cip.display.Point point)
   {
   }

   public void dragTo(cip.display.Point point)
   {
   }

   public void releaseAt(cip.display.Point point)
   {
   }
}
