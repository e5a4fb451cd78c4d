/*
 * Stand-in for the client side of the phone's test automation (Automation-AC-Client.jar): keeps the
 * automation objects that the manager registers. See AutomationManager for how both jars are built.
 */
package cip.automation;

import java.util.ArrayList;
import java.util.List;

public class AutomationClient {
    private final List<Object> objects = new ArrayList<>();

    public void register(Object object) {
        objects.add(object);
    }

    public void deregister(Object object) {
        objects.remove(object);
    }

    public int count() {
        return objects.size();
    }
}
