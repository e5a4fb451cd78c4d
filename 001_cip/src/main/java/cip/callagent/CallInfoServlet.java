/*
 * Writes an XML version string, then the call agent's information for the call whose id follows
 * the CallInfo path.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import cip.webdiag.QAServlet;
import ipphone.xml.XmlVersionString;

/**
 * Implementation of Web Diagnostics output for Call Information.
 */
public final class CallInfoServlet extends QAServlet {
    XmlVersionString xmlVersion = new XmlVersionString();

    public void respond(SafeFileWriter safeOut) {
        safeOut.writeSafe(xmlVersion.xmlToString());
        // "/CGI/Java/CallInfo3" gives 3; a non-numeric suffix throws NumberFormatException.
        int callId = Integer.parseInt(getRequestPath().
                substring("/CGI/Java/CallInfo".length(), getRequestPath().length()));
        CallAgent.getInstance().writeCallInfo(safeOut, callId);
    }
}
