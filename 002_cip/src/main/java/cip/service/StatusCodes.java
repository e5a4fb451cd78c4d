package cip.service;

/**
 * State codes and an accessor for the current state.
 */
public interface StatusCodes {
    /**
     * Codes run from 1 to 12. getState returns one of them; ImageGraphicItem, for example, returns
     * 6.
     */
    int STATE_1  = 1;
    int STATE_2  = 2;
    int STATE_3  = 3;
    int STATE_4  = 4;
    int STATE_5  = 5;
    int STATE_6  = 6;
    int STATE_7  = 7;
    int STATE_8  = 8;
    int STATE_9  = 9;
    int STATE_10 = 10;
    int STATE_11 = 11;
    int STATE_12 = 12;
    int getState();
}
