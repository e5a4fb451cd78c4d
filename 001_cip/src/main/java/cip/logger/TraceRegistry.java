package cip.logger;

import app.io.SafeFileWriter;

import java.util.Vector;

/**
 * A registry of all trace dynamic settings in the sytem.
 */
class TraceRegistry {

	//------------------------------------------------------------
	private Vector settings = new Vector();

	TraceRegistry(TraceManagerService service) {
	}

	/**
	 *
	 * @param setting a trace setting
	 */
	public void addSetting(TraceSetting setting) {
		// No duplicate check is made. The service removes an existing entry before adding one with
		// the same key.
		settings.addElement(setting);
	}

	/**
	 * @param setting
	 */
	public void removeSetting(TraceSetting setting) {
		// Removes the first element that is equal by key, which may be a different instance.
		settings.removeElement(setting);
	}

	/**
	 * @param writer
	 */

	public void writeSettings(SafeFileWriter writer) {
		// StartUp is written first so that onLoad sets the global level before it reads the ALL
		// line. A separator precedes every later line, and none follows the last one.
		TraceManagerService.startUpSetting.writeTo(writer);
		writer.writeSafe(System.getProperty("line.separator"));
		TraceManagerService.allModulesSetting.writeTo(writer);
		for (int i = 0; i < settings.size(); i++) {
			if (settings.get(i) != null) {
				writer.writeSafe(System.getProperty("line.separator"));
				((TraceSetting) settings.get(i)).writeTo(writer);
			}
		}
	}
}
