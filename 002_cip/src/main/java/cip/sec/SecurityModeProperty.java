package cip.sec;

import cip.l10n.MessageCatalog;
import cip.props.IntegerProperty;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Security Mode property controls the operating mode of the security feature
 * The following native modes are supported.
 * 		None 			- 0
 * 		authenticated 	- 1
 * 		encrypted 		- 2
*/

public class SecurityModeProperty extends IntegerProperty {

	//Security Mode.
    static final public int MODE_UNSPECIFIED = 0;
    /**
     * Each Java mode is one above the native value it translates to: 1 becomes 0, 2 becomes 1, and
     * 3 becomes 2 (see toNativeMode).
     */
    static final public int MODE_NON_SECURE = 1;
    static final public int MODE_AUTHENTICATED = 2;
    static final public int MODE_ENCRYPTED = 3;
	//Security Mode property name.
	static final public String PROPERTY_NAME = "device.settings.security.securityMode2";

    /**
     * Default Constructor. Default security mode is MODE_NON_SECURE.
     */
    public SecurityModeProperty() {
    	setValue( MODE_NON_SECURE );    	
    }

    /**
     * Check security mode.
     * @return true if mode set, false otherwise.
     */
    public boolean isMode(int mode) {
    	boolean result = false;
    	
    	// MODE_UNSPECIFIED also matches a stored MODE_NON_SECURE, because setMode stores it that
    	// way.
    	if( mode == getValue() ) {
    		result = true;
    	} else if( mode == MODE_UNSPECIFIED && getValue() == MODE_NON_SECURE) {
    		result = true;
    	}
    	
    	return result;
    }

    //Translate the IPPhone Java SecurityMode to native security mode
    private int toNativeMode(int mode) {
    	int result = 0;
    	
    	switch( mode ) {
    	case MODE_NON_SECURE:
    		result = 0;
    		break;
    	case MODE_AUTHENTICATED:
    		result = 1;
    		break;
    	case MODE_ENCRYPTED:
    		result = 2;
    		break;
    	// Any unlisted value, including MODE_UNSPECIFIED, becomes native 0.
    	default:
    		result = 0;
    	}
    		
    	return result;
    }

    /**
     * Sets the security mode.
     */
    public void setMode( int mode ) {
    	if( mode == MODE_UNSPECIFIED ) {
    		setValue( MODE_NON_SECURE );
    	} else {
    		// Any other value is stored as given, even outside 1..3. toNativeMode then sends 0 for
    		// it.
    		setValue( mode );
    	}

    	// In system mode 3 the call goes through the SecurityService handle. Otherwise the native
    	// layer is called directly. The result is ignored either way.
    	if ( SystemManager.getSystemState() == 3 )
        {
    		((SecurityService) SystemManager.getModule(SecurityService.class).getInterface(SecurityService.class)).setSecureMode(toNativeMode(mode));    		    		
        }
        else
        {
    		NativeSecurity.setSecureMode(toNativeMode(mode));
        }
    }
    
    /**
     * Get this property's value as a String.
     * @return String the string version of this objects value.
     */
    public String toString() {
      String result = "";
      
      // Values other than 1..3 render as an empty string.
      switch( getValue() ) {
      case MODE_NON_SECURE:
    	  result = MessageCatalog.getString(730);
    	  break;
      case MODE_AUTHENTICATED:
    	  result = MessageCatalog.getString(731);
    	  break;
      case MODE_ENCRYPTED:
    	  result = MessageCatalog.getString(732);
    	  break;
      }
      
      return result;
    }

	/**
	 * Get attributes from the binary input stream
	 * 
	 * @param di
	 */
	public void readAttributes(DataInput di) throws IOException {
		// Loading a stored value also pushes it to the native layer, not just into this property.
		setMode( di.readInt() );
	}

	/**
	 * write the Binary data output stream
	 * 
	 * @param dataoutputstream
	 */
	public void writeAttributes(DataOutput dataoutputstream) throws IOException {
		dataoutputstream.writeInt( getValue() );
	}

	public int getMode() {
		return getValue();
	}

	/**
	 * Return the current version of this class.
	 */
	public int getClassVersion() {
		return 3;
	}
}
