package cip.comp;

/**
 * The editor of a list row (what a go4 Widget builds for its entry), under the names the row
 * wrappers call it. The same calls as ComponentModel2, in the same order: transformAt =
 * setValueAt, computeAndSet = setValue, computeAndSetAt = activateWithValueAt, update =
 * activateWithValue, onPause/onResume = suspend/resume, onDestroy = show, evaluate = computeValue,
 * setValue(Object) = handleSelection; and of its component: setListener = setHost, loadFactory =
 * start, release = stop, lock = reset. A FeatureComponent implements it with no body.
 */
public interface Editor extends ComponentModel2 {

    public void start();

    public void stop();

    public void setHost(ComponentHost host);

    public default DrawInformation transformAt(int i, DrawInformation value) {
        return setValueAt(i, value);
    }

    public default DrawInformation computeAndSet(DrawInformation value) {
        return setValue(value);
    }

    public default DrawInformation computeAndSetAt(int i, DrawInformation value) {
        return activateWithValueAt(i, value);
    }

    public default DrawInformation update(DrawInformation value) {
        return activateWithValue(value);
    }

    public default void onPause() {
        suspend();
    }

    public default void onResume() {
        resume();
    }

    public default void onDestroy() {
        show();
    }

    public default DrawInformation evaluate(DrawInformation value) {
        return computeValue(value);
    }

    public default boolean setValue(Object obj) {
        return handleSelection(obj);
    }

    public default void setListener(ComponentHost host) {
        setHost(host);
    }

    public default void loadFactory() {
        start();
    }

    public default void release() {
        stop();
    }

    public default void lock() {
        reset();
    }

    /** The 002 names of start (the row builds its editor before it is attached). */
    public default void initialize() {
        start();
    }

    public default void prepare() {
        start();
    }

    /** A touch area row (002 GraphicMenuModel) takes events once its feature is active. */
    public default void enableTouch() {
        activateFeature();
    }
}
