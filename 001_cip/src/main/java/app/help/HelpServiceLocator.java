package app.help;

import cip.comp.DrawInformation;
import cip.comp.ValueProvider;
import app.display.DisplayRenderer;
import app.display.DisplayService;
import app.display.DisplayServices;

/**
 * Singleton. The renderer, the render service and getServiceType all use service type 4, so change
 * them together.
 */
public final class HelpServiceLocator implements ValueProvider {

    public static final ValueProvider INSTANCE = new HelpServiceLocator();

    private HelpServiceLocator() {}

    public Object createPresenter() {

        return new DrawInformation( DisplayServices.instance.getContext(), 
                                    DisplayServices.instance );


    }

    public Object getRenderer() {
        return DisplayServices.getService(DisplayRenderer.class, 4);
    }

    public Object getRenderService() {
        return (DisplayService) DisplayServices.getService(DisplayService.class, 4);
    }

    public int getServiceType() {
        return 4;
    }

}
