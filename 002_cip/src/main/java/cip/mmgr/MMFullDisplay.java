/*
 * Shows the media manager's full-screen prompt: two route icons, a prompt text area that hosts a
 * slider, and lamps driven by input features. bindModel takes the features from the media manager
 * model and registers this display as their listener. createViews attaches the three prompt
 * reservations and looks up the InputManager. featureChanged then sends each change to the
 * matching lamp or update routine. bindModel and createViews must both have run before any change
 * arrives, because the update routines use the features, reservations and inputManager without
 * null checks. The static accessors let the view listener read and replace this display's icons,
 * routes and renderer.
 */
package cip.mmgr;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.display.AudioRoute;
import cip.display.BaseDisplay;
import cip.display.Canvas;
import cip.display.DrawSurface;
import cip.display.Point;
import cip.display.SkinResources;
import cip.display.Slider;
import cip.userio.InputManager;
import cip.system.ReservationListener;
import cip.system.Reservation;
import cip.system.SystemManager;

public class MMFullDisplay extends BaseDisplay implements ApplicationWindowListener {

	private SliderFeature sliderFeature;
	private AudioPathFeature audioPathFeature;
	private ServicesStreamFeature servicesStreamFeature;
	private InputFeature firstInputFeature;
	private InputFeature secondInputFeature;
	private InputFeature thirdInputFeature;
	private InputFeature fourthInputFeature;
	private AudioRoute audioRoute;
	private AudioRoute streamRoute;
	private Slider renderer;
	private Reservation audioIcon;
	private Reservation promptText;
	private Reservation serviceIcon;
	private InputManager inputManager;
	/**
	 * One listener shared by all three reservations attached in createViews; the update routines
	 * also call it directly.
	 */
	private MMFullDisplay$ViewReservationListener viewHandler;

	/**
	 * Creates a new MMFullDisplay instance
	 * 
	 * @param context
	 *            the context
	 * @param feature
	 *            the feature assigned to this display
	 */
	public MMFullDisplay(ComponentContext2 context, Feature feature) {
		super(context, feature);
		// Built in the constructor so it already exists when createViews passes it to attach.
		viewHandler = new MMFullDisplay$ViewReservationListener(this);
	}

	public void onStart() {
		// not used
	}
	/**
	 * Binds the model to this view
	 * 
	 * @param model
	 *            the model information to bind to this view
	 */
	public void bindModel(Object model) {
		// Any model other than MediaManagerModelInformation throws ClassCastException here.
		MediaManagerModelInformation info = (MediaManagerModelInformation) model;
		sliderFeature = (SliderFeature)info.getSliderFeature();
		sliderFeature.registerListener(this);

		audioPathFeature = (AudioPathFeature)info.getAudioPathFeature();
		audioPathFeature.registerListener(this);

		servicesStreamFeature = (ServicesStreamFeature)info.getServicesStreamFeature();
		servicesStreamFeature.registerListener(this);

		// Mute, speaker and headset features are used without a null check, so the model must
		// supply them; only the camera feature may be absent.
		firstInputFeature = (InputFeature)info.getMuteFeature();
		firstInputFeature.addInputListener(this);

		secondInputFeature = (InputFeature)info.getSpeakerFeature();
		secondInputFeature.addInputListener(this);

		thirdInputFeature = (InputFeature)info.getHeadsetFeature();
		thirdInputFeature.addInputListener(this);

		fourthInputFeature = (InputFeature)info.getCameraFeature();
		if (fourthInputFeature != null) {
			fourthInputFeature.addInputListener(this);
		}
	}

	protected void createViews() {

		// The audio and service icons swap the left and right prompt slots depending on
		// isLocaleSet.
		if (SkinResources.isLocaleSet()) {
			serviceIcon = SystemManager.getItem("application.prompt.icon.left").attach(viewHandler, 16);
			audioIcon = SystemManager.getItem("application.prompt.icon.right").attach(viewHandler, 16);
		} else {
			audioIcon = SystemManager.getItem("application.prompt.icon.left").attach(viewHandler, 16);
			serviceIcon = SystemManager.getItem("application.prompt.icon.right").attach(viewHandler, 16);
		}
		promptText = SystemManager.getItem("application.prompt.text").attach(viewHandler, 16);

		// Look up the input manager interface
		inputManager = (InputManager) SystemManager.getModule(InputManager.class).getInterface(InputManager.class);
	}

	protected void onPause() {
		// not used
	}

	protected void onResume() {
		// not used
	}

	protected void onStop() {
		// not used
	}

	protected void onDestroy() {
		// not used
	}

	protected void releaseViews() {
		// Each release is guarded because createViews may not have run, and the renderer exists
		// only after createRenderer.
		if (promptText != null) {
			promptText.release();
		}
		if (audioIcon != null) {
			audioIcon.release();
		}
		if (serviceIcon != null) {
			serviceIcon.release();
		}
		if (renderer != null) {
			renderer.dispose();
		}
		if (inputManager != null) {
			// The arguments match the lamp featureChanged sets for the third input feature in its
			// inactive state (6, 2, 1, 0).
			inputManager.lightLamp(6, 2, 1, 0);
		}
	}

	private void updateAudioPath() {
		// State 0 clears the route and hides the icon. A nonzero state matching none of the four
		// constants leaves audioRoute at its previous value.
		if (audioPathFeature.getState() == 0) {
			audioRoute = null;
			audioIcon.setVisible(false);
		} else {
			if (audioPathFeature.getState() == AudioPathFeature.HANDSET_STATE.getValue()) {
				audioRoute = SkinResources.handsetRoute;
			} else if (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.getValue()) {
				audioRoute = SkinResources.headsetRoute;
			} else if (audioPathFeature.getState() == AudioPathFeature.SPEAKER_STATE.getValue()) {
				audioRoute = SkinResources.speakerRoute;
			} else if (audioPathFeature.getState() == AudioPathFeature.EXT_SPEAKER_STATE.getValue()) {
				audioRoute = SkinResources.extSpeakerRoute;
			}
			// An icon that is already visible is sent through the listener's deactivation callback
			// so the route change is handled while it stays shown. A hidden icon is only made
			// visible.
			if (audioIcon.isVisible()) {
				viewHandler.onItemDeactivated(audioIcon, audioIcon.getComponent());
			} else {
				audioIcon.setVisible(true);
			}
		}
	}

	private void updateServicesStream() {
		// Follows the same pattern as updateAudioPath: state 0 hides the icon, and an unmatched
		// nonzero state keeps the old streamRoute.
		if (servicesStreamFeature.getState() == 0) {
			streamRoute = null;
			serviceIcon.setVisible(false);
		} else {
			if (servicesStreamFeature.getState() == ServicesStreamFeature.RX_ONLY.getValue()) {
				streamRoute = SkinResources.rxStream;
			} else if (servicesStreamFeature.getState() == ServicesStreamFeature.TX_ONLY.getValue()) {
				streamRoute = SkinResources.txStream;
			} else if (servicesStreamFeature.getState() == ServicesStreamFeature.RX_TX.getValue()) {
				streamRoute = SkinResources.rxTxStream;
			} else if (servicesStreamFeature.getState() == ServicesStreamFeature.VIEO.getValue()) {
				streamRoute = SkinResources.videoStream;
			}
			if (serviceIcon.isVisible()) {
				viewHandler.onItemDeactivated(serviceIcon, serviceIcon.getComponent());
			} else {
				serviceIcon.setVisible(true);
			}
		}
	}

	private void updateSlider() {
		// The first enabled change with a hidden prompt only shows the text. The renderer is
		// created on a later change, once the prompt is visible, or through refreshRenderer.
		if (sliderFeature.isEnabled()) {
			if (renderer != null) {
				renderer.setValue(sliderFeature.getCurrentValue());
			}
			if (promptText != null) {
				if (promptText.isVisible()) {
					createRenderer();
				} else {
					promptText.setVisible(true);
				}
			}
		} else {
			promptText.setVisible(false);
		}
	}

	private void createRenderer() {
		if (promptText == null) {
			return;
		}
		// The prompt's component must be a Canvas; the slider draws on its surface.
		DrawSurface drawSurface = ((Canvas)promptText.getComponent()).getSurface();
		// Min and max are read from sliderFeature only when the Slider is constructed. Later calls
		// reset and redraw the existing Slider and keep that range.
		if (renderer == null) {
			renderer = new Slider(this, drawSurface, SkinResources.sliderBackground, SkinResources.screenBuffer, Point.ORIGIN, sliderFeature.getMinValue(), sliderFeature.getMaxValue(), sliderFeature.getCurrentValue());
		} else {
			renderer.reset();
			renderer.update();
		}
	}

	/**
	 * Handles a feature change that occurs in one of the features associated
	 * with this display. Input features update their lamps, the other features
	 * update the matching prompt element, and a component feature carrying data
	 * rebinds the model.
	 * 
	 * @param f The feature on which a change has been detected.
	 */
	public void featureChanged(Feature f) {
		// The branches compare the feature against the stored fields in order, so the first match
		// wins. For example, an active first input calls lightLamp(6, 3, 2, 0), and any other
		// state calls lightLamp(6, 3, 1, 0).
		if (f.equals(firstInputFeature)) {
			int state = f.getState() == InputFeature.STATE_ACTIVE.getValue() ? 2 : 1;
			inputManager.lightLamp(6, 3, state, 0);
		} else if (f.equals(secondInputFeature)) {
			int state = f.getState() == InputFeature.STATE_ACTIVE.getValue() ? 2 : 1;
			inputManager.lightLamp(6, 1, state, 0);
		} else if (f.equals(thirdInputFeature)) {
			int state = f.getState() == InputFeature.STATE_ACTIVE.getValue() ? 2 : 1;
			inputManager.lightLamp(6, 2, state, 0);
		} else if (f.equals(audioPathFeature)) {
			updateAudioPath();
		} else if (f.equals(sliderFeature)) {
			updateSlider();
		} else if (f.equals(servicesStreamFeature)) {
			updateServicesStream();
		} else if (f.getClass().equals(ComponentFeature.class)) {
			ComponentFeature t = (ComponentFeature)f;
			if (t.getData() != null) {
				bindModel((t.getData()));
			}
		}
	}

	// Accessors used by IconViewListener

	static Reservation getAudioIcon(MMFullDisplay display) {
		return display.audioIcon;
	}

	static AudioRoute getAudioRoute(MMFullDisplay display) {
		return display.audioRoute;
	}

	static Reservation getPromptText(MMFullDisplay display) {
		return display.promptText;
	}

	/**
	 * Lets the listener rebuild or redraw the slider through createRenderer.
	 */
	static void refreshRenderer(MMFullDisplay display) {
		display.createRenderer();
	}

	static Reservation getServiceIcon(MMFullDisplay display) {
		return display.serviceIcon;
	}

	static AudioRoute getStreamRoute(MMFullDisplay display) {
		return display.streamRoute;
	}

	static Slider getRenderer(MMFullDisplay display) {
		return display.renderer;
	}

	/**
	 * Returns its argument so the caller can assign and use it in one expression.
	 */
	static Slider setRenderer(MMFullDisplay display, Slider renderer) {
		display.renderer = renderer;
		return renderer;
	}

}
