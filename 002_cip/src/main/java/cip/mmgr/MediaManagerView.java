package cip.mmgr;

import cip.comp.ComponentView;

/**
 * The media manager's view: the full-screen volume / audio path / stream display (MMFullDisplay)
 * wrapped for the component toolkit. It keeps the display when released, like CallStatsView.
 */
class MediaManagerView extends ComponentView {

	MediaManagerView(cip.comp.Control display) {
		super(display);
		setDisposeAll(false);
	}

	protected void onInitialize() {
	}

	protected void onRelease() {
	}
}
