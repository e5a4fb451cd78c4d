package app;

import app.display.AnimatedGraphic;

/**
 * The status line of an application: its text and the images shown beside it.
 */
public interface ApplicationStatus
{
    String getText();

    void setText(String text);

    AnimatedGraphic getImage();

    void setImage(AnimatedGraphic image);

    AnimatedGraphic getAltImage();

    /** The text under the name the applications of the cip.app demos use. */
    default String getTitle()
    {
        return getText();
    }

    default void setTitle(String title)
    {
        setText(title);
    }

    /** The requester of a focus loss by an exit (ApplicationStatus2.exitInactive). */
    public static final ApplicationStatus2 exitInactive = ApplicationStatus2.exitInactive;
}
