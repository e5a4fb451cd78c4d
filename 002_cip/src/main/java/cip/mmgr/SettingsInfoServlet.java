/*
 * Writes the media manager model as a QA servlet body: an XML version string first, then the
 * model's own XML.
 */
package cip.mmgr;

import app.io.SafeFileWriter;
import cip.webdiag.QAServlet;
import ipphone.xml.XmlVersionString;

public class SettingsInfoServlet
    extends QAServlet
{
	private XmlVersionString version = new XmlVersionString() ;

	public void writeBody( SafeFileWriter writer ) {
		writer.write( version.xmlToString() ) ; // current xml version
		MediaManager.getMediaManagerModel().toXml( writer );
	}
}
