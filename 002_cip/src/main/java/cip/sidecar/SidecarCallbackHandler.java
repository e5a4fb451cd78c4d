/*
 * Runs a loop that, while the thread is running, blocks in NativeSideCarManager.waitForCallback
 * and dispatches each non-null SidecarCallback on its type. Online and offline events update the
 * per-module arrays kept by Sidecar (ehook names, model numbers, device lines, online flags and
 * load ids) through its static accessors, and online events also request UDI and load-name data
 * from the native side. Contrast and brightness reports are compared with the stored levels and
 * corrected when they differ, key events drive the headset hookswitch or mute, and types 9 to 13
 * fill SidecarModule fields. shouldRun prepares the native wait and cleanup cancels it.
 */
package cip.sidecar;

import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.props.IntegerProperty;
import cip.push.UriRegistry;
import cip.system.ServiceThread;
import cip.system.SystemManager;

/**
 * Background thread that blocks on native sidecar callbacks and applies each one to the Sidecar
 * passed as sidecarVar. owner is only handed to ServiceThread.
 */
class SidecarCallbackHandler extends ServiceThread
{
    /**
     * Target of every update; it is distinct from the owner passed to ServiceThread.
     */
    private final Sidecar sidecar;
    
    SidecarCallbackHandler(Sidecar sidecarVar, Sidecar owner) {
        super(owner, "Sidecar");
        sidecar = sidecarVar;
    }

    /**
     * For each callback, the debug message is built inside the switch and logged once after it,
     * only when debug logging is on.
     */
    protected void doRun() { 

        while (isRunning()) {
            SidecarCallback callback = (SidecarCallback)NativeSideCarManager.waitForCallback();
            // A null result is skipped, and the loop checks isRunning again.
            if (callback != null) {
                String msg = null;
                switch (callback.type) {
                    case 1: // module online
                        if (log.isLoggable(LogLevel.DEBUG)) {
                            msg = "Sidecar callback: module=" + callback.param + " status=online";
                        }      
                        // Module online: param is the 0-based module slot, and data is either the
                        // literal EHOOK or a model number; the name is stored first in both cases.
                        Sidecar.getEhookNames(sidecar)[callback.param] = callback.data;
                        // An EHOOK attachment only refreshes the audio status; it sets no model
                        // number, device line or online flag.
                        if (Sidecar.getEhookNames(sidecar)[callback.param].equals(
                                "EHOOK")) {
                            Sidecar.refreshAudioStatus(sidecar);
                        } 
                        else {
                            String modelNumber = callback.data;
                            int deviceLine = 0;

                            Sidecar.getModelNumbers(sidecar)[callback.param]
                                .setValue(modelNumber);

                            // The device line comes from the model's row count when auto-adapting,
                            // otherwise from the per-module configuration property; in the manual
                            // case, slots other than 0 and 1 keep 0.
                            if (Sidecar.isAutoAdapting()) {
                                deviceLine = Sidecar.getRowsForModel(sidecar, modelNumber);
                            } 
                            else {
                                if (callback.param==0) {
                                    deviceLine = ((IntegerProperty)SystemManager.getProperties()
                                        .getProperty("device.settings.config.sidecar."
                                        + "addonmodule1.deviceline")).getValue();
                                }

                                if (callback.param==1) {
                                    deviceLine = ((IntegerProperty)SystemManager.getProperties()
                                        .getProperty("device.settings.config.sidecar."
                                        + "addonmodule2.deviceline")).getValue();
                                }

                            }

                            Sidecar.getDeviceLines(sidecar)[callback.param]
                                    .setValue(deviceLine);
                            Sidecar.getOnlineFlags(sidecar)[callback.param]
                                    .setValue(true);

                            // Native requests use 1-based module numbers, hence param+1.
                            NativeSideCarManager.requestUDI(callback.param+1);
                            NativeSideCarManager.requestLoadName(callback.param+1);
                        }
                        break;
                    case 2: // module offline
                        if (log.isLoggable(LogLevel.DEBUG)) {
                            msg = "Sidecar callback: module=" + callback.param + " status=offline";
                        }

                        // Module offline: an EHOOK slot just has its name cleared. A regular
                        // module is reset only if it was marked online, so a repeated offline for
                        // the same slot finds an empty name and a false flag and does nothing.
                        if (Sidecar.getEhookNames(sidecar)[callback.param].equals("EHOOK")) {
                            Sidecar.getEhookNames(sidecar)[callback.param] = "";
                        } 
                        else if (Sidecar.getOnlineFlags(sidecar)[callback.param].getValue()) {
                            Sidecar.getEhookNames(sidecar)[callback.param] = "";
                            // SidecarModule is addressed with the 1-based number, while the
                            // Sidecar arrays use the 0-based slot.
                            SidecarModule.resetModule(callback.param+1);
                            Sidecar.getLoadIds(sidecar)[callback.param].setValue("");
                            Sidecar.getOnlineFlags(sidecar)[callback.param]
                                   .setValue(false);
                        }

                        break;
                    case 3: // module 1 contrast
                    {
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=1 contrast=" + callback.param;
                        // The stored level is inverted against 31 before comparing. For example,
                        // level 10 gives 21: a report of 21 is left alone, while a report of 20
                        // makes the handler write 21 back to module 1.
                        int contrast = 31 -
                            Sidecar.getContrastProperties(sidecar)[0].getLevel();

                        if (callback.param != contrast) {
                            NativeSideCarManager.setContrast(1, 
                                    0,
                                        contrast);
                        }
                    }
                        break;
                    case 4: // module 2 contrast
                    {
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=2 contrast=" + callback.param;
                        // Same inverted comparison for module 2, using the second contrast
                        // property.
                        int contrast = 31 -
                            Sidecar.getContrastProperties(sidecar)[1].getLevel();

                        if (callback.param != contrast) {
                            NativeSideCarManager.setContrast(2, 
                                0, contrast);
                        }
                    }
                        break;
                    case 5: // load name
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=" + callback.param + " loadId=" + callback.data;
                        // Load-name callbacks carry the 1-based number sent with requestLoadName
                        // in the online case, so the slot is param-1.
                        Sidecar.getLoadIds(sidecar)[callback.param-1]
                                .setValue(callback.data);
                        break;
                    case 6: // key press
                        // For key presses, param selects the key; any value other than 1 or 2 is
                        // ignored.
                        switch (callback.param) {
                            case 1: // hookswitch
                                try {
                                   // The IMediaManager class is loaded once and cached in
                                   // Sidecar.mediaManagerClass, then used both to find the module
                                   // and to select its interface.
                                   IMediaManager ap = (IMediaManager)SystemManager.getModule(
                                       Sidecar.mediaManagerClass == null
                                          ? (Sidecar.mediaManagerClass = Sidecar.classForName(
                                                                                 "cip.mmgr.IMediaManager")) 
                                          : Sidecar.mediaManagerClass)
                                       .getInterface(
                                       Sidecar.mediaManagerClass == null
                                          ? (Sidecar.mediaManagerClass = Sidecar.classForName(
                                                                                 "cip.mmgr.IMediaManager")) 
                                          : Sidecar.mediaManagerClass);


                                   ap.toggleHeadsetHookswitch();
                                } catch (Exception e) {
                                    // Any failure while looking up the media manager or toggling
                                    // the hookswitch is caught, logged as a warning and otherwise
                                    // ignored.
                                    if (log.isLoggable(LogLevel.WARNING)) {
                                        log.eventLoggerInterface.warning(this.getClass().getName(), "?",
                                            "Sidecar callback: keypress=" + callback.param + " unable to toggle hookswitch");
                                    }
                                }
                                break;
                            case 2: // mute
                                // Mute is not handled locally; it is dispatched as the Key:Mute
                                // URI.
                                UriRegistry.dispatch("Key:Mute");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 7: // module 1 brightness
                    {
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=1 brightness=" + callback.param;
                        // Brightness uses the same inversion against 15. For example, level 5
                        // gives 10, and any other reported value causes 10 to be written to module
                        // 1.
                        int brightness = 15 -
                            Sidecar.getBrightnessProperties(sidecar)[0].getLevel();

                        if (callback.param != brightness) {
                            NativeSideCarManager.setBrightness(1, 
                                   0,
                                     brightness);
                        }
                    }
                        break;
                    case 8: // module 2 brightness
                    {
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=2 brightness=" + callback.param;
                        // Module 2 counterpart, using the second brightness property.
                        int brightness = 15 -
                            Sidecar.getBrightnessProperties(sidecar)[1].getLevel();

                        if (callback.param != brightness) {
                            NativeSideCarManager.setBrightness(2, 
                                   0,
                                      brightness);
                        }
                    }
                        break;
                    case 9:
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=" + callback.param 
                                          + " udi class="  + callback.data;
                        // Types 9 to 13 each copy data into one field of the SidecarModule
                        // returned for param: product class, description, product name, version id
                        // and serial number.
                        SidecarModule.getModule(callback.param).setProductClass(callback.data);
                        break;
                    case 10:
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=" + callback.param + " udi name=" + callback.data;
                        SidecarModule.getModule(callback.param)
                                .setDescription(callback.data);
                        break;
                    case 11:
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=" + callback.param + " udi class=" + callback.data;
                        SidecarModule.getModule(callback.param).setProductName(callback.data);
                        break;
                    case 12:
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=" + callback.param + " udi versionId=" + callback.data;
                        SidecarModule.getModule(callback.param)
                                .setVersionId(callback.data);
                        break;
                    case 13:
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: module=" + callback.param + " udi sn=" + callback.data;
                        SidecarModule.getModule(callback.param).setSerialNumber(callback.data);
                        break;
                    default:
                        // Unknown types change nothing; they are only logged at debug level.
                        if (log.isLoggable(LogLevel.DEBUG))
                            msg = "Sidecar callback: unknown type=" + callback.type;
                        break;
                }

                if (log.isLoggable(LogLevel.DEBUG)) log.eventLoggerInterface.info(this.getClass().getName(), 
                    "?",
                        msg);
          
            }
        }
    }

    
    
    protected void cleanup() {
        if (log.isLoggable(LogLevel.DEBUG)) log.eventLoggerInterface.info(this.getClass().getName(), 
                    "?",
                        "Sidecar provokeShutdown()");            
         // Calls cancelWaitForCallback, the native counterpart of the blocking waitForCallback
         // used in doRun.
         NativeSideCarManager.cancelWaitForCallback();
    }

	/**
	 * Sets up the native callback wait and always returns true, so this method never declines to
	 * run the thread.
	 */
	public boolean shouldRun() {
		if (log.isLoggable(LogLevel.DEBUG))
			log.eventLoggerInterface.info(this.getClass().getName(), "?",
				"Sidecar initialization started ...");
		NativeSideCarManager.initWaitForCallback();

		if (log.isLoggable(LogLevel.DEBUG))
			log.eventLoggerInterface.info(this.getClass().getName(), "?",
				"Sidecar initialization complete.");
		return true;
	}
}
