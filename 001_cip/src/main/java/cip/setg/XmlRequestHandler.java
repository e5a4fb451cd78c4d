/*
 * Dispatches pushed XML documents for backgrounds and ring tones. handleDocument first claims the
 * single push-handler slot kept in Settings, then requires the personalization property to equal
 * 1, then branches on the exact document class. Background requests also need device support,
 * while ring tone requests go straight to their handlers. Any exception is logged at error level
 * and its text is returned through the request handler.
 */
package cip.setg;

import cip.cfg.DeviceCapabilities;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.push.PendingRequest;
import cip.push.XmlDocumentListener;
import cip.service.UrlParser;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;

/**
 * Class which handles pushed XML requests for backgrounds and ring tones.
 *
 */
class XmlRequestHandler implements XmlDocumentListener
{
    private final Settings settings;

    XmlRequestHandler(Settings settings)
    {
        this.settings = settings;
    }

    
    /**
     * Find document type and handle accordingly.
     */
    public void handleDocument(XmlDocument document, PendingRequest handler)
    {

        try {
            
            // The slot is free when no handler is stored or the stored one reports isDone. The new
            // handler is stored before the personalization check, so rejected requests still take
            // the slot.
            if (Settings.getPushHandler(settings) == null) {
                Settings.setPushHandler(settings, handler);
            }
            else if (Settings.getPushHandler(settings).isDone()) {
                Settings.setPushHandler(settings, handler);
            }
            else {
                BackgroundSettingBase.sendError(handler, "Busy",
                        "Processing another request, service unavailable", 503);
                // Returning here leaves the earlier, unfinished handler in the slot. The new
                // request only receives the 503 reply.
                return;
            }

            // Check if the User Personalization is enabled.
            // If not, reject the push action.
            IntegerProperty personalizationProperty =
                (PersonalizationProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.personalization");

            // Classes are compared with ==, so a subclass of one of these document types falls
            // through to "Unknown XML".
            Class documentClass = document.getClass();
            // Any value other than 1 rejects every document type with 400, including unknown ones.
            if (personalizationProperty.getValue() != 1)
            {
                // User Personalization is not enabled.
                BackgroundSettingBase
                    .sendError(
                        handler,
                        "Unsupported Operation",
                        "Personalization is disabled",
                        400);
            }
            else if (documentClass == XmlCancelBgPreview.class) {
                if (DeviceCapabilities.supportsBackgrounds()) {
                	// If Settings is not initialized, no model is notified, but the requester is
                	// still told Success.
                	if (Settings.isInitialized()) {
                		Settings.notifyModel(settings, 6291459, null);
                	}
                	handler.addEntry("", "Success", 0);
                }
                else {
                    BackgroundSettingBase.sendError(handler, "Unsupported Operation",
                            "Device doesn't support this operation", 400);
                }
            }
            else if (documentClass == XmlSetBackgroundPreview.class) {
                if (DeviceCapabilities.supportsBackgrounds()) {
                	// When Settings is initialized, the document and handler are passed to the
                	// model as one BackgroundPreviewRequest; otherwise the image is fetched
                	// directly.
                	if (Settings.isInitialized()) {
                		BackgroundPreviewRequest arg = new BackgroundPreviewRequest(document, handler, null);
                		Settings.notifyModel(settings, 6291460, arg);
                	}
                	else {
                		// Just download the image.
                		Settings.getService(settings).setHandler(Settings.getHttpHandler(settings));
                		Settings.getService(settings).request(
                				new UrlParser(((XmlSetBackgroundPreview)document).getImageFile()));
                	}
                }
                else {
                    BackgroundSettingBase.sendError(handler, "Unsupported Operation",
                            "Device doesn't support this operation", 400);
                }
            }
            else if (documentClass == XmlSetBackground.class) {
                if (DeviceCapabilities.supportsBackgrounds()) {
                    new DesktopBackgroundSetter(document, handler,
                            Settings.getService(settings));
                }
                else {
                    BackgroundSettingBase.sendError(handler, "Unsupported Operation",
                            "Device doesn't support this operation", 400);
                }
            }
            else if (documentClass == XmlSetRingTonePreview.class) {
                // No background capability check applies to ring tone previews.
                new RingTonePreviewHandler(document, handler,
                        Settings.getService(settings));
            }
            else if (documentClass == XmlSetRingTone.class) {
                // On a 200 response that passes validation, this handler copies the tone to a file
                // and commits it as the selected ring. Any other status gets a 400 reply.
                new RingToneDownloadHandler(document, handler,
                        Settings.getService(settings));
            }
            else {
                handler.addEntry("", "Unknown XML", 0);
            }
        } catch (Exception ex) {
            // Only the logging depends on the error level; the exception text is always sent back.
            if (SettingsLogger.isLoggable(LogLevel.ERROR_LEVEL)) {
                SettingsLogger.eventLoggerInterface.logException(ex);
            }
            handler.addEntry("", ex.toString(), 0);
        }        
    }
}
