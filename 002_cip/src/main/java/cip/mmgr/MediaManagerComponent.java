package cip.mmgr;

import cip.comp.AbstractComponent;
import cip.comp.ComponentFeature;
import cip.comp.ComponentController;
import cip.comp.ComponentWrapper;
import cip.setg.ModelFactory;

class MediaManagerComponent extends AbstractComponent {
	private MediaManagerModel model;
	private ComponentController controller;

	public MediaManagerComponent(MediaManager m) {
		super(null, null, new ComponentController("MediaManager"), m, null);
		// One ComponentFeature is shared by the model and the display, linking them.
		ComponentFeature cf = new ComponentFeature("", false,
				0, null);
		setModel(new MediaManagerModel(cf, m));
		setView(new MediaManagerView(new ComponentWrapper(new MMFullDisplay(
				ModelFactory.INSTANCE, cf))));
		// Cached after setModel and setView, so the controller receives the same model and view.
		model = (MediaManagerModel) getModel();
		controller = getController();
		controller.setModel(getModel());
		controller.setView(getView());
	}

	/** Starts the component (its controller), once the media manager is loaded. */
	void activate() {
		start();
	}

	/** Releases the component (its controller) when the media manager unloads. */
	void deactivate() {
		release();
	}
}
