/*
 * Identifies InfoSelectable messages by ID 0x1002 and creates SelectedInfoProxy objects that send
 * selectedInfo as messages of this family.
 */
package app.help;

import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * InfoSelectable family.
 */

class SelectedInfoFamily extends MessageFamily {

    SelectedInfoFamily() {
    }

    public short getID() { return (short) 0x1002; }

    public Proxy createProxy( final MessageSink2 sink ) {
        return new SelectedInfoProxy( sink );
    }

}
