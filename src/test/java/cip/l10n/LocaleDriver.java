package cip.l10n;

import cip.props.IPropertyListener;
import cip.props.Property;
import cip.system.SystemManager;

/**
 * Starts the program and prints the user locale property's locale (name and version) and state
 * each time it changes ("USERLOCALE name version state n").
 */
public final class LocaleDriver {

    public static void main(String[] args) throws Exception {
        SystemManager.main(new String[0]);
        while (SystemManager.getPropertyManager() == null || !Property.propertyExists("device.settings.config.localization.userlocale")) {
            Thread.sleep(5);
        }
        Property.getProperty("device.settings.config.localization.userlocale").addListener(new IPropertyListener() {
            public void propertyChanged(Property p) {
                LocaleProperty locale = (LocaleProperty) p;
                System.out.println("USERLOCALE " + locale.getLocale().language + " " + locale.getLocale().region + " state " + locale.getState());
            }

            public void propertyAdded(Property p) {}

            public void propertyRemoved(Property p) {}
        });
    }
}
