/*
 * Builds a RouteTable from a fixed four-row table, and the two-argument constructor delegates to
 * the private one.
 */
package cip.sccp;

/**
 * <code>ConfigTableMessageC</code>

 *
 */


class ConfigTableMessageC extends RouteTable
{
    private ConfigTableMessageC(ConfigContext context)
    {
        super(context, new int[][] {{2, 6, 14}, {6, 1, 17}, {7, 7, 15}, {8, 3, 16}}, null);
    }

    ConfigTableMessageC(ConfigContext context, Resource x)
    {
        this(context);
    }
}
