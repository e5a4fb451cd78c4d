/*
 * Holds what a request handler needs to answer one HTTP request: an output writer to a scratchpad
 * file, opened on first use, and the retry, option and header values to report. complete closes
 * whatever output was opened and reports through finishResponseWithHeaders with the fields'
 * values, and abort closes it and reports through finishResponse with fixed values.
 * skipNextComplete makes the next complete do nothing.
 */
package cip.http;

import net.jalvovia.NameValuePair;
import net.jalvovia.HttpService;
import net.jalvovia.HttpRequest;
import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

public class HttpRequestContext {
	private int requestId;
	private String fileName;
	private HttpRequest request;
	private int options;
	/**
	 * Default 0, with maxRetries defaulting to 6; both go to finishResponseWithHeaders unchanged
	 * unless a setter is called first.
	 */
	private int retryCount;
	private int maxRetries;
	private Vector headers;
	private FileOutputStream outputStream;
	private SafeFileWriter writer;
	private HttpTaskService requestService;
	/**
	 * 1 means the next complete returns at once, without closing or reporting, and resets this to
	 * 0 so the complete after it runs normally.
	 */
	private int skipFlush = 0;

	static Class httpTaskServiceClass;

	public HttpRequestContext(int requestId, String fileName, HttpRequest request) {
		this.requestId = requestId;
		this.fileName = fileName;
		this.request = request;
		this.options = 0;
		this.maxRetries = 6;
		this.retryCount = 0;
		this.outputStream = null;
		this.writer = null;
		this.headers = null;
		this.requestService = (HttpTaskService) SystemManager
				.getService(httpTaskServiceClass == null ? (httpTaskServiceClass = loadClass("cip.http.HttpTaskService")) : httpTaskServiceClass)
				.getInterface(httpTaskServiceClass == null ? (httpTaskServiceClass = loadClass("cip.http.HttpTaskService")) : httpTaskServiceClass);
	}

	public void complete() {
		int index;
		int size;
		String[] names = null;
		String[] values = null;

		if (skipFlush == 1) {
			skipFlush = 0;
			return;
		}
		// A failed close only drops the reference; the request is still reported.
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				outputStream = null;
			}
		}
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				writer = null;
			}
		}
		// Split into parallel arrays, so a header at index i has names[i] and values[i]; with two
		// headers both arrays have length 2. With no headers both arrays stay null.
		if (headers != null) {
			size = headers.size();
			names = new String[size];
			values = new String[size];
			for (index = 0; index < size; index++) {
				names[index] = ((NameValuePair) headers.elementAt(index)).getName();
				values[index] = ((NameValuePair) headers.elementAt(index)).getValue();
			}
		}
		requestService.finishResponseWithHeaders(requestId, retryCount, maxRetries, options, names, values);
	}

	public void abort() {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				outputStream = null;
			}
		}
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				writer = null;
			}
		}
		// Reports with fixed values, ignoring retryCount, maxRetries and options.
		requestService.finishResponse(requestId, 0, 6);
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setMaxRetries(int maxRetries) {
		this.maxRetries = maxRetries;
	}

	public void setOptions(int options) {
		this.options = options;
	}

	public SafeFileWriter openOutputWriter() {
		BooleanProperty useCharset;
		StringProperty localeCharset;

		// The stream and the writer exclude each other: with the stream open, null is returned. A
		// second call returns the same writer.
		if (outputStream != null) {
			if (TraceLog.isEnabled(LogLevel.FATAL)) {
				TraceLog.logger.fatal(this.getClass().getName(), "?", "OutputStream already opend. Cannot open FileWriter too");
			}
			return null;
		}
		if (writer != null)
			return writer;
		// UTF-8 when the unicode property is true, else the user locale charset.
		useCharset = (BooleanProperty) SystemManager.getProperties().getProperty("device.callagent.unicodesupported");
		try {
			if (useCharset.getValue())
				writer = new SafeFileWriter(PathResolver.SCRATCHPAD_PREFIX + fileName, "utf-8");
			else {
				localeCharset = (StringProperty) Property.getProperty("device.settings.config.localization.userlocale.charset");
				if (TraceLog.isEnabled(LogLevel.DEBUG)) {
					TraceLog.logger.debug(this.getClass().getName(), "?", "RNAME: " + fileName + " locale: " + localeCharset.getValue());
				}
				writer = new SafeFileWriter(PathResolver.SCRATCHPAD_PREFIX + fileName, localeCharset.getValue());
			}
		} catch (PropertyException e) {
			if (TraceLog.isEnabled(LogLevel.WARN)) {
				TraceLog.logger.warn(this.getClass().getName(), "?", "Failed to get property: device.settings.config.localization.userlocale.charset");
			}
		} catch (FileNotFoundException e) {
			if (TraceLog.isEnabled(LogLevel.FATAL)) {
				TraceLog.logger.fatal(this.getClass().getName(), "?", "exception: " + e);
			}
		} catch (IOException e) {
			if (TraceLog.isEnabled(LogLevel.WARN)) {
				TraceLog.logger.exception(e);
			}
		}
		return writer;
	}

	/**
	 * Skip next complete op
	 */
	protected void skipNextComplete() {
		this.skipFlush = 1;
	}
	
	/**
	 * Loads a class by name.
	 * 
	 * @param name -
	 *            Full name of the class to load.
	 * @return Class - The loaded class.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
