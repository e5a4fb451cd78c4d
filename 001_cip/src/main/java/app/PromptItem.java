package app;

import cip.app.Feature;

import cip.comp.ManagerProvider;
import app.display.ImageRenderer;
import app.display.PaletteColor;
import cip.display.Point;
import app.display.PointerEventDispatcher;
import app.display.PointerEventSender;
import app.display.PointerListener;
import app.display.Provider;
import app.display.TextWidget;
import app.display.Theme;
import app.display.WidgetContainer;
import cip.display.SoftKeyTheme;

/**
 * A softkey shown at the bottom of the phone. It listens to its own
 * pointer event queue and converts these events to feature invocations.
 */
final class PromptItem extends TextWidget implements PointerListener, Provider
{
    /**
     * The SoftkeyManager in charge of this item.
     */
    private final SoftkeyManager manager;

    /**
     * The feature handle stored in this item.
     */
    private FeatureHandle feature;

    /**
     * Indicates whether the feature is "currently" selected (for
     * visual display).
     */
    private boolean selected = false;

    /**
     * Indicates whether the feature is "currently" held (for
     * visual display).
     */
    private boolean held = false;

    /**
     * The image set currently being shown.
     */
    private SoftKeyTheme imageSet;

    /**
     * The current image (could be one of the imageSet.normalImage,
     * imageSet.selectedImage, imageSet.heldImage, or
     * imageSet.inactiveImage).
     */
    private ImageRenderer activeImage;

    /**
     * The pointer events processor sending events to this item to
     * track selected and held state.
     */
    private PointerEventSender pointerSender;
        /**
         * Cached after the first lookup so the name is resolved only once, and the cache is shared
         * by every item.
         */
        static Class imageSetClass;

    /**
     * Constructor for a softkey item.
     *
     * @param provider the system provider
     * @param manager the softkey manager this item belongs to
     * @param container the container into which the item will be rendered
     * @param position index of the item's prompt image
     */
	PromptItem(ManagerProvider provider, SoftkeyManager manager, WidgetContainer container, int position)
    {
        super(provider, container, Theme.PROMPT_IMAGES[position], "", 2,
              2, PaletteColor.black, Theme.DEFAULT_FONT);

        this.manager = manager;
        // The image set class is looked up by name. If it is missing, loadClass turns that into a
        // NoClassDefFoundError at construction.
        imageSet = (SoftKeyTheme)Theme.getInstance(
            imageSetClass == null ? (imageSetClass = loadClass("cip.display.SoftKeyTheme")) : 
            imageSetClass, 0);
        // The dispatcher wraps this item, so the pointer events from this proxy reach this item's
        // own listener methods.
        pointerSender = (PointerEventSender)provider.getSystemManager().createProxy(
            new PointerEventDispatcher(this), PointerListener.defaultListener);
		super.setStyle(Theme.DEFAULT_STYLE);
    }

    /**
     *  this method updates the label on the softkey.
     */
    void refresh()
    {
        // cache the feature in a local variable
        Feature currentFeature = feature == null ? null : feature.getFeature();
        // Reset on every refresh so an item that was inactive earlier does not keep the disabled
        // font.
        setFont(Theme.ENABLED_FONT);

        // if there is no feature, keep it showing empty
        if (feature == null || currentFeature == null) {
            setText("");
            activeImage = null;
        }else {
            // pick the image to use
            if (selected)
                activeImage = imageSet.selectedImage;
            else if(held)
                activeImage = imageSet.heldImage;
            else if (isFeatureActive())
                activeImage = imageSet.normalImage;
            else {
                // Reached only when the item is neither selected nor held and the feature is
                // inactive. Selected beats held, and held beats active.
                activeImage = imageSet.inactiveImage;
                setFont(Theme.DISABLED_FONT);
            }
            
          setText(currentFeature.getLabel());
        }
        
        
        requestRepaint();
        
        paint();
       
    }

    /**
     * Returns the feature in this item.
     *
     * @return the feature in this item
     */
    FeatureHandle getFeature()
    {
        return feature;
    }

    /**
     * Sets whether this item is selected and what image should be used
     * for the selected state.
     * @param feature the feature to associate with the item
     * @param imageSet the image set to be used
     * @param selected whether the item is selected
     */
    void setState(final FeatureHandle feature, final SoftKeyTheme imageSet, final boolean selected)
    {
        // refresh runs only when the feature or the image set changes. A change to selected alone
        // is stored and shows up on the next refresh.
        boolean update = false;
        this.selected = selected;

        // Compared by reference, so a distinct handle that is equal to the current one still
        // counts as a change.
        if(this.feature != feature) {
            this.feature = feature;
            update = true;
        }

        // A null image set keeps the current one.
        if(imageSet != null && !this.imageSet.equals(imageSet)) {
            this.imageSet = imageSet;
            update = true;
        }
        
        
        
        if (update) {
            refresh();
        }
       
    }

    /**
     * Paints this item's image and text, and relayouts it in its
     * container when requested.
     * @param selected whether the container should relayout the item
     */
    public void setHighlighted(final boolean selected)
    {   // nothing to draw without a container
        // Drawing needs both a container and a touchable item. The relayout below depends only on
        // selected.
        if(container != null) {
            // only draw this item if it is currently visible
            
            if(isTouchable()) {
                drawBackground();
                if(activeImage!= null)
    			activeImage.draw(container.getQueue() , bounds.getSize());
    			
    			if(!label.equals(""))
    			container.getQueue().drawText(label, Theme.DEFAULT_FONT,
    					textArea, PaletteColor.alphaMask, listener, alignment, 0);
    			
    			   
    		}
    		
    		
    		
        if(selected)
        	getContainer().relayout(bounds,  alignment);
        
        
        
        }
        }

    /**
     * Checks whether this item has an associated feature. Does not test
     * the validity of the feature.
     * @return <code>true</code> if the feature is allocated,
     * <code>false</code> if it's null
     */
    boolean hasFeature()
    {
		return feature != null;
    }

    /**
     * Checks whether the associated feature is selectable. Will return
     * <code>false</code> if no feature is set.
     * @return <code>true</code> if the feature can be selected
     */
    boolean isFeatureActive()
    {
        return feature == null ? false : feature.isActive();
    }

    /**
     * Releases the held state and sends a deselect action (4)
     * to the linked feature.
     */
    void deactivate()
    {
    	// Only a held item sends deselect (4). Held is cleared before the invocation, so one press
    	// sends the action at most once.
    	if(this.held == true) {
    		this.held = false;
    		feature.handleInvocation(4);
    		refresh();
    	}
    }

    /**
     * Holds the item and sends a select action (2) to the linked feature.
     */
    void activate()
    {   
    	 // While held, repeated press or move events do not send select (2) again.
    	 if (held == false) {
         	held = true;
       
         	feature.handleInvocation(2);
         	refresh();
    	 }
    }
    
    /**
     * Releases the held state and sends a tapped action (16)
     * to the linked feature.
     */
	void release() {
		// Like deactivate, but it sends tapped (16). Only one of the two can fire per press, since
		// each clears held.
		if(this.held == true) {
    		this.held = false;
    		feature.handleInvocation(16);
    		refresh();
    	}
	}

    /**
     * Clears the held state without notifying the feature, e.g. when the
     * pointer has left the drawing area.
     */
    void clearPending()
    {
    	if(this.held == true) {
    		this.held = false;
    		refresh();
    	}
    }
    
    
    /**
     * Sends a cancel action (8) to the linked feature.
     */
    void sendCancel()
    {
    	 // Requires feature to be non-null. The cancel is sent whatever the held state is.
    	 feature.handleInvocation(8);
    }

    /**
     * Implementation of when the item gets pressed--checks that
     * the item represents an active feature, then activates it.
     * @param id the identifier of the pointer being pressed
     * @param point the point in the pointer surface being pressed
     */
    public void pressed(final int id, final Point point)
    {	
        if(isFeatureActive())
            activate();
    }

    /**
     * Implementation of when the item gets released--deactivates an
     * active feature, otherwise signals the manager if a feature is set.
     * @param id the identifier of the pointer being released
     * @param point the point in the pointer surface being released
     */
    public void released(final int id, final Point point)
    {
        // A release on an item whose feature is inactive sends nothing to the feature. With a
        // feature set, it asks the manager to show pending instead.
        if(isFeatureActive())
            deactivate();
        else if(feature != null)
            manager.showPending();  // item was not enabled/selectable, so signal the manager
    }

    /**
     * Activates the tile if the pointer is dragged over it.
     */
    public void moved(final Point point)
    {
        if(isFeatureActive())
            activate();
    }

    /**
     * Clears any "dragged over" state from the item.
     */
    public void exited()
    {
        // Leaving the item drops held without invoking the feature, so no deselect or tapped
        // action follows.
        clearPending();
    }

    /**
     * Returns the pointer event queue to which this item listens.
     */
    public PointerEventSender getQueue()
    {
        return pointerSender;
    }
    /**
     * Turns the checked lookup failure into an error, so callers need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    

    /** As setState: the softkey manager assigns a handle (or null) to this key. */
    void assign(final FeatureHandle feature, final SoftKeyTheme imageSet, final boolean selected)
    {
        setState(feature, imageSet, selected);
    }
}
