/*
 * Serves call details for the connection whose id follows the servlet path.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import cip.webdiag.QAServlet;
import ipphone.xml.XmlVersionString;

public final class CallInfoServlet extends QAServlet {
    XmlVersionString versionXml = new XmlVersionString();

    public void writeBody(SafeFileWriter writer) {
        writer.write(this.versionXml.xmlToString());
        String sPath = this.getRequestPath();
        // For example, "/CGI/Java/CallInfo7" leaves "7"; a remainder that is not digits makes
        // parseInt throw NumberFormatException.
        sPath = sPath.substring("/CGI/Java/CallInfo".length(), sPath.length());
        int nConnId = Integer.parseInt(sPath);
        CallAgent.getSharedAgent().writeItem(writer, nConnId);
    }
}
