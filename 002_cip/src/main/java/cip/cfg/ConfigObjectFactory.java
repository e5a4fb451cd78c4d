package cip.cfg;

import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.system.QueueManager;
import cip.system.SystemManager;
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
		return isSip() ? ConfigFactory.createSettings(queue) : new CtlTftpHandler(queue);
	}

	/**
	 * Creates a new instance of ConfigUpdateListener.
	 * @return a new instance of ConfigUpdateListener.
	 */
	static ConfigUpdateListener createDefault()
	{
		// Each call returns a fresh VendorConfig.
		return isSip() ? ConfigFactory.createDefaultSettings() : new VendorConfig();
	}

	/**
	 * Builds XmlDefaultConfigObject object from the given parameters
	 */
	static XmlDefaultConfigObject buildDefaultConfig(XmlDefaultConfigParmObject defaultParmObj)
	{
		// The arguments are positional, so their order must follow the XmlDefaultConfigObject
		// constructor parameters.
		return isSip() ? ConfigFactory.createDefaultSipConfig(defaultParmObj) : new XmlDefaultConfigObject(defaultParmObj.getLoad7970(), defaultParmObj.getLoadCommunicator(), defaultParmObj.getLoadMakha61(),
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
		return isSip() ? ConfigFactory.createSipConfig(configParmObj) : new XmlConfigObject(configParmObj.getDeviceSecurityMode(), configParmObj.getDscpForCm2Dvce(), 
                                   configParmObj.getDscpForSccpPhoneConfig(), configParmObj.getDscpForSccpPhoneSvc(),
				commonProfile != null ? commonProfile.getCallLogBlfEn() : 2);
	}

	/**
	 * True when a call control module of the callControlManifest is the SIP one (a class of
	 * cip.sipcc): the SIP handler and config objects of ConfigFactory are used then.
	 */
	static boolean isSip()
	{
		PropertyManagerServices properties = SystemManager.getPropertyManager();
		if (!properties.propertyExists("device.system.callcontrolmodules"))
		{
			return false;
		}
		String[] modules = ((StringListProperty) properties.getProperty("device.system.callcontrolmodules")).getValue();
		for (int i = 0; i < modules.length; i++)
		{
			String key = "device.system.modules." + modules[i];
			if (properties.propertyExists(key)
				&& ((StringProperty) properties.getProperty(key)).getValue().startsWith("cip.sipcc."))
			{
				return true;
			}
		}
		return false;
	}
}
