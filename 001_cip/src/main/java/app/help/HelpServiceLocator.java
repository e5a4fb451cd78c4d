/*
 * Single shared ComponentContext2 that supplies the help UI's presenter, renderer, soft-key theme
 * and service type. Each of the four ValueProvider-style accessors forwards to one of these.
 */
package app.help;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import cip.display.ViewTheme;
import cip.display.SoftKeyTheme;
import app.display.Resources;

public final class HelpServiceLocator implements cip.comp.ComponentContext2 {

    /**
     * The private constructor leaves this as the one instance; HelpManager reaches the locator
     * through it.
     */
    public static final HelpServiceLocator INSTANCE = new HelpServiceLocator();

    private HelpServiceLocator() {}

    public Object createPresenter() {

        return new DrawInformation( Resources.defaultStyle.getId(), 
                                    Resources.defaultStyle );


    }

    public Object getRenderer() {
        return Resources.createInstance(ViewTheme.class, 4);
    }

    public Object getRenderService() {
        // The created object is cast to SoftKeyTheme before being returned as Object;
        // HelpManager.getServiceObject passes it on.
        return (SoftKeyTheme) Resources.createInstance(SoftKeyTheme.class, 4);
    }

    /**
     * HelpManager.getServiceType reports this value.
     */
    public int getServiceType() {
        return 4;
    }

    /** ValueProvider's names of the four members above. */
    public Object getData() {
        return createPresenter();
    }

    public Object getValue() {
        return getRenderer();
    }

    public Object getName() {
        return getRenderService();
    }

    public int getCount() {
        return getServiceType();
    }

}
