/*
 * Receives pushed XML requests and dispatches them by the document's exact class to preview,
 * background and ring tone handlers. Only one request runs at a time: the Settings push handler
 * slot holds the current request, and a new request is refused with 503 while that one is not
 * done. Every request is refused with 400 unless the personalization property equals 1. Background
 * operations also require ConfigReader support. Exceptions are logged and their text is added to
 * the request's result.
 */
package cip.setg;

import cip.cfg.ConfigReader;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.push.PendingRequest;
import cip.push.ReloadListener;
import cip.service.Url;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;

class XmlRequestHandler implements ReloadListener{
   private final Settings settings;
   XmlRequestHandler(Settings s) {
    settings= s;
  } 
  /** XmlDocumentListener's name of handle. */
  public void handleDocument(XmlDocument x, PendingRequest p) {
      // Delegates unchanged to handle.
      handle(x, p);
  }

  public void handle(XmlDocument x, PendingRequest p) {
      try {
          // do not allow more than one request at a time
          if(Settings.getPushHandler(settings) ==null) {
                    Settings.setPushHandler(settings, p);
          } else if(!Settings.getPushHandler(settings).isDone()) {
                    PersonalizationHandler.reportErrorTo(p, "Busy","Processing another request, service unavailable",503);
                    return ;

         } else
                Settings.setPushHandler(settings, p);

          // The cast assumes the property is a PersonalizationProperty; otherwise
          // ClassCastException is caught below.
          IntegerProperty property = (PersonalizationProperty) SystemManager.getInstance().getProperty("device.settings.config.personalization");
          // The comparisons below test exact classes, so a subclass of any request type falls
          // through to Unknown XML.
          Class xmlClass = x.getClass();
          // Select handlers now
          if (!(property.getValue() == 1)) {
                    PersonalizationHandler.reportErrorTo(p, "Unsupported Operation","Personalization is disabled",400);
              
           } else if (xmlClass == XmlCancelBgPreview.class) {
                    // Handle Cancel Bg preview request
                    if (!ConfigReader.isSupported()) {
                        PersonalizationHandler.reportErrorTo(p, "Unsupported Operation","Device doesn't support this operation", 400);
                    }
                    else {
                        // The settings model is notified with 6291459 only while Settings is
                        // active; success is recorded either way.
                        if(Settings.isSettingsActive()) Settings.sendModelNotification(settings, 6291459, null);
                        p.addItemResult("","Success",0);
                     }
           } else if (xmlClass == XmlSetBackgroundPreview.class) {
                    // Handle Set Bg preview request
                    if (!ConfigReader.isSupported()) {
                        PersonalizationHandler.reportErrorTo(p, "Unsupported Operation","Device doesn't support this operation", 400);
                    } else {
                        // With Settings active, the preview goes to the model as PushSettings.
                        // Otherwise the CGI handler is sent first, then the preview image URL.
                        if(Settings.isSettingsActive()) {
                            Settings.sendModelNotification(settings, 6291460, new PushSettings(x, p,null));
                        }else {
                            Settings.getServiceHandle(settings).send(Settings.getCgiHandler(settings));
                            // get background preview
                            Settings.getServiceHandle(settings).send(new Url(((XmlSetBackgroundPreview)x).getImageFile()));
                        }
                      }
           } else if (xmlClass == XmlSetBackground.class) {
                    // Handle Set Bg  request
                    if (!ConfigReader.isSupported()) {
                        PersonalizationHandler.reportErrorTo(p, "Unsupported Operation","Device doesn't support this operation", 400);
                    }
                    else {
                        // The new loader gets the request and the service handle and is not stored
                        // here.
                        new BackgroundImageLoader(x,p,Settings.getServiceHandle(settings));
                    }
           } else if (xmlClass == XmlSetRingTonePreview.class) {
                    // Handle Set Ring Preview request
                        new RingToneDownloader(x,p,Settings.getServiceHandle(settings));
           } else if (xmlClass == XmlSetRingTone.class) {
                    // Handle Set Ring request
                        new RingToneDownloadHandler(x,p,Settings.getServiceHandle(settings));
           } else {
                    // Unknown types are rejected with 400, like the other unsupported requests.
                    p.addItemResult("","Unknown XML",400);
            }         
         } catch(Exception e) {
                // The if covers only the logging; the exception text is added to p's result with
                // code 0 whatever the log level.
                if(SettingsLogger.isLoggable(LogLevel.ERROR))
                    SettingsLogger.eventLoggerInterface.logException(e);
                    (p).addItemResult("",e.toString(),0);
            }
  }
}
