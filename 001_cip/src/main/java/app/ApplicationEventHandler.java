package app;

import cip.app.FocusContext;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * The <code>ApplicationEventHandler</code> interface declares the events that
 * change the list of application items.
  */
public interface ApplicationEventHandler extends Listener {
	
	/**
	 * One shared instance. ActionSink dispatches only events whose family ID equals this family's
	 * ID.
	 */
	static final MessageFamily FAMILY = new ApplicationEventFamily();
    
	/**
     * add an application item object to the list
     */
    void addItem(final  FocusContext item);

    /**
     * remove and application item object from the list
     */
    void removeItem(final  FocusContext item);
    
    /**
    * move an application item object to a new position in the list 
    */
    void moveItem(final  FocusContext item, final  int position);
    
    /**
     * Selects the given item.
     */
    void selectItem(final  FocusContext item);
    
    /**
     * Deselects the given item.
     */
    void deselectItem( final FocusContext item);
    
}
