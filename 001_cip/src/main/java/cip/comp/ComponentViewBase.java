package cip.comp;

/**
 * A view that counts its activations: every pause and every resume adds one (see
 * ComponentActivity). onResumeEvent is the resume hook of its subclasses.
 */
public abstract class ComponentViewBase extends ComponentView {

    /** The activations of this view. */
    protected final ActivationCount activationCount = new ActivationCount();

    public ComponentViewBase() {
    }

    public ComponentViewBase(Control control) {
        super(control);
    }

    protected void onResume() {
        onResumeEvent();
    }

    protected void onResumeEvent() {
        super.onResume();
    }

    /**
     * A count of activations.
     */
    public static final class ActivationCount {
        private int count;

        public synchronized void activate() {
            count++;
        }

        public synchronized int getCount() {
            return count;
        }
    }
}
