package cip.msg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.go4.input.Panel;

/**
 * Component of the messages page.
 */
final class MessagesComponent extends cip.comp.ChildRef 
{
    /**
     * Constructor with parent component
     * @param parent
     * @param panel
     * @param controller
     * @param componentHandle
     */
	public MessagesComponent(MessagesListView parent, 
							 Panel panel,
							 ComponentController controller,
							 ComponentHandle componentHandle) {

		// Uses the list view as parent. It adds no behaviour beyond Component.
		super(parent, panel, controller, componentHandle);
	}
}
