/*
 * Writes a settings info document under the root tag in ROOT_ELEMENT_NAME. Its body holds, in
 * order, the media manager info, prompt, notify and status elements, each writing itself to the
 * same writer.
 */
package cip.setg;

import cip.net.io.LineFileWriter;
import cip.mmgr.MediaManagerInfoXml;
import cip.webdiag.NotifyElement;
import cip.webdiag.PromptElement;
import cip.webdiag.StatusElement;
import ipphone.xml.TaggedXmlWriter;

class SettingsInfoXml extends TaggedXmlWriter
{
    private static final String ROOT_ELEMENT_NAME = "CiscoIPPhoneSettingsInfo";

    protected void writeBody( final LineFileWriter writer )
    {
        new MediaManagerInfoXml().toXml( writer );
        new PromptElement().toXml( writer );
        new NotifyElement().toXml( writer );
        new StatusElement().toXml( writer );
    }

    protected void writeName( final LineFileWriter m )
    {
        m.writeTag( ROOT_ELEMENT_NAME );
    }
}
