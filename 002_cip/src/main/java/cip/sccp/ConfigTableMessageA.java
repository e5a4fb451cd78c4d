/*
 * Builds a RouteTable from a fixed table of five three-int rows, and both constructors produce the
 * same table.
 */
package cip.sccp;

/**
 * <code>ConfigTableMessageA</code>
 *
 */

class ConfigTableMessageA extends RouteTable
{
    private ConfigTableMessageA(ConfigContext context)
    {
        // Each row holds three ints, and the last argument is null.
        super(context, new int[][] {{6, 13, 10}, {8, 3, 23}, {13, 10, 34}, {15, 12, 24}, {20, 5, 29}}, null);
    }

    ConfigTableMessageA(ConfigContext context, Resource x)
    {
        this(context);
    }
}
