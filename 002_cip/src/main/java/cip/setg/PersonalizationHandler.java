package cip.setg;

import cip.display.NativeImage;
import app.ui.ImageLoader;
import cip.http.HttpClientResponse;
import cip.http.HttpListener;
import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.XsiRequestor;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlErrorMessage;

import java.io.File;

/**
 * HTTP listener for personalization requests; reports success and errors to
 * the pending push request.
 */
public class PersonalizationHandler implements HttpListener {
    protected XmlDocument document = null;
    protected PendingRequest pushService = null;
    protected XsiRequestor serviceRegistry = null;
    protected XmlErrorMessage errorElement = null;

    /**
     * Size limit in bytes. A file of exactly 250000 bytes still passes.
     */
    static final int MAX_IMAGE_BYTES = 250000;

    // =========================================================================//

    /**
     * @param itemElement -
     *            The item document.
     * @param push -
     *            The pending request to call with the reply
     * @param srvReg -
     *            The requestor this listener is removed from when finished
     */
    public PersonalizationHandler(XmlDocument itemElement, PendingRequest push,
        XsiRequestor srvReg) {
        document = itemElement;
        pushService = push;
        errorElement = new XmlErrorMessage("", "");
        serviceRegistry = srvReg;
    }

    // =========================================================================//

    /**
     * All the external work is done, get rid of the listener for this state
     */
    public void finish() {
        // Remove me as a listener
        if (serviceRegistry != null) {
            serviceRegistry.removeListener(this);
        }
    }

    // =========================================================================//

    /**
     * Called when the HTTP command is successful
     */
    public void onResponse(HttpClientResponse response) {
        // Success is reported with an empty item name and code 0.
        pushService.addItemResult("", "Success", 0);
        finish();
    }

    // =========================================================================//

    /**
     * Called when the HTTP request fails
     */
    public void onError(int erorCode) {
        // Every transport failure is reported as InvalidURL, carrying the numeric code.
        reportError("InvalidURL", " Http Failed ", erorCode);
        finish();
    }

    // =========================================================================//

    /**
     * Called when there is an Http Authentication Failure
     */
    public void onUnauthorized(HttpClientResponse response) {
        // The response type is passed as the numeric code.
        reportError("InvalidURL", " Http Auth Failed ", response.getType());
        finish();
    }

    // =========================================================================//

    public void onCancelled() {
    }

    // =========================================================================//

    /**
     * Send an error response using the serviceType, errorType and numeric code.
     *
     * @param serviceType
     * @param errorType
     * @param errorCode
     */
    protected void reportError(String serviceType, String errorType, int errorCode) {
        reportErrorTo(pushService, serviceType, errorType, errorCode);
    }

    // =========================================================================//

    /**
     * Send an error message
     *
     * @param request
     *            the pending request to update
     * @param serviceType
     *            the type of error
     * @param errorType
     *            the descriptive name of the error
     * @param errorCode
     *            the numeric http status to add to message
     */
    protected static void reportErrorTo(final PendingRequest request,
        final String serviceType, final String errorType, final int errorCode) {
        // The message is only built when DEBUG is loggable.
        if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
            SettingsLogger.eventLoggerInterface.logDebug("PersonalizationHandler", "?",
                "Personalization Error: type: " + serviceType + ' ' + errorType +
                    " Http Error code " + errorCode);
        }

        request.sendBody(new XmlErrorMessage(serviceType, errorType), 3, errorCode);
    }

    // =========================================================================//

    protected void reportInvalidData(String errorType) {
        reportInvalidDataTo(pushService, errorType);
    }

    // =========================================================================//

    /**
     * Send an error message
     *
     * @param request
     *            the pending request to update
     * @param errorType
     *            the descriptive name of the error
     */
    protected static void reportInvalidDataTo(final PendingRequest request,
        String errorType) {
        if (SettingsLogger.isLoggable(LogLevel.DEBUG)) {
            SettingsLogger.eventLoggerInterface.logDebug("PersonalizationHandler", "?",
                "Personalization Error, Type: InvalidResource : Data : " +
                    errorType);
        }

        // Invalid data is always reported with HTTP status 400.
        request.sendBody(new XmlErrorMessage("InvalidResource", errorType), 3, 400);
    }

    // =========================================================================//

    /**
     * isImageSmallEnough checks the file size and returns true if the file size
     * is not larger than MAX_IMAGE_BYTES.
     */
    public static boolean isImageSmallEnough(String filename) {
        String resolvedPath = FilePaths.resolve(filename);
        File image = new File(resolvedPath);

        // File.length returns 0 for a missing file, so a nonexistent path passes this check.
        if (image.length() > MAX_IMAGE_BYTES) {
            return false;
        }

        return true;
    }

    // =========================================================================//

    /**
     * validateImage checks the file's size and whether it can be decoded by the
     * NativeImage class. Returns true if there is no error, otherwise an error
     * message is sent and false is returned.
     */
    public static boolean validateImage(final PendingRequest request,
        final String filename) {
        if (!isImageSmallEnough(filename)) {
            reportInvalidDataTo(request, "Image Too Large");

            return false;
        }

        // Decoding is attempted only after the size check, so oversized files are never loaded.
        NativeImage testImage = ImageLoader.load(filename, false);

        if (!testImage.isValid()) {
            reportInvalidDataTo(request, "Unable to Decode");
            testImage.release();

            return false;
        }

        // The decoded test image is only needed for the check and is released here.
        testImage.release();

        return true;
    }
}
