/*
 * Feature-backed entry built on AbstractComponent2. It listens to its feature, reads an initial
 * value from a ValueSource, and uses NULL_HOST until setHost replaces it. setValue and
 * activateWithValue store a DrawInformation; refresh then runs the view hooks (updateData,
 * createViews, updateLayout, onUpdate) and reports changed results to the host through checkInput.
 * Activation and deactivation toggle stateFlags and notify the host by name, and activation also
 * notifies every application listener. suspend and resume gate refresh through the update flag,
 * and stop clears the initialized mark so the next refresh reports nothing.
 */
package cip.comp;

import cip.app.Feature;
import app.FeatureActivationListener;
import app.FeatureListener;
import app.ListenableFeature;
import cip.system.Listener;
import app.ApplicationWindowListener;
import cip.system.SystemManager;

public abstract class FeatureComponent extends AbstractComponent2 implements FeatureListener, ComponentModel2, NavigatorFeature {

    /**
     * Shared do-nothing components, both assigned once in the static block.
     */
    public static final FeatureComponent NULL_FEATURE_INSTANCE;

    public static final ComponentHost NULL_HOST;

    protected static final int NO_INDEX = -1;

    public static final int NO_VALUE = -1;

    /**
     * Set by the At forms; NO_INDEX (-1) means none, see hasIndex.
     */
    protected int index;

    /**
     * Read once from the ValueSource in the public constructor.
     */
    protected Object value;

    /**
     * False until a refresh with the update flag on completes, and again after stop; refresh
     * compares values before and after the hooks only while it is true.
     */
    private boolean initialized;

    public boolean isDisplayed() {
        return false;
    }

    /**
     * feature1 must be a DataItem and, unless it is Feature.NULL_FEATURE, a ListenableFeature, or
     * the casts throw ClassCastException. host starts as NULL_HOST so host calls made before
     * setHost still have a target. onFeatureChanged runs here, before a subclass's own field
     * initializers.
     */
    public FeatureComponent(String s, ValueSource valueSource, Feature feature1) {
        super(feature1, s);
        index = -1;
        initialized = false;
        ((DataItem) feature1).setListener((ApplicationWindowListener) this);
        value = valueSource.getValue();
        host = NULL_HOST;
        if (!feature1.equals(Feature.NULL_FEATURE)) {
            ((ListenableFeature) feature1).addFeatureListener((FeatureListener) this);
        }
        setText(feature1.getLabel());
        setState(feature1.getState());
        setData(feature1.getData());
        onFeatureChanged(feature1);
    }

    private FeatureComponent() {
        super(Feature.NULL_FEATURE, "");
        index = -1;
        initialized = false;
    }

    /**
     * Also runs from the superclass constructor.
     */
    public void setFeature(Feature feature1) {
        super.setFeature(feature1);
        if (!feature1.equals(Feature.NULL_FEATURE)) {
            ((ListenableFeature) feature1).addFeatureListener((FeatureListener) this);
        }
    }

    // Tells the host when the computed value changed during this update.
    public final void refresh() {
        // Unlike the superclass version, this refresh takes no lock and does not check isActive;
        // it needs a stored value and the update flag.
        if (getCurrentValue() == null) {
            return;
        }
        if (isFlag()) {
            DrawInformation value2 = null;
            if (initialized) {
                value2 = computeValue();
            }
            updateData(feature);
            createViews();
            updateLayout();
            onUpdate();
            DrawInformation value3 = computeValue();
            // Reported only when a before-value exists, the result changed, and it differs from a
            // copy of the stored value. Example: before A, after B, stored C is reported; an
            // after-value equal to C is not.
            if (value2 != null && !value3.equals(value2) && !value3.equals(copyValue())) {
                host.checkInput(getName2());
            }
            initialized = true;
        }
    }

    /**
     * Records the index, then does the same as setValue.
     */
    public final DrawInformation setValueAt(int i, DrawInformation value2) {
        index = i;
        return setValue(value2);
    }

    /**
     * setValue2 always sets the update flag and leaves a non-null stored value, so the refresh
     * here runs its hooks on every call.
     */
    public final DrawInformation setValue(DrawInformation value2) {
        setValue2(value2);
        refresh();
        return computeValue();
    }

    /**
     * Clears stateFlags only after a real start; a second start changes nothing.
     */
    public final void start() {
        if (!isActive()) {
            super.start();
            setStateFlag(false);
        }
    }

    /**
     * initialized is cleared first; disposeViews runs on every call, even when the component is
     * already stopped.
     */
    public final void stop() {
        initialized = false;
        super.stop();
        disposeViews();
    }

    /**
     * The 002 rows' hooks: each refresh hands the row its feature (whose data the row shows),
     * builds its missing views and lays them out at its draw information; stop releases them.
     */
    protected void updateData(Feature feature1) {
    }

    protected void createViews() {
    }

    protected void updateLayout() {
    }

    protected void disposeViews() {
    }

    /**
     * refresh runs only if clearing stateFlags changed it; the host is told in every case, after
     * the hook.
     */
    public final void deactivateFeature() {
        setStateFlag(false);
        onFeatureDeactivated();
        if (isStateFlagSet()) {
            refresh();
        }
        host.notifyStateChanged(false, getName2());
    }

    /**
     * flag false skips the refresh. Every application listener must implement
     * FeatureActivationListener, or the cast throws.
     */
    private final void activateInternal(boolean flag) {
        setStateFlag(true);
        host.notifyStateChanged(true, getName2());
        onFeatureActivated();
        if (isStateFlagSet() && flag) {
            refresh();
        }
        Listener listeners[] = SystemManager.getApplicationManager().getListeners();
        for (int i = 0; i < listeners.length; i++) {
            ((FeatureActivationListener) listeners[i]).featureActivated();
        }
    }

    public final void activateFeature() {
        activateInternal(true);
    }

    public DrawInformation activateWithValueAt(int i, DrawInformation value2) {
        index = i;
        return activateWithValue(value2);
    }

    /**
     * Activation skips its own refresh because the refresh after setValue2 covers it with the new
     * value.
     */
    public DrawInformation activateWithValue(DrawInformation value2) {
        activateInternal(false);
        setValue2(value2);
        refresh();
        return computeValue();
    }

    /**
     * onSuspended runs only when clearing the update flag changed it; while the flag is cleared,
     * refresh does nothing.
     */
    public final void suspend() {
        onSuspending();
        setFlag(false);
        if (isFlagSet2()) {
            onSuspended();
        }
    }

    /**
     * Unlike suspend, both hooks run without a change check.
     */
    public final void resume() {
        setFlag(true);
        onResuming();
        onResumed();
    }

    public final void show() {
        feature.show();
    }

    public void featureUpdated(Feature feature1, int i) {
        onFeatureUpdated();
    }

    /**
     * Compares with the literal -1, which is the value of NO_INDEX.
     */
    public boolean hasIndex() {
        return index != -1;
    }

    public Feature getFeature() {
        return feature;
    }

    public abstract void onFeatureDeactivated();

    public abstract void onFeatureActivated();

    protected abstract void onSuspended();

    protected abstract void onResuming();

    public abstract DrawInformation computeValue(DrawInformation value2);

    public abstract void onFeatureUpdated();

    public abstract void onResumed();

    public abstract void onSuspending();

    public abstract boolean handleSelection(Object obj);

    /**
     * Package-level route to the private constructor, which binds Feature.NULL_FEATURE and sets no
     * host or value.
     */
    FeatureComponent(AccessTag tag) {
        this();
    }

    static {
        // Built first, while NULL_HOST is still null; the constructors it runs never read
        // NULL_HOST.
        NULL_FEATURE_INSTANCE = new NullComponent();
        NULL_HOST = new NullListener2();
    }

    /**
     * ComponentModel2's refresh entry point; does the same as refresh.
     */
    public void refreshModel() {
        refresh();
    }

    /** A listened feature changed (as featureUpdated). */
    public void featureChanged(Feature feature1, int i) {
        featureUpdated(feature1, i);
    }
}
