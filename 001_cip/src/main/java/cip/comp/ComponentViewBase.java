package cip.comp;

/**
 * A view that counts its activations: every pause and every resume adds one (see
 * ComponentActivity). onResumeEvent is the resume hook of its subclasses. A pause that reaches the
 * root view (a page of the application paused as it loses the focus) ends the application's loss
 * of focus.
 */
public abstract class ComponentViewBase extends ComponentView {

    /** The activations of this view. */
    protected final ActivationCount activationCount = new ActivationCount(this);

    /** Set by a pause, cleared by a resume. */
    private boolean paused;

    public ComponentViewBase() {
    }

    public ComponentViewBase(Control control) {
        super(control);
    }

    protected void pauseMe() {
        paused = true;
        super.pauseMe();
    }

    protected void onResume() {
        paused = false;
        onResumeEvent();
    }

    protected void onResumeEvent() {
        super.onResume();
    }

    /**
     * A count of activations.
     */
    public static final class ActivationCount {
        private final ComponentViewBase view;
        private int count;

        ActivationCount(ComponentViewBase view) {
            this.view = view;
        }

        public synchronized void activate() {
            count++;
            if (view.paused && view.controller != null && view.controller.getParent() == null)
                view.applicationProxy.completeLoseFocus();
        }

        public synchronized int getCount() {
            return count;
        }
    }
}
