/*
 * Hands RouteTable a fixed three-row table of integer triples and null; the Resource argument is
 * ignored.
 */
package cip.sccp;

class LineStateMachine extends RouteTable {
    private LineStateMachine(ConfigContext cfg) {
        super(cfg, new int[][]{{6, 7, 28}, {8, 1, 0}, {10,
                8, 1}}, null);
    }

    LineStateMachine(ConfigContext applicationBundle,
                     Resource resource) {
        this(applicationBundle);
    }
}
