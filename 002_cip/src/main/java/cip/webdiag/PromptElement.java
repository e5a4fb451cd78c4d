/*
 * Writes a Prompt XML element. Its body is the prompt text from the module registered under the
 * app.TaskBarModel class, or empty when none is registered. The class is found by name once and
 * kept in this class's own static field.
 */
package cip.webdiag;

import app.ApplicationController;
import app.io.SafeFileWriter;
import cip.system.ModuleCallbacks;
import cip.system.SystemManager;
import ipphone.xml.TaggedXmlWriter;

public final class PromptElement extends TaggedXmlWriter {

    private final static String ELEMENT_NAME =
        "Prompt";


    protected void writeBody(SafeFileWriter writer) {
        String message = "";
        final ModuleCallbacks mc =
             SystemManager.getService(taskBarModelClass ==null ? (taskBarModelClass = loadClass("app.TaskBarModel")) : taskBarModelClass);
        if (mc != null) {
            // The lookup above has already filled the cached class, so this conditional just
            // reuses it.
            final ApplicationController ds = (ApplicationController)mc.
             getInterface(taskBarModelClass ==null ? (taskBarModelClass = loadClass("app.TaskBarModel")) : taskBarModelClass);
            message = ds.getPromptText();
        }
        writer.write(message);
    }


    protected void writeName(SafeFileWriter writer) {
        writer.write(ELEMENT_NAME);
    }


    // class looked up by name on first use and cached
    static Class taskBarModelClass;
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // Class.forName failure surfaces as NoClassDefFoundError rather than a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
