package cip.cfg;

import cip.system.QueueManager;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;

class ConfigObjectFactory
{
	/**
	 * Private constructor to prevent instantiation.
	 */
	private ConfigObjectFactory()
	{
		// Just prevent instantiation
	}

	/**
	 * Creates the config handler for the given queue.
	 * @param queue The queue to use
	 * @return The handler
	 */
	static ConfigHandler createHandler(final QueueManager queue)
	{
		// Each call hands the queue to a new CtlTftpHandler; nothing is cached.
		return new CtlTftpHandler(queue);
	}

	/**
	 * Creates a new instance of ConfigUpdateListener.
	 * @return a new instance of ConfigUpdateListener.
	 */
	static ConfigUpdateListener createDefault()
	{
		// Each call returns a fresh VendorConfig.
		return new VendorConfig();
	}

	/**
	 * Builds XmlDefaultConfigObject object from the given parameters
	 */
	static XmlDefaultConfigObject buildDefaultConfig(XmlDefaultConfigParmObject defaultParmObj)
	{
		// The arguments are positional, so their order must follow the XmlDefaultConfigObject
		// constructor parameters.
		return new XmlDefaultConfigObject(defaultParmObj.getLoad7970(), defaultParmObj.getLoadCommunicator(), defaultParmObj.getLoadMakha61(),
                                          defaultParmObj.getLoadStCroix(), defaultParmObj.getLoadMakaha41(), defaultParmObj.getLoadTurboCharge(),
                                          defaultParmObj.getLoadGoped(), defaultParmObj.getLoadMakha61GE(), defaultParmObj.getLoadMakha41GE(),
                                          defaultParmObj.getLoadTurboProp(), defaultParmObj.getLoadCaffreys62G(), defaultParmObj.getLoadCaffreys42G(),
                                          defaultParmObj.getLoadBeamish65(),defaultParmObj.getLoadBeamish45(), defaultParmObj.getLoadMurphys75G());
	}

	/**
	 * Builds XmlConfigObject object from the given parameters
	 */
	static XmlConfigObject buildConfig(XmlConfigParmObject configParmObj)
	{
		XmlCommonProfileObject commonProfile = null;
		commonProfile = configParmObj.getCommonProfileObject();
		// Without a common profile, the callLogBlfEn value passed is 2.
		return new XmlConfigObject(configParmObj.getDeviceSecurityMode(), configParmObj.getDscpForCm2Dvce(), 
                                   configParmObj.getDscpForSccpPhoneConfig(), configParmObj.getDscpForSccpPhoneSvc(),
				commonProfile != null ? commonProfile.getCallLogBlfEn() : 2);
	}
}
