package cip.callui;

import cip.display.Size;

/**
 * One per-state layout of a call window (CallLineWindow): the window tells it what changed, and
 * it updates the widgets it took from the window.
 */
interface CallComponent {
    /** The window moved: lay out again. */
    void refresh();

    /** The primary text changed. */
    void onShow();

    /** The call image changed. */
    void onHide();

    /** The call cause changed. */
    void onFocusGained();

    /** The secondary text changed. */
    void onFocusLost();

    /** The typed input changed. */
    void onEnter();

    /** The display lines changed. */
    void onLeave();

    /** The call kind changed. */
    void onAttach();

    /** The style or background changed. */
    void reapplyStyles();

    /** The call timer changed. */
    void updateTime(long time);

    /** Drops the widgets; nothing may be called after. */
    void release();

    /** Hides the widgets. */
    void stopAll();

    /** The focus changed: shows the widgets again. */
    void layoutAll();

    /** Starts a batch of updates. */
    void suspend();

    /** Ends a batch of updates and paints. */
    void resume();

    Size getSize();
}
