/*
 * Resource that forwards both opening itself and dispatching a selected item to the Handler given
 * at construction; the public string keys are not read anywhere in this class.
 */
package cip.go4.input;

import app.SelectableItem;
import cip.system.Handler;
import cip.system.Resource;

public class SettingsPage extends Resource {
    public SettingsPage(String name, boolean beRetained, Handler handler) {
        super(name, beRetained);
        this.handler = handler;
    }

    public static final String settingsKey = "settings";
    public static final String informationKey = "information";
    public static final String messagesKey = "messages";
    public static final String directoriesKey = "directories";
    public static final String servicesKey = "services";
    private Handler handler;


    public void dispatchItem(SelectableItem item)
    {
        // Passes the item together with this page, so the handler knows where the selection came
        // from.
        handler.handle(item, this);
    }

    public void open()
    {
        handler.handle(this);
    }
}
