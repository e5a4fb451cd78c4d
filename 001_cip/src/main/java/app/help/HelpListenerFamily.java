/*
 * Identifies HelpListener messages by ID 0x1001 and creates HelpListenerProxy objects that turn
 * calls into such messages.
 */
package app.help;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * HelpListener family.
 */

class HelpListenerFamily extends MessageFamily {

    HelpListenerFamily() {
    }

    public short getID() { return (short) 0x1001; }

    public Proxy createProxy( final MessageSink2 sink ) {
        return new HelpListenerProxy( sink );
    }

}
