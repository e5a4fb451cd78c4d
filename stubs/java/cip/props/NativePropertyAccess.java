package cip.props;

import java.net.InetAddress;

/**
 * Stand-in for the native accessor of the phone's network settings. The phone's address here
 * is this machine's loopback address, the only network the program uses on this machine.
 */
public final class NativePropertyAccess
{
    private NativePropertyAccess()
    {
    }

    public static String getIPAddress()
    {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
