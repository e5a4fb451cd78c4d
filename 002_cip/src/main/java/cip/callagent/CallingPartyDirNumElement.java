/*
 * Writes an XML element named CallingPartyDirNum whose body is the directory number of the owning
 * agent's call data.
 */
package cip.callagent;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

final class CallingPartyDirNumElement
extends TaggedXmlWriter {
    private static final String ELEMENT_NAME = "CallingPartyDirNum";
    private final CallAgent2 owner;

    private CallingPartyDirNumElement(CallAgent2 owner) {
        this.owner = owner;
    }

    public String toString() {
        // The number is looked up at write time, so the element reflects the number when written,
        // not when created.
        return CallAgent2.callDataOf(owner).getDirectory().dirNum;
    }

    protected void writeBody(SafeFileWriter writer) {
        writer.write(this.toString());
    }

    protected void writeName(SafeFileWriter out) {
        out.write(ELEMENT_NAME);
    }

    // The second parameter only gives this constructor a distinct signature
    CallingPartyDirNumElement(CallAgent2 callAgent2, Platform platform) {
        this(callAgent2);
    }
}
