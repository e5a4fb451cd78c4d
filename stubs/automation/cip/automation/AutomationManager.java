/*
 * Stand-in for the phone's test automation manager, the outside code that arrives in
 * Automation.jar over TFTP (ActivateAutomation:<dir>:Automation.jar:Automation-AC-Client.jar;
 * the client jar's name holds -AC-, the mark of the client that the service fetches after the
 * server jar). The automation service loads this class from the downloaded jars and creates it
 * once per boot; turning web access off calls deregisterObjects(). Built into Automation.jar, with
 * AutomationClient.java into Automation-AC-Client.jar, in the TFTP stand-in's folder automation
 * (pushed as ActivateAutomation:automation:Automation.jar:Automation-AC-Client.jar):
 *   javac -d target/automation stubs/automation/cip/automation/*.java
 *   mkdir -p stubs/tftp/files/automation
 *   jar cf stubs/tftp/files/automation/Automation.jar -C target/automation cip/automation/AutomationManager.class
 *   jar cf stubs/tftp/files/automation/Automation-AC-Client.jar -C target/automation cip/automation/AutomationClient.class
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
