package cip.sidecar;

import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.props.IntegerProperty;
import cip.push.UriRegistry;
import cip.system.ServiceThread;
import cip.system.SystemManager;

class SidecarCallbackThread extends ServiceThread
{
	SidecarCallbackThread(Sidecar owner, Sidecar service)
	{
		super(service, "Sidecar");
		sidecar = owner;
	}

	/**
	 * Module numbering differs by type. Online and offline index arrays with a 0-based module,
	 * while load id and UDI callbacks carry a 1-based module. For contrast, brightness and
	 * keypress callbacks, the module field holds the reported value instead.
	 */
	protected void doRun()
	{
		while (isRunning())
		{
			SidecarCallback callback = (SidecarCallback) NativeSideCarManager.waitForCallback();
			// A null return carries no event; the loop re-checks isRunning.
			if (callback == null)
			{
				continue;
			}
			String logMessage = null;
			switch (callback.type)
			{
			case 1:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " status=online";
				}
				Sidecar.getEhookNames(sidecar)[callback.param] = callback.data;
				// An EHOOK module only triggers a settings apply and skips line resolution, the
				// online flag and UDI requests.
				if (Sidecar.getEhookNames(sidecar)[callback.param].equals("EHOOK"))
				{
					Sidecar.refreshAudioStatus(sidecar);
					break;
				}
				String moduleName = callback.data;
				int line = 0;
				Sidecar.getModelNumbers(sidecar)[callback.param].setValue(moduleName);
				if (Sidecar.isAutoAdapting())
				{
					line = Sidecar.getRowsForModel(sidecar, moduleName);
				}
				else
				{
					// Without the add-on, the line comes from per-module configuration; module
					// indexes other than 0 and 1 keep line 0.
					if (callback.param == 0)
					{
						line = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule1.deviceline")).getValue();
					}
					if (callback.param == 1)
					{
						line = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.sidecar.addonmodule2.deviceline")).getValue();
					}
				}
				Sidecar.getDeviceLines(sidecar)[callback.param].setValue(line);
				Sidecar.getOnlineFlags(sidecar)[callback.param].setValue(true);
				// The native requests take a 1-based module number, so 0-based module 0 is
				// requested as 1.
				NativeSideCarManager.requestUDI(callback.param + 1);
				NativeSideCarManager.requestLoadName(callback.param + 1);
				break;

			case 2:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " status=offline";
				}
				if (Sidecar.getEhookNames(sidecar)[callback.param].equals("EHOOK"))
				{
					Sidecar.getEhookNames(sidecar)[callback.param] = "";
					break;
				}
				// Reset only happens for a module marked online, so a repeated offline event
				// changes nothing.
				if (Sidecar.getOnlineFlags(sidecar)[callback.param].getValue())
				{
					Sidecar.getEhookNames(sidecar)[callback.param] = "";
					SidecarModule.resetModule(callback.param + 1);
					Sidecar.getLoadIds(sidecar)[callback.param].setValue("");
					Sidecar.getOnlineFlags(sidecar)[callback.param].setValue(false);
				}
				break;

			case 3:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=1" + " contrast=" + callback.param;
				}
				// The device scale is inverted against the stored level: level 10 gives 31 - 10 =
				// 21. When the reported value differs, the stored value is pushed back.
				int cl = 31 - Sidecar.getContrastProperties(sidecar)[0].getLevel();
				if (callback.param != cl)
				{
					NativeSideCarManager.setContrast(1, 0, cl);
				}
				break;

			case 4:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=2" + " contrast=" + callback.param;
				}
				cl = 31 - Sidecar.getContrastProperties(sidecar)[1].getLevel();
				if (callback.param != cl)
				{
					NativeSideCarManager.setContrast(2, 0, cl);
				}
				break;

			case 5:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " loadId=" + callback.data;
				}
				// Load id callbacks number modules from 1, hence the -1.
				Sidecar.getLoadIds(sidecar)[callback.param - 1].setValue(callback.data);
				break;

			case 6:
				switch (callback.param)
				{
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
							logMessage = "Sidecar callback: keypress=" + callback.param + " unable to toggle hookswitch";
						}
					}
					break;

				case 2:
					UriRegistry.execute("Key:Mute");
					break;
				}
				break;

			case 7:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=1" + " brightness=" + callback.param;
				}
				// Brightness is inverted on a 0..15 scale: level 5 gives 15 - 5 = 10.
				int bn = 15 - Sidecar.getBrightnessProperties(sidecar)[0].getLevel();
				if (callback.param != bn)
				{
					NativeSideCarManager.setBrightness(1, 0, bn);
				}
				break;

			case 8:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=2" + " brightness=" + callback.param;
				}
				bn = 15 - Sidecar.getBrightnessProperties(sidecar)[1].getLevel();
				if (callback.param != bn)
				{
					NativeSideCarManager.setBrightness(2, 0, bn);
				}
				break;

			case 9:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " udi class=" + callback.data;
				}
				SidecarModule.getModule(callback.param).setProductClass(callback.data);
				break;

			case 10:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " udi name=" + callback.data;
				}
				SidecarModule.getModule(callback.param).setDescription(callback.data);
				break;

			case 11:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " udi class=" + callback.data;
				}
				SidecarModule.getModule(callback.param).setProductName(callback.data);
				break;

			case 12:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " udi versionId=" + callback.data;
				}
				SidecarModule.getModule(callback.param).setVersionId(callback.data);
				break;

			case 13:
				if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
				{
					logMessage = "Sidecar callback: module=" + callback.param + " udi sn=" + callback.data;
				}
				SidecarModule.getModule(callback.param).setSerialNumber(callback.data);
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
				SidecarLog.logger.logDebug(this.getClass().getName(), "?", logMessage);
			}
		}
	}

	protected void cleanup()
	{
		if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			SidecarLog.logger.logDebug(this.getClass().getName(), "?", "Sidecar provokeShutdown()");
		}

		// Cancels the native wait, so processCallbacks can return from waitForCallback and see
		// isRunning turn false.
		NativeSideCarManager.cancelWaitForCallback();
	}

	public boolean shouldRun()
	{
		if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			SidecarLog.logger.logDebug(this.getClass().getName(), "?", "Sidecar initialization started ...");
		}

		// The native wait must be initialised before processCallbacks starts blocking on it.
		NativeSideCarManager.initWaitForCallback();

		if (SidecarLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			SidecarLog.logger.logDebug(this.getClass().getName(), "?", "Sidecar initialization complete.");
		}

		return true;
	}

	private final Sidecar sidecar;
}
