/*
 * Defines selectable call features: a fixed set of named constants plus dynamic features made on
 * demand, each labelled with its name. Each feature carries an int index that ties it to the
 * shared CallStateRegistry. isEnabled asks the registry about that index, and setManager adds the
 * feature to the registry or removes it under that index. copy and copyTo carry the index across,
 * while equals ignores it. Because setManager hands over the index current at the time of the
 * call, setIndex belongs before a manager is attached.
 */
package cip.callagent;

import app.ApplicationWindowListener;
import cip.app.Feature;
import app.SelectableItem;

public final class CallFeature extends SelectableItem {

	// **********************************************************************
	// Public Class Fields
	// **********************************************************************

    public static final CallFeature HOLD = new CallFeature("HOLD");

    public static final CallFeature TRANSFER = new CallFeature("TRANSFER");

    public static final CallFeature ANSWER = new CallFeature("ANSWER");

    public static final CallFeature RESUME = new CallFeature("RESUME");

    public static final CallFeature END = new CallFeature("END");

    public static final CallFeature CONFERENCE = new CallFeature("CONFERENCE");

    public static final CallFeature CALLBACK = new CallFeature("CALLBACK");

    public static final CallFeature REDIAL = new CallFeature("REDIAL");

    public static final CallFeature NEW_CALL = new CallFeature("NEW_CALL");

    public static final CallFeature CALL_FWD_ALL = new CallFeature("CALL_FWD_ALL");

    public static final CallFeature CALL_FWD_BUSY = new CallFeature("CALL_FWD_BUSY");

    public static final CallFeature CALL_FWD_NO_ANS = new CallFeature("CALL_FWD_NO_ANS");

    public static final CallFeature PARK = new CallFeature("PARK");

    public static final CallFeature JOIN = new CallFeature("JOIN");

    public static final CallFeature PICKUP = new CallFeature("PICKUP");

    public static final CallFeature GROUP_PICKUP = new CallFeature("GROUP_PICKUP");

    public static final CallFeature REMOVE_LAST_CONF = new CallFeature("REMOVE_LAST_CONF");

    public static final CallFeature BARGE = new CallFeature("BARGE");

    public static final CallFeature DND = new CallFeature("DND");

    public static final CallFeature BACKSPACE = new CallFeature("BACKSPACE");

    public static final CallFeature MEET_ME_CONF = new CallFeature("MEET_ME_CONF");

    public static final CallFeature INFO = new CallFeature("INFO");

    public static final CallFeature OFFHOOK = new CallFeature("OFFHOOK");

    public static final CallFeature ONHOOK = new CallFeature("ONHOOK");

    /**
     * Shared by createDynamic and dynamic and incremented before use. The first dynamic feature is
     * labelled "DYNAMIC-1", the next "DYNAMIC-2", and so on for the life of the class.
     */
    private static int dynamicCounter = 0;

	// **********************************************************************
	// Private instance fields
	// **********************************************************************

    private int index;

	// **********************************************************************
	// Private constructors
	// **********************************************************************

    private CallFeature(String name)
        {
        // Named constants keep the default index 0, so the registry's answer for index 0 takes
        // part in isEnabled for all of them unless setIndex changes it.
        super(name, false, 0, null);
        }

    private CallFeature(String name, int index)
        {
        super(name, false, 0, null);
        this.index = index;
        }

	// **********************************************************************
	// SelectableItem methods
	// **********************************************************************

    public String toString()
        {
        // A feature prints as its label, e.g. HOLD prints as "HOLD".
        return super.getLabel();
        }

	// **********************************************************************
	// Public methods
	// **********************************************************************

    public static CallFeature createDynamic()
        {
        // Features made here keep index 0; only the label is unique.
        return new CallFeature("DYNAMIC-" + String.valueOf(++dynamicCounter));
        }

    /** A dynamic feature with the id the call manager gave it (the SCCP capability list). */
    public static CallFeature dynamic(int id)
        {
        // The label still comes from the shared counter, not from id. For example, after two
        // earlier dynamic features from either method, dynamic(12) is labelled "DYNAMIC-3" with
        // index 12.
        return new CallFeature("DYNAMIC-" + String.valueOf(++dynamicCounter), id);
        }

    public boolean equals(Object object)
        {
        // Equality compares the label and getData, not the index. Two features with the same label
        // and null data are equal.
        if (object == null || !(object instanceof CallFeature))
            return false;

        // Labels are compared null-safely: a null label matches only another null label.
        String label = getLabel();
        String otherLabel = ((CallFeature) object).getLabel();
        if (label != null ? !label.equals(otherLabel) : otherLabel != null)
            return false;

        Object data = getData();
        return data != null
                ? data.equals(((CallFeature) object).getData())
                : (((CallFeature) object).getData() == null);
        }

    public Feature copy() {
        // The new object gets this label and index. copyTo then copies the base state over it and
        // sets the index again, so the copy ends with this feature's index.
        return copyTo(new CallFeature(getLabel(), getIndex()));
    }

    protected Feature copyTo(Feature copy) {
        // Base state is copied first and the index last. Because of the cast, copy must be a
        // CallFeature or a ClassCastException is thrown.
        super.copyTo(copy);
        ((CallFeature) copy).setIndex(index);
        return copy;
    }

    /**
     * setManager registered the feature under the old index, and its later removal passes the new
     * one. So set the index before attaching a manager.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    // **********************************************************************
    // Public Accessors
    // **********************************************************************

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        // Both conditions must hold. The registry is asked only when the base class reports
        // enabled, since && stops at the first false.
        return super.isEnabled() && CallStateRegistry.getInstance().isEnabled(index);
    }

    public final void setManager(ApplicationWindowListener manager) {
        // The registry is updated before super.setManager, because getManager() must still return
        // the old manager here. A feature is added only when it goes from no manager to one, and
        // replacing one manager with another leaves the registry untouched. Passing null always
        // asks for removal, even when no manager was set.
        if (manager == null)
            CallStateRegistry.getInstance().removeFeature(this, index);
        else if (getManager() == null)
            CallStateRegistry.getInstance().addFeature(this, index);
        super.setManager(manager);
    }

    // The names the call agent module (CallAgent) uses for these.
    public static final CallFeature OFF_HOOK = OFFHOOK;
    /**
     * These aliases are the same objects, so HANG_UP == RELEASE == END and they share one label
     * and index.
     */
    public static final CallFeature HANG_UP = END;
    public static final CallFeature RELEASE = END;
}



	// **********************************************************************
	// End of CallFeature
	// **********************************************************************
