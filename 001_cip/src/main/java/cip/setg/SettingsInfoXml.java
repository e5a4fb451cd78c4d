/*
 * XML element whose body is the media manager info followed by three web diagnostics links, each
 * writing itself to the same writer in that order. Its end writes the root tag name.
 */
package cip.setg;

import app.io.SafeFileWriter;
import cip.mmgr.MediaManagerInfoXml;
import cip.webdiag.DetailStatLink;
import cip.webdiag.MinWebDiagLink;
import cip.webdiag.NetStatLink;
import ipphone.xml.XmlElement2;

class SettingsInfoXml extends XmlElement2 {

  private static final String ROOT_TAG = "CiscoIPPhoneSettingsInfo";

  protected void writeBody(SafeFileWriter writer) {
    MediaManagerInfoXml mediaManagerInfoXml = new MediaManagerInfoXml();
    mediaManagerInfoXml.toXml(writer);

    MinWebDiagLink minWebDiagLink = new MinWebDiagLink();
    minWebDiagLink.toXml(writer);

    DetailStatLink detailStatLink = new DetailStatLink();
    detailStatLink.toXml(writer);

    NetStatLink netStatLink = new NetStatLink();
    netStatLink.toXml(writer);
  }

  protected void writeEnd(SafeFileWriter writer) {
    writer.writeSafe(ROOT_TAG);
  }

}
