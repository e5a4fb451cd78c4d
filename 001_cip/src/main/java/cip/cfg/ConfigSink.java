package cip.cfg;

import cip.xml.XmlConfigObject;

/**
 * Target of configuration loads; createDefaultSettings returns SipProfileConfig as one.
 */
interface ConfigSink
{
    void applySettings(ConfigSettings settings);

    void setEnabled(boolean enabled);

    void loadConfig(XmlConfigObject xml);

    void saveConfig(XmlConfigObject xml);

       void reset();
}
