package cip.mmgr;

import cip.net.io.LineFileWriter;
import ipphone.xml.XmlWritable;

public final class MediaManagerInfoXml implements XmlWritable {
	/**
	 * The XML comes entirely from the media manager's model.
	 */
	public void toXml(LineFileWriter out) {
		MediaManager.getMediaManagerModel().toXml(out);
	}
}
