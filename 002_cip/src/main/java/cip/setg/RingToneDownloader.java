/*
 * Fetches a ring tone over an XSI request, checks it, copies it to flash and asks for playback.
 * The constructor calls initialize, which registers this object as the listener and sends the URL
 * taken from the XmlSetRingTonePreview document. onResponse then either runs saveAndPlay or
 * reports an error, and it calls finish in both cases. saveAndPlay first runs validateRingTone,
 * which rejects files larger than maxSize or whose length is not a multiple of sampleDivisor.
 */
package cip.setg;

import cip.http.HttpClientResponse;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.push.UriRegistry;
import cip.service.Url;
import cip.service.XsiRequestor;
import ipphone.xml.XmlDocument;

import java.io.File;
import java.io.IOException;

/**
 * A utility class that downloads and saves a ring tone file 
 */ 
public class RingToneDownloader extends PersonalizationHandler {

    
     /**
      * An empty value means no target has been chosen yet; saveAndPlay then assigns a temporary
      * flash name ending in .raw and keeps it for later calls on this object.
      */
     protected String destinationFile = "";


    /**
     * 160800 is 670 × 240, so the largest accepted size also passes the divisibility check.
     */
    private int maxSize = 160800;
    private int sampleDivisor = 240;

      public RingToneDownloader(XmlDocument document, cip.push.PendingRequest pendingRequest, cip.service.XsiRequestor pushService) {
         super(document, pendingRequest, pushService);

        initialize();
      }

     protected void initialize()  {

          serviceRegistry = XsiRequestor.getInstance(100);
          serviceRegistry.setListener(this);

          // The document must be an XmlSetRingTonePreview, or this cast fails.
          String ringToneFile = ((XmlSetRingTonePreview) document).getRingToneFile();
          String rtUrl = ringToneFile;
          Url url = new Url(rtUrl);

          serviceRegistry.send(url);
      }    

     public void onResponse(HttpClientResponse resp) { 
          // Any status other than 200 is reported as InvalidURL with the URL and the status, using
          // code 400.
          if (resp.getType() == 200) {
              saveAndPlay(resp.getResultPath(), resp.getUrl());
          }
          else{
             reportError("InvalidURL", resp.getUrl() + "  " + resp.getType() + "", 400);
          }

       finish();    
   }


     protected boolean saveAndPlay(String rawFile, String ringToneLocation){
          if (validateRingTone(rawFile, ringToneLocation) == false){
              return false;
           }
  
          if(destinationFile.equals("")){
               //get a new filename.
               destinationFile = FileUtil.tempFlashName() + ".raw";
          }
          
   
          try {
              FileUtil.copyFile(rawFile, destinationFile);
              pushService.addItemResult("", "Success", 0);

              // Playback is requested by dispatching a PlayInternal: URI that carries the resolved
              // destination path.
              String rt = "PlayInternal:" + PathResolver.resolvePath(destinationFile);

               //request playback of the saved ring tone
              UriRegistry.dispatch(rt);
              return true;
          }

          catch (IOException infe){
              // On a copy failure the error is reported and false is returned; no playback is
              // dispatched.
              infe.printStackTrace();
              reportInvalidData(" Ring Tone Could Not Be Saved: " + ringToneLocation);
              return false;
          }
       
    }

       protected boolean validateRingTone(String rawFile, String ringToneLocation){
           //check size
           File ringToneFile = new File(PathResolver.resolvePath(rawFile));
           
           long fileSize = ringToneFile.length();
           ringToneFile = null;
           
           // For example, 4800 bytes passes (4800 % 240 == 0), 4801 fails the divisibility check,
           // and 161040 fails the size check even though it divides by 240.
           if(fileSize > maxSize){
               reportInvalidData(" Ring Tone Too Large: " + ringToneLocation + "  Size is " + fileSize);
               return false;
           }
           else if (fileSize % sampleDivisor != 0){
               reportInvalidData(" Invalid Ring Tone: Number of Ring samples in the ring not evenly divisible by 240: " + ringToneLocation);
               return false;
           }
           else{
               return true;
           }

       }
}
