/*
 * Holds one shared StateProcessor instance per call state, together with the static listener,
 * feature-key handler and management references that the package reads through the getters. Until
 * addListener runs, getCallStateSetter, getCallStateHandler and getFeatureKeyHandler return null.
 * map_state turns the numeric state code from call control into one of the shared instances.
 * ObservedCall stores that instance as its state and calls process on it.
 */
package cip.sipcc;

import cip.callagent.CallAgentControl;
import cip.callagent.CallControlListener;
import cip.props.PropertyManagerServices;
import cip.system.SystemManager;

public class StateHandler {
    
    
    /**
     * Each processor is built once with null and shared by every call, so ObservedCall can
     * identify its state by comparing against these exact objects.
     */
    public static final StateProcessor OFFHOOK = new OffHookStateProcessor(null);
    public static final StateProcessor DIALING = new DialingHandler(null);
    public static final StateProcessor ONHOOK = new OnHookHandler(null);
    public static final StateProcessor RINGIN = new RingInStateProcessor(null);
    public static final StateProcessor RINGOUT = new RingOutStateProcessor(null);
    public static final StateProcessor PROCEEDING = new ProceedHandler(null);
    public static final StateProcessor CONNECTED = new ConnectedStateProcessor(null);
    public static final StateProcessor HOLD = new HoldStateProcessor(null);
    public static final StateProcessor BUSY = new BusyHandler(null);
    public static final StateProcessor CONFD = new ConferencedHandler(null);
    public static final StateProcessor ERROR = new ErrorReorderStateProcessor(null);
    public static final StateProcessor IGNORE = new NopHandler(null);
    public static final StateProcessor REMINUSE = new RemInUseHandler(null);
    public static final StateProcessor WHISPER = new WhisperStateProcessor(null);
    public static final StateProcessor HOLDREVERTED = new HoldRevertedHandler(null);
    
    /**
     * These three are set together by addListener and stay null until then.
     */
    private static CallControlListener ccListener;
    private static CallAgentControl mgmtHandler;
    private static FeatureKeyHandler featureHandler;

    /**
     * Fetched from SystemManager once, when the class is initialised.
     */
    private static PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

    private static final String moduleName = "StateHandler";

    private StateHandler() {
    }

    public static void addListener(CallControlListener cl, FeatureKeyHandler fh, CallAgentControl mi){
        ccListener = cl;
        featureHandler = fh;
        mgmtHandler = mi;
    }

    static FeatureKeyHandler getFeatureKeyHandler() {
        return featureHandler;
    }

    /**
     * Returns the same listener as getCallStateHandler.
     */
    static CallControlListener getCallStateSetter() {
        return ccListener;
    }

    static CallControlListener getCallStateHandler() {
        return ccListener;
    }

    static PropertyManagerServices getPropertyManager() {
        return propertyManager;
    }
    
    /**
     * Codes 8 and 10 both map to ERROR. Code 7 and every unlisted code, negatives included, map to
     * IGNORE. For example, 5 gives CONNECTED and 16 gives IGNORE.
     */
    public static StateProcessor map_state(int e) {
            
        	    switch( e ) {
    	        case 0:
    	            return OFFHOOK;
    	        case 1:
                    return ONHOOK;        
    	        case 2:
                    return RINGOUT;
    	        case 3:
                    return RINGIN;
    	        case 4:
                    return PROCEEDING;
    	        case 5:
                    return CONNECTED;
    	        case 6:
                    return HOLD;
                case 7:
                    return IGNORE;
    	        case 8:
                    return ERROR;
    	        case 9:
                    return BUSY;
    	        case 10:
                    return ERROR;
    	        case 11:
                    return CONFD;
    	        case 12:
                    return DIALING;
    	        case 13:
                	return REMINUSE;
    	        case 14:
                	return HOLDREVERTED;
    	        case 15:
                	return WHISPER;
    	        default:
            	    return IGNORE;
            }
        }
}
