package cip.mmgr;

import cip.comp.BaseComponent;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentView;
import cip.setg.ModelFactory;

class MediaManagerComponent extends BaseComponent {
	private MediaManagerModel model;
	private ComponentManager controller;

	public MediaManagerComponent(MediaManager m) {
		super(null, null, new ComponentManager("MediaManager"), m, null);
		// One ComponentFeature is shared by the model and the display, linking them.
		ComponentFeature cf = new ComponentFeature("", false,
				0, null);
		setModel(new MediaManagerModel(cf, m));
		setView(new MediaManagerView(new ComponentView(new MMFullDisplay(
				ModelFactory.INSTANCE, cf))));
		// Cached after setModel and setView, so the controller receives the same model and view.
		model = (MediaManagerModel) getModel();
		controller = getController();
		controller.setModel(getModel());
		controller.setView(getView());
	}
}
