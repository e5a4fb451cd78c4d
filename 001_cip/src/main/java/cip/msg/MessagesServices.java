/*
 * Shared, stateless context for the messages components. It builds draw information from the
 * default style and creates display objects through Resources with id 5. Its ValueProvider-named
 * getters simply forward to those four members.
 */
package cip.msg;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import app.display.Resources;
import cip.display.SoftKeyTheme;

/**
 * MessagesServices
 */
public final class MessagesServices implements cip.comp.ComponentContext2 {
    
    /** Single static instance of the Messages based services. */
    public static final MessagesServices INSTANCE = new MessagesServices();
    
    // Private constructor.
    
    private MessagesServices() {
    }
    
    public Object createDrawInformation() {
        return new DrawInformation(
                Resources.defaultStyle.getId(), Resources.defaultStyle);
    	}
    
    public Object getDisplay() {
        // The class is looked up by name on the first call and kept in displayClass for later
        // calls.
        return Resources.createInstance((displayClass == null ? MessagesServices.displayClass = 
	    	loadClass("cip.display." + "ViewTheme") : displayClass), 5);
    }

    public Object getDisplayState() {
    	// The object returned for id 5 must be of type SoftKeyTheme, or the cast throws.
    	return ((SoftKeyTheme)
    	   Resources.createInstance((displayStateClass == null ? MessagesServices.displayStateClass = 
	    		   loadClass("cip.display." + "SoftKeyTheme") : displayStateClass), 5));
    }

    public int getDisplayId() {
        // Matches the id passed to Resources.createInstance above.
        return 5;
    }
    /** ValueProvider's names of the four members above. */
    public Object getData() {
        // Each call builds a new DrawInformation object.
        return createDrawInformation();
    }

    public Object getValue() {
        return getDisplay();
    }

    public Object getName() {
        return getDisplayState();
    }

    public int getCount() {
        return getDisplayId();
    }

    static Class displayClass;
    static Class displayStateClass;
    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked Error.
     */
    static Class loadClass(String pstrClassName) {
		try {
			return Class.forName(pstrClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
