/*
 * Supplies RouteTable with a fixed table of four integer triples and a null last argument; the
 * package constructor ignores its AccessTag.
 */
package cip.sccp;

/**
 * A fixed key layout table handed to RouteTable.
 */
class KeyLayoutC extends RouteTable {

    private KeyLayoutC (ConfigContext context) {
        super (context,

               new int [][] {
               {6, 6, 22},
               {8, 3, 23},
               {15, 12, 24},
               {17, 6, 21},
               }, null);
   }

    KeyLayoutC (ConfigContext context, AccessTag tag) {
        this (context);
    }
}
