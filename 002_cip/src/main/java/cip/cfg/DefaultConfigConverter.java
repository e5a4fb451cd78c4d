package cip.cfg;

import ipphone.xml.XmlDefaultConfigObject;

/**
 * Device type of this phone and its load in the default configuration. The device types are the
 * numbers of the loadInformation elements of XMLDefault.cnf.xml (XmlDefaultConfigParmObject).
 * This program is the Communicator (its load ids start with "CIPC-", VendorConfig).
 */
final class DefaultConfigConverter
{
    static final int COMMUNICATOR = 30016;

    private DefaultConfigConverter()
    {
    }

    static int getDeviceType()
    {
        return COMMUNICATOR;
    }

    /** The load named for this device type; "" when the file names none. */
    static String getLoadId(XmlDefaultConfigObject config)
    {
        String load;
        switch (getDeviceType())
        {
        case 30006: load = config.load7970; break;
        case 30016: load = config.loadCommunicator; break;
        case 30018: load = config.loadMakha61; break;
        case 119: load = config.loadStCroix; break;
        case 115: load = config.loadMakaha41; break;
        case 307: load = config.loadTurboCharge; break;
        case 348: load = config.loadGoped; break;
        case 308: load = config.loadMakha61GE; break;
        case 309: load = config.loadMakha41GE; break;
        case 369: load = config.loadTurboProp; break;
        case 404: load = config.loadCaffreys62G; break;
        case 434: load = config.loadCaffreys42G; break;
        case 436: load = config.loadBeamish65; break;
        case 435: load = config.loadBeamish45; break;
        case 437: load = config.loadMurphys75G; break;
        default: load = null; break;
        }
        return load == null ? "" : load;
    }
}
