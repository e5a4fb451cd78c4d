package cip.appstatus;

import cip.go4.input.ItemSource;

/**
 * The status a StatusImagePanel shows, as the application status (AppStatus) hands it: the text,
 * its timeout (0: no timer) and the image with its place (getSource).
 */
public interface StatusMessage extends ItemSource {

    public String getText();

    public int getTimeout();
}
