package cip.msg;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import app.display.DisplayServices;
import app.display.as;

/**
 * MessagesServices
 */
public final class MessagesServices implements ValueProvider {
    
    /** Single static instance of the Messages based services. */
    public static final ValueProvider INSTANCE = new MessagesServices();
    
    // Private constructor.
    
    private MessagesServices() {
    }
    
    /**
     * New draw information always uses the default display style.
     */
    public Object createDrawInformation() {
        return new DrawInformation(
                DisplayServices.DEFAULT_STYLE.getId(), DisplayServices.DEFAULT_STYLE);
    	}
    
    /**
     * The display class is loaded by name once and cached. The id 5 must match getDisplayId.
     */
    public Object getDisplay() {
        return DisplayServices.get((displayClass == null ? MessagesServices.displayClass = 
	    	loadClass("cip.g3.r2d." + "a") : displayClass), 5);
    }

    public Object getDisplayState() {
    	// The object returned for id 5 must be of type as, or the cast throws.
    	return ((as)
    	   DisplayServices.get((displayStateClass == null ? MessagesServices.displayStateClass = 
	    		   loadClass("cip.g3.r2d." + "as") : displayStateClass), 5));
    }

    /**
     * Must stay equal to the id passed in getDisplay and getDisplayState.
     */
    public int getDisplayId() {
        return 5;
    }
    static Class displayClass;
    static Class displayStateClass;
    static Class loadClass(String pstrClassName) {
		try {
			return Class.forName(pstrClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
