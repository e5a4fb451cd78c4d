/*
 * Shows a prompt made of a left icon, a text line and a right icon, each drawn only while its
 * display reservation is granted. The constructor reserves the three resources and registers this
 * object as their listener. setText, setLeftIcon and setRightIcon record new content and push it
 * at once if the reservation is active; otherwise onExpired applies the recorded content when the
 * resource arrives. onStateChanged disables a widget and gives its reservation back, hide only
 * disables the reservations, and release disposes the widgets and detaches the reservations.
 */
package app;

import cip.comp.ManagerProvider;
import app.display.AgwWidget;
import app.display.AnimatedGraphic;
import app.display.DisplayDefaults;
import app.display.DisplayItem;
import app.display.R2d;
import app.display.SurfacePanel;
import app.display.TextStyle;
import app.display.TextWidget;
import app.display.WidgetContainer;
import cip.logger.LogLevel;
import cip.system.Listener;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;
import cip.system.SystemManager;

final class PromptStatus implements ReservationListener {
    private final Reservation leftIconResource;
    private AnimatedGraphic leftIcon;
    private AgwWidget leftIconWidget;
    private AgwWidget rightIconWidget;
    private final Reservation rightIconResource;
    private AnimatedGraphic rightIcon;
    private final Reservation textResource;
    private TextWidget textWidget;
    /**
     * Last text passed to prompt listeners; notifyTextChanged compares against it so the same text
     * is not announced twice in a row.
     */
    private String currentText = "";
    /**
     * When set, left and right icon requests go to the opposite reservation, and the text widget
     * gets a different constructor argument.
     */
    private boolean swapIcons = false;
    private final String dataName;
    private ManagerProvider component;

    /**
     * All three reservations share one priority, and this object receives their grant and revoke
     * callbacks.
     */
    PromptStatus(ManagerProvider compProvider, WidgetContainer container, String name, int priority) {
        this.dataName = name;
        this.component = compProvider;
        this.swapIcons = DisplayDefaults.isSwapIcons();

        leftIconResource = SystemManager.getItem("application.prompt.icon.left").reserve(this, priority);
        rightIconResource = SystemManager.getItem("application.prompt.icon.right").reserve(this, priority);
        textResource = SystemManager.getItem("application.prompt.text").reserve(this, priority);
        // The text widget exists from construction, independent of the text reservation, so
        // setText can store text before the display is granted.
        textWidget = new TextWidget(compProvider, container, new TextStyle(DisplayDefaults.DEFAULT_STYLE), "",
                swapIcons ? 0 : 1, 2, DisplayDefaults.TEXT_COLOR, DisplayDefaults.TEXT_FONT);

        textWidget.setBounds(DisplayDefaults.DEFAULT_BOUNDS);
        textWidget.setListener(R2d.getDefaultListener());
        textWidget.enable();
    }

    /**
     * Turns the reservations off without releasing them; widgets and stored icons survive, so
     * later setText or setIcon calls can enable them again.
     */
    void hide() {
        leftIconResource.setEnabled(false);
        textResource.setEnabled(false);
        rightIconResource.setEnabled(false);
    }

    /**
     * Each widget is nulled after disposal, so a second call skips it; afterwards setText only
     * logs an error and getText returns an empty string.
     */
    void release() {
        if (leftIcon != null) {
            leftIcon.dispose();
            leftIcon = null;
        }
        if (rightIcon != null) {
            rightIcon.dispose();
            rightIcon = null;
        }
        if (textWidget != null) {
            textWidget.dispose();
            textWidget = null;
        }

        leftIconResource.detachAndRelease();
        textResource.detachAndRelease();
        rightIconResource.detachAndRelease();
    }

    public void onReserved(Reservation reservation, Resource resource) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("resourceAdded ( ")).append(resource.getName()).append(" )").toString());
        }
    }

    public void onReleased(Reservation reservation, Resource resource) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("resourceRemoved ( ")).append(resource.getName()).append(" )").toString());
        }
    }

    /**
     * Fills the resource handed over for one of the three reservations: the reservation is matched
     * by equals, then the stored icon goes onto the surface panel's content, or the text widget is
     * enabled, painted and announced.
     */
    public void onExpired(Reservation reservation, Resource resource) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("reservationGranted ( ")).append(resource.getName()).append(" )").toString());
        }
        if (reservation.equals(leftIconResource)) {
            synchronized (leftIconResource) {
                SurfacePanel surfacePanel = (SurfacePanel) resource;
                leftIconWidget = surfacePanel.getContent();
                if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
                    AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("reservationGranted - setAG.left ( \"")).append(leftIcon).append("\" )").toString());
                }
                // Applies whatever icon setIcon recorded earlier, possibly null, so content set
                // before the grant appears now.
                leftIconWidget.setAgw(leftIcon);
                leftIconWidget.enable();
            }
        } else if (reservation.equals(rightIconResource)) {
            synchronized (rightIconResource) {
                SurfacePanel surfacePanel = (SurfacePanel) resource;
                rightIconWidget = surfacePanel.getContent();
                if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
                    AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("reservationGranted - setAG.right ( \"")).append(rightIcon).append("\" )").toString());
                }
                rightIconWidget.setAgw(rightIcon);
                rightIconWidget.enable();
            }
        } else if (reservation.equals(textResource)) {
            synchronized (textResource) {
                DisplayItem displayObj = (DisplayItem) resource;
                displayObj.getPane();
                if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
                    AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("reservationGranted - render ( \"")).append(textWidget.getText()).append("\" )").toString());
                }
                textWidget.enable();
                textWidget.paint();
                // Goes through the deduplicating notifier, so a grant that shows unchanged text
                // does not notify listeners again.
                notifyTextChanged(textWidget.getText());
            }
        }
    }

    /**
     * Disables the widget matching the reservation, then releases that reservation; the stored
     * icons and text stay in place.
     */
    public void onStateChanged(Reservation reservation, Resource resource, boolean isDisabled) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("reservationRevoked ( ")).append(resource.getName()).append(" )").toString());
        }
        if (reservation.equals(leftIconResource)) {
            leftIconWidget.disable();

        } else if (reservation.equals(rightIconResource)) {
            rightIconWidget.disable();

        } else if (reservation.equals(textResource)) {
            textWidget.disable();
        }
        reservation.release();
    }

    /**
     * Text is compared with what the widget shows; for example, setting "Dial" twice paints and
     * notifies only the first time, though the enabled state is recomputed on each call.
     */
    void setText(String text) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("setText ( \"")).append(text).append("\" )").toString());
        }
        if (textWidget == null) {
            AppLog.logger.error(getClass().getName(), "setText", "textWidget is NULL");
            return;
        }

        synchronized (textWidget) {
            if (!textWidget.getText().equals(text)) {
                textWidget.setText(text == null ? "" : text);
                // Painting happens only while the text reservation is granted; otherwise the text
                // waits in the widget until onExpired draws it.
                if (textResource.isActive()) {
                    ((DisplayItem) textResource.getOwner()).getPane();
                    if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
                        AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("setText - render ( \"")).append(text).append("\" )").toString());
                    }
                    textWidget.enable();
                    textWidget.paint();
                    notifyTextChanged(textWidget.getText());
                }
            }
            // Enabled only for non-empty text: null or "" turns the reservation off, "Dial" turns
            // it on.
            textResource.setEnabled(text == null ? false : text.length() > 0);
        }
    }

    /** The text shown, "" when none. */
    String getText() {
        return textWidget != null ? textWidget.getText() : "";
    }

    /**
     * With swapIcons set, the icon is recorded as the right icon and shown through the right
     * reservation.
     */
    void setLeftIcon(AnimatedGraphic icon) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("setLeftIcon ( ")).append(icon).append(" )").toString());
        }
        if (swapIcons) {
            setIcon(icon, rightIconResource, true);
        } else {
            setIcon(icon, leftIconResource, false);
        }
    }

    void setRightIcon(AnimatedGraphic icon) {
        if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
            AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("setRightIcon ( ")).append(icon).append(" )").toString());
        }
        if (swapIcons) {
            setIcon(icon, leftIconResource, false);
        } else {
            setIcon(icon, rightIconResource, true);
        }
    }

    /**
     * Holds the reservation's monitor, the same one onExpired takes for that side, so recording an
     * icon and applying it on grant do not interleave.
     */
    private void setIcon(AnimatedGraphic icon, Reservation reservation, boolean isRight) {
        synchronized (reservation) {
            if (isRight) {
                this.rightIcon = icon;
            } else {
                this.leftIcon = icon;
            }
            if (reservation.isActive()) {
                SurfacePanel object = (SurfacePanel) reservation.getOwner();
                if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
                    AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer("setIcon - setAG ( ")).append(icon).append(" )").toString());
                }
                object.getContent().setAgw(icon);
            }
            // A null icon disables the reservation; any non-null icon enables it, whether or not
            // it is granted yet.
            reservation.setEnabled(icon != null);
        }
    }

    public String toString() {
        return (new StringBuffer("PromptStatusData (")).append(dataName).append(")").toString();
    }

    /**
     * Rejects null, returns early when the label equals the last one sent, and otherwise calls
     * textChanged on each application manager listener, cast to PromptListener.
     */
    private final void notifyTextChanged(String label) {
        if (label == null) {
            throw new NullPointerException("Null String Argument");
        }
        if (this.currentText.equals(label)) {
            return;
        }
        this.currentText = label;

        Listener[] list;
        list = SystemManager.getApplicationManager().getListeners();
        for (int i = 0; i < list.length; i++) {
            ((PromptListener) list[i]).textChanged(label);
        }
    }
}
