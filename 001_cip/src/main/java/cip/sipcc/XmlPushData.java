/*
 * Holds the ids of one XSI push together with a scratch file that its XML goes through. The
 * constructor opens a writer on a new scratch path. writeXml appends text, and readXmlFile then
 * closes the writer, parses the file into the inherited document and deletes the file. The stored
 * ids and flags are read back when the push response is passed to native call control.
 */
package cip.sipcc;

import app.io.FileUtil;
import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.push.DocumentContext;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlParseException;
import cip.xsi.XsiObjectTypes;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class XmlPushData extends DocumentContext
{

    /**
     * The last three parameters are stored, in order, as flags, xsiType and xsiVersion.
     */
    XmlPushData(int lineid, int callid, int appid, int trid, int protocolid, int bodyTot, int len, int bodyLen)
    {
        xmlWriter = null;
        lineId = lineid;
        callId = callid;
        this.appId = appid;
        this.trid = trid;
        protocolId = protocolid;
        flags = bodyTot;
        xsiType = len;
        xsiVersion = bodyLen;
        xmlPath = FileUtil.scratchPath("sccpXml.");
        String s = "utf-8";
        try
        {
            // A writer that fails with the utf-8 encoding is retried on the resolved path without
            // one. If that also fails, xmlWriter stays null.
            xmlWriter = new SafeFileWriter(xmlPath, s);
        }
        catch(Exception exception)
        {
            SipCcLogger.logSink.logError(getClass().getName(), "?", exception.getMessage());
            try
            {
                String s1 = xmlPath;
                xmlWriter = new SafeFileWriter(PathResolver.resolvePath(s1));
            }
            catch(Exception exception1)
            {
                SipCcLogger.logSink.logError(getClass().getName(), "?", exception1.getMessage());
            }
        }
    }

    /**
     * Errors, including the NullPointerException from a null writer, are only logged; it returns 0
     * in every case.
     */
    final int writeXml(String s)
    {
        try
        {
            xmlWriter.write(s);
        }
        catch(RuntimeException ioexception)
        {
            SipCcLogger.logSink.logError(getClass().getName(), "?", ioexception.getMessage());
        }
        return 0;
    }

    /**
     * Returns 0 on every path. A parse error or a missing file leaves the document null, and the
     * scratch file is deleted in both cases, so each instance can be read only once.
     */
    final int readXmlFile()
    {
        FileInputStream fileinputstream = null;
        try
        {
            // The writer is closed first so that everything written is in the file before it is
            // parsed.
            if(xmlWriter != null)
                xmlWriter.close();
        }
        catch(IOException ioexception)
        {
            SipCcLogger.logSink.logDebug(getClass().getName(), "?", ioexception.getMessage());
        }
        try
        {
            super.document = null;
            XmlDocumentParser xmldocumentreader = new XmlDocumentParser(XsiObjectTypes.objectTypes);
            String s = xmlPath;
            fileinputstream = new FileInputStream(PathResolver.resolvePath(s));
            if(fileinputstream != null)
            {
                super.document = xmldocumentreader.parse(fileinputstream, true);
                closeQuietly(fileinputstream);
            }
        }
        catch(XmlParseException xmlparseexception)
        {
            SipCcLogger.logSink.logError(getClass().getName(), "?", xmlparseexception.getMessage());
            closeQuietly(fileinputstream);
            FileUtil.deleteFile(xmlPath);
            return 0;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            SipCcLogger.logSink.logError(getClass().getName(), "?", filenotfoundexception.getMessage());
        }
        FileUtil.deleteFile(xmlPath);
        return 0;
    }

    /**
     * The close failure is logged only when CRIT level logging is on.
     */
    private void closeQuietly(InputStream inputstream)
    {
        try
        {
            inputstream.close();
        }
        catch(IOException ioexception)
        {
            if(SipCcLogger.isLoggable(LogLevel.CRIT_LEVEL))
                SipCcLogger.logSink.logError(getClass().getName(), "?", "SIP HTTP Push File Close exception!");
        }
    }

    final int lineId;
    final int callId;
    final int appId;
    final int trid;
    final int protocolId;
    /**
     * Taken from sendPush2's ignoredType argument and returned to NativeCC.ccXsiResponse with the
     * response.
     */
    final int flags;
    final int xsiType;
    final int xsiVersion;
    final String xmlPath;
    SafeFileWriter xmlWriter;
}
