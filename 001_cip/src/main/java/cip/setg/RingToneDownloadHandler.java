package cip.setg;

import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.ServiceManager;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;
import app.io.FileUtil;
import net.jalvovia.HttpClientResponse;

import java.io.IOException;

/**
 * Class which downloads and sets a new ring.
 *
 */
public class RingToneDownloadHandler extends RingTonePreviewHandler
{
    /**
     * Obtained once in the constructor; every commit goes through this property.
     */
    RingListProperty ringListProperty = null;
    /**
     * Empty means no target file yet. The first accepted response picks a temp path ending in
     * ".raw".
     */
    String fileName = "";

    /**
     * Constructor.
     *  @param document the document
     * @param pushHandler push handler
     * @param service service
     */
    public RingToneDownloadHandler(XmlDocument document, PendingRequest pushHandler, ServiceManager service)
    {  
        super(document, pushHandler, service);

        ringListProperty = (RingListProperty) SystemManager.getPropertyManager().getProperty("device.settings.rings.info");
    }
    
    /**
     * Method called when url is loaded.
     */
    public void onResponse(HttpClientResponse response)
    {
        // Only status 200 is accepted. Anything else answers InvalidURL with the URL and the code,
        // as a 400.
        if (response.getType() == 200)
        {
            // A tone that fails validation is neither stored nor committed, but finish() still
            // runs.
            if (validateTone(response.getResultText(), response.getUrl())) {
                // Check if fileName has been set
                if (fileName.equals("")) fileName = FileUtil.tempPath() + ".raw";
                
                try {
                    // The file is copied before the ring is committed. An IOException skips the
                    // commit, is logged at warn level and answers the requester with an error.
                    FileUtil.copyFile(response.getResultText(), fileName); 
                    
                    // Set IPPhone setting for new ring.
                    ringListProperty.setSelectedIndex(2);
                    // The selected index is set to 2 before the new ring is committed.
                    ringListProperty.commitRing(fileName, fileNameFromUrl(response.getUrl()), 
                            0);    
                } catch (IOException ex) {
                    if (SettingsLogger.isLoggable(LogLevel.WARN_LEVEL))
                    {
                        SettingsLogger.eventLoggerInterface.logException(ex);
                    }
                    sendError("InvalidURL", response.getUrl() + "  " + response.getType(),
                        400);
                }
            
            }
        }
        else
        {
            sendError("InvalidURL", response.getUrl() + "  " + response.getType(),
                400);
        }

        // Runs on every path, whether the request succeeded, was rejected or failed.
        finish();
    }

    /**
     * Display name taken from the URL. For example, "a/b/x_tone_Bell.wav" gives "Bell",
     * "a/b/chime.au" gives "chime", and with no "/" at all the whole text up to its first dot is
     * used.
     */
    private String fileNameFromUrl(String resultUrl) {
        String ttsString = "";
        
        int ttsStringStartIndex = -1;
        int ttsStringEndIndex = -1;
        
        String find_TTS_text = "_tone_";
        ttsStringStartIndex = resultUrl.lastIndexOf(find_TTS_text);
        
        if (ttsStringStartIndex == -1)      // not found
        {
            find_TTS_text = "/";
            ttsStringStartIndex = resultUrl.lastIndexOf(find_TTS_text);
        }
        else                                // found
        {
            // Moves to the last character of "_tone_", so the +1 below starts just after it, in
            // the same way as just after "/".
            ttsStringStartIndex += find_TTS_text.length() - 1; 
        }
        
        // get the name w/ the file extension.
        final String tmpString = resultUrl.substring(ttsStringStartIndex + 1);
        
        // check for any file extension (ie. .au, .wav, ...)
        ttsStringEndIndex = tmpString.indexOf(".");
        // The name is cut at its first dot, so "a.b.wav" gives "a".
        if (ttsStringEndIndex == -1)        // no file extension
        {
            ttsString += tmpString;
        }
        else                                // found 
        {
            ttsString += tmpString.substring(0, ttsStringEndIndex);
        }
        return ttsString;
    }
}
