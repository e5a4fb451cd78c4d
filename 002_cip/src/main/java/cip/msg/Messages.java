/*
 * Runs the messages application: it builds a one-item settings section, an overview controller and
 * a SplashImage handler, and it keeps them in step with system properties. initialize must fetch
 * the call-features property before setupSettingsEntry, and build the section before the first
 * propertyChanged call, because both read that state. Changes to the call-features property enable
 * or disable the section entry and the main menu feature. Message properties arrive through a
 * queued dispatcher and hand their feature to the SplashImage handler. releaseListeners undoes
 * these registrations and deactivates the handler.
 */
package cip.msg;

import cip.app.Feature;
import cip.app.FocusRequester;
import cip.app.KeyEvent;
import cip.app.LineView;
import cip.app.NavigationKeys;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageProperty;
import cip.comp.ComponentController;
import cip.dir.DirectoryEntryHolder;
import app.ui.AppModel;
import app.ui.AppView;
import app.ui.FeatureComponentWrapper;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.service.ConfigUrl;
import cip.service.XsiOverviewController;
import cip.system.SystemManager;
import cip.xsi.XsiApplication;

public class Messages extends XsiApplication implements IPropertyListener
{
    private Section section;
    /**
     * Queued dispatcher wrapping this object, registered for the message properties; the
     * call-features property notifies this object directly instead.
     */
    private IPropertyListener propertyListener;
    /**
     * Created and activated in initialize; each reported message feature gets it as manager, and
     * it is deactivated in releaseListeners.
     */
    private ComponentController messageHandler;
    /** The message feature whose manager messageHandler is. */
    private Feature messageFeature;
    private CallFeaturesProperty callFeaturesProperty;

    /** The Main Menu Feature */
    private LineView messagesFeature =
        new LineView(MessageCatalog.getString(549),
                     2, true,
                     0, null, 5012);


    /**
     * Class caches filled on first use through loadClass, so each class is looked up at most once
     * while the field stays set.
     */
    static Class callHistoryFeatureClass;

    static Class messageViewClass;


    protected boolean onPreload()
    {
        return super.onPreload();
    }


    protected boolean initialize()
    {
        callFeaturesProperty = (CallFeaturesProperty) SystemManager.getInstance().getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProperty.addListener(this);
        // The section must exist before propertyChanged runs, because the call-features branch
        // reads the section's item.
        setupSettingsEntry();
        // An initial call copies the current call-features value into both features, since the
        // listener fires only on later changes.
        propertyChanged(callFeaturesProperty);

        // The overview entry pairs the section with the configured messages URL and uses the
        // MessagesMenuFactory class for its view.
        FeatureComponentWrapper entry = new FeatureComponentWrapper(MessageCatalog.getString(549),
                                                                    new DirectoryEntryHolder(section, new ConfigUrl("device.settings.config.messagesurl")),
                                                                    (messageViewClass == null) ? messageViewClass = loadClass("cip.msg.MessagesMenuFactory") : messageViewClass,
                                                                    MessageCatalog.getString(502),
                                                                    MessagesSpec.SPEC);

        model = new XsiOverviewController(this, MessagesSpec.SPEC, entry);
        view = (AppView) model.getView();
        appModel = (AppModel) model.getModel();

        // The listener returned by the queue manager wraps this object, so notifications for
        // device.callagent.messages.* reach propertyChanged through the queue.
        propertyListener = (IPropertyListener) getQueueManager().register(new IPropertyListener.Dispatcher(this),
                                                                          IPropertyListener.LISTENER_TYPE);
        SystemManager.getInstance().addListener(propertyListener, "device.callagent.messages.*");

        // The handler is activated before any message feature is attached to it in
        // propertyChanged.
        messageHandler = new SplashImage();
        messageHandler.activate();

        model.isEnabled();

        return true;
    }


    protected void releaseListeners()
    {
        SystemManager.getInstance().removeListener(propertyListener, "device.callagent.messages.*");
        callFeaturesProperty.removeListener(this);
        // The manager is cleared only if the feature still points at this handler, so a manager
        // set elsewhere is left alone.
        if (messageFeature != null && messageFeature.getManager() == messageHandler)
            messageFeature.setManager(null);
        messageFeature = null;
    
        messageHandler.deactivate();
    }

    public void propertyChanged(Property p)
    {       
        // The property named by MessageProperty index 0 makes its feature managed by
        // messageHandler and remembers it, so releaseListeners can detach it later.
        if (p.getName().equals(MessageProperty.getPropertyName(0)))
        {
            Feature feature = ((MessageProperty)p).getFeature();

            feature.setManager(messageHandler);
            messageFeature = feature;
            messageHandler.attachFeature(feature);
        }
        else if (p.getName().equals("device.callagent.callfeaturesenabled"))
        {
            FeatureComponentWrapper entry = (FeatureComponentWrapper) section.items.getItem();
            entry.getFeature().setEnabled(callFeaturesProperty.getValue());

            // The section entry and the main menu feature take the same enabled value, so both
            // appear or disappear together.
            messagesFeature.setEnabled(((CallFeaturesProperty)p).getValue());
        }
    }


    public void propertyAdded(Property p)
    {
        // An added property is handled like a changed one; removals are ignored.
        propertyChanged(p);
    }
    
    
    public void propertyRemoved(Property p)
    {
    }

    
    /**
     * When the app is in focus, the key closes it. When it is not, a non-empty configured URL
     * raises the app, and an empty URL invokes the message feature directly and marks the app
     * inactive.
     */
    private void handleMessagesKey()
    {
        if (isInFocus())
        {
            requestToClose(FocusRequester.REQUEST_CLOSE);
        }
        else
        {
            String url = ((StringProperty) SystemManager.getInstance().getProperty("device.settings.config.messagesurl")).getValue();

            if (url.length() > 0)
            {
                raise();
            }
            else
            {
                ((MessageProperty) SystemManager.getInstance().getProperty(MessageProperty.getPropertyName(0)))
                                .getFeature().invoke();

                featureInvokedApplicationInactive();
            }
        }
    }


    /**
     * Builds a section with one browser item whose enabled state starts from callFeaturesProperty,
     * so that field must already be set.
     */
    private void setupSettingsEntry()
    {
        section = new Section("Messages");

        FeatureComponentWrapper browser = new FeatureComponentWrapper(MessageCatalog.getString(550),
                                                                      "",
                                                                      (callHistoryFeatureClass == null) ? callHistoryFeatureClass = loadClass("cip.dir.ag") : callHistoryFeatureClass,
                                                                      MessageCatalog.getString(550),
                                                                      MessagesSpec.SPEC,
                                                                      5017);
        browser.getFeature().setEnabled(callFeaturesProperty.getValue());
        section.items.add(browser);
    }

    protected String getAppKey()
    {
        return "messages";
    }

    protected String getInitTag()
    {
        return "Init:Messages";
    }

    protected LineView getMainFeature()
    {
        return messagesFeature;
    }

    protected void onFeatureSelected(Feature feature)
    {
        handleMessagesKey();
    }

    protected void assignHelpIndices()
    {
        getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(5000);
        getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(5001);
        getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(5002);
        getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(5003);
        getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(5004);
        getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(5005);
        getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(5006);
        getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(5007);
        getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(5008);
        getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(5009);
        getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(5010);
        getKeypadFeature(KeyEvent.KEY_POUND).setHelpIndex(5011);

        getNavigationFeature(NavigationKeys.NAV_1).setHelpIndex(5013);
        getNavigationFeature(NavigationKeys.NAV_2).setHelpIndex(5014);
        getNavigationFeature(NavigationKeys.NAV_3).setHelpIndex(5019);
        getNavigationFeature(NavigationKeys.NAV_4).setHelpIndex(5020);
    }

    public int getHelpId()
    {
        return 5018;
    }


    protected Object getViewData()
    {
        return MessagesSpec.SPEC.getData();
    }


    public int getViewType()
    {
        return MessagesSpec.SPEC.getType();
    }
    
    
    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, so the inline cache
     * expressions need no try block, and a missing class surfaces as an Error.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
