/*
 * Handles a pushed ring tone request. On HTTP 200, when saveAndPlay returns true, it moves the
 * download to a temporary .raw file, selects ring index 2 and commits the tone under a name taken
 * from the URL. Any other status is reported as InvalidURL with code 400. finish runs in every
 * case.
 */
package cip.setg;

import cip.http.HttpClientResponse;
import cip.net.io.FileOperations;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.XsiRequestor;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;

import java.io.IOException;

public class RingToneDownloadHandler extends RingToneDownloader {
   RingListProperty ringListProperty = null;
   /**
    * Empty until the first successful download. The temporary name is then kept, so later
    * downloads by the same handler overwrite that file.
    */
   String downloadedFile = "";
    public RingToneDownloadHandler(XmlDocument x, PendingRequest p, XsiRequestor s) {
         super(x,p,s);
         ringListProperty = (RingListProperty)SystemManager.getInstance().getProperty("device.settings.rings.info");
    }
     
    /** Store the downloaded ringtone and select it. Report an error if the download failed. */
    public void onResponse(HttpClientResponse r) {
        if(r.getType() == 200) {
              if(saveAndPlay(r.getResultPath(), r.getUrl())) {
                    if(downloadedFile.equals(""))
                        downloadedFile = FileOperations.getTempFileName()+".raw";
                    try {
                         FileOperations.moveFile(r.getResultPath(),downloadedFile);
                         ringListProperty.setSelectedIndex(2);
                         // Failures while moving or committing are logged at WARNING level only;
                         // no error is reported for the request.
                         ringListProperty.setRingAndCommit(downloadedFile, toneName(r.getUrl()), 0);
                    } catch (Exception ex) {
                     if(SettingsLogger.isLoggable(LogLevel.WARNING))
                             SettingsLogger.eventLoggerInterface.logException(ex);
                    } 
                }
         } else {
            reportError("InvalidURL",r.getUrl()+"  "+r.getType(),400);
        }
        finish();
    }
    /** Extracts the tone name from the URL, without path, "_tone_" prefix and extension. */
    private String toneName(String url) {
    	// "x/a_tone_bell.wav": start is the "_tone_" position plus 5, so substring(start+1) gives
    	// "bell.wav" and the cut at the first dot gives "bell". Without "_tone_" the text after
    	// the last "/" is used, so "x/ring.raw" gives "ring". A name without a dot is returned
    	// whole.
    	int start = 0;
    	String newStr = "";
    	int index = url.lastIndexOf("_tone_");
    	String str = null;
    	int endIndex = 0;
    	if (index == -1)
    		start = url.lastIndexOf("/");
    	else
    		start = index + 5;
    	str = url.substring(start+1);	
    	endIndex = str.indexOf(".");
    	if(endIndex == -1)
    		newStr += str;
    	else
    		newStr += str.substring(0,endIndex);
    	return newStr;
    }
}
