/*
 * Stand-in for the phone's test automation manager, the outside code that arrives in
 * Automation.jar over TFTP (ActivateAutomation:<dir>:Automation.jar:AutomationClient.jar). The
 * automation service loads this class from the downloaded jars and creates it once per boot;
 * turning web access off calls deregisterObjects(). Built into Automation.jar, with
 * AutomationClient.java into AutomationClient.jar:
 *   javac -d target/automation stubs/automation/cip/automation/*.java
 *   jar cf Automation.jar -C target/automation cip/automation/AutomationManager.class
 *   jar cf AutomationClient.jar -C target/automation cip/automation/AutomationClient.class
 */
package cip.automation;

public class AutomationManager {
    private final AutomationClient client = new AutomationClient();

    public AutomationManager() {
        client.register(this);
        System.out.println("AutomationManager: started, objects registered: " + client.count());
    }

    public void deregisterObjects() {
        client.deregister(this);
        System.out.println("AutomationManager: objects deregistered: " + client.count());
    }
}
