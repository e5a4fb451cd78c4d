package cip.http;

import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.push.DocumentContext;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlObjectRegistry;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the response file into the inherited document. The document stays null when the file is
 * missing or does not parse.
 */
final class XmlResponseReader extends DocumentContext {
	/**
	 * Creates a new <code>XmlResponseReader</code> object.
	 * @param fileName -
	 *            Name of the file to read.
	 */
	public XmlResponseReader(String fileName) {
		document = loadXmlDocument(PathResolver.SCRATCHPAD_PREFIX + fileName);
	}

	/**
	 * Loads the XML object from the given file.
	 * 
	 * @param fileName -
	 *            Name of the file to parse.
	 * @return XmlDocument - XML object.
	 */
	private XmlDocument loadXmlDocument(String fileName) {
		XmlDocument xmlDocument = null;
		FileInputStream inputStream = null;
		try {
			final XmlDocumentParser xmlParser = new XmlDocumentParser(XmlObjectRegistry.elementTable);
			inputStream = new FileInputStream(PathResolver.resolvePath(fileName));
			if (inputStream != null) {
				xmlDocument = xmlParser.parse(inputStream, true);
				closeStream(inputStream);
			}
		} catch (XmlParseException xmlParseException) {
			if (TraceLog.isEnabled(LogLevel.ERROR)) {
				TraceLog.logger.error(this.getClass().getName(), "?", "XML not initialized!");
			}
			// The stream is closed here only on a parse error. On FileNotFoundException no stream
			// was opened, and other exceptions propagate.
			closeStream(inputStream);
		} catch (FileNotFoundException fnfe) {
			if (TraceLog.isEnabled(LogLevel.ERROR)) {
				TraceLog.logger.error(this.getClass().getName(), "?", fnfe.getMessage());
			}
		}

		return xmlDocument;
	}

	/**
	 * Closes the given input stream.
	 * 
	 * @param inputStream -
	 *            Stream to close.
	 */
	private void closeStream(InputStream inputStream) {
		try {
			inputStream.close();
		} catch (IOException e) {
			if (TraceLog.isEnabled(LogLevel.FATAL)) {
				TraceLog.logger.error(this.getClass().getName(), "?", "Xml Response File Close exception!");
			}
		}
	}
}
