/*
 * Hands RouteTable a fixed six-row table of integer triples and null as the last argument; the
 * constructor that takes a Resource ignores it and delegates to the private one.
 */
package cip.sccp;

/**
 *         <p/>
 *         Route table for calls.
 */

class CallStateMachine extends RouteTable {

    private CallStateMachine(ConfigContext context) {
        super(
                context, new int[][] {
                        { 1, 2, 5 },
                        { 2, 2, 5 },
                        { 3, 3, 18 },
                        { 4, 4, 34 },
                        { 5, 5, 18 },
                        { 8, 1, 34 } }, null);
    }

    CallStateMachine(ConfigContext context, Resource resource) {
        this(context);
    }
}
