/*
 * Builds the SIP variants of the config handler, default-settings listener and XML config objects
 * by copying fields from parameter objects into their constructors. Each method returns a new
 * object on every call, and the class holds no state.
 */
package cip.cfg;

import cip.system.QueueManager;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;
import ipphone.xml.XmlSipConfigObject;
import ipphone.xml.XmlSipDefaultConfigObject;

class ConfigFactory
{
    /**
     * Private so that the class is used only through its static factory methods.
     */
    private ConfigFactory()
    {
    }

    static ConfigHandler createSettings(QueueManager queueManager)
    {
        return new SipConfigHandler(queueManager);
    }

    static ConfigUpdateListener createDefaultSettings()
    {
        return new SipProfileConfig();
    }

    /**
     * Passes the fifteen load values of parm by position, so their order must match the order of
     * the XmlSipDefaultConfigObject constructor's parameters.
     */
    static XmlDefaultConfigObject createDefaultSipConfig(XmlDefaultConfigParmObject parm)
    {
        return new XmlSipDefaultConfigObject(
            parm.getLoad7970(),
            parm.getLoadCommunicator(),
            parm.getLoadMakha61(),
            parm.getLoadStCroix(),
            parm.getLoadMakaha41(),
            parm.getLoadTurboCharge(),
            parm.getLoadGoped(),
            parm.getLoadMakha61GE(),
            parm.getLoadMakha41GE(),
            parm.getLoadTurboProp(),
            parm.getLoadCaffreys62G(),
            parm.getLoadCaffreys42G(),
            parm.getLoadBeamish65(),
            parm.getLoadBeamish45(),
            parm.getLoadMurphys75G()
        );
    }

    /**
     * Reads the common profile and device pool once each so both can be null-checked before use.
     * The transport protocol is narrowed to a byte, which keeps only its low eight bits (for
     * example, 300 becomes 44).
     */
    static XmlConfigObject createSipConfig(XmlConfigParmObject parm)
    {
        XmlCommonProfileObject parmCommonProf = parm.getCommonProfileObject();
        XmlDevicePoolObject parmDevicePool = parm.getDevicePool();
        // Fixed defaults apply when the common profile or device pool is missing
        return new XmlSipConfigObject(
            parm.getDeviceSecurityMode(),
            parm.getDscpForCm2Dvce(),
            parm.getDscpForSccpPhoneConfig(),
            parm.getDscpForSccpPhoneSvc(),
            parmCommonProf != null ? parmCommonProf.getCallLogBlfEn() : 2,
            parm.getDeviceProt(),
            (byte)parm.getTransportLayerProtocol(),
            parmDevicePool != null ? parmDevicePool.getConnMonDuration() : 120
        );
    }
}
