package cip.comp;

import cip.app.Feature;

/**
 * Value setters return the recomputed value. The "At" variants take an index first, which
 * FeatureComponent stores before delegating.
 */
public interface ComponentModel2 extends Navigable {

    public abstract Value setValueAt(int i, Value value);

    public abstract Value setValue(Value value);

    public abstract void deactivateFeature();

    public abstract void activateFeature();

    public abstract Value activateWithValueAt(int i, Value value);

    public abstract Value activateWithValue(Value value);

    public abstract void suspend();

    public abstract void resume();

    public abstract void show();

    public abstract Value computeValue(Value value);

    public abstract String getName2();

    public abstract boolean handleSelection(Object obj);

    public abstract Feature getFeature();

    public abstract boolean isDisplayed();
}
