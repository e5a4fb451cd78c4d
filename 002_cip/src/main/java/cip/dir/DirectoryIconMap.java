/*
 * Maps list, subscription and call-state icon ids to skin resources only while the component is
 * active. loadIcons activates it, which runs defineIcons to add eight mappings; releaseIcons
 * deactivates it, which runs resetIcons to remove the same eight ids. The two lists must be kept
 * in step, or a mapping would outlive deactivation.
 */
package cip.dir;

import app.StateId;
import cip.comp.ActivatableComponent;
import cip.display.SkinResources;
import app.ui.ListIcons;
import cip.subscription.SubscriptionIcons;

class DirectoryIconMap extends ActivatableComponent {

	protected void defineIcons () {
		put(ListIcons.DEFAULT, SkinResources.DEFAULT);
		put(SubscriptionIcons.ICON_1, SkinResources.DEFAULT);
		put(SubscriptionIcons.ICON_3, SkinResources.PERSONAL_DIRECTORY);
		put(SubscriptionIcons.ICON_2, SkinResources.GROUP_DIRECTORY);
		put(SubscriptionIcons.ICON_4, SkinResources.GROUP_COMMON);
		put(SubscriptionIcons.ICON_5, SkinResources.CALL_PARK);		
		put(CallHistoryList.idleIcon, SkinResources.CALL_STATE_IDLE);
		put(CallHistoryList.busyIcon, SkinResources.CALL_STATE_CONNECTED);		
	}

	protected void resetIcons () {
		remove(ListIcons.DEFAULT);
		remove(SubscriptionIcons.ICON_1); 
		remove(SubscriptionIcons.ICON_3);
		remove(SubscriptionIcons.ICON_2);
		remove(SubscriptionIcons.ICON_4);
		remove(SubscriptionIcons.ICON_5);
		remove(CallHistoryList.idleIcon);
		remove(CallHistoryList.busyIcon);
	}

	// The icon table under the names the directories application and this class use (the table
	// is an ActivatableComponent: a state's icon is mapped while the table is active).
	protected final void onActivate() {
		defineIcons();
	}

	protected final void onDeactivate() {
		resetIcons();
	}

	/**
	 * Thin wrappers over the base class mapping calls.
	 */
	private void put(StateId id, Object icon) {
		addMapping(id, icon);
	}

	private void remove(StateId id) {
		removeMapping(id);
	}

	void loadIcons() {
		activate();
	}

	void releaseIcons() {
		deactivate();
	}
}
