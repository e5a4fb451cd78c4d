package cip.dir;

import cip.comp.ComponentView;
import cip.comp.ComponentWrapper;

/**
 * The view of a directory screen over its wrapped display, such as the dialer's entry list.
 */
public class DirectoryComponent extends ComponentView {

	public DirectoryComponent(ComponentWrapper wrapper) {
		super(wrapper);
	}

	protected void onRelease() {
	}

	protected void onInitialize() {
	}
}
