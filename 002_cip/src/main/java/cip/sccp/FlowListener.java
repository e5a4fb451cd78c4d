package cip.sccp;

interface FlowListener {

    /**
     * Start and stop exist in one-argument and two-argument forms. Pause and resume take only a
     * stream type.
     */
    void start(int streamType);
    void stop(int streamType);

    void start(int p1, int p2);
    void stop(int p1, int p2);

    void pause(int streamType);
    void resume(int streamType);
}
