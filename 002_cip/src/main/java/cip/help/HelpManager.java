/*
 * Shows a timed information message and routes help events to a help model. onPreload creates a
 * queue-backed service interface and registers this object as help observer and interface owner.
 * initializeComponents builds the overview controller, model and view, creates a timer queue and
 * fetches the display service. releaseResources undoes the registrations and cancels the timer.
 * Every feature selection calls toggleInfo; events reach the model only while the message is
 * shown, and each one hides it.
 */
package cip.help;

import cip.app.DisplayMessage;
import cip.app.Feature;
import cip.app.FocusContext;
import cip.app.FocusRequester;
import cip.app.LineView;
import cip.app.by;
import cip.comp.ComponentEvent;
import app.ui.FeatureComponentWrapper;
import app.ui.HelpModel;
import app.ui.HelpView;
import cip.l10n.MessageCatalog;
import cip.service.XsiOverviewController;
import cip.system.ListenerManager;
import cip.system.QueueRequest;
import cip.system.ServiceInterface;
import cip.system.StoreTask;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.xsi.XsiApplication;

public final class HelpManager extends XsiApplication
                               implements HelpInterface,
                                          HelpObserver {

	private ServiceInterface serviceInterface;
	
	private boolean infoShown = false;

	private FeatureComponentWrapper componentWrapper = null;
	
	/**
	 * Time the message was shown; toggleInfo compares it against 500 ms to split quick repeats
	 * from later ones.
	 */
	private long infoStartTime = 0;
        
        private Timer infoTimer;

        private QueueRequest timerQueue;

        /**
         * Registered providers, keyed by the cached provider class; addInfo and removeInfo change
         * it and toggleInfo notifies it.
         */
        private final ListenerManager listenerManager = 
            new ListenerManager
                (providerClass == null ? 
                        (providerClass = classForName("cip.help.k"))
                            : providerClass);

        private by displayService;
        private DisplayMessage infoMessage;
        
        private LineView lineView =
                    new Logger(MessageCatalog.getText(338),
                               2,
                               true,
                               0,
                               null);
    /**
     * The interface is created on a queue fed by a HelpQueueListener; getInterface returns it for
     * the class cached in helpServiceClass.
     */
    protected boolean onPreload() {
	
	     boolean preloaded = super.onPreload();
	     serviceInterface =
                 (HelpInterface)
                     (getQueueManager().createQueue(new HelpQueueListener(this),
                                HelpInterface.QUEUE_ID));

            	SystemManager.setHelpObserver(this);
                SystemManager.registerInterface
                    (helpServiceClass == null ? 
                            (helpServiceClass = classForName("cip.help.a")) :
                            helpServiceClass, this);
	return preloaded;
    }
    

    /**
     * Must run before toggleInfo or dispatchEvent, which use displayService, timerQueue and
     * helpModel set here.
     */
    protected boolean initializeComponents() {
        
	// initialize model/view
       
        model = new XsiOverviewController(this,
                                                      HelpSettings.INSTANCE,
                                                      null,
                                                      false);
        
        view = (HelpView)model.getView();
        helpModel = (HelpModel)model.getModel();
	
	model.start();
        
	HelpStoreHandler storeHandler =
                new HelpStoreHandler(this);
        
        // The timer created in toggleInfo posts to this queue, whose task wraps a
        // HelpStoreHandler.
        timerQueue =
            (QueueRequest)
                getQueueManager().createQueue(new StoreTask(storeHandler),
                                        TimerListener.QUEUE_ID);
        
        displayService = (by)
        SystemManager.getInterfaceOwner(byClass == null ? 
                (byClass = classForName("cip.app.by")) :
                byClass)
          .getInterface(byClass == null ? 
                (byClass = classForName("cip.app.by")) :
                byClass);
        return true;
    
    }
    
    protected void releaseResources() {
	SystemManager.setHelpObserver((HelpObserver)null);
        SystemManager.unregisterInterface(helpServiceClass == null ? 
                        (helpServiceClass = classForName("cip.help.a")) :
                        helpServiceClass);
        if (infoTimer != null){
            infoTimer.cancel();
        }
    }

    /**
     * Outside focus and active, the application is raised. Outside focus and inactive, the first
     * call shows message 337 for 5000 ms with a matching timer and records the time. A later call
     * more than 500 ms after that dispatches m(4000); one within 500 ms notifies each provider. In
     * focus, the application closes for a user reason. Example: shown at 1000 ms, a call at 1300
     * notifies the providers and a call at 1600 dispatches.
     */
    private void toggleInfo() {
	if (!isInFocus() && isActive()){
            raise(); 
        } else if (!isInFocus()) {
            if (!infoShown){
                infoShown = true;
                infoTimer = new Timer(timerQueue, 5000, "HelpManager.information");
                infoMessage = new DisplayMessage(MessageCatalog.getText(337), 0);

                displayService.show(infoMessage, 5000);            

                infoStartTime = System.currentTimeMillis();
            }
            else if (infoShown && System.currentTimeMillis() - infoStartTime > 500){
                dispatchEvent(new m(4000));
            }else{
                k provider;
                ServiceInterface[] infoProviders = 
                    listenerManager.getListeners(providerClass == null ? 
                                (providerClass = classForName("cip.help.k")) :
                                providerClass);
                for (int i=0; i < infoProviders.length; i++){
                    provider  = (k)infoProviders[i];
                    // Null entries in the listener array are skipped.
                    if (provider != null){
                        provider.selectedInfo();
                    }
                }
            }
            

        }              
        else {
            requestToClose(FocusRequester.REASON_USER);
        }
    }

	

	protected String getStartupKey() {
		return "information"; 
	}

    protected LineView getLineView() {
        return lineView;
    }
    
	
	protected String getInitName() {
		return "Init:Help";
	}
	
	protected void onFeatureSelected(Feature feature) {
		toggleInfo();
	}

	/**
	 * Ignored unless the message is shown. An event of exactly class m whose feature has help
	 * index 0 is replaced by a new m(4000). hideInfo runs before the model handles the event, so
	 * later events are dropped until the message is shown again.
	 */
	public void dispatchEvent(ComponentEvent ce) {
            if (infoShown){
                if (ce.feature.getHelpIndex() == 0 &&
                    ce.getClass() == (timeoutClass == null ?
                                        (timeoutClass = classForName("cip.help.m")):
                        timeoutClass)){

                       ce = new m(4000);
               }
		hideInfo();
                helpModel.handleEvent(ce);

		helpModel.refresh();
            }
	}
	
        public void dispatchEvent(ComponentEvent event, boolean clearQueue){
            // When clearQueue is set and the message is hidden outside focus, toggleInfo runs
            // first; if it shows the message, the event then reaches the model.
            if (clearQueue && !infoShown && !isInFocus()){
                toggleInfo();
            }
            dispatchEvent(event);
        }

    /**
     * Hands out the queue-backed interface for the cached help service class and defers every
     * other class to the superclass.
     */
    public ServiceInterface getInterface(Class interfaceClass) {
        ServiceInterface requestedInterface = null;

        if (interfaceClass.equals(helpServiceClass == null ?
                                    (helpServiceClass = classForName("cip.help.a")) :
                                    helpServiceClass))
        {
            requestedInterface = serviceInterface;
        } else {
            requestedInterface = super.getInterface(interfaceClass);
        }

        return requestedInterface;
    }

public void addInfo(k provider) {
            listenerManager.addListener(provider,
                        providerClass == null ?
                            (providerClass = classForName("cip.help.k")) :
                            providerClass);
}

public void removeInfo(k provider) {
            listenerManager.removeListener(provider,
                                providerClass == null ?
                                (providerClass = classForName("cip.help.k")) :
                                providerClass);
}

public void gotFocus(FocusContext focusContext) {
        super.gotFocus(focusContext);
        gainFocusComplete();
}

/**
 * Gaining focus clears the shown flag before the superclass runs, so the next toggleInfo outside
 * focus shows the message again.
 */
public void applyFocus(FocusContext focusContext, boolean hasFocus) {
	if (hasFocus){
		componentWrapper = null;
		infoShown = false;
	}
	super.applyFocus(focusContext, hasFocus);
}

protected void onRelease() {
}

public boolean isInfoShown() {
	return infoShown;
}

/**
 * Both infoMessage and infoTimer are first set by toggleInfo, so the message must have been shown
 * once before this is called.
 */
public void hideInfo() {
	displayService.hide(infoMessage);
	infoTimer.cancel();
	infoShown = false;
}

protected Object createInternalState() {
    return HelpSettings.INSTANCE.createState();
}

public int getDefaultFeatureCount(){
        return HelpSettings.INSTANCE.getFeatureCount();
}



    static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException cnfe){
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

        /**
         * Classes looked up by name on first use and cached for later calls.
         */
        static Class byClass;
    static Class timeoutClass;
    static Class helpServiceClass;
    static Class providerClass;
}
