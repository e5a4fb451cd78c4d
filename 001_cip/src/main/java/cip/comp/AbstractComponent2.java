/*
 * Base for a component bound to one Feature. It copies the feature's label, state and data into
 * change-tracking holders, keeps the current DrawInformation value, and runs subclass hooks around
 * a start/stop lifecycle. A feature change reaches updateFeature through featureChanged;
 * updateFeature copies the fields when the feature is the bound one, then calls onFeatureChanged
 * and refresh. refresh calls onUpdate only while the component is started and its update flag is
 * on; setValue2, markValueSet, setFlag and setActive set that flag, and stop clears it. Queries go
 * through a FeatureBridge fetched from the IconManager service, and the host supplies the queue
 * manager.
 */
package cip.comp;

import app.ApplicationWindowListener;
import cip.app.Feature;
import app.StateId;
import cip.system.QueueManager;
import cip.system.SystemManager;

public abstract class AbstractComponent2 implements ApplicationWindowListener, ManagerProvider, Navigable {

    /**
     * Change-tracking holders for the feature's label, data and state; resetCaches clears all
     * three but leaves boolHolder and stateFlags alone.
     */
    private cip.util.TextValue text;

    private cip.util.ObjectHolder objectHolder;

    private cip.util.IntegerHolder intHolder;

    /**
     * Update flag: refresh runs onUpdate only while it is true; setValue2 and markValueSet set it,
     * stop clears it.
     */
    private final cip.util.BooleanHolder boolHolder;

    /**
     * Fetched from the system service registry in each constructor; both sendQuery forms read
     * through it.
     */
    private final FeatureBridge featureBridge;

    /**
     * Last value accepted by setValue2; null until then and after clearValue.
     */
    private DrawInformation currentValue;

    private boolean active;

    protected Feature feature;

    /**
     * A second flag, read through isFlagSet and isStateFlagSet; FeatureComponent sets it on
     * activation and clears it on start and deactivation.
     */
    private final cip.util.BooleanHolder stateFlags;

    private final String name;

    /**
     * Null until setHost or register is called; getSystemManager returns null meanwhile.
     */
    protected ComponentHost host;

    /**
     * Leaves feature null, so setFeatureIndex, setHelpIndex and setFeatureState do nothing until
     * setFeature is called.
     */
    public AbstractComponent2() {
        text = new cip.util.TextValue();
        objectHolder = new cip.util.ObjectHolder();
        intHolder = new cip.util.IntegerHolder();
        boolHolder = new cip.util.BooleanHolder(false);
        featureBridge = (FeatureBridge) SystemManager.getService(IconManager.class).getInterface(IconManager.class);
        active = false;
        stateFlags = new cip.util.BooleanHolder();
        name = "";
    }

    /**
     * setFeature runs here, so a subclass override runs before the subclass's own fields are
     * initialized; feature1 must be non-null.
     */
    public AbstractComponent2(Feature feature1, String s) {
        text = new cip.util.TextValue();
        objectHolder = new cip.util.ObjectHolder();
        intHolder = new cip.util.IntegerHolder();
        boolHolder = new cip.util.BooleanHolder(false);
        featureBridge = (FeatureBridge) SystemManager.getService(IconManager.class).getInterface(IconManager.class);
        active = false;
        stateFlags = new cip.util.BooleanHolder();
        setFeature(feature1);
        name = s;
    }

    public final String getName2() {
        return name;
    }

    protected final boolean isStateFlagSet() {
        return stateFlags.isChanged();
    }

    protected final boolean isFlagSet() {
        return stateFlags.getValue();
    }

    protected final void setStateFlag(boolean flag) {
        stateFlags.setValue(flag);
    }

    /**
     * feature1 must be non-null, since addListener is called on it.
     */
    public void setFeature(Feature feature1) {
        feature = feature1;
        feature1.addListener(this);
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeatureIndex(int i) {
        if (feature != null) {
            feature.invokeReason(i);
        }
    }

    public final void setHelpIndex(int i) {
        if (feature != null) {
            feature.setHelpIndex(i);
        }
    }

    public final void setFeatureState(boolean flag) {
        if (feature != null) {
            feature.setActive(flag);
        }
    }

    protected final void setFlag(boolean flag) {
        boolHolder.setValue(flag);
    }

    protected final boolean isFlag() {
        return boolHolder.getValue();
    }

    protected final boolean isFlagSet2() {
        return boolHolder.isChanged();
    }

    protected final void setText(String s) {
        text.setText(s);
    }

    protected final String getText() {
        return text.getText();
    }

    protected final boolean hasText() {
        return text.isChanged();
    }

    protected final void setData(Object obj) {
        objectHolder.assign(obj);
    }

    public final void setState(int i) {
        intHolder.setValue(i);
    }

    public final int getState2() {
        return intHolder.getValue();
    }

    protected final boolean hasState() {
        return intHolder.isChanged();
    }

    /**
     * value must be non-null because equals is called on it. The update flag is set even when the
     * value is unchanged; only a different value (by equals) replaces currentValue, clears the
     * text, object and number caches, and calls onValueChanged.
     */
    public final void setValue2(DrawInformation value) {
        boolHolder.setValue(true);
        if (!value.equals(currentValue)) {
            currentValue = value;
            resetCaches();
            onValueChanged();
        }
    }

    public final void markValueSet() {
        boolHolder.setValue(true);
    }

    protected final DrawInformation getCurrentValue() {
        return currentValue;
    }

    /**
     * Gives a clone of the current value, null when there is none, or the same instance when clone
     * throws CloneNotSupportedException.
     */
    public final DrawInformation copyValue() {
        DrawInformation value;
        value = currentValue;
        if (currentValue != null) {
            try {
                value = (DrawInformation) currentValue.clone();
            } catch (CloneNotSupportedException cloneNotSupportedException) {
            }
        }
        return value;
    }

    /**
     * The label, state, active flag and data are copied only for the bound feature (by equals),
     * but onFeatureChanged, listener registration and refresh run for any feature passed in.
     */
    public final void updateFeature(Feature feature1) {
        if (feature1.equals(feature)) {
            setText(feature1.getLabel());
            setState(feature1.getState());
            setFeatureState(feature1.isActive());
            setData(feature1.getData());
        }
        onFeatureChanged(feature1);
        feature1.addListener(this);
        refresh();
    }

    protected void refresh() {
        synchronized (this) {
            // Runs under the same lock as start and stop, so this check and onUpdate cannot
            // interleave with them.
            if (isActive() && isFlag()) {
                onUpdate();
            }
        }
    }

    /**
     * Leaves the update flag and stateFlags untouched.
     */
    protected void resetCaches() {
        text.reset();
        objectHolder.reset();
        intHolder.reset();
    }

    protected final Object sendQuery(StateId stateid) {
        return featureBridge.query(stateid);
    }

    protected final Object sendQuery(int i) {
        return featureBridge.get(i);
    }

    /**
     * A second call does nothing. onStart runs before active is set, so isActive() is still false
     * inside it and a refresh made there skips onUpdate.
     */
    public void start() {
        synchronized (this) {
            if (!active) {
                onStart();
                active = true;
            }
        }
    }

    /**
     * Clears active and the update flag before onStop, so refresh calls made during or after
     * onStop skip onUpdate.
     */
    public void stop() {
        synchronized (this) {
            if (active) {
                active = false;
                setFlag(false);
                onStop();
            }
        }
    }

    public final void setHost(ComponentHost componentHost) {
        host = componentHost;
    }

    protected boolean isActive() {
        return active;
    }

    public void onPrepare() {
    }

    public boolean isTransient() {
        return true;
    }

    public boolean isModal() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    /**
     * With no current value, the next setValue2 with a non-null value counts as a change, because
     * equals returns false for null.
     */
    protected void clearValue() {
        currentValue = null;
    }

    /**
     * Forwards to the host; null while no host is set.
     */
    public QueueManager getSystemManager() {
        if (host != null) {
            return host.getSystemManager();
        } else {
            return null;
        }
    }

    protected abstract void onUpdate();

    public abstract DrawInformation computeValue();

    protected abstract void onFeatureChanged(Feature feature1);

    protected abstract void onValueChanged();

    protected abstract void onStart();

    protected abstract void onStop();

    /** A change of a feature this component registered on updates it (see updateFeature). */
    public void featureChanged(Feature feature1) {
        updateFeature(feature1);
    }

    /** Forgets the cached text, object and number, so the next values count as changes. */
    public void reset() {
        resetCaches();
    }

    // A component is one entry: nothing before or after it.

    public boolean hasNext() {
        return false;
    }

    public boolean hasPrevious() {
        return false;
    }

    /** A page's host also hosts its navigator (as setHost). */
    public final void register(ComponentHost componentHost) {
        setHost(componentHost);
    }

    /** Whether updates are wanted (as setFlag): open sets it, close clears it. */
    public final void setActive(boolean flag) {
        setFlag(flag);
    }

    /** The navigator's key is its name. */
    public String getKey() {
        return getName2();
    }
}
