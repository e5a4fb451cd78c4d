package cip.cfg;

import cip.system.QueueManager;
import cip.xml.XmlConfigObject;
import cip.xml.XmlDefaultConfigObject;
import cip.xml.XmlSipConfigObject;
import cip.xml.XmlSipDefaultConfigObject;

/**
 * Static factory only; the private constructor keeps it from being instantiated.
 */
class ConfigFactory
{
    private ConfigFactory()
    {
    }

    /**
     * Hands out the SIP handler bound to the given queue manager.
     */
    static ConfigSettings createSettings(QueueManager queueManager)
    {
        return new SipConfigHandler(queueManager);
    }

    static ConfigSink createDefaultSettings()
    {
        return new SipProfileConfig();
    }

    /**
     * The fifteen load flags are passed positionally, so their order must match the constructor's
     * parameter order.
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

    static XmlConfigObject createSipConfig(XmlConfigParmObject parm)
    {
        // Either object may be null; the defaults below cover that case.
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
