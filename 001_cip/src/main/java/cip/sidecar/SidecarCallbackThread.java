/*
 * Runs a service loop that blocks on the native sidecar layer for callbacks and applies each one
 * to the owning Sidecar's per-module arrays through that class's static accessors. shouldRun
 * prepares the native wait before the loop starts, and cleanup cancels it at shutdown. The
 * callback type picks the handler. The module field holds a zero-based module index for online and
 * offline events, a one-based module id for load id and UDI events, and a reported level or key
 * code for contrast, brightness and key events. Each pass ends with one info log of the message
 * the handler built.
 */
package cip.sidecar;

import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.props.IntegerProperty;
import cip.push.UriRegistry;
import cip.system.ServiceThread;
import cip.system.SystemManager;

class SidecarCallbackThread extends ServiceThread
{
	/**
	 * The owner supplies the state that callbacks update; the service goes to the ServiceThread
	 * base together with the thread name.
	 */
	SidecarCallbackThread(Sidecar owner, Sidecar service)
	{
		super(service, "Sidecar");
		sidecar = owner;
	}

	protected void processCallbacks()
	{
		while (isRunning())
		{
			SidecarCallback callback = (SidecarCallback) NativeSideCarManager.waitForCallback();
			if (callback == null)
			{
				// A null result skips the pass, so the loop re-checks isRunning.
				continue;
			}
			String logMessage = null;
			switch (callback.type)
			{
			case 1:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " status=online";
				}
				// The name is stored before the EHOOK check, so that module is remembered but only
				// triggers applySidecarSettings and skips line and online handling.
				Sidecar.getModuleNames(sidecar)[callback.module] = callback.value;
				if (Sidecar.getModuleNames(sidecar)[callback.module].equals("EHOOK"))
				{
					Sidecar.applySidecarSettings(sidecar);
					break;
				}
				String moduleName = callback.value;
				int line = 0;
				Sidecar.getModuleInfo(sidecar)[callback.module].setValue(moduleName);
				if (Sidecar.isAddonEnabled())
				{
					// With add-ons enabled the device line is resolved from the module name;
					// otherwise it is read from the per-module property, and a module index other
					// than 0 or 1 leaves it at 0.
					line = Sidecar.resolveLine(sidecar, moduleName);
				}
				else
				{
					if (callback.module == 0)
					{
						line = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule1.deviceline")).getValue();
					}
					if (callback.module == 1)
					{
						line = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule2.deviceline")).getValue();
					}
				}
				Sidecar.getDeviceLines(sidecar)[callback.module].setValue(line);
				Sidecar.getOnlineFlags(sidecar)[callback.module].setValue(true);
				// Native requests take one-based module numbers, so index 0 asks for module 1.
				NativeSideCarManager.requestUDI(callback.module + 1);
				NativeSideCarManager.requestLoadName(callback.module + 1);
				break;

			case 2:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " status=offline";
				}
				// An EHOOK module only has its name cleared; other modules are torn down only if
				// flagged online, so a repeated offline event does nothing.
				if (Sidecar.getModuleNames(sidecar)[callback.module].equals("EHOOK"))
				{
					Sidecar.getModuleNames(sidecar)[callback.module] = "";
					break;
				}
				if (Sidecar.getOnlineFlags(sidecar)[callback.module].getValue())
				{
					Sidecar.getModuleNames(sidecar)[callback.module] = "";
					SidecarModule.resetModule(callback.module + 1);
					Sidecar.getLoadIds(sidecar)[callback.module].setValue("");
					Sidecar.getOnlineFlags(sidecar)[callback.module].setValue(false);
				}
				break;

			case 3:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=1" + " contrast=" + callback.module;
				}
				// The reported contrast arrives in the module field. The target is 31 minus the
				// stored level, so level 10 gives 21, and the module is told to set 21 only when
				// the report differs.
				int cl = 31 - Sidecar.getContrastSettings(sidecar)[0].getLevel();
				if (callback.module != cl)
				{
					NativeSideCarManager.setContrast(1, 0, cl);
				}
				break;

			case 4:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=2" + " contrast=" + callback.module;
				}
				cl = 31 - Sidecar.getContrastSettings(sidecar)[1].getLevel();
				if (callback.module != cl)
				{
					NativeSideCarManager.setContrast(2, 0, cl);
				}
				break;

			case 5:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " loadId=" + callback.value;
				}
				// Load id callbacks carry a one-based module id, hence the minus one.
				Sidecar.getLoadIds(sidecar)[callback.module - 1].setValue(callback.value);
				break;

			case 6:
				switch (callback.module)
				{
				// Key code 1 toggles the headset hookswitch through the media manager service; a
				// failure is logged and the loop continues.
				case 1:
					try
					{
						((IMediaManager) SystemManager.getService(IMediaManager.class)
							.getInterface(IMediaManager.class)).toggleHeadsetHookswitch();
					}
					catch (Exception ex)
					{
						if (SidecarLog.isEnabled(LogLevel.ERROR_LEVEL))
						{
							SidecarLog.logger.logMessage(this.getClass().getName(), "?", "Sidecar callback: keypress=" + callback.module + " unable to toggle hookswitch");
						}
					}
					break;

				case 2:
					// Key code 2 runs the mute action through the URI registry; other key codes
					// are ignored.
					UriRegistry.execute("Key:Mute");
					break;
				}
				break;

			case 7:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=1" + " brightness=" + callback.module;
				}
				// Brightness works like contrast with a base of 15: level 5 gives 10, which is
				// sent to module 1 only when the report differs.
				int bn = 15 - Sidecar.getBrightnessSettings(sidecar)[0].getLevel();
				if (callback.module != bn)
				{
					NativeSideCarManager.setBrightness(1, 0, bn);
				}
				break;

			case 8:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=2" + " brightness=" + callback.module;
				}
				bn = 15 - Sidecar.getBrightnessSettings(sidecar)[1].getLevel();
				if (callback.module != bn)
				{
					NativeSideCarManager.setBrightness(2, 0, bn);
				}
				break;

			case 9:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " udi class=" + callback.value;
				}
				// UDI fields go to the shared SidecarModule entry for the one-based module id; an
				// id above 2 lands on a throwaway blank module.
				SidecarModule.getModule(callback.module).setProductClass(callback.value);
				break;

			case 10:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " udi name=" + callback.value;
				}
				SidecarModule.getModule(callback.module).setDescription(callback.value);
				break;

			case 11:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " udi class=" + callback.value;
				}
				SidecarModule.getModule(callback.module).setProductName(callback.value);
				break;

			case 12:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " udi versionId=" + callback.value;
				}
				SidecarModule.getModule(callback.module).setVersionId(callback.value);
				break;

			case 13:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.module + " udi sn=" + callback.value;
				}
				SidecarModule.getModule(callback.module).setSerialNumber(callback.value);
				break;

			default:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: unknown type=" + callback.type;
				}
				break;
			}

			if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
			{
				SidecarLog.logger.logMessage(this.getClass().getName(), "?", logMessage);
			}
		}
	}

	/**
	 * Shutdown step of the service thread; it asks the native layer to cancel the wait that the
	 * loop blocks in.
	 */
	protected void cleanup()
	{
		if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			SidecarLog.logger.logMessage(this.getClass().getName(), "?", "Sidecar provokeShutdown()");
		}

		NativeSideCarManager.cancelWaitForCallback();
	}

	public boolean shouldRun()
	{
		if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			SidecarLog.logger.logMessage(this.getClass().getName(), "?", "Sidecar initialization started ...");
		}

		// Native callback waiting is initialised here, before processCallbacks starts waiting;
		// returning true lets the thread run.
		NativeSideCarManager.initWaitForCallback();

		if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			SidecarLog.logger.logMessage(this.getClass().getName(), "?", "Sidecar initialization complete.");
		}

		return true;
	}

	private final Sidecar sidecar;
}
