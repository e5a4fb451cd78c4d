/*
 * Declares a closed set of eleven ApplicationState constants (eight directions plus SELECT, ANSWER
 * and REJECT), each a distinct instance with no fields of its own.
 */
package app;

import cip.util.BaseValue;

/**
 * The nine navigation keys.
 *
 */
public class ApplicationState extends BaseValue {
    public final static ApplicationState UP = new ApplicationState();
    public final static ApplicationState DOWN = new ApplicationState();
    public final static ApplicationState LEFT = new ApplicationState();
    public final static ApplicationState RIGHT = new ApplicationState();
    public final static ApplicationState UP_RIGHT = new ApplicationState();
    public final static ApplicationState UP_LEFT = new ApplicationState();
    public final static ApplicationState DOWN_RIGHT = new ApplicationState();
    public final static ApplicationState DOWN_LEFT = new ApplicationState();
    public final static ApplicationState SELECT = new ApplicationState();
    public final static ApplicationState ANSWER = new ApplicationState();
    public final static ApplicationState REJECT = new ApplicationState();
    
    /**
     * The private constructor keeps these static constants the only instances, so callers can
     * compare values by reference.
     */
    private ApplicationState() {
    }
}
