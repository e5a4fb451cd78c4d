/*
 * Builds a RouteTable from a fixed three-row table, and every instance gets it through the private
 * constructor.
 */
package cip.sccp;

/**
 * <code>ConfigTableMessageD</code>

 *
 */


class ConfigTableMessageD extends RouteTable
{
    private ConfigTableMessageD(ConfigContext context)
    {
        super(context, new int[][] {{6, 7, 6}, {12, 1, 0}, {17, 7, 13}}, null);
    }

    ConfigTableMessageD(ConfigContext context, Resource x)
    {
        this(context);
    }
}
