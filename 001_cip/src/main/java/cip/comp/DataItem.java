/*
 * Holds a selectable item's title, value and optional list container, and tells up to two
 * listeners whenever that state changes. The value, title and data setters store the new state and
 * then call changed unless told not to, so several updates can pass false and notify once
 * afterwards. The title and value live in this class's own fields. The constructors also hand them
 * to SelectableItem, but getTitle and getValue read only the local copies, and setValue updates
 * only the local value.
 */
package cip.comp;

import app.ApplicationWindowListener;
import app.SelectableItem;
import cip.util.ListContainer;

public class DataItem extends SelectableItem 
{
   /**
    * Leaves the title empty and the value, data and both listeners null until setters fill them.
    */
   protected DataItem()
   {
   }

   public DataItem(String title, boolean locked, int state, Object value)
   {
      super(title, locked, state, value);
      this.title = title;
   }
   
   public DataItem(String title, boolean locked, int state, Object value, int flags)
   {
      super(title, locked, state, value, flags);
      this.title = title;
   }
   
   public DataItem(String title, boolean locked, int state, Object value, int flags, int options)
   {
      super(title, locked, state, value, flags, options);
      this.title = title;
   }

   public void setListener(ApplicationWindowListener l)
   {
       listener = l;
   }

   public void clearListener()
   {
       // After this, changed still reaches the secondary listener or the inherited handler.
       listener =null;
   }
   
   public void setSecondaryListener(ApplicationWindowListener l)
   {
       secondaryListener = l;
   }

   public void setValue(Object value)
   {
	   setValue(value, true);
   }

   public void setValue(Object v, boolean doChange)
   {
      value = v;
      if (doChange)
      {
         changed();
      }
   }

   public Object getValue()
   {
      return value;
   }

   public void setData(ListContainer container, boolean doChange)
   {
      data = container;
      if (doChange)
      {
	  changed();
      }
   }

   /**
    * Returns the model data.
    */
   public ListContainer getData2()
   {
      // Creates an empty container on first use, so this never returns null and later calls share
      // one instance; getFirstEntry is called on a new container before it is returned.
      if (data == null)
      {
	 data = new ListContainer();
	 data.getFirstEntry();
	 return data;
      }
      else
      {
	 return data;
      }
   }
   
   public void setTitle(String title)
   {
       setTitle(title, true);
   }

   public void setTitle(String title, boolean doChange)
   {
       this.title = title;
       if (doChange)
       {
           changed();
       }
   }

   public String getTitle()
   {
       return title;
   }

    /**
     * When the model data changes - dispatch the event.
     */
    public final void changed()
    {
        // The primary listener is told first. SelectableItem's own changed runs only when no
        // secondary listener is set, so setting one replaces the inherited notification.
        if (listener != null)
        {
            listener.onChanged(this);
        }

        if (secondaryListener != null)
        {
            secondaryListener.onChanged(this);
        }
        else
        {
            super.changed();
        }
    }

   protected ListContainer data;

   protected ApplicationWindowListener listener;

   private ApplicationWindowListener secondaryListener;

   private String title = "";

   private Object value;
}
