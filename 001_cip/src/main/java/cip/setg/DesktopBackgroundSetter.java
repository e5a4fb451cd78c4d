package cip.setg;

import app.io.FileUtil;
import cip.logger.LogLevel;
import cip.http.HttpClientResponse;
import cip.push.PendingRequest;
import cip.service.Url;
import cip.service.XsiRequestor;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;

import java.io.IOException;

/**
 * Sets a pushed background: reads the xml command, downloads the image and the icon,
 * and then sets both on the desktop.
 *
 */
public class DesktopBackgroundSetter extends PersonalizationHandler
{
    /** The desktop property. */
    DesktopProperty desktopProperty = null;

    /** The desktop image filename */
    private String imageFileName = null;

    /** The desktop icon filename */
    private String iconFileName = null;

    /** Whether the image has been saved; the next response then carries the icon */
    private boolean imageSaved = false;

    /**
     * Instantiates a new background setter.
     *
     * @param root       the root xml document
     * @param pushItem   the push item
     * @param serviceMgr the service mgr
     */
    public DesktopBackgroundSetter(XmlDocument root, PendingRequest pushItem, XsiRequestor serviceMgr)
    {

        // document is set by the superclass, so it is read only after super() and must be an
        // XmlSetBackground.
        super(root, pushItem, serviceMgr);
        XmlSetBackgroundElement background = ((XmlSetBackground)document).getBackground();

        imageFileName = background.getImageFileName();
        iconFileName = background.getIconFileName();

        // Must run after the file names are read, because it requests imageFileName.
        initBackground();

    }


    /*
    * Initialization 
    */
    protected void initBackground()
    {

        desktopProperty = (DesktopProperty)SystemManager.getPropertyManager().getProperty("device.settings.desktop");

        serviceRegistry = XsiRequestor.getInstance(100);

        serviceRegistry.setListener(this);

        serviceRegistry.send(new Url(imageFileName));
    }


    /*
     * The first response carries the image, the second one the icon;
     * after the second one both are set on the desktop.
     */    
    public void onResponse(HttpClientResponse response)
    {

        // Only type 200 counts as success. Any other type reports InvalidURL with the URL and
        // type, then finishes.
        if(response.getType() == 200)
        {
            if(SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL))
            {
                SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?", "SetBG:  Response is ok");
            }

            // An invalid payload finishes the request without setting anything.
            if(!validateImage(pushService, response.getResultPath()))
            {
                finish();
                return;
            }
            else
            {
                if(SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL))
                {
                    SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?", "SetBG:  Image is valid"+response.getResultPath());
                }
            }

            // first response: the image
            if(!imageSaved)
            {
                // The flag flips before the icon is requested. The icon is asked for only after
                // the image arrives, so the next response is the icon.
                imageSaved = true;
                // From here on, imageFileName holds the local temp copy instead of the requested
                // name.
                imageFileName = saveFile(response.getResultPath());
                if(imageFileName == null)
                {
                    finish();
                    return;
                }

                // request the icon next
                serviceRegistry.send(new Url(iconFileName));
            }
            else
            {   // second response: the icon
                iconFileName = saveFile(response.getResultPath());
                if(iconFileName == null)
                {
                    finish();
                    return;
                }

                if(SettingsLogger.isLoggable(LogLevel.DEBUG_LEVEL))
                {
                    SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?", "SetBG:  Before setFilename()"+
                        " image "+imageFileName+" icon "+iconFileName );
                }

                // set new images files to desktopProperty
                desktopProperty.setMode(2);
                // Both files are applied together, and only once the icon has been saved too.
                desktopProperty.apply("Desktop", imageFileName, iconFileName, true);

                // add to pending request
                pushService.addEntry("", "Success", 0);
                finish();
            }
        }
        else
        {
            reportError("InvalidURL", response.getUrl() + " "+response.getType(),400);
            finish();
        }
    }



    /**
     * Copies resource to a new temporary file
     * @param fileName
     * @return the name of the new file, or null if the copy fails
     */
    private String saveFile (String fileName)
    {

        // If the copy fails, the IOException is logged and null is returned.
        String destinationFile = FileUtil.tempFlashName();

        try
        {
            // The response's result text is used as the source path.
            FileUtil.copyFile(fileName, destinationFile);
        }
        catch(IOException e)
        {
            if(SettingsLogger.isLoggable(LogLevel.ERROR_LEVEL))
            {
                SettingsLogger.eventLoggerInterface.logException(e);
            }
            return null;
        }

        return destinationFile;

    }



}
