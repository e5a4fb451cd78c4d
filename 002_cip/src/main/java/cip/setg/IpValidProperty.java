package cip.setg;

import cip.props.IntegerProperty;

/**
 * device.settings.network.ipvalid2: the state of the phone's IP address. 0 (address in place)
 * and -1 (DHCP disabled, static address) are valid; any other value (DHCP still running, 14;
 * no address, 15) is not.
 */
public class IpValidProperty extends IntegerProperty {

    public IpValidProperty() {
        setValue(0);
    }

    public IpValidProperty(int value) {
        setValue(value);
    }

    public boolean isValid() {
        return getValue() == 0 || getValue() == -1;
    }
}
