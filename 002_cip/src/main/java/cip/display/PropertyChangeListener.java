/*
 * Reacts to property changes by switching the display on or off through DisplayTask's static
 * helpers. It handles four cases: the active call count, the task's fully-registered property, the
 * power-save and timeshift settings, and the two sidecar online flags. Any other property name
 * only produces the debug log line. Most branches do nothing while a URI timer is set, so a
 * pending URI display keeps its state. Removal and addition events are ignored.
 */
package cip.display;

import cip.cfg.ConfigReader;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

class PropertyChangeListener implements IPropertyListener
{
  private final DisplayTask task;

  PropertyChangeListener(DisplayTask task)
  {
    this.task = task;
  }

  public void propertyChanged(Property property)
  {
    DisplayTask.logFor(task, LogLevel.DEBUG, property.getName() + " changed");

    final String propertyName = property.getName();

    if ( propertyName.equals("device.callagent.callcount") )
    {
      // While a URI timer runs, or the current time is inside the active window, call count
      // changes leave the display as it is.
      if ( DisplayTask.isUriTimerSetFor(task) ) return ;

      if ( DisplayTask.isWithinActiveTimeFor(task) ) return ;

      DisplayTask.logFor(task, LogLevel.VERBOSE, "Active Call Count: "
          + ((IntegerProperty)property).getValue());

      // With calls up, a lit display with no idle timer pending goes dark if the lines allow it,
      // and a dark one lights if the lines allow it.
      if ( ((IntegerProperty)property).getValue() > 0 )
      {
        if ( DisplayTask.isDisplayOnFor(task) )
        {
          if ( !DisplayTask.isIdleTimerSetFor(task) )
          { 
            if ( DisplayTask.canTurnOffFromLinesFor(task) )
            {
              DisplayTask.displayOffFor(task);
            }
          }
        }
        else if ( DisplayTask.canTurnOnFromLinesFor(task) )
        {
          DisplayTask.displayOnFor(task);
        }
      }
      else
      {
        // A count of zero darkens the display only once the task is fully registered, so a task
        // that is not yet registered stays lit.
        if ( DisplayTask.isDisplayOnFor(task)
            && DisplayTask.isTaskFullyRegistered(task) )
        {
          if ( !DisplayTask.isIdleTimerSetFor(task) )
          {
            if ( DisplayTask.canTurnOffFromLinesFor(task) )
            {
              DisplayTask.displayOffFor(task);
            }
          }
        }
      }
    }
    else if ( propertyName.equals(
        DisplayTask.getFullyRegisteredProperty(task).getName()) )
    {
      if ( !DisplayTask.isUriTimerSetFor(task) ) {
        // Registered and outside the active time means the display may go dark; unregistered or
        // inside the active time falls to the else branch and lights it.
        if ( DisplayTask.isTaskFullyRegistered(task)
            && !DisplayTask.isWithinActiveTimeFor(task) )
        {
          if ( DisplayTask.canTurnOffFromLinesFor(task) )
          {
            DisplayTask.displayOffFor(task);
            DisplayTask.clearIdleTimerFor(task);
          }
        }
        else
        {
          DisplayTask.displayOnFor(task);
        }
      }
    }
    else
    {
      DisplayTask.getPowerSaveProperty(task);
      if ( propertyName.equals("device.settings.powersave")
          || propertyName.equals("device.settings.config.timeshift") )
      {
        if ( !DisplayTask.isUriTimerSetFor(task) ) {
          // A settings change re-evaluates the display state, and a task that is not fully
          // registered is then forced on.
          DisplayTask.resetDisplayStateFor(task);
          if ( !DisplayTask.isTaskFullyRegistered(task) )
          {
            DisplayTask.displayOnFor(task);
          }
        }
      }
      else if ( propertyName.equals("device.settings.sidecar.online.1")
          || propertyName.equals("device.settings.sidecar.online.2") )
      {
        // A sidecar that comes online while the main display is off is put into power save, but
        // only if sidecars are enabled in the configuration.
        if ( ( (BooleanProperty)property).getValue()
            && !DisplayTask.isDisplayOnFor(task)
            && ConfigReader.isSidecarEnabled() )
        {
          DisplayTask.getSidecar(task).enterPowerSave();
        }
      }
    }
  }

  public void propertyRemoved(Property property)
  {
  }

  public void propertyAdded(Property property)
  {
  }
}
