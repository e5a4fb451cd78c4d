package cip.app;

import cip.system.MessageFamily;
import cip.system.Listener;

/**
 * Key identifiers and the handling of key presses.
 */
public interface KeyCodes extends Listener 
{
    /**
     * Identifiers for the numeric keys.
     */
    Integer     ID_1 = new Integer(1),
                ID_2 = new Integer(2),
                ID_3 = new Integer(3),
                ID_4 = new Integer(4),
                ID_5 = new Integer(5),
                ID_6 = new Integer(6),
                ID_7 = new Integer(7),
                ID_8 = new Integer(8),
                ID_9 = new Integer(9);
    
    /**
     * The message key of this interface.
     */
    MessageFamily NULL_HANDLER = new NullKeyHandler();
    
    /**
     * Handles a key press.
     *
     * @param key The identifier of the key that was pressed.
     */
    void handleKey(Integer key);
}
