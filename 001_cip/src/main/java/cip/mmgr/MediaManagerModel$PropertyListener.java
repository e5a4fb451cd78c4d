/*
 * Maps property changes to model actions by property name. Media and tone settings trigger reloads
 * and the two ring settings trigger a ring reload. Audio path keys post events or set the ring
 * path, and wideband and G.722 keys call their handlers. The restriction key sets a flag and
 * recording tone keys trigger an update. A change of full registration to true stops transmit
 * streams. Names that are not matched, and all additions and removals, are ignored.
 */
package cip.mmgr;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.push.UriRegistry;

class MediaManagerModel$PropertyListener implements IPropertyListener {
  private final MediaManagerModel this$0;
  
  MediaManagerModel$PropertyListener(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  /**
   * Names are compared with equals on the returned name, so getName must not return null here.
   */
  public void propertyChanged(Property prop) {
		String propName = prop.getName();
		if (propName.equals("device.settings.mediamanager")) {
		    // The level check avoids building the trace string when INFO tracing is off.
		    if (TraceDefaults.checkLevel(LogLevel.INFO)) {
		        TraceDefaults.traceInterface.info(this.getClass().getName(), "?", propName + " Changed");
		    }
		    MediaManagerModel.onMediaSettingsChanged(this.this$0);
		}
		else if (propName.equals("device.localization.tones")) {
		    if (TraceDefaults.checkLevel(LogLevel.INFO)) {
		        TraceDefaults.traceInterface.info(this.getClass().getName(), "?", propName + " Changed");
		    }
		    this.this$0.updateLocalizedTones();
		}
		else if (!propName.equals("device.settings.rings.lines") && !propName.equals("device.settings.rings.info")) {
		    // Speaker and mic path changes only post an event; the new value is not read here.
		    if (propName.equals("device.settings.mediamanager.audiopath.speaker")) {
		        MediaManagerModel.getEventQueue(this.this$0).sendEvent(28);
		    }
		    else if (propName.equals("device.settings.mediamanager.audiopath.mic")) {
		        MediaManagerModel.getEventQueue(this.this$0).sendEvent(29);
		    }
		    else if (propName.equals("device.settings.mediamanager.audiopath.ringer")) {
		        // The cast assumes an IntegerProperty; any other property type under this name
		        // would throw ClassCastException.
		        int ringerPath = ((IntegerProperty)prop).getValue();
		        // Applied only while ring paths are enabled. A value of 1 selects ring path 0 and
		        // a value of 3 selects 1; any other value, for example 2, changes nothing.
		        if (MediaManagerModel.isRingPathEnabled(this.this$0)) {
		            if (ringerPath == 1) {
		                MediaTermination.setRingPath(0);
		            }
		            else if (ringerPath == 3) {
		                MediaTermination.setRingPath(1);
		            }
		        }
		    }
		    else if (propName.equals("device.settings.config.vendorconfig.headsetwidebanduicontrol") || propName.equals("device.settings.config.vendorconfig.headsetwidebandenable") || propName.equals("device.settings.mediamanager.widebandheadset")) {
		        // All three headset keys pass the same wideband headset name, so the UI control,
		        // enable and setting keys all lead to one update.
		        MediaManagerModel.onWidebandChanged(this.this$0, "device.settings.mediamanager.widebandheadset");
		    }
		    else if (propName.equals("device.settings.config.vendorconfig.handsetwidebanduicontrol") || propName.equals("device.settings.config.vendorconfig.handsetwidebandenable") || propName.equals("device.settings.mediamanager.widebandhandset")) {
		        // The handset keys follow the same pattern, all passing the wideband handset name.
		        MediaManagerModel.onWidebandChanged(this.this$0, "device.settings.mediamanager.widebandhandset");
		    }
		    else if (propName.equals("device.settings.mediamanager.systemg722") || propName.equals("device.settings.mediamanager.deviceg722")) {
		        if (TraceDefaults.checkLevel(LogLevel.INFO)) {
		            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "G722Codec PROPERTY CHANGED--()\n");
		        }
		        MediaManagerModel.onG722Changed(this.this$0);
		    }
		    else if (propName.equals("device.settings.config.vendorconfig.settingsrestriction")) {
		        // 0 means unrestricted. Any other value, for example 2 or -1, sets restricted.
		        if (((IntegerProperty)prop).getValue() == 0) {
		            MediaManagerModel.setSettingsRestricted(this.this$0, false);
		        }
		        else {
		            MediaManagerModel.setSettingsRestricted(this.this$0, true);
		        }
		    }
		    else if (propName.equals("device.settings.config.vendorconfig.recordingtonelocalvolume") || propName.equals("device.settings.config.vendorconfig.recordingtoneremotevolume") || propName.equals("device.settings.config.vendorconfig.recordingtoneduration")) {
		        MediaManagerModel.onRecordingToneChanged(this.this$0);
		    }
		    else if (propName.equals("device.settings.config.vendorconfig.recordingtone")) {
		        // Only reads the model's recording tone error. A value of -1 or below, with
		        // WARNING tracing on, logs the termination's last error.
		        if (MediaManagerModel.getRecordingToneError(this.this$0) <= -1 && TraceDefaults.checkLevel(LogLevel.WARNING)) {
		            TraceDefaults.traceInterface.warn(this.getClass().getName(), "?", "propertyChanged--RECORDINGTONE Update Error, (" + MediaTermination.getLastError() + ")");
		        }
		    }
		    else if (propName.equals("device.settings.fullyregistered") && ((BooleanProperty)prop).getValue()) {
		        if (TraceDefaults.checkLevel(LogLevel.INFO)) {
		            TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "FullyRegistered [TRUE], Closing RTPTx streams");
		        }
		        // Reached only when the fully registered flag becomes true; a false value matches
		        // no branch and does nothing.
		        UriRegistry.execute("RTPTx:Stop");
		    }
		}
		else {
		    MediaManagerModel.onRingSettingsChanged(this.this$0);
		}
  }
  
  public void propertyRemoved(Property prop) {}
  
  public void propertyAdded(Property prop) {}
}
