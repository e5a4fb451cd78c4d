package cip.sec;

import app.StateId;
import cip.comp.DataItem;

/**
 * The state id of the security style, created once when the class loads; the settings app maps it
 * to the security icon while it runs.
 */
public final class SecurityStyles extends DataItem {
    public static final StateId itemOne = StateId.create();
}
