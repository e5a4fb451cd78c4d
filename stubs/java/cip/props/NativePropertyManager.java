package cip.props;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native property layer of the phone (the platform's own settings and the
 * network statistics it counts). The platform setting that this machine has is the character
 * set of its user locale (the JVM's default charset), kept as native property 0 and read and
 * written through its handle. The device identity the platform burns in (model number, serial
 * number, UDI version) is that of this stand-in device: model "standin", no serial number, UDI
 * version 0 (none); and it runs on full power (device.settings.fullpowermode true, as on a power
 * supply, so no function is cut for lack of power). Its network adapter's hardware address
 * (device.settings.network.macaddress, 6 bytes) is the fixed stand-in 00:11:22:33:44:55.
 * These are read-only. It has a PC port, where a video unit attaches (its configuration
 * device.settings.network.pcportconfig, 0 at start, is kept as written), so the network settings
 * of a configuration file (video capability, PC port, ...) apply to it. Reads of any other handle give zero values and writes to
 * it are refused. Statistics are kept per id (0 the Ethernet counters, other ids a port's counters) in
 * property objects; no interface is counted here, so every counter reads 0 and the neighbor and
 * port speed texts are empty.
 */
public final class NativePropertyManager
{
    private static final Map stats = new HashMap();

    private static final String[] names = { "device.settings.config.localization.userlocale.charset",
        "device.settings.modelnumber", "device.settings.serialnumber", "device.settings.udiversionidentifier",
        "device.settings.fullpowermode", "device.settings.network.macaddress", "device.settings.network.pcportconfig" };
    private static final String[] classes = { "cip.props.StringProperty",
        "cip.props.StringProperty", "cip.props.StringProperty", "cip.props.IntegerProperty",
        "cip.props.BooleanProperty", "cip.props.ByteArrayProperty", "cip.props.IntegerProperty" };
    private static final String[] values = { java.nio.charset.Charset.defaultCharset().name(), "standin", "", "0", "true", "", "0" };
    /** The hardware address of the stand-in device (handle of device.settings.network.macaddress). */
    private static final int MAC_HANDLE = 5;
    private static final byte[] MAC = { 0x00, 0x11, 0x22, 0x33, 0x44, 0x55 };
    /** The handle of device.settings.network.pcportconfig. */
    private static final int PC_PORT_HANDLE = 6;

    private NativePropertyManager()
    {
    }

    public static void init()
    {
    }

    public static int getNumberOfProperties()
    {
        return names.length;
    }

    public static String getPropertyName(int index)
    {
        return names[index];
    }

    /**
     * The layer keeps text only.
     */
    public static int getPropertyDataType(int index)
    {
        return 0;
    }

    public static String getPropertyClass(int index)
    {
        return classes[index];
    }

    public static synchronized boolean readBooleanValue(int handle) { return handle >= 0 && handle < values.length && values[handle].equals("true"); }
    public static byte readByteValue(int handle) { return 0; }
    public static short readShortValue(int handle) { return 0; }
    public static char readCharValue(int handle) { return 0; }
    /** A byte array is read as its length, then its bytes. */
    public static synchronized int readIntValue(int handle) { return handle == MAC_HANDLE ? MAC.length : handle == PC_PORT_HANDLE ? Integer.parseInt(values[handle]) : 0; }
    public static long readLongValue(int handle) { return 0; }
    public static synchronized String readStringValue(int handle) { return handle >= 0 && handle < values.length ? values[handle] : ""; }
    public static byte[] readByteArrayValue(int handle) { return handle == MAC_HANDLE ? MAC.clone() : new byte[0]; }

    public static boolean writeBooleanValue(int handle, boolean v) { return false; }
    public static boolean writeByteValue(int handle, byte v) { return false; }
    public static boolean writeShortValue(int handle, short v) { return false; }
    public static boolean writeCharValue(int handle, char v) { return false; }
    public static synchronized boolean writeIntValue(int handle, int v)
    {
        if (handle != PC_PORT_HANDLE)
        {
            return false;
        }
        values[handle] = String.valueOf(v);
        return true;
    }
    public static boolean writeLongValue(int handle, long v) { return false; }
    public static synchronized boolean writeStringValue(int handle, String v)
    {
        if (handle != 0)
        {
            return false;
        }
        values[handle] = v;
        return true;
    }

    /**
     * Ids 6 and 7 (console log, core dumps) have nothing to report here and give null.
     */
    public static synchronized Property getNativeStatProperty(int id)
    {
        Integer key = new Integer(id);
        if (id == 6 || id == 7)
        {
            return null;
        }
        if (!stats.containsKey(key))
        {
            if (id == 0)
            {
                NativeEthernetInfoProperty ethernet = new NativeEthernetInfoProperty();
                for (int i = 0; i < ethernet.getValue().length; i++)
                {
                    ethernet.initItem(i, "0");
                }
                stats.put(key, ethernet);
            }
            else
            {
                NativePortInfoProperty port = new NativePortInfoProperty(id);
                String[] names = NativePortInfoProperty.getStatNames();
                for (int i = 0; i < names.length; i++)
                {
                    port.initItem(i, names[i].indexOf("Neighbor") >= 0 || names[i].equals("PortSpeed") ? "" : "0");
                }
                stats.put(key, port);
            }
        }
        return (Property)stats.get(key);
    }

    public static synchronized void clearNativeStatProperty(int id)
    {
        stats.remove(new Integer(id));
    }
}
