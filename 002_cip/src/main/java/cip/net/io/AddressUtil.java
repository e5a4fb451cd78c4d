/*
 * Forwards each call to app.io.NetUtil under several names: four resolver names lead to
 * resolveHost, four int conversions to ipToInt, two formatters to intToIp, and the rest to one
 * NetUtil call each. Aliases share one implementation, so a change in NetUtil reaches every name
 * at once.
 */
package cip.net.io;

import app.io.NetUtil;

import java.util.Vector;

/**
 * The 002 name of app.io.NetUtil, with the calls its callers make.
 */
public final class AddressUtil {

    /**
     * No instances; every member is static.
     */
    private AddressUtil() {}

    public static String resolveHost(String name, boolean report) {
        return NetUtil.resolveHost(name, report);
    }

    public static String toAddress(String name, boolean report) {
        return NetUtil.resolveHost(name, report);
    }

    public static String parseAddress(String name, boolean report) {
        return NetUtil.resolveHost(name, report);
    }

    public static String resolveAddress(String name, boolean report) {
        return NetUtil.resolveHost(name, report);
    }

    /**
     * Unlike the four short resolvers, this one reaches resolveHostFull and passes zeroOnError
     * through as given.
     */
    public static String resolveHostName(String name, boolean report, boolean zeroOnError) {
        return NetUtil.resolveHostFull(name, report, zeroOnError);
    }

    public static Vector lookupAllHosts(String name) {
        return NetUtil.getAllHosts(name);
    }

    public static void initThread(String name) {
        NetUtil.setThreadName(name);
    }

    /** The address as an int; -1 for no address, 0 for an empty one or 0.0.0.0. */
    public static int addressToInt(String address) {
        return NetUtil.ipToInt(address);
    }

    public static int toInt(String address) {
        return NetUtil.ipToInt(address);
    }

    public static int dottedIpToInt(String address) {
        return NetUtil.ipToInt(address);
    }

    /**
     * Gives the same int as addressToInt, not a separate class code.
     */
    public static int classifyAddress(String address) {
        return NetUtil.ipToInt(address);
    }

    public static String format(int address) {
        return NetUtil.intToIp(address);
    }

    public static String formatAddress(int address) {
        return NetUtil.intToIp(address);
    }

    /** True for a broadcast, zero, loopback or 224-and-up address. */
    public static boolean isReservedAddress(String address) {
        return NetUtil.isRoutable(address);
    }
}
