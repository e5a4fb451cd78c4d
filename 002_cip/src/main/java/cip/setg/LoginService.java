/*
 * Supplies the Login service's view and controller. createContent layers an observer, a wrapper
 * and an item panel, builds a LockPasswordDialog on that panel, and returns both inside an
 * ItemScreen with a new component manager. createController returns a TooltipComponent over the
 * given model.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.FeatureComponent;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.ItemObserver;
import app.ui.ItemPanel;
import app.ui.Service;
import app.ui.TooltipComponent;

public final class LoginService extends Service
{
    /**
     * {@inheritDoc}
     */
    protected String getName()
    {
        return "Login";
    }

    /**
     * {@inheritDoc}
     */
    public ChildRef createContent( final Object data, final String title, final ApplicationProxy proxy,
                                   final ComponentFeature feature )
    {
        // Each layer wraps the one before it; the resulting panel goes to both the password dialog
        // and the returned screen.
        final ItemObserver itemObserver = new ItemObserver( proxy.getContext(), feature );
        final ComponentWrapper componentView = new ComponentWrapper( itemObserver );
        final ItemPanel dialog = new ItemPanel( componentView );

        final LockPasswordDialog dlg = new LockPasswordDialog( name, dialog, title, feature );

        return new ItemScreen( dlg, dialog, new ComponentManager( name ), proxy );
    }

    /**
     * {@inheritDoc}
     */
    public FeatureComponent createController( final ComponentContext2 model, final ComponentFeature feature )
    {
        return new TooltipComponent( name, model, feature );
    }
}
