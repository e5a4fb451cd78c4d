/*
 * Font property whose default file is Unicode.font under the fonts resource directory; the file is
 * accepted only when it exists and R2d.verifyFont returns true for it.
 */
package cip.l10n;

import cip.display.R2d;
import cip.net.io.FilePaths;
import cip.logger.LogLevel;

import java.io.File;

public final class PhoneFontProperty extends FontProperty
{
	public static final String FONT_PROPERTY_KEY = "device.localization.font";    
    private static final String FONT_DIR = "/resources/fonts/";
    private static final String FONT_FILE = "Unicode.font";

    public PhoneFontProperty()
    {
    }

    protected boolean isValid(String filename)
    {
        File file = new File(FilePaths.resolvePath(filename));
        boolean flag = false;
        // Existence is checked on the resolved path, but verifyFont receives the name as given; a
        // missing file skips verification and leaves the result false.
        if(file.exists())
            flag= R2d.verifyFont(filename);
        if(!flag && LocaleLog.isLoggable(LogLevel.ERROR))
            LocaleLog.logger.error(getClass().getName(), "?", "Phone Font File is missing or bad!");        
        return flag;
    }

    protected String getFileName()
    {
        return FONT_FILE;
    }

    protected String getResourceDir()
    {
        return FONT_DIR;
    }

}
