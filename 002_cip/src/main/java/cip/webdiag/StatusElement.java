package cip.webdiag;

import app.TaskBarModel;
import app.io.SafeFileWriter;
import cip.system.ModuleCallbacks;
import cip.system.SystemManager;
import ipphone.xml.TaggedXmlWriter;

/**
 * The Status XML element.
 */
public final class StatusElement extends TaggedXmlWriter {

    private final static String ELEMENT_NAME =
        "Status";


    /**
     * The body is the text of the phone's status line, read again on every write (empty when no
     * module is registered for the task bar), as PromptElement and NotifyElement read theirs.
     */
    protected void writeBody(SafeFileWriter writer) {
        final ModuleCallbacks mc = SystemManager.getService(TaskBarModel.class);
        writer.write(mc == null ? ""
            : ((TaskBarModel)mc.getInterface(TaskBarModel.class)).getStatusText());
    }

    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }
}
