/*
 * Writes a CallState as an XML element whose text is the state's toString() and whose closing part
 * names CallState.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.XmlElement2;

class CallStateXmlWriter extends XmlElement2 {

	private final CallState state;

	private static final String ELEMENT_NAME = "CallState";

	CallStateXmlWriter(CallState state) {
		this.state = state;
	}

	protected void writeBody(SafeFileWriter writer) {
		writer.writeSafe(state.toString());
	}

	protected void writeEnd(SafeFileWriter writer) {
		writer.writeSafe(ELEMENT_NAME);
	}
}
