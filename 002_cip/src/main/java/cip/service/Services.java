/*
 * Runs the services application, which opens a services page on launch and accepts pushed URIs and
 * XML documents. initialize registers call-state and push queues, scheme key bindings, custom HTTP
 * headers and a DSCP property listener, and releaseResources undoes each of these. requestUri
 * dispatches by prefix: when inactive, EditDial opens a dial page and Dial, DialLine and
 * SendDigits go through the call agent service; when active they go to the focused view, while
 * other URIs open or feed a service view. The dial helpers record currentUri and dialTarget for
 * onCallStateChanged, and pendingRequest and dialogTracker are shared by requestUri,
 * showPendingView, onExit, hasBackAction and cancelPending.
 */
package cip.service;

import cip.app.Feature;
import cip.app.FocusContext;
import app.ApplicationStatus2;
import cip.app.KeyEvent;
import app.SelectableItem;
import app.ApplicationState;
import cip.callagent.CallAgent;
import cip.callagent.CallStateDispatcher;
import cip.callagent.CallStateListener;
import cip.callagent.CallAgentStatusProxy;
import cip.callagent.CtiResult;
import cip.callagent.CallStatus;
import cip.callagent.CallDirection;
import cip.callagent.CallState;
import cip.comp.AbstractComponent;
import cip.dir.DialItemData;
import app.ui.FeatureComponentWrapper;
import cip.go4.input.OverviewPage;
import cip.go4.input.FormPage;
import app.ui.XmlDocumentRegistry;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.KeyBinding;
import cip.push.UriListenerSink;
import cip.push.UriListener;
import cip.push.KeyEventRegistration;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.push.PushQueue;
import cip.push.ReloadListener;
import cip.system.SystemManager;
import ipphone.xml.XmlDeviceCapsResponseObject;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlErrorObject;
import cip.xsi.XsiApplication;

public final class Services
    extends XsiApplication
    implements
    CallStateListener,
    IPropertyListener,
    PushHandler,
    ReloadListener
{
    /**
     * Created once per instance from catalog text 390 and returned by getTitle, so every caller
     * shares this same item.
     */
    private SelectableItem m_titleView =
        new SelectableItem(MessageCatalog.getText(390),
            2,
            true,
            0,
            null,
            3012);

    /**
     * Reset on every pushed URI, told to start tracking by mode 1 timeout requests, asked for
     * ownership and readiness, and closed in releaseResources.
     */
    private IdleMonitor  dialogTracker;
    /**
     * True only after showPendingView (and so fetch), and cleared by requestUri, onExit and
     * cancelPending. While it is set, onExit tears down without asking the view, and hasBackAction
     * follows the tracker.
     */
    private boolean pendingRequest = false;

    /**
     * Proxy returned when the CallStateDispatcher is registered; it is added to the call agent
     * service before each dial or digit send and removed again in releaseResources.
     */
    private CallAgentStatusProxy  callAgentHandle;
    /**
     * Queue registered for push key events; every scheme binding is created on it, so it must
     * exist before them.
     */
    private PushQueue            pushSession;
    private cip.callagent.CallAgentService2         callAgentService;

    /**
     * Dial target of the last dialUri or dialLine call; the busy view uses it, and every
     * call-state callback clears it to an empty string.
     */
    private String dialTarget;

    /**
     * Last URI handed to dialUri, dialLine or sendDigits; onCallStateChanged tests its prefix to
     * decide whether an OK result closes the application.
     */
    private String currentUri;

    /**
     * One binding per push scheme prefix, all created on pushSession in initialize and each
     * released in releaseResources.
     */
    private KeyBinding httpsHandler;
    private KeyBinding httpHandler;
    private KeyBinding editDialHandler;
    private KeyBinding midletSuiteHandler;
    private KeyBinding midletHandler;
    private KeyBinding dialHandler;
    private KeyBinding dialLineHandler;
    private KeyBinding sendDigitsHandler;

    /**
     * Result strings used for item results; handleDocument sends the success text upper-cased.
     */
    private final static String STATUS_SUCCESS =
        "Success";
    private final static String STATUS_BUSY =
        "Busy";

    /**
     * Each property is added only when absent, so a value that is already configured is kept;
     * blfsupported starts from ServiceUtil.isSupported(). The superclass result is returned
     * unchanged.
     */
    protected boolean onPreload()
    {
        // Create properties

        if (!SystemManager.getPropertyManager()
            .propertyExists("device.config.blfenabled"))
        {
            SystemManager.getPropertyManager().addProperty(
                new BooleanProperty(false),
                "device.config.blfenabled",
                true);
        }

        if (!SystemManager.getPropertyManager()
            .propertyExists("device.config.blfsupported"))
        {
        	SystemManager.getPropertyManager().addProperty(
                new BooleanProperty(ServiceUtil.isSupported()),
                "device.config.blfsupported");
        }

        return super.onPreload();
    }

    protected boolean initialize()
    {
        // The controller supplies both the form view and the overview model that every later push
        // goes through, so it must be built first.
        model = new XsiOverviewController(this, DisplayProvider.INSTANCE,null);
        super.featureView = (FormPage)model.getView();
        featureModel = (OverviewPage)model.getModel();

        model.loadViews();

        // Register the XML document classes.
        XmlDocumentRegistry.registerDocumentClasses(
            ServiceUtil.getXmlDocumentClasses());
        // This instance stays the registry handler until releaseResources calls clearHandler.
        XmlDocumentRegistry.setHandler(this);

        // The dispatcher wraps this instance as CallStateListener; the returned proxy is what the
        // dial helpers later add to the call agent service.
        callAgentHandle =
            (CallAgentStatusProxy)getQueueManager().register(
                new CallStateDispatcher(this),
                CallStateListener.family);

        // The class object is resolved once through classForName and cached in callAgentClass; the
        // second conditional reuses it, so getService and getInterface receive the same class.
        callAgentService =
            (cip.callagent.CallAgentService2)SystemManager
            .getService(
            		(callAgentClass == null) ? 
                             		(callAgentClass = classForName( "cip.callagent.CallAgentService2" )) :
                                  	callAgentClass
            )
            .getInterface(
            		(callAgentClass == null) ? 
                                                (callAgentClass = classForName( "cip.callagent.CallAgentService2" )) :
                                                callAgentClass 
        );

        // Headers are built and applied once, during initialize.
        applyCustomHeaders();

        // The KeyBinding constructors that follow take this queue, so it is registered before
        // them.
        pushSession = (PushQueue)getQueueManager().register(new KeyEventRegistration(this), PushHandler.QUEUE_ID);

        httpsHandler = new KeyBinding(pushSession,"https:");
        httpHandler = new KeyBinding(pushSession,"http:");
        editDialHandler =
            new KeyBinding(pushSession,"EditDial:");
        midletSuiteHandler =
            new KeyBinding(pushSession,
                "midletsuite:");
        midletHandler =
            new KeyBinding(pushSession,"midlet:");

        dialHandler = new KeyBinding(pushSession,"Dial:");

        dialLineHandler =
            new KeyBinding(pushSession,
                "DialLine:");

        sendDigitsHandler =
            new KeyBinding(pushSession,
                "SendDigits:");

        // The idle monitor receives this instance and is reset, started and closed through
        // dialogTracker.
        dialogTracker = new IdleMonitor(this);

        // Only this one property is watched; propertyChanged treats whatever it receives as an
        // IntegerProperty.
        SystemManager
            .getPropertyManager()
            .addListener(this, "device.config.io.dscp.services");

        // A failed manager-class load only logs, and initialize returns true afterwards.
        checkMidletManager();
        return true;
    }

    /**
     * Builds a header block of three lines, each ending in CRLF, giving the model number, a fixed
     * SDK version and the display geometry. It then hands that block and an Accept header to the
     * HTTP service.
     */
    private void applyCustomHeaders()
    {
        String modelNumber = "";
        // If the model-number property is missing, the PropertyException is logged and the header
        // is still sent with an empty model name.
        try
        {
            modelNumber =
                ((StringProperty)
                    SystemManager.getPropertyManager().getProperty(
                        "device.settings.modelnumber")).getValue();
        } catch (PropertyException e)
        {
            if (Log.isLevelEnabled(LogLevel.ERROR))
            {
            	Log.logger.error(getClass().getName(),"?",
                "Could not find such property: device.settings.modelnumber");
            }
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("x-CiscoIPPhoneModelName: " + modelNumber + "\r\n");
        buffer.append("x-CiscoIPPhoneSDKVersion: 6.0.2\r\n");

        // The display header is width,height,depth followed by C for colour or G otherwise; e.g.
        // 298 by 168 at depth 12 in colour gives 298,168,12,C.
        buffer.append("x-CiscoIPPhoneDisplay: ");
        buffer.append(
            ((DisplayProvider) DisplayProvider.INSTANCE).getWidth() + ",");
        buffer.append(
            ((DisplayProvider) DisplayProvider.INSTANCE).getHeight() + ",");
        buffer.append(
            ((DisplayProvider) DisplayProvider.INSTANCE).getDepth() + ",");
        buffer.append(
            ((DisplayProvider) DisplayProvider.INSTANCE).isColor() ? "C" : "G");
        buffer.append("\r\n");

        if (Log.isLevelEnabled(LogLevel.DEBUG))
        {
            Log.logger.debug(getClass().getName(),"?",
                "Custom HTTP headers: " + buffer);
        }
        // Same lazy class caching as for the call agent, here filling httpClass; propertyChanged
        // reuses the cached value.
        net.jalvovia.HttpService service =
            (net.jalvovia.HttpService)SystemManager
                .getService(
                		(httpClass == null) ? 
                                (httpClass = classForName( "cip.http.HttpTaskService" )) :
                                httpClass
                	)
                .getInterface(
                		(httpClass == null) ? 
                                (httpClass = classForName( "cip.http.HttpTaskService" )) :
                                httpClass
                    );
        service.setCustomHttpHeaders(buffer.toString());
        // The Accept header lists a vendor-specific type first, then text, PNG images and any
        // type.
        service.setAcceptHeader("x-CiscoIPPhone/*, text/*," +
                "image/png,*/*"
            );
    }

    /**
     * The manager class name comes from an optional property. When it is present, Class.forName
     * loads and initialises that class here, and a failure is only logged at warning level.
     */
    private void checkMidletManager()
    {
        Property manager = null;

        // Any exception from the lookup leaves manager null, and the load check is skipped.
        try
        {
            manager =
                SystemManager.getPropertyManager().getProperty(
                    "device.midp.midletmanager");

        } catch (Exception ex)
        {
            // The property may not exist.
        }

        if (manager != null)
        {
            String managerClassName =
                ((StringProperty)manager).getValue();

            try
            {
                Class.forName(managerClassName);
            } catch (Exception e)
            {
                if (Log.isLevelEnabled(LogLevel.WARNING))
                {
                	Log.logger.warning(getClass().getName(),"?",
                    "Unable to load MIDletManager");
                }
            }
        }
    }

    /**
     * Undoes initialize: the tracker is closed, every key binding released and the property
     * listener removed. Both queue registrations are dropped, the call-state proxy is removed from
     * the call agent service and the registry handler is cleared.
     */
    protected void releaseResources()
    {
        dialogTracker.close();
        httpHandler.release();
        httpsHandler.release();
        editDialHandler.release();
        midletSuiteHandler.release();
        midletHandler.release();
        dialHandler.release();
        dialLineHandler.release();
        sendDigitsHandler.release();

        SystemManager
            .getPropertyManager()
            .removeListener(this,
                "device.config.io.dscp.services");

        getQueueManager().unregister(callAgentHandle);
        getQueueManager().unregister(pushSession);

        callAgentService.removeListener(callAgentHandle);

        XmlDocumentRegistry.clearHandler();
    }

    // =========================================================================
    // Primary Methods
    // =========================================================================

    private void activateOrRaise()
    {
        // Acts as a toggle: in focus it asks to close with USER status, inactive it pushes a fresh
        // services page, and active but not in focus it is only raised.
        if (isInFocus())
        {
            requestToClose(ApplicationStatus2.USER);
        } else if (!isActive())
        {
            featureModel.setPersistent(true);
            // ConfigUrl reads the services URL property and, when it is not empty, adds locale and
            // host-name parameters.
            featureModel.push(new FeatureComponentWrapper(
                MessageCatalog.getText(390),
                new ConfigUrl("device.settings.config.servicesurl"),
                (serviceViewClass == null) ? (serviceViewClass = classForName( "cip.service.XsiServiceFactory" )) : serviceViewClass,
                "",
                DisplayProvider.INSTANCE,
                0));
            raise();
        } else
        {
            raise();
        }
    }

    // =========================================================================
    // Overridden Methods
    // =========================================================================

    protected String getIdentifier()
    {
        return "services";
    }

    protected SelectableItem getTitle()
    {
        return m_titleView;
    }

    protected String getInitTag()
    {
        return "Init:Services";
    }

    /**
     * The parent feature is ignored; every launch goes through the same toggle.
     */
    protected void onLaunch(Feature parent)
    {
        activateOrRaise();
    }

    // =========================================================================
    // PushHandler Interface Methods
    // =========================================================================

    public void requestUri(String uri, PendingRequest token)
    {
        // Every pushed URI first clears the pending flag and resets the tracker, even one that is
        // rejected below.
        pendingRequest = false;
        dialogTracker.reset();
        DialItemData dialData = null;

        // When inactive, the text after the first colon becomes the number of a new dial page,
        // e.g. "EditDial:1234" gives "1234"; when active, the URI goes to the focused view. Both
        // paths fall through to the Success result.
        if (uri.startsWith("EditDial:"))
        {
            if (!isActive())
            {
                String number =
                    uri.substring(uri.indexOf(':') + 1, uri.length());
                dialData = new DialItemData(number,"",null);
                featureModel.setPersistent(true);
                featureModel.push(new FeatureComponentWrapper(
                    0,
                    number,
                    dialData,
                    (dirEntryClass == null) ? (dirEntryClass = classForName( "cip.dir.DialItemFactory" )) : dirEntryClass,
                    MessageCatalog.getText(762),
                    DisplayProvider.INSTANCE,
                    0,
                    0));
                featureModel.activate();
                raise();
            } else
            {
                forwardToView(uri, token);
            }

            // XSI Service uses the push call agent to initiate a call.
        } else if (uri.startsWith("Dial:"))
        {
            // An unparsable Dial URI is answered with "Invalid URI" and code 1, and the method
            // returns before the Success result.
            DialUri uriObj = new DialUri(uri);

            if (!uriObj.isValid())
            {
                if (Log.isLevelEnabled(LogLevel.WARNING))
                {
                	Log.logger.warning(getClass().getName(),"?",
                    	"Services::uriFired--(DialURI parse Failed--" +uri + ")\n");
                }
                token.addItemResult(uri, 
                                    "Invalid URI", 1);
                return;
            }

            // When inactive, the call starts directly through the call agent service; when active,
            // the focused view decides.
            if (!isActive())
            {
                dialUri(uri, uriObj);
            } else
            {
                forwardToView(uri, token);
            }

            // XSI Service uses the push call agent to initiate a call.
        } else if (uri.startsWith("DialLine:"))
        {
            // The line number is the text between the first and the last colon. For
            // "DialLine:2:1234", lastColon is 10, the search from 9 gives lineEnd 10 and index is
            // 8, so "2" is parsed. For "DialLine:1234" both colon positions are 8, lineEnd is not
            // greater than index, and the line stays -1.
            int           index;
            final int lastColon = uri.lastIndexOf(':');
            index = lastColon - 1;
            final int lineEnd = uri.indexOf(':',index);
            index = uri.indexOf(':');

            // -1 marks a missing or non-numeric line and leads to the Invalid URI reply below.
            int lineIndex = -1;
            if (lineEnd > index)
            {
                try
                {
                    lineIndex = Integer.parseInt(uri.substring(index + 1, lineEnd));
                } catch (NumberFormatException e)
                {
                    lineIndex = -1;
                }
            }

            if (lineIndex < 0)
            {
                if (Log.isLevelEnabled(LogLevel.WARNING))
                {
                	Log.logger.warning(getClass().getName(),"?",
                    	"Services::uriFired--(DialLineURI parse Failed--" + uri + ")\n");
                }
                token.addItemResult(uri, 
                                    "Invalid URI", 1);
                return;
            }
            

            // When the line cannot take a call, dialAtIndex is called with an empty target and the
            // request is answered BusyError with code 0, skipping Success.
            if (!CallAgent.getInstance().canAcceptCall(lineIndex))
            {
                CallAgent.getInstance().dialAtIndex(lineIndex, "");
                token.addItemResult(uri, "BusyError", 0);
                return;
            }

            if (!isActive())
            {
                // dialLine parses the URI again and relies on the check above for a numeric line.
                dialLine(uri);
            } else
            {
                forwardToView(uri, token);
            }

            // XSI Service uses the push call agent to send digits to a dialog.
        } else if (uri.startsWith("SendDigits:"))
        {
            SendDigitsUri uriObj = new SendDigitsUri(uri);

            if (!uriObj.isValid())
            {
                if (Log.isLevelEnabled(LogLevel.WARNING))
                {
                	Log.logger.warning(getClass().getName(),"?",
                	"Services::uriFired--(SendDigitUri parse Failed--" + uri + ")\n");
                }
                token.addItemResult(uri, 
                                    "Invalid URI", 1);
                return;
            }
      
            final String currentApp = SystemManager.getApplicationManager().getCurrentAppName();
            final String appName    = uriObj.getApplicationName();

            // An empty application name accepts whatever application is current; any other name
            // must equal the current application's name, or the request gets code 6.
            if(!appName.equals("") && !appName.equals(currentApp) )
            {
                if (Log.isLevelEnabled(LogLevel.WARNING))
                {
                	Log.logger.warning(getClass().getName(),"?",
                	"Services::uriFired--(SendDigitUri No active call for passed Application--" + uri + ")\n");
                }
                token.addItemResult(uri, 
                                    "No Active Call for Application", 6);
                return;
            }

            if (!isActive())
            {
                sendDigits(uri, uriObj);
            } else
            {
                forwardToView(uri, token);
            }

        } else
        {
            // Any other URI opens a service view when none has focus; otherwise it is forwarded,
            // unless the focused view's requestor still has a request pending.
            if (((AbstractComponent)model).focusedView == null)
            {
                final boolean inCall = false;
                // Unlike the other pushes, this page is made non-persistent, and it is activated
                // rather than raised.
                featureModel.setPersistent(inCall);
                featureModel.push(
                    new FeatureComponentWrapper(MessageCatalog.getText(390),
                        ServiceUri.of(uri),
                        (serviceViewClass == null) ? 
                                        (serviceViewClass = classForName( "cip.service.XsiServiceFactory" )) :
                                        serviceViewClass,
                        "",
                        DisplayProvider.INSTANCE,
                        0));
                featureModel.activate();
            } else
            {

                if(hasPendingRequest())
                {
                    if (Log.isLevelEnabled(LogLevel.DEBUG))
                    {
                    	Log.logger.debug(getClass().getName(),"?", "Services::uriFired--("
                                + uri
                                + ")"
                                + " -> IGNORING REQUEST. There is a pending request");
                    }
                    // The rejected request gets only the error document with status 503 and no
                    // Success item.
                    token.addDocument(
                        new XmlErrorObject(4),
                        503);
                    return;
                }

                forwardToView(uri, token);
            }
        }

        // Reached by every branch that did not return early, including forwards where
        // forwardToView found no focused view.
        token.addItemResult(uri, 
                            STATUS_SUCCESS, 0);
    }

    /**
     * Forward this push uri to the in-focus Service-View. The view will decide
     * how to handle the pushed uri.
     * 
     * @param uri
     *            Push uri
     * @param token
     *            Push token
     */
    private void forwardToView(final String uri, final PendingRequest token)
    {
        // With no model or no focused view, nothing happens here and the caller still reports
        // Success. The view is raised only when the application is not already in focus.
        if (model != null && ((AbstractComponent)model).focusedView != null)
        {
            ((NotifyingModel) ((AbstractComponent)model).focusedView).notifyPush(uri,
                token);

            if (!isInFocus())
            {
                raise();
            }
        }
    }

    private boolean hasPendingRequest()
    {
        if(model == null || ((AbstractComponent)model).focusedView == null)
        {
            return false;
        }
        // A request counts as pending only when an XsiRequestor exists for the focused view's
        // application id and reports one.
        XsiRequestor requestor = XsiRequestor.getInstance(
            (((AbstractComponent)model).focusedView).getApplicationProxy().getAppId());
        if(requestor == null)
        {
            return false;
        }
        return requestor.isPending();
    }

    /**
     * Push handler with a mode. Mode 1 starts dialog tracking for the uri,
     * mode 0 always handles the uri, any other mode only when the dialog
     * tracker is the active owner.
     */
    public void requestUriWithTimeout(String uri,
        int mode,
        PendingRequest request)
    {
        // Mode 1 only starts tracking and never calls requestUri, so pendingRequest and the
        // tracker are left alone; the other modes reach requestUri, which resets the tracker.
        if (mode == 1)
        {
            dialogTracker.startTracking(uri);
            request.addItemResult(uri, 
                                  STATUS_SUCCESS, 0);
        } else
        {
            if (mode == 0 || dialogTracker.isActiveOwner())
            {
                requestUri(uri, request);
            } else
            {
                request.addItemResult(uri, 
                                      STATUS_BUSY, 0);
            }
        }
    }

    /**
     * Makes a call to the supplied URI.
     * 
     * @param uri
     *            The URI to call
     * @param uriObj
     *            The parser for the uri
     */
    private void dialUri(String uri, DialUri uriObj)
    {
        // currentUri is recorded before the call starts so that onCallStateChanged sees a Dial
        // prefix when the result arrives.
        currentUri = uri;

        callAgentService.addListener(callAgentHandle);

        dialTarget = uriObj.getTarget();

        callAgentService.startExternalAppCall(dialTarget,
            uriObj.getApplicationName(),
            uriObj.getLine());
    }

    /**
     * Makes a call to the supplied line and URI.
     * 
     * @param uri
     *            The line and URI to call
     */
    private void dialLine(String uri)
    {
        // Get the target from the uri
        int                start = uri.lastIndexOf(':');
        final int lineEnd = uri.indexOf(':', start - 1);

        currentUri = uri;

        // Extract the dial target from the dialline uri.
        dialTarget = uri.substring(start + 1);

        start = uri.indexOf(':');

        final String indexStr =
            uri.substring(start + 1, lineEnd);
        // There is no NumberFormatException handling here because requestUri has already parsed
        // the same text successfully.
        final int lineIndex = Integer.parseInt(indexStr);
        
        // Extract the line information

        callAgentService.addListener(callAgentHandle);

        callAgentService.dialAtIndex(lineIndex,
            dialTarget);
    }

    /**
     * Sends digits to the dialog identified in the uri
     * 
     * @param uri
     *            The digit and dialog information
     * @param uriObj
     *            The uri parser
     */
    private void sendDigits(String uri, SendDigitsUri uriObj)
    {
        // Digits, application name and dialog id all come from the SendDigitsUri that requestUri
        // has already validated.
        currentUri = uri;

        callAgentService.addListener(callAgentHandle);

        // Send the uri
        callAgentService.sendExternalDigits(
            uriObj.getDigits(),
            uriObj.getApplicationName(),
            uriObj.getDialogId());
    }

    // =========================================================================
    // CallAgentHandler Interface Methods
    // =========================================================================

    public void onCallStateChanged(
        CtiResult callAgentResult,
        CallStatus dialog,
        CallState state,
        String lineDN)
    {
        // An OK result closes the application with CALL status only when currentUri carries none
        // of the three call prefixes. An OK for a Dial, DialLine or SendDigits request changes
        // nothing but dialTarget.
        if (callAgentResult.equals(CtiResult.OK)
            && !currentUri.startsWith("Dial:")
            && !currentUri.startsWith("DialLine:")
            && !currentUri.startsWith("SendDigits:"))
        {
            requestToClose(ApplicationStatus2.CALL);
        } else if (callAgentResult.equals(CtiResult.BUSY))
        {
            // A busy view naming the other party and the dialled target is pushed only when
            // inactive; raise happens either way.
            if (!isActive())
            {
                final String partyString = getCallerLabel(dialog);

                featureModel.setPersistent(true);
                featureModel.push(new FeatureComponentWrapper(0,
                    MessageCatalog.CONNECTED_TITLE.format(partyString),
                    new MenuEntry(dialTarget, lineDN,false),
                    (pendingViewClass == null) ? (pendingViewClass = classForName( "cip.service.BusyLineComponentFactory" )) : pendingViewClass,
                    MessageCatalog.CONNECTED_TITLE.format(partyString),
                    DisplayProvider.INSTANCE,
                    0,
                    0));
                featureModel.activate();
            }

            raise();
        } else if (callAgentResult.equals(CtiResult.BUSY_RESPONSE))
        {
            // A busy response shows catalog text 532 and then gives up focus with CALL status.
            model.getApp().showMessage(MessageCatalog
                .getText(532),
                3000,
                5);
            requestToLoseFocus(ApplicationStatus2.CALL);
        }

        // Cleared after every result, including results that no branch handles.
        dialTarget = "";
    }

    private String getCallerLabel(CallStatus dialog)
    {
        // Outbound calls describe the destination pair and all others the origin pair, taking the
        // first element as display name and the second as number.
        boolean outbnd = dialog.callType.equals(CallDirection.OUTBOUND);
        String displayName;
        String number;
        String partyString;
        if (outbnd)
        {
            displayName = dialog.destination.first;
            number = dialog.destination.second;
        } else
        {
            displayName = dialog.origin.first;
            number = dialog.origin.second;
        }

        // An empty display name falls back to the number; e.g. outbound with destination ("",
        // "1234") formats OUTBOUND_PARTY with "1234".
        if (displayName.equals(""))
        {
            // Handle case of an empty display name
            if (outbnd)
            {
                partyString =
                    MessageCatalog.OUTBOUND_PARTY
                    .format(number);
            } else
            {
                partyString =
                    MessageCatalog.INBOUND_PARTY
                    .format(number);
            }
        } else
        {
            if (outbnd)
            {
                partyString =
                    MessageCatalog.OUTBOUND_PARTY
                    .format(displayName);
            } else
            {
                partyString =
                    MessageCatalog.INBOUND_PARTY
                    .format(displayName);
            }
        }
        return partyString;
    }

    /**
     * Launches a service view for a pushed XML document.
     * 
     * @param document The pushed document 
     */
    public void handleDocument(XmlDocument document, PendingRequest token)
    {
        // Handle GetDeviceCaps here
        if (document.getClass() == ((deviceCapsClass == null) ? (deviceCapsClass = classForName( "ipphone.xml.XmlGetDeviceCapsObject" )) : deviceCapsClass))
        {
            // The device-caps request is recognised by exact class equality, so a subclass would
            // take the view path; the reply is a response document with no Success item.
            XmlDeviceCapsResponseObject resp = new XmlDeviceCapsResponseObject();
            token.addDocument(resp);
            return;
        }

        // Any other document opens a persistent service view over it, raises the application and
        // reports SUCCESS with the document's toString as the item.
        featureModel.setPersistent(true);
        featureModel.push(new FeatureComponentWrapper(MessageCatalog.getText(390),
            document,
            (serviceViewClass == null) ? (serviceViewClass = classForName( "cip.service.XsiServiceFactory" )) : serviceViewClass,
            "",
            DisplayProvider.INSTANCE,
            0));
        raise();
        token.addItemResult(document.toString(),STATUS_SUCCESS.toUpperCase(), 0);
    }

    // =========================================================================
    // External Methods
    // =========================================================================

    void showPendingView(Url uri)
    {
        // Setting the flag makes a later onExit tear down without a veto and lets hasBackAction
        // depend on the tracker.
        pendingRequest = true;
        featureModel.setPersistent(true);
        featureModel.push(new FeatureComponentWrapper(MessageCatalog.getText(390),
            uri,
            (serviceViewClass == null) ? (serviceViewClass = classForName( "cip.service.XsiServiceFactory" )) : serviceViewClass,
            "",
            DisplayProvider.INSTANCE,
            0));
        raise();
    }

    /**
     * The idle URL (IdleMonitor) opens as the pending view.
     */
    void fetch(Url uri)
    {
        showPendingView(uri);
    }

    /**
     * Pushes the same page as showPendingView but leaves pendingRequest unchanged.
     */
    void showView(Url uri)
    {
        featureModel.setPersistent(true);
        featureModel.push(new FeatureComponentWrapper(MessageCatalog.getText(390),
            uri,
            (serviceViewClass == null) ? (serviceViewClass = classForName( "cip.service.XsiServiceFactory" )) : serviceViewClass,
            "",
            DisplayProvider.INSTANCE,
            0));
        raise();
    }

    // =========================================================================
    // Overridden Methods
    // =========================================================================

    protected void onExit(FocusContext focusContext, boolean unconditional)
    {
        // prepareExit runs on every exit, before the choice between teardown and veto.
        model.prepareExit();

        // Teardown order: the flag and tracker are reset, the application lowered and the pages
        // cleared. Then the form view is reset, the application marked inactive with its launch
        // context, and the controller closed.
        if (unconditional || pendingRequest)
        {
            pendingRequest = false;
            dialogTracker.reset();
            lowerFully();

            featureModel.clear();
            super.featureView.reset();
            setActive(false, launchContext);
            model.close();
        } else
        {
            // Give the view the chance to veto
            model.requestExit();
        }
    }

    /**
     * While a request is pending, the ready state of the dialog tracker is
     * returned.
     */
    protected boolean hasBackAction()
    {
        if (pendingRequest)
        {
            return dialogTracker.isReady();
        } else
        {
            return false;
        }
    }

    /**
     * Cancels the pending request, if any.
     */
    protected void cancelPending()
    {
        if (pendingRequest)
        {
            // Restore the idle state of the dialog tracker.
            pendingRequest = false;
            dialogTracker.reset();
        }
    }

    /**
     * Assigns the keypad and navigation keys help index.
     */
    protected void setKeypadHelpIndices()
    {
        getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(
            3000);
        getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(
            3001);
        getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(
            3002);
        getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(
            3003);
        getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(
            3004);
        getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(
            3005);
        getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(
            3006);
        getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(
            3007);
        getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(
            3008);
        getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(
            3009);
        getKeypadFeature(
            KeyEvent.KEY_STAR).setHelpIndex(
            3010);
        getKeypadFeature(
            KeyEvent.KEY_HASH).setHelpIndex(
            3011);
        getNavigationFeature(ApplicationState.UP).setHelpIndex(
            3013);
        getNavigationFeature(ApplicationState.DOWN).setHelpIndex(
            3014);
        getNavigationFeature(ApplicationState.LEFT).setHelpIndex(
            3044);
        getNavigationFeature(ApplicationState.RIGHT).setHelpIndex(
            3045);
    }

    /**
     * Returns the help index.
     */
    public int getHelpIndex()
    {
        return 3020;
    }

    // =========================================================================
    // PropertyListener Interface Methods
    // =========================================================================

    public void propertyChanged(Property prop)
    {
        ((net.jalvovia.HttpService)SystemManager
            .getService(
                        		(httpClass == null) ? 
                                (httpClass = classForName( "cip.http.HttpTaskService" )) :
                                httpClass
                        	)
            .getInterface(
            		(httpClass == null) ? 
                            (httpClass = classForName( "cip.http.HttpTaskService" )) :
                            httpClass
                        	))
            .changeTos(
                ((IntegerProperty)prop).getValue());
    }

    /**
     * Removal calls nothing on the HTTP service.
     */
    public void propertyRemoved(Property p)
    {
    }

    public void propertyAdded(Property p)
    {
        // An added property is treated as a change, so its integer value is passed to changeTos
        // straight away.
        propertyChanged(p);
    }

    // =========================================================================
    // Other Api Implementation
    // =========================================================================

    /**
     * Returns the display configuration.
     */
    protected Object getConfig()
    {
        return DisplayProvider.INSTANCE.getName();
    }

    /**
     * Returns the current display mode.
     */
    public int getDisplayMode()
    {
        return DisplayProvider.INSTANCE.getCount();
    }

    // BEGIN Misc
    static Class classForName( String name )
       {try{return Class.forName( name );}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}}
     /**
      * Class objects cached lazily by the conditional expressions above. classForName turns
      * ClassNotFoundException into NoClassDefFoundError, so a missing class fails as an error
      * rather than a checked exception.
      */
     static Class callAgentClass;
     static Class dirEntryClass;
     static Class httpClass;
     static Class pendingViewClass;
     static Class serviceViewClass;
     static Class deviceCapsClass;
     // END Misc

}
