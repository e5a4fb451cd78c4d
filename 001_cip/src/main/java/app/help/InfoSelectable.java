/*
 * Listener contract that HelpManager notifies when a help request repeats within half a second.
 */
package app.help;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface InfoSelectable extends Listener {

    public static final MessageFamily FAMILY = new SelectedInfoFamily();

    public void selectedInfo();
}
