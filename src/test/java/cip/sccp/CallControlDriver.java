package cip.sccp;

import cip.callagent.CallAgent;
import cip.callagent.CallFeature;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallSession;
import cip.props.BooleanProperty;
import cip.push.UriRegistry;
import cip.system.SystemManager;

/**
 * Plays the user in CallControlJobsTest: starts the program and, once the phone is registered with
 * the stand-in call manager, goes off hook and dials 2000, then waits for a call to ring in and
 * answers it; it prints every state the call agent's first line reaches, the call history
 * counts and the remote party filed last as placed and as received, for the test to read. Arguments (optional): the number of lines to wait for (2, the
 * stand-in call manager's), the TFTP port of the configuration stand-in ("-": none), the port of
 * the phone's web server ("-": the one given), "keypad" (the user's keys: NewCall, then the number on
 * the keypad once the call screen has the focus; "pad": 5151 typed at the idle overview into the dial
 * pad, then its Dial).
 */
public final class CallControlDriver {
    public static void main(String[] args) throws Exception {
        int lineCount = args.length > 0 ? Integer.parseInt(args[0]) : 2; // the stand-in call manager's two lines
        if (args.length > 1 && !args[1].equals("-")) {
            System.setProperty("tftp.port", args[1]);
        }
        if (args.length > 2 && !args[2].equals("-")) {
            System.setProperty("cip.http.port", args[2]);
        }
        SystemManager.main(new String[0]);
        while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING) {
            Thread.sleep(10);
        }
        BooleanProperty registered = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
        while (!registered.getValue() || lines() < lineCount) {
            Thread.sleep(50);
        }
        CallAgent agent = CallAgent.getInstance();
        System.out.println("DRIVER registered lines=" + lines());
        boolean keypad = args.length > 3 && args[3].equals("keypad"), pad = args.length > 3 && args[3].equals("pad");
        if (pad) {
            cip.dir.DirectoriesDriver.await(() -> SystemManager.getApplicationManager().getFocusedApplication().toString().contains("Call UI"));
            for (int i = 1; i <= 4; i++) {
                String typed = "5151".substring(0, i);
                UriRegistry.execute("Key:KeyPad" + typed.charAt(i - 1));
                cip.dir.DirectoriesDriver.await(() -> SystemManager.getApplicationManager().getFocusedApplication().getStatus() != null
                        && typed.equals(SystemManager.getApplicationManager().getFocusedApplication().getStatus().getText()));
            }
            UriRegistry.execute("Key:Soft1");
        } else if (!keypad) {
            agent.dispatchFeature(CallFeature.OFF_HOOK, 0);
        }
        long newCall = 0;
        String last = "";
        boolean dialed = pad, answered = false;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            CallSession[] calls = agent.getAllCallItems();
            CallSession call = calls.length == 0 ? null : calls[0];
            String state = call == null ? "NONE" : call.getState().toString();
            if (!state.equals(last)) {
                System.out.println("DRIVER state " + state + " placed=" + count("placed") + " received=" + count("received") + " missed=" + count("missed")
                        + " to=" + party("placed", true) + " from=" + party("received", false));
                last = state;
            }
            // NewCall is pressed again while the idle screen's softkeys are not up yet
            if (keypad && call == null && !dialed && System.currentTimeMillis() > newCall) {
                UriRegistry.execute("Key:Soft2");
                newCall = System.currentTimeMillis() + 2000;
            }
            if (call != null && !dialed && call.getState().isOffhook()
                    && (!keypad || SystemManager.getApplicationManager().getFocusedApplication().toString().contains("Call UI"))) {
                for (char c : "2000".toCharArray()) {
                    if (keypad) UriRegistry.execute("Key:KeyPad" + c); else call.sendDigit(c);
                }
                dialed = true;
            }
            if (call != null && !answered && call.getState().equals(cip.callagent.CallState.RINGIN)) {
                call.dispatchFeature(CallFeature.ANSWER, 0);
                answered = true;
            }
            Thread.sleep(50);
        }
        SystemManager.shutdown();
    }

    private static int lines() {
        Object[] lines = CallAgent.getInstance().getActiveCalls();
        return lines.length;
    }

    /** The remote party of the list's last call (placed: the first party, else the active one), as "number/name". */
    private static String party(String list, boolean first) {
        CallHistoryProperty calls = (CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls." + list);
        if (calls.getCount() == 0) return "-";
        cip.callagent.CallRecord2 r = calls.getLastCall();
        return first ? r.getFirstLabel() + "/" + r.getFirstName() : r.getActiveNumber() + "/" + r.getActiveName();
    }

    private static int count(String list) {
        return ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls." + list)).getCount();
    }
}
