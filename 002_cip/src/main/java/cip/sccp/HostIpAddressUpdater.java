/*
 * Copies the device's current IP address from native access into the host IP address property,
 * writing only when it differs and printing the outcome.
 */
package cip.sccp;

import cip.props.InvalidPropertyNameException;
import cip.props.NativePropertyAccess;
import cip.props.NoSuchPropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

class HostIpAddressUpdater
{
    void updateHostIpAddress()
    {
        String addr = NativePropertyAccess.getIPAddress();
        try
        {
            StringProperty prop = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.network.hostipaddress");
            // equals is called on the native value, so the property is rewritten only on change. A
            // bad or missing property name is printed and not rethrown.
            if (!addr.equals(prop.getValue()))
            {
                System.out.println("SccpConnectionHelper: new IP address " + addr);
                prop.setValue(addr);
            }
            else
            {
                System.out.println("SccpConnectionHelper: same IP address " + prop.getValue());
            }
        }
        catch (InvalidPropertyNameException ex)
        {
            System.out.println("SccpConnectionHelper: InvalidPropertyNameException");
        }
        catch (NoSuchPropertyException ex)
        {
            System.out.println("SccpConnectionHelper: NoSuchPropertyException");
        }
    }
}
