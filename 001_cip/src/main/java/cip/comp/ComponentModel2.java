/*
 * Operations a list drives on one entry model: set or activate it with a DrawInformation,
 * optionally at an index, and get back the recomputed value. The model can also activate or
 * deactivate its feature, suspend, resume, show, handle selection, and refresh. The default name
 * and item accessors delegate to getName2 and getFeature, so implementers supply only those two.
 */
package cip.comp;

import cip.app.Feature;

public interface ComponentModel2 extends Navigable {

    public abstract DrawInformation setValueAt(int i, DrawInformation value);

    public abstract DrawInformation setValue(DrawInformation value);

    public abstract void deactivateFeature();

    public abstract void activateFeature();

    public abstract DrawInformation activateWithValueAt(int i, DrawInformation value);

    public abstract DrawInformation activateWithValue(DrawInformation value);

    public abstract void suspend();

    public abstract void resume();

    public abstract void show();

    public abstract DrawInformation computeValue(DrawInformation value);

    public abstract String getName2();

    public abstract boolean handleSelection(Object obj);

    public abstract Feature getFeature();

    public abstract boolean isDisplayed();

    /** As getName2. */
    public default String getName() {
        return getName2();
    }

    /** As getFeature (the item whose data and state the list shows). */
    public default Feature getItem() {
        return getFeature();
    }

    /** As getName2. */
    public default String getDisplayName() {
        return getName2();
    }

    /** Brings the model's value up to date. */
    public abstract void refreshModel();
}
