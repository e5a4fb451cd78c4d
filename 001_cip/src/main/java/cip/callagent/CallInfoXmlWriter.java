package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.XmlElement2;

/**
 * The CallInfoXmlWriter uses the XML writing API to write call information 
 * elements for XML messages.
 * @see ipphone.xml.XmlElement2
 */
class CallInfoXmlWriter extends XmlElement2 {

	private final CallSession owner;

	private static final String ELEMENT_NAME = "CiscoIPPhoneCallInfo";

	/**
	 * Constructs a CallInfoXmlWriter that is associated with a
	 * CallSession.
	 */
	CallInfoXmlWriter(CallSession owner) {
		this.owner = owner;
	}

	/**
	 * Writes the variable contents of a CiscoIPPhoneCallInfo element
	 * to a SafeFileWriter.
	 * @see ipphone.xml.XmlElement2#writeBody(SafeFileWriter)
	 */
	protected void writeBody(SafeFileWriter writer) {
		// The child elements are written in this fixed order, so reordering these calls changes
		// the output document.
		CallSession.getCallInfo(owner).toXml(writer);
		CallSession.localActive(owner).getElement().toXml(writer);
		new CallingPartyNameElement(owner, null).toXml(writer);
		new CallingPartyDirNumItem(owner, null).toXml(writer);
		new CalledPartyNameElement(owner, null).toXml(writer);
		new CalledPartyDirNumElement(owner, null).toXml(writer);
		new CallReferenceElement(owner, null).toXml(writer);
		// The duration is built from the session's status list rather than from the session
		// itself.
		new CallDurationElement(CallSession.statusList(owner)).toXml(writer);
		new CallStatusElement(owner, null).toXml(writer);
		new CallSecurityElement(owner, null).toXml(writer);
		new CallDirectionElement(owner, null).toXml(writer);
		CallSession.stateHandle(owner).toXml(writer);
	}

	/**
	 * Writes the element name for the closing part.
	 */
	protected void writeEnd(SafeFileWriter writer) {
		// Only ELEMENT_NAME is written here, through writeSafe.
		writer.writeSafe(ELEMENT_NAME);
	}

}
