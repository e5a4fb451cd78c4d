/*
 * Declares the callbacks a config component receives: handler state changes, enabling, loading and
 * saving XML config, and start.
 */
package cip.cfg;

import ipphone.xml.XmlConfigObject;

abstract interface ConfigUpdateListener
{
  public abstract void onStateChanged(ConfigHandler paramConfigHandler);

  public abstract void setEnabled(boolean paramBoolean);

  public abstract void loadConfig(XmlConfigObject paramXmlConfigObject);

  public abstract void saveConfig(XmlConfigObject paramXmlConfigObject);

  public abstract void start();
}
