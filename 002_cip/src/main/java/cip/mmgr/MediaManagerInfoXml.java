/*
 * Writes media manager information as XML by delegating to the shared model's toXml.
 */
package cip.mmgr;

import app.io.SafeFileWriter;
import ipphone.xml.XmlWritable;

public final class MediaManagerInfoXml implements XmlWritable {
	public void toXml(SafeFileWriter out) {
		MediaManager.getMediaManagerModel().toXml(out);
	}
}
