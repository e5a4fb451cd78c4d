package cip.http;

import net.jalvovia.HttpService;
import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.push.ExecutionState;
import cip.system.SystemManager;

import java.io.IOException;

/**
 * Writes the text of a push response to a file under FilePaths.basePath and reports the outcome to
 * the request service.
 */
final class ResponseFileWriter extends ExecutionState {
	private SafeFileWriter outputFile;
	private HttpTaskService requestService;

	static Class httpTaskServiceClass;

	/**
	 * Creates a new <code>ResponseFileWriter</code> object.
	 * @param httpRequestId -
	 *            Id of the HTTP request.
	 * @param fileName -
	 *            Name of the file to store the HTTP response data.
	 */
	public ResponseFileWriter(int httpRequestId, String fileName) {
		super(httpRequestId);
		try {
			outputFile = new SafeFileWriter(PathResolver.SCRATCHPAD_PREFIX + fileName);
		} catch (IOException e) {
			// A file that cannot be opened leaves outputFile null. writeResponse then reports
			// failure without writing.
			outputFile = null;
		}
		requestService = (HttpTaskService) SystemManager
				.getService(httpTaskServiceClass == null ? (httpTaskServiceClass = loadClass("cip.http.HttpTaskService")) : httpTaskServiceClass)
				.getInterface(httpTaskServiceClass == null ? (httpTaskServiceClass = loadClass("cip.http.HttpTaskService")) : httpTaskServiceClass);
	}

	/**
	 * Writes the response text to the file and reports the result.
	 * 
	 * @see cip.push.ExecutionState#writeResponse(int, int, int)
	 * @param httpRequestId -
	 *            Id of the HTTP request.
	 * @param nrRepeatRetries -
	 *            Value reported on success.
	 * @param maxRetries -
	 *            Value reported on success.
	 */
	public void writeResponse(int httpRequestId, int nrRepeatRetries, int maxRetries) {
		if (outputFile == null) {
			// Failure is always reported as 0 and 3, whatever the caller passed. Only a successful
			// write forwards nrRepeatRetries and maxRetries.
			requestService.finishResponse(httpRequestId, 0, 3);
			return;
		}
		try {
			outputFile.write(getContent());
			outputFile.flush();
			outputFile.close();
			requestService.finishResponse(httpRequestId, nrRepeatRetries, maxRetries);
		} catch (IOException e) {
			try {
				outputFile.close();
			} catch (IOException ignored) {
			}
			requestService.finishResponse(httpRequestId, 0, 3);
		}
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
