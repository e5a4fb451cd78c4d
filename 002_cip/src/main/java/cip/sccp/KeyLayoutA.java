package cip.sccp;

/**
 * A fixed key layout table handed to RouteTable.
 */
class KeyLayoutA extends RouteTable {

    /**
     * Rows go to RouteTable unchanged, three ints each, with null last.
     */
    private KeyLayoutA (ConfigContext context) {
        super (context,

               new int [][] {
               {6, 1, 0},
               {8, 1, 0},
               {12, 1, 0},
               }, null);
   }

    /**
     * The tag is not read; it only gives package code a way to construct.
     */
    KeyLayoutA (ConfigContext context, AccessTag tag) {
        this (context);
    }
}
