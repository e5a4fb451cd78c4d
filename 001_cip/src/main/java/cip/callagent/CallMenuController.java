/*
 * Maintains call menu items for seven fixed feature kinds (services, settings, directories,
 * messages, info, headset and applications), each with a localized label, a help index and an
 * enabled state. Enabled states come from the headset flag and from per-application states
 * reported through insertItem. Each change is re-evaluated and pushed to every CallAgentUnit
 * listener of the owning CallAgent. Invoking an item runs the key help URI for its kind.
 */
package cip.callagent;

import cip.app.FocusContext;
import app.AppListener;
import app.ApplicationStatus2;
import cip.app.Feature;
import app.FeatureListener;
import app.StateId;
import cip.l10n.LocalizedStrings;
import cip.push.UriRegistry;
import cip.system.Listener;
import java.util.Hashtable;
import java.util.Vector;

final class CallMenuController implements FeatureListener, AppListener {
    /**
     * Holds CallFeatureType items in insertion order; clear also removes them from the listeners.
     */
    private final Vector items;
    /**
     * Maps application id to the Boolean enabled state last reported by insertItem. An id that was
     * never reported counts as disabled.
     */
    private final Hashtable appStates;
    private final CallAgent callAgent;
    private boolean headsetActive;

    private CallMenuController(CallAgent callAgent) {
        this.callAgent = callAgent;
        this.appStates = new Hashtable();
        this.items = new Vector();
        this.headsetActive = false;
    }

    public final void addItem(int id, int index, int position, StateId stateId) {
        // Ignores id 0, a null stateId and any state without a label, so only the seven known
        // kinds are added. The new item gets its enabled state before listeners see it through
        // insertCall at the given index.
        if (id != 0 && stateId != null) {
            String label = this.getLabel(stateId);
            if (label != null) {
                CallFeatureType item = new CallFeatureType(label, id, index, position, 0, stateId.getId());
                item.setListener(CallAgent.serviceHandleOf(this.callAgent));
                item.setHelpIndex(this.getHelpIndex(stateId));
                this.items.add(item);
                this.updateItemState(item);
                Listener[] listeners = CallAgent.listenerSetOf(this.callAgent).getListeners(CallAgentUnit.class);

                for (int i = 0; i < listeners.length; ++i) {
                    ((CallAgentUnit) listeners[i]).insertCall(index, item);
                }
            }
        }
    }

    private final int getHelpIndex(StateId stateId) {
        int helpIndex;
        // This uses equals while getLabel uses identity. Only labeled items reach this method, and
        // any other state falls to the default index.
        if (CallFeatureType.APPLICATIONS.equals(stateId)) {
            helpIndex = 6030;
        } else if (CallFeatureType.DIRECTORIES.equals(stateId)) {
            helpIndex = 2012;
        } else if (CallFeatureType.HEADSET.equals(stateId)) {
            helpIndex = 9000;
        } else if (CallFeatureType.INFO.equals(stateId)) {
            helpIndex = 4000;
        } else if (CallFeatureType.MESSAGES.equals(stateId)) {
            helpIndex = 5012;
        } else if (CallFeatureType.SERVICES.equals(stateId)) {
            helpIndex = 3012;
        } else if (CallFeatureType.SETTINGS.equals(stateId)) {
            helpIndex = 1012;
        } else {
            helpIndex = 8125;
        }

        return helpIndex;
    }

    private String getLabel(StateId stateId) {
        // Compared by identity, so only the CallFeatureType constants themselves match. Any other
        // StateId yields null and addItem skips it.
        if (stateId == CallFeatureType.SERVICES) {
            return LocalizedStrings.getString(390);
        } else if (stateId == CallFeatureType.SETTINGS) {
            return LocalizedStrings.getString(358);
        } else if (stateId == CallFeatureType.DIRECTORIES) {
            return LocalizedStrings.getString(347);
        } else if (stateId == CallFeatureType.MESSAGES) {
            return LocalizedStrings.getString(549);
        } else if (stateId == CallFeatureType.INFO) {
            return LocalizedStrings.getString(338);
        } else if (stateId == CallFeatureType.HEADSET) {
            return LocalizedStrings.getString(927);
        } else {
            return stateId == CallFeatureType.APPLICATIONS ? LocalizedStrings.getString(827) : null;
        }
    }

    private void updateHeadsetItems() {
        for (int i = 0; i < this.items.size(); i++) {
            CallFeatureType item = (CallFeatureType) this.items.elementAt(i);
            if (item.getState() == CallFeatureType.HEADSET.getId()) {
                this.updateItemState(item);
                // Listeners are notified for every matching item, whether or not its values
                // changed.
                this.notifyItemChanged(item);
            }
        }

    }

    private void updateAppItems() {
        for (int i = 0; i < this.items.size(); i++) {
            CallFeatureType item = (CallFeatureType) this.items.elementAt(i);
            if (item.getState() == CallFeatureType.SERVICES.getId() || item.getState() == CallFeatureType.SETTINGS.getId() || item.getState() == CallFeatureType.DIRECTORIES.getId() || item.getState() == CallFeatureType.MESSAGES.getId() || item.getState() == CallFeatureType.INFO.getId() || item.getState() == CallFeatureType.APPLICATIONS.getId()) {
                this.updateItemState(item);
                this.notifyItemChanged(item);
            }
        }

    }

    private void notifyItemChanged(CallFeatureType item) {
        Listener[] listeners = CallAgent.listenerSetOf(this.callAgent).getListeners(CallAgentUnit.class);

        for (int i = 0; i < listeners.length; ++i) {
            ((CallAgentUnit) listeners[i]).addCallItem(item);
        }

    }

    // Items whose backing feature is enabled get state 2, the others state 1.
    private void updateItemState(CallFeatureType item) {
        int second = item.getSecond();
        int first = item.getFirst();
        if (item.getState() == CallFeatureType.HEADSET.getId()) {
            second = this.headsetActive ? 2 : 1;
            first = 1;
        } else if (item.getState() == CallFeatureType.APPLICATIONS.getId()) {
            second = this.isAnyCallAppEnabled() ? 2 : 1;
            first = 1;
        } else {
            // Maps each app-backed kind to an application id: services 3, settings 1, directories
            // 2, messages 5, info 4. Example: insertItem reporting app 2 as enabled sets the
            // directories item to second 2 and first 1.
            int appId = -1;
            if (item.getState() == CallFeatureType.SERVICES.getId()) {
                appId = 3;
            } else if (item.getState() == CallFeatureType.SETTINGS.getId()) {
                appId = 1;
            } else if (item.getState() == CallFeatureType.DIRECTORIES.getId()) {
                appId = 2;
            } else if (item.getState() == CallFeatureType.MESSAGES.getId()) {
                appId = 5;
            } else if (item.getState() == CallFeatureType.INFO.getId()) {
                appId = 4;
            }

            if (appId != -1) {
                boolean enabled = this.isAppEnabled(appId);
                second = enabled ? 2 : 1;
                first = 1;
            }
        }

        // Setters run only on a real change. Items of other kinds keep their values, since first
        // and second start from the item's own.
        if (first != item.getFirst() || second != item.getSecond()) {
            item.setFirst(first);
            item.setSecond(second);
        }

    }

    public void clear() {
        // Each listener is told to remove each item before the list is emptied, so the listeners
        // and the controller stay in step.
        Listener[] listeners = CallAgent.listenerSetOf(this.callAgent).getListeners(CallAgentUnit.class);

        for (int i = 0; i < listeners.length; i++) {
            for (int j = 0; j < this.items.size(); j++) {
                ((CallAgentUnit) listeners[i]).removeCallItem((Feature) this.items.elementAt(j));
            }
        }

        this.items.clear();
    }

    public void showKeyHelp(Feature feature, int key) {
        // The key argument is not used, and a state outside the seven kinds does nothing.
        if (feature.getState() == CallFeatureType.SERVICES.getId()) {
            UriRegistry.execute("Key:Services");
        } else if (feature.getState() == CallFeatureType.SETTINGS.getId()) {
            UriRegistry.execute("Key:Settings");
        } else if (feature.getState() == CallFeatureType.DIRECTORIES.getId()) {
            UriRegistry.execute("Key:Directories");
        } else if (feature.getState() == CallFeatureType.MESSAGES.getId()) {
            UriRegistry.execute("Key:Messages");
        } else if (feature.getState() == CallFeatureType.INFO.getId()) {
            UriRegistry.execute("Key:Info");
        } else if (feature.getState() == CallFeatureType.HEADSET.getId()) {
            UriRegistry.execute("Key:Headset");
        } else if (feature.getState() == CallFeatureType.APPLICATIONS.getId()) {
            UriRegistry.execute("Key:Applications");
        }

    }

    public void setHeadsetActive(boolean active) {
        this.headsetActive = active;
        // Only headset items are refreshed and re-announced.
        this.updateHeadsetItems();
    }

    /**
     * Of the application listener callbacks, only insertItem changes state here; the others are
     * empty.
     */
    public void addItem(FocusContext item) {
    }

    public void removeItem(FocusContext item) {
    }

    public void replaceItem(FocusContext oldItem, FocusContext newItem) {
    }

    public void insertItem(FocusContext item, boolean enabled, ApplicationStatus2 status) {
        // A later report for the same app id replaces the earlier one, and status is not used. All
        // app-backed items are then re-evaluated, including the applications item.
        int appId = item.getApplication().getAppId();
        this.appStates.put(new Integer(appId), new Boolean(enabled));
        this.updateAppItems();
    }

    public void moveItem(FocusContext item, int position) {
    }

    public void selectItem(FocusContext item) {
    }

    private boolean isAppEnabled(int appId) {
        Object state = this.appStates.get(new Integer(appId));
        return state == null ? false : ((Boolean) state).booleanValue();
    }

    private boolean isAnyCallAppEnabled() {
        // Applications counts as enabled if any of apps 1, 3, 2, 5 or 101 is enabled. App 4, which
        // backs info, is not part of this check.
        return this.isAppEnabled(1) || this.isAppEnabled(3) || this.isAppEnabled(2) || this.isAppEnabled(5) || this.isAppEnabled(101);
    }

    // The marker argument is ignored.
    CallMenuController(CallAgent callAgent, CallAgentMarker2 marker) {
        this(callAgent);
    }

    /** A menu item was invoked (app.FeatureListener): its key help (= showKeyHelp). */
    public void featureChanged(Feature feature, int key) {
        showKeyHelp(feature, key);
    }
}
