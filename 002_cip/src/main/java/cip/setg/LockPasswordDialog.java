/*
 * Shows a sign-in dialog whose submit action checks the entered password against the stored
 * device.settings.password value and, on a match, flips the device.settings.lock property. Either
 * outcome is announced by a timed toast posted to the task bar module, and the dialog then removes
 * itself. setAccepted swaps the help texts of the digit, hash and star keys between two sets. The
 * toast helpers share the m_toast and toastManager fields, so at most one toast from this dialog
 * is shown at a time.
 */
package cip.setg;

import app.AppEntry;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.comp.ComponentParent;
import cip.comp.ListItem;
import app.ui.AuthOptions;
import app.ui.AuthWindow;
import app.ui.MenuItems;
import cip.go4.input.Option;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;
import cip.system.SystemManager;

/**
 * Password dialog that toggles the settings lock when the entered password
 * matches the stored one.
 */
public class LockPasswordDialog extends AuthWindow {
    /**
     * The toast this dialog last posted, or null once dismissed; dismissToast uses it to take the
     * old entry down.
     */
    private AppEntry m_toast = null;
    /**
     * Cached class object for the task bar module, filled on first use and reused on later calls.
     */
    static Class managerClass;
    /**
     * Task bar interface fetched lazily in showToast; it is set before m_toast ever is, so
     * dismissToast can use it whenever m_toast is non-null.
     */
    private app.TaskBarModel toastManager = null;

    LockPasswordDialog(String listName, ComponentParent parent,
            String title, Feature feature) {
        // Besides the field text IDs, the options fill the first field with "administrator", leave
        // the second empty and read the host from the persistent hostname property once, at
        // construction time.
        super(listName, parent, title, feature, 1015, 1016,
            new AuthOptions(
                // Text IDs for the fields
                1194, 1195, 1196,

                // The default values for the fields
                "administrator", "",
                // The host value
                (String) SystemManager.getProperties()
                         .getProperty("device.settings.network.hostname")
                         .getPersistentValue(), false, true, false),
            1160, 1070);
    }

    protected void applyFeature(Feature feature2, int appIndex3) {
        String password;

        // Select Action
        if (feature2.getData().equals(MenuItems.SUBMIT_ITEM)) {
            // The entered password is read from the option behind the list item at index 1.
            password = ((Option) ((ListItem) getListItem(1)).getFeature()
                                      .getData()).getValue();

            // The stored value is the receiver of equals, so a null entry simply fails to match.
            // Toggling means a correct password locks settings when they are unlocked and unlocks
            // them when they are locked.
            if (((String) SystemManager.getProperties()
                            .getProperty("device.settings.password")
                            .getPersistentValue()).equals(password)) {
                BooleanProperty property = (BooleanProperty) SystemManager.getProperties()
                                                     .getProperty("device.settings.lock");
                property.toggleValue();

                showToast(MessageCatalog.getMessage(658), 0, 0, 3000);
            } else {
                // Error - no match
                showToast(MessageCatalog.getMessage(840), 0, 0,
                    3000);
            }

            // Reached on both match and mismatch, so a single attempt always closes the dialog.
            removeMe();
        } else {
            super.applyFeature(feature2, appIndex3);
        }
    }

    /**
     * The accepted and not-accepted states each get their own help index for keys 0 to 9, hash and
     * star. The same twelve keys are set in both branches, so no key keeps a text from the other
     * state.
     */
    protected void setAccepted(boolean newAccepted) {
        if (newAccepted) {
            getApplicationProxy().getFeature(KeyEvent.KEY_0)
                                 .setHelpIndex(1104);
            getApplicationProxy().getFeature(KeyEvent.KEY_1)
                                 .setHelpIndex(1105);
            getApplicationProxy().getFeature(KeyEvent.KEY_2)
                                 .setHelpIndex(1106);

            getApplicationProxy().getFeature(KeyEvent.KEY_3)
                                 .setHelpIndex(1107);
            getApplicationProxy().getFeature(KeyEvent.KEY_4)
                                 .setHelpIndex(1108);
            getApplicationProxy().getFeature(KeyEvent.KEY_5)
                                 .setHelpIndex(1109);
            getApplicationProxy().getFeature(KeyEvent.KEY_6)
                                 .setHelpIndex(1110);
            getApplicationProxy().getFeature(KeyEvent.KEY_7)
                                 .setHelpIndex(1111);
            getApplicationProxy().getFeature(KeyEvent.KEY_8)
                                 .setHelpIndex(1112);
            getApplicationProxy().getFeature(KeyEvent.KEY_9)
                                 .setHelpIndex(1113);
            getApplicationProxy().getFeature(KeyEvent.KEY_HASH)
                                 .setHelpIndex(1115);
            getApplicationProxy().getFeature(KeyEvent.KEY_STAR)
                                 .setHelpIndex(1114);
        } else {
            getApplicationProxy().getFeature(KeyEvent.KEY_0)
                                 .setHelpIndex(1000);
            getApplicationProxy().getFeature(KeyEvent.KEY_1)
                                 .setHelpIndex(1001);
            getApplicationProxy().getFeature(KeyEvent.KEY_2)
                                 .setHelpIndex(1002);

            getApplicationProxy().getFeature(KeyEvent.KEY_3)
                                 .setHelpIndex(1003);
            getApplicationProxy().getFeature(KeyEvent.KEY_4)
                                 .setHelpIndex(1004);
            getApplicationProxy().getFeature(KeyEvent.KEY_5)
                                 .setHelpIndex(1005);
            getApplicationProxy().getFeature(KeyEvent.KEY_6)
                                 .setHelpIndex(1006);
            getApplicationProxy().getFeature(KeyEvent.KEY_7)
                                 .setHelpIndex(1007);
            getApplicationProxy().getFeature(KeyEvent.KEY_8)
                                 .setHelpIndex(1008);
            getApplicationProxy().getFeature(KeyEvent.KEY_9)
                                 .setHelpIndex(1009);
            getApplicationProxy().getFeature(KeyEvent.KEY_HASH)
                                 .setHelpIndex(1011);
            getApplicationProxy().getFeature(KeyEvent.KEY_STAR)
                                 .setHelpIndex(1010);
        }
    }

    /**
     * Example: a call with durationMs 3000 takes the delayed branch, while 0 or a negative value
     * posts the toast with no timeout.
     */
    private void showToast(String message, int offsetX, int offsetY,
        int durationMs) {
        if (toastManager == null) {
            toastManager = ((app.TaskBarModel) SystemManager.getModule(((managerClass == null)
                            ? (managerClass = loadClass("app.TaskBarModel"))
                            : managerClass)).getInterface(((managerClass == null)
                        ? (managerClass = loadClass("app.TaskBarModel")) : managerClass)));
        }

        // Dismissing first keeps a single toast from this dialog on screen.
        dismissToast(); // Get rid of the prior toast
        m_toast = new AppEntry(message, offsetX, offsetY);

        if (durationMs <= 0) { // Without a duration
            toastManager.addEntry(m_toast);
        } else { // For the given duration
            toastManager.addDelayedEntry(m_toast, durationMs);
        }
    }

    // Dismisses the toast message
    private void dismissToast() {
        if (m_toast != null) {
            toastManager.removeEntry(m_toast);
            m_toast = null;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * method can be used inside field initializers and conditional expressions.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
