package cip.sccp;

/**
 * A fixed key layout table handed to RouteTable.
 */
class KeyLayoutD extends RouteTable {

    /**
     * Rows go to RouteTable unchanged, three ints each, with null last.
     */
    private KeyLayoutD (ConfigContext context) {
        super (context,

               new int [][] {
					{0, 1, 34},
					{6, 4, 34},
					{8, 1, 34}
              }, null);
   }

    /**
     * The tag is not read; it only gives package code a way to construct.
     */
    KeyLayoutD (ConfigContext context, AccessTag tag) {
        this (context);
    }
}
