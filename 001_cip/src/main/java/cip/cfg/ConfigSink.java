package cip.cfg;

import ipphone.xml.XmlConfigObject;

/**
 * Target of configuration loads; createDefaultSettings returns SipProfileConfig as one.
 */
interface ConfigSink
{
    void applySettings(ConfigHandler settings);

    void setEnabled(boolean enabled);

    void loadConfig(XmlConfigObject xml);

    void saveConfig(XmlConfigObject xml);

       void reset();
}
