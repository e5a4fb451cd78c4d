package ipphone.xml;

import cip.system.InterfaceProvider;
import cip.system.ModuleBase;
import cip.system.SystemManager;

/**
 * Plays a caller of the XML framer/parser service in a test: starts the program and, once it is
 * RUNNING, asks the service for the parser, then unloads the module and asks again.
 */
public final class XmlParserDriver {

    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(5);
        }
        InterfaceProvider service = SystemManager.getService(XmlNode.class);
        System.out.println("DRIVER: parser=" + (service.getInterface(XmlNode.class) instanceof XmlNode));
        ((ModuleBase) service).unload();
        System.out.println("DRIVER: unloaded=" + (SystemManager.getService(XmlNode.class) == null)
                + " handle=" + service.getInterface(XmlNode.class));
        SystemManager.shutdown();
    }
}
