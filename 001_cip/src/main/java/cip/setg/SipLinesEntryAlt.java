/*
 * Builds one lazily loaded entry per configured SIP line in the constructor, labels each with its
 * line number and the line's configured name, and lets each open the SpeedDialMenu widget class.
 * The class is resolved by name once and cached. onActivate only sets the status, and onDeactivate
 * disposes and removes every entry.
 */
package cip.setg;

import cip.cfg.ConfigLimits;
import cip.comp.ComponentHost;
import cip.app.Feature;
import cip.go4.input.LazyComponent;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.StringProperty;
import cip.system.SystemManager;
import cip.util.ElementCursor;

/**
 * The speed dial settings (SpeedDialLinesMenu): one entry per SIP line, as LineSettingsPage lists them; each entry
 * opens that line's speed dial page (SpeedDialSettingsScreen) through SpeedDialMenu.
 */
class SipLinesEntryAlt extends SessionContext
{
    /**
     * Static, so all instances share the class resolved on first construction instead of looking
     * it up again.
     */
    static Class speedDialMenuClass;

    public SipLinesEntryAlt(String id, final SettingsGroup parent, final String parentId, ComponentHost wrapper,
                            Feature windowF)
    {
        super(id, parent, parentId, wrapper, windowF, 1015, 1016);

        group = new SettingsGroup("SpeeddialsSettings");

        // i runs from 1 to baseLimit() inclusive and indexes LineNames.names at i - 1, which holds
        // eight names, so this relies on the limit being at most eight.
        for (int i = 1; i <= ConfigLimits.baseLimit(); i++)
        {
            String sipName = "device.settings.config.sipprofile.sipline" + i + ".name";
            SettingsGroup lineGroup = new SettingsGroup(LineNames.names[i - 1]);
            // The 1-based line number travels with the group to the page the entry opens.
            lineGroup.lineIndex = i;
            LazyComponent line = new LazyComponent(
                (LocalizedStrings.getString(1048) + " " + i + ": "
                    + ((StringProperty) SystemManager.getPropertyManager().getProperty(sipName)).getValue()),
                lineGroup,
                (speedDialMenuClass == null) ? (speedDialMenuClass = LineSettingsPage.classForName("cip.setg.SpeedDialMenu")) : speedDialMenuClass,
                LocalizedStrings.getString(646), ViewFactory.INSTANCE, 1521);
            group.items.add(line);
        }
    }

    protected void onActivate()
    {
        // Status is rebuilt from the current context each time the page becomes active.
        setStatus(createStatus(context));
    }

    /**
     * Each entry is disposed before the list is cleared.
     */
    protected void onDeactivate()
    {
        // The cast holds because the constructor only adds LazyComponent entries.
        ElementCursor cursor = group.items.cursor();

        while (cursor.hasNext())
        {
            ((LazyComponent) cursor.next()).dispose();
        }

        group.items.clear();
    }
}
