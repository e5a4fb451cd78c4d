/*
 * SIP profile variant of VendorConfig that also manages the disableLocalSpeedDialConfig boolean
 * property.
 */
package cip.cfg;

import cip.props.PropertyHelper;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlSipConfigObject;

public class SipProfileConfig extends VendorConfig
{
        public void setEnabled(boolean enable)
        {
        super.setEnabled(enable);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.disableLocalSpeedDialConfig", false, enable);
    }

    public void loadConfig(XmlConfigObject pObj)
    {
        super.loadConfig(pObj);
        // The base load runs first. pObj is cast to XmlSipConfigObject, so any other config object
        // type throws ClassCastException.
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.disableLocalSpeedDialConfig", ((XmlSipConfigObject)pObj).disableLocalSpeedDial);
    }
}
