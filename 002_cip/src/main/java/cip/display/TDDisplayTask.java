/*
 * A DisplayTask variant that adds the viewing-angle and brightness settings, as AngleProperty(4)
 * and BrightnessProperty(10), while setting up resources, and removes both in configure.
 * Registering listeners creates R2d's push KeyBinding, and unregistering disposes it.
 * shouldRegisterPush reports false.
 */
package cip.display;

import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.setg.AngleProperty;
import cip.setg.BrightnessProperty;
import cip.system.SystemManager;

public final class TDDisplayTask extends DisplayTask
{

  protected void initResources()
  {
    // Each property is added only if it is missing, so an existing value is kept. A failed add is
    // logged as an error, and the second property is still tried.
    if ( !SystemManager.getInstance().propertyExists("device.settings.viewingangle") ) {
        try {
          SystemManager.getInstance().addProperty(new AngleProperty(4), "device.settings.viewingangle", true);
        } catch (PropertyException e) {
          if ( Log.isEnabled(LogLevel.ERROR_LEVEL) ) {
            Log.logger.error(getClass().getName(), "?", e.toString());
          }
        }
    }
    if ( !SystemManager.getInstance().propertyExists("device.settings.brightness") ) {
      try {
        SystemManager.getInstance().addProperty(
            new BrightnessProperty(10),
            "device.settings.brightness", true);
      }
      catch (PropertyException e) {
        if ( Log.isEnabled(LogLevel.ERROR_LEVEL) ) {
          Log.logger.error(getClass().getName(), "?", e.toString());
        }
      }
    }
  }

  void configure()
  {
    try
    {
      // Each removal has its own try, so a failure on the first still lets the second run;
      // failures go to standard output.
      SystemManager.getInstance().removeProperty("device.settings.viewingangle");
    }
    catch (PropertyException pe)
    {
      System.out.println(pe);
    }
    try
    {
      SystemManager.getInstance().removeProperty("device.settings.brightness");
    }
    catch (PropertyException pe)
    {
      System.out.println(pe);
    }
  }

  boolean shouldRegisterPush() { return false; }

  void registerListeners()
  {
    R2d.registerPush();
  }

  void unregisterListeners()
  {
    R2d.unregisterPush();
  }
}
