package cip.sccp;

interface FlowListener {

    /**
     * What the SRST router asks of the phone during fallback, each for one connection: the call
     * manager list, the button templates, one line, one speed dial, a reset and a clear.
     */
    void applyCcmList(int connection);
    void applyButtonTemplates(int connection);

    void applySrstLine(int connection, int index);
    void applySrstSpeedDial(int connection, int index);

    void resetDevice(int connection);
    void clearDevice(int connection);
}
