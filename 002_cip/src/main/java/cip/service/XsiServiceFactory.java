/*
 * Factory for the "XSI" service in which both handler and screen creation go through ViewFactory.
 * createScreen wraps the created view in a ComponentWrapper and a NotifyingModel and builds an
 * XsiModel over it using the factory's name. It returns a ScreenAdapter that holds the same
 * NotifyingModel and a new ComponentManager. createRunner returns a PromptScreen labeled with the
 * factory's name.
 */
package cip.service;

import cip.app.Feature;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentView;
import cip.comp.DisplayComponent;
import app.ui.ServiceFactory;

public class XsiServiceFactory extends ServiceFactory {
    protected String getName() {
        return "XSI";
    }

    protected DisplayComponent createHandler(Object object, ComponentContext2 context, Feature feature) {
        return ViewFactory.create(object, context, feature);
    }

    public ChildRef createScreen(Object object, String label, ApplicationProxy proxy, ComponentFeature feature) {
        // The view is built with the proxy's context rather than a context passed in.
        DisplayComponent owner = ViewFactory.create(object, proxy.getContext(), feature);
        NotifyingModel notifyingModel = new NotifyingModel(new cip.comp.ComponentWrapper(owner));
        XsiModel xsiModel = new XsiModel(name, object, notifyingModel, feature);
        // The same NotifyingModel instance goes to both the XsiModel and the adapter, so both
        // refer to one wrapped view.
        return new ScreenAdapter(xsiModel, notifyingModel, new ComponentManager(name), proxy);
    }

    public cip.comp.FeatureComponent createRunner(ComponentContext2 context, ComponentFeature feature) {
        return new PromptScreen(name, context, feature);
    }
}
