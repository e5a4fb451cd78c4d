/*
 * Service factory registered under the name "INFO" that builds the help screen. createScreen
 * resolves a layout id from the data, the caller's context and the feature, and wraps it in a
 * HelpService. It builds a HelpWindow over that service and returns a HelpScreen that joins the
 * window and the service with a new ComponentManager and the application proxy.
 */
package cip.help;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentView;
import cip.service.XsiServiceFactory;

public final class HelpComponentFactory extends XsiServiceFactory {

 	protected String getName() {
		return "INFO";
	}
    
  	public ChildRef createScreen(Object data,
                     String screenName,
                     final ApplicationProxy applicationProxy, 
                     ComponentFeature feature) {

  	ComponentContext2  parentContext = applicationProxy.getContext();
  	final int layoutId = resolveLayout(data,
                               parentContext,
                               feature);

		final HelpService service = new HelpService(new ComponentView(layoutId));
                
                // The service is passed as the window's component parent, and the screen gets the
                // same service instance.
                HelpWindow window = 
                        new HelpWindow(serviceName,
                                       data,
                                       service,
                                       feature);
		
        ChildRef screen = new HelpScreen(window,
                                             service,
                                             new ComponentManager(serviceName),
                                              applicationProxy);
		return screen;
	}
 
 }
