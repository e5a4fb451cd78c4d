/*
 * Shows media-manager state in reserved display areas and relays input changes to the input
 * manager. applyModel takes the features from a MediaManagerModelInformation and registers this
 * display with each. createIcons reserves two icon areas and the prompt text area, all watched by
 * one MMFullDisplay$ViewReservationListener, and fetches the input manager. onFeatureChanged finds
 * the changed feature and either sends an input-mode command or recomputes an icon or the zoom
 * view, drawing at once when the area is active.
 */
package cip.mmgr;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.comp.ab;
import app.display.AbstractDisplayWidget;
import app.display.DisplayItem;
import app.display.Icon;
import app.display.Point;
import app.display.SliderWidget;
import app.display.Theme;
import app.display.WidgetContainer;
import cip.input.userio.InputManager;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.SystemManager;

public class MMFullDisplay extends AbstractDisplayWidget implements ApplicationWindowListener {

    /**
     * Features from the last applied model; onFeatureChanged identifies the changed feature by
     * equals against these.
     */
    private SliderFeature zoomSlider;
    private AudioPathFeature audioPath;
    private ServicesStreamFeature servicesStream;
    private InputFeature primaryInput;
    private InputFeature ingressInput;
    private InputFeature egressInput;
    private InputFeature optionalInput;
    /**
     * Set in createIcons, so the input branches of onFeatureChanged need createIcons to have run
     * first.
     */
    private InputManager inputManager;

    // Icons
    private Icon streamRoute;
    /**
     * Route icons; null when the feature state is 0, and left unchanged for a state that matches
     * no known value.
     */
    private Icon audioRoute;

    private SliderWidget zoomView;

    // Reservations
    private Reservation audioIcon;
    /**
     * Reserved in createIcons and released in releaseResources; null until createIcons runs.
     */
    private Reservation promptText;
    private Reservation streamIcon;


    /**
     * One listener serves all three reservations and tells them apart by equality.
     */
    private ReservationListener viewListener = new MMFullDisplay$ViewReservationListener(this);

    public MMFullDisplay(ValueProvider valueProvider, Feature feature) {
        super(valueProvider, feature);
    }

    public void drawContent() {

        // Nothing to do.
    }

    /**
     * Each call replaces the stored features and registers again; it also runs when a cip.comp.ab
     * feature carries a new model. Every feature except optionalInput must be non-null, or the
     * registration call throws NullPointerException.
     */
    public void applyModel(Object model) {

        MediaManagerModelInformation mediaManagerModelInformation = (MediaManagerModelInformation) model;
        zoomSlider = (SliderFeature) mediaManagerModelInformation.getZoomSlider();
        zoomSlider.setListener(this);

        audioPath = (AudioPathFeature) mediaManagerModelInformation.getAudioPath();
        audioPath.setListener(this);

        servicesStream = (ServicesStreamFeature) mediaManagerModelInformation.getServicesStream();
        servicesStream.setListener(this);

        primaryInput = (InputFeature) mediaManagerModelInformation.getPrimaryInput();
        primaryInput.addListener( this );

        ingressInput = (InputFeature) mediaManagerModelInformation.getIngressInput();
        ingressInput.addListener( this );

        egressInput = (InputFeature) mediaManagerModelInformation.getEgressInput();
        egressInput.addListener( this );

        optionalInput = (InputFeature) mediaManagerModelInformation.getOptionalInput();
        if(optionalInput != null) {
            optionalInput.addListener( this );
        }

    }

    protected void createIcons() {
        // The audio route indicator takes the left icon and the stream route indicator the right one,
        // swapped when the layout is mirrored.


        if(Theme.isMirrored()) {
            streamIcon = SystemManager.getItem("application.prompt.icon.left").reserve(viewListener, 16);
            audioIcon = SystemManager.getItem("application.prompt.icon.right").reserve(viewListener, 16);
        } else {
            audioIcon = SystemManager.getItem("application.prompt.icon.left").reserve(viewListener, 16);
            streamIcon = SystemManager.getItem("application.prompt.icon.right").reserve(viewListener, 16);
        }

        promptText = SystemManager.getItem("application.prompt.text").reserve(viewListener, 16);

        // The class is loaded on first use and cached in the static inputManagerClass, which the
        // second conditional then reuses.
        inputManager = (InputManager)SystemManager.getService(
                inputManagerClass == null ? (inputManagerClass = MMFullDisplay.loadClass("cip.g3.userio.InputManager")) : inputManagerClass).
                getInterface(inputManagerClass == null ? (inputManagerClass = MMFullDisplay.loadClass("cip.g3.userio.InputManager")) : inputManagerClass);

    }

    /**
     * Each step is null-checked, so this works even if createIcons or startZoomView never ran.
     */
    protected void releaseResources() {
        if (promptText != null) {
            promptText.detachAndRelease();
        }

        if (audioIcon != null) {
            audioIcon.detachAndRelease();
        }

        if( streamIcon != null) {
            streamIcon.detachAndRelease();
        }

        if (zoomView != null) {
            zoomView.dispose();
        }

        if(inputManager != null) {
            // This is the same command onFeatureChanged sends for an egress input that is not
            // active.
            inputManager.sendCommand(6, 2, 1, 0);
        }
    }

    protected void onDeactivate() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

    protected void onShow() {

    }

    /**
     * Example: if audioPath's state equals SPEAKER_STATE's ID, audioRoute becomes
     * Theme.SPEAKER_ICON. If the audio area is active, onExpired redraws it now; otherwise the
     * reservation's flag is set to true. audioIcon must already exist.
     */
    private void updateAudioRoute() {

        if( audioPath.getState() == 0) {
            audioRoute = null;
            audioIcon.setFlag(false);
            return;
        }

        if(audioPath.getState() == AudioPathFeature.HANDSET_STATE.getId()) {
            audioRoute = Theme.HANDSET_ICON;
        } else if(audioPath.getState() == AudioPathFeature.HEADSET_STATE.getId()) {
            audioRoute = Theme.HEADSET_ICON;
        } else if(audioPath.getState() == AudioPathFeature.SPEAKER_STATE.getId()) {
            audioRoute = Theme.SPEAKER_ICON;
        } else if(audioPath.getState() == AudioPathFeature.EXT_SPEAKER_STATE.getId()) {
            audioRoute = Theme.EXT_SPEAKER_ICON;
        }

        if(audioIcon.isActive()) {
            viewListener.onExpired(audioIcon, audioIcon.getOwner());
        } else {
            audioIcon.setFlag(true);
        }
    }

    /**
     * Follows updateAudioRoute's pattern for the stream direction: a state of 0 clears the icon
     * and the flag, a known state picks its Theme icon, and then an active area is redrawn or the
     * flag is set.
     */
    private void updateStreamRoute() {
        if( servicesStream.getState() == 0) {
            streamRoute = null;
            streamIcon.setFlag(false);
            return;
        }

        if(servicesStream.getState() == ServicesStreamFeature.RX_ONLY.getId()) {
            streamRoute = Theme.RX_ONLY_ICON;
        } else if(servicesStream.getState() == ServicesStreamFeature.TX_ONLY.getId()) {
            streamRoute = Theme.TX_ONLY_ICON;
        } else if(servicesStream.getState() == ServicesStreamFeature.RX_TX.getId()) {
            streamRoute = Theme.RX_TX_ICON;
        } else if(servicesStream.getState() == ServicesStreamFeature.VIEO.getId()) {
            streamRoute = Theme.VIDEO_ICON;
        }

        if(streamIcon.isActive()) {
            viewListener.onExpired(streamIcon, streamIcon.getOwner());
        }else {
            streamIcon.setFlag(true);
        }

    }

    /**
     * While the slider is enabled, an existing zoom view takes the current value, and the prompt
     * area is either drawn at once or flagged. When the slider is disabled the flag is cleared,
     * which needs promptText to be set.
     */
    private void updateZoom() {
        if( zoomSlider.isEnabled() ) {
            if(zoomView != null) {
                zoomView.setValue(zoomSlider.getSliderValue());
            }

            if( promptText != null) {
                if( promptText.isActive() ) {
                    startZoomView();
                } else {
                    promptText.setFlag(true);
                }
            }
        } else {
            promptText.setFlag(false);
        }
    }

    /**
     * The slider goes at Point.ORIGIN in the pane of the prompt area's DisplayItem, spanning the
     * feature's minimum to maximum and starting at its current value. Later calls reset and
     * repaint that same widget.
     */
    private void startZoomView() {
        if(promptText == null) return;

        WidgetContainer pane = ((DisplayItem)promptText.getOwner()).getPane();

        if(zoomView == null) {
            zoomView = new SliderWidget(this, pane, Theme.SLIDER_BACKGROUND, Theme.SLIDER_FOREGROUND, Point.ORIGIN,
                    zoomSlider.getMinValue(), zoomSlider.getMaxValue(),
                    zoomSlider.getSliderValue());
        } else {
            zoomView.reset();
            zoomView.paint();
        }

    }

    /**
     * The first matching branch wins. The primary, ingress and egress inputs send command (6, n,
     * mode, 0) with n equal to 3, 1 and 2, and mode 2 when the state is STATE_ACTIVE's ID, else 1.
     * For example, an active egress input sends (6, 2, 2, 0).
     */
    public void onFeatureChanged(Feature feature) {
        if( feature.equals(primaryInput)) {
            int mode = (feature.getState() == InputFeature.STATE_ACTIVE.getId()) ? 2 : 1;
            inputManager.sendCommand(6, 3, mode, 0);

        } else if(feature.equals(ingressInput)) {
            int mode = (feature.getState() == InputFeature.STATE_ACTIVE.getId()) ? 2 : 1;
            inputManager.sendCommand(6, 1, mode, 0);

        } else if(feature.equals(egressInput)) {
            int mode = (feature.getState() == InputFeature.STATE_ACTIVE.getId()) ? 2 : 1;
            inputManager.sendCommand(6, 2, mode, 0);

        } else if(feature.equals(audioPath)) {
            updateAudioRoute();
        } else if(feature.equals(zoomSlider)) {
            updateZoom();
        } else if(feature.equals( servicesStream)) {
            updateStreamRoute();
        } else if(feature.getClass().equals(componentFeatureClass == null ? (componentFeatureClass =
                MMFullDisplay.loadClass("cip.comp.ab")) : componentFeatureClass) && ((ab)feature).getValue() != null) {
            // Reached only when the feature's class is exactly cip.comp.ab, since getClass does
            // not match subclasses, and its value is non-null.
            applyModel(((ab)feature).getValue());
        }
    }
    
    
    /**
     * Static, so these are filled on first use and then reused by every display.
     */
    static Class inputManagerClass;
    static Class componentFeatureClass;

    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so callers need not catch a
     * checked exception.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);

        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Static accessors give MMFullDisplay$ViewReservationListener access to the private state.
     * setZoomView returns the value it stored.
     */
    static Reservation getAudioIcon(MMFullDisplay display) {
        return display.audioIcon;
    }

    static Icon getAudioRoute(MMFullDisplay display) {
        return display.audioRoute;
    }

    static Reservation getPromptText(MMFullDisplay display) {
        return display.promptText;
    }

    static void startZoomViewFor(MMFullDisplay display) {
        display.startZoomView();
    }

    static Reservation getStreamIcon(MMFullDisplay display) {
        return display.streamIcon;
    }

    static Icon getStreamRoute(MMFullDisplay display) {
        return display.streamRoute;
    }

    static SliderWidget getZoomView(MMFullDisplay display) {
        return display.zoomView;
    }

    static SliderWidget setZoomView(MMFullDisplay display, SliderWidget zoomView) {
        display.zoomView = zoomView;
        return zoomView;
    }

}
