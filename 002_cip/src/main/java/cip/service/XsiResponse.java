/*
 * Turns HTTP replies and pushed XML documents for a phone service page into typed response objects
 * and installs them on the page's screen bridge. A request starts in onAttach or navigateTo, goes
 * out through makeRequest, and comes back through onResponse to dispatchResponse. There, plain
 * text is wrapped into a text document and parsed, while XML files go through createResponse,
 * which picks a response subclass by the document's exact class. applyResponse then either swaps
 * the new response into the current screen or opens it on a new one. attachController must run
 * first, because it sets the screen, HTTP client and timer that almost every other method uses;
 * refresh releases and nulls them.
 */
package cip.service;

import cip.app.Feature;
import app.SelectableItem;
import app.AppUri;
import cip.callagent.CallFeaturesProperty;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentFeature;
import cip.comp.ComponentParent;
import cip.dir.DialItemData;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureData;
import app.ui.SoftKeyCommands;
import cip.http.HttpClientResponse;
import cip.http.HttpListener;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.net.io.FileOperations;
import cip.net.io.FilePaths;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.HandlerRegistry;
import cip.push.PushHandler;
import cip.push.UriRegistry;
import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.util.Escaper;
import cip.util.ListContainer;
import cip.util.ObjectList;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlObjectRegistry;
import cip.xsi.XmlSoftKeyElement;
import cip.xsi.XmlTextObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;

/**
 * Registered as the HTTP client's listener (onResponse, onError, onUnauthorized) and as the
 * refresh timer's listener (timerFired); subclasses built in createResponse reuse all of its
 * request, softkey and screen plumbing.
 */
class XsiResponse implements HttpListener, StatusCodes, TimerListener
{

    /** display time of status messages */
    private final static int          timeout = 10000;

    /** maximum number of user-defined softkeys */
    public final static int           softKeyCount  = 16;

    /** text maximum size */
    public final static int           maxTextLength = 4000;

    /** current displayed XMLDisplayable Object */
    protected XmlDisplayableObject    displayable = null;

    /** timer for processing time redirects */
    private SystemTimer                     timer;

    /** pointer to a platform session */
    private TimerListenerProxy             sysHandle;

    /** pointer to current screen */
    private AppBridge          screen;

    /** pointer to httpclient */
    private XsiRequestor              httpClient;

    /** refresh, redirect and next url data of the response */
    protected ResponseWrapper         responseData;

    /** flag to indicate when a Url is being fetched */
    private boolean                   fetchingUrl = false;

    /** action handler instance **/
    private final Platform    actionHandler = new Platform(this, null);

    /** external mode flag **/
    private boolean                   externalMode = false;

    /**
     * Its runtime type decides what onAttach does: an AppUri or PushHandler goes through
     * loadRequest, a Url through makeRequest, and any other type loads nothing.
     */
    private final ServiceUri          requestSource;

    /** flag indicating whether the current XsiResponse is active - used to determine how user received the current XsiResponse */
    boolean                           active = false;

    /**
     * Shared by all instances: it stays empty until the first playAudio call, which fixes one temp
     * path ending in ".raw" that every later download then overwrites.
     */
    private static String             tempAudioFile = "";

    /**
     * onError sets it false and onResponse sets it back to true.
     */
    protected boolean                 responseReady = true;

    /**
     * Read once from the system property in the constructor; onAttach registers propertyListener
     * on it, and detach and refresh remove it.
     */
    protected CallFeaturesProperty    callFeatures;

    /** external app id of the last dial uri */
    private String                    externalAppId;

    /** Softkey array */
    private static final Feature[]    softKeys = new Feature[3];

    static {
        // Slots 0 and 1 are empty, so this array describes only the Cancel key in slot 2;
        // showSoftKeys passes it to screen.removeFeatures.
        softKeys[0] = null;
        softKeys[1] = null;
        softKeys[2] = SoftKeyCommands.create(SoftKeyCommands.CANCEL, 3016);
    }

    /** Listener for Call Features enabled flag */
    protected IPropertyListener propertyListener = new CallFeaturesListener(this);

    /**
     * No client, response or displayable yet; attachController supplies the HTTP client, and
     * onAttach then starts loading requestSource.
     */
    XsiResponse(ServiceUri requestSource)
    {
        this(requestSource, null, null, null);
    }

    XsiResponse() {
        this(new Url(""));
        // Made for a pushed document (XsiModel), whose page then replaces it in place: a new
        // screen opened while the model is still being created is covered by the model's own.
        fetchingUrl = true;
    }

    /**
     * Used for responses built from an already parsed document; the request source is an empty
     * Url, so onAttach never uses it to fetch for these.
     */
    XsiResponse(XsiRequestor httpclient, HttpClientResponse response, XmlDisplayableObject displayable) {
        this(new Url(""),httpclient,response,displayable);
    }

    /**
     * The response may be null (parseDocument passes null for pushed documents); it is still
     * wrapped, so responseData is never null until refresh runs.
     */
    XsiResponse(ServiceUri requestSource, XsiRequestor httpclient, HttpClientResponse response, XmlDisplayableObject displayable) {
        httpClient   = httpclient;
        responseData = new ResponseWrapper(response);
        this.displayable = displayable;
        this.requestSource = requestSource;

        //Get the callFeatures property
        try
        {
            // The cast assumes the property object is a CallFeaturesProperty; on PropertyException
            // the field keeps its default null.
            callFeatures = (CallFeaturesProperty)
            SystemManager.getInstance().getProperty( "device.callagent.callfeaturesenabled" );
        }
        catch (PropertyException pe)
        {
            // property not available; callFeatures stays unset
        }
    }

    /**
     * onAttach treats 1 as the "nothing shown yet, start the request" state, and applyResponse
     * passes a new response's value to isKeyEnabled to decide whether it may replace the current
     * one in place.
     */
    public int getState()
    {
        return 1;
    }

    boolean hasResponseData() {
        return responseData.hasData();
    }

    final boolean isFetchingUrl() {
        return fetchingUrl;
    }

    /**
     * Status 5 gets one message; 18 (which makeRequest passes when the client is not ready) gets
     * no message; any other value gets a second message plus an Exit-only softkey row. The refresh
     * timer is cancelled in every case.
     */
    public void onError(int status)
    {
        responseReady = false;
        showStatus(5);
        if ( status == 5 )
            showMessage(MessageCatalog.getString(435), timeout, 5);
        else if ( status != 18 ) {
            showMessage(MessageCatalog.getString(436), timeout, 5);
            applySoftKeys(new Feature[] { null, null, SoftKeyCommands.create(SoftKeyCommands.EXIT) });
        }

        // cancelTimer
        timer.cancel();
    }

    public void onResponse(HttpClientResponse response) {
        responseReady = true;
        dispatchResponse(response);
    }

    /**
     * Builds an authentication page from the factory for the 401-type reply, attaches it as a
     * child of the current application and switches the screen to the child's URL.
     */
    public void onUnauthorized(HttpClientResponse response)
    {
        showStatus(5);
        ComponentFeature feature =
            new ComponentFeature("",false, 0, null);
        ChildRef childRef =
            new HttpAuthenticationFactory().createSession(response,
                                                          MessageCatalog.getString(505),
                                                          getFormContext(),
                                                          feature);
        setComponent(childRef);
        showPage(childRef.getUrl());
        repaint();
    }

    public void onCancelled() {
    }

    /**
     * Default behavior when an HttpRequest is currently pending.
     */
    public void showBusy()
    {
        showMessage(MessageCatalog.getString(870), timeout, 5);
    }

    /**
     * The redirect target becomes a new Url, and the downloaded result path is passed as the hint
     * to the suite-response handler.
     */
    void handleRedirect(HttpClientResponse response)
    {
        ServiceUri uri = new Url(response.getUrl());
        loadRequestWith(uri, response.getResultPath());
    }

    void loadRequest(ServiceUri uri)
    {
        loadRequestWith(uri, null);
    }

    /**
     * The handler named by the system property does its own work in handleSuiteResponse; only if
     * it is also an XsiResponse is it installed on this screen.
     */
    private void loadRequestWith(ServiceUri uri, String hint)
    {
        XsiMIDletSuiteResponseIF midSuiteResponse = createSuiteResponse(uri, hint);
        if (midSuiteResponse == null ||
            !(midSuiteResponse instanceof XsiResponse))
            return;

        applyResponse((XsiResponse)midSuiteResponse);
    }

    /**
     * Reflection on a class name read from a property: any failure (missing property, unknown
     * class, wrong type, a throw inside handleSuiteResponse) is swallowed. If handleSuiteResponse
     * throws, the already cast object is still returned.
     */
    private XsiMIDletSuiteResponseIF createSuiteResponse(ServiceUri uri, String hint)
    {
        XsiMIDletSuiteResponseIF response = null;

        Property prop = null;
        try
        {
            prop = SystemManager.getInstance().getProperty("device.midp.midletsuiteresponse");
        }
        catch (Exception e)
        {
        }

        if (prop != null)
        {
            String clazz = ((StringProperty)prop).getValue();
            Object obj = null;
            try
            {
                obj = Class.forName(clazz).newInstance();
                response = (XsiMIDletSuiteResponseIF)obj;
                response.handleSuiteResponse(uri, hint);
            } catch (Exception e) {
            }
        }
        return response;
    }

    /**
     * A non-200 reply shows an error and stops only when isSecure is false; with isSecure true,
     * the body is parsed by mime type anyway. Example: a 404 on a non-secure screen shows catalog
     * string 671; a 500 shows the httpErrors entry for 500.
     */
    void dispatchResponse(HttpClientResponse response) {
        if ( response.getType() != 200 ) {
            showStatus(5);
            if ( !isSecure() ) {
                if ( response.getType() == 404)
                    showMessage(MessageCatalog.getString(671), timeout, 5);
                else
                    showMessage(MessageCatalog.httpErrors.getString(response.getType()), timeout, 5);

                return;
            }
        }
        switch (response.getMimeType()) {
            case 0:
            case 5:
                // parseTextResponse has already applied the new response itself, so only a repaint
                // is needed here.
                if ( parseTextResponse(response) != null ) {
                    repaint();
                }
                else{
                    showStatus(5);
                    showMessage(MessageCatalog.getString(527), timeout, 5);
                 }
                break;
            case 12:
                // Unlike the text case, the parsed response comes back unapplied, so it is
                // installed here; a null result has already shown its own message or was handled
                // in createResponse.
                XsiResponse newResponse = parseXmlFile(response);

                if( newResponse != null ) {
                    applyResponse(newResponse);
                    repaint();
                }
                break;

            case 44:
                // only handled when the tck url system property is set
                if ( System.getProperty("cip.midlet.tckUrl") != null ) {
                    handleRedirect(response);
                }
                break;
            // Audio content is not shown as a page: the status is reset and the file is downloaded
            // again from the result path and played.
            case 45:
                showStatus(5);
                playAudio(response.getResultPath());
                break;
            default:
                showStatus(5);
                showMessage(MessageCatalog.getString(527), timeout, 5);
                break;
        }
    }

    /** plays a file recieved from the specified URL */
    public final void playAudio(String url)
    {
        // The temp name is built once per process; the print goes to standard output, not the
        // logger.
        if (tempAudioFile.equals(""))
        {
            tempAudioFile = FileUtil.tempPath() + ".raw";
            System.out.println(" Temporary audio file name is " + tempAudioFile) ;
        }

        try
        {
            // Downloads into the shared temp file, then asks the URI registry to play the resolved
            // path; an IOException shows an error message, and nothing is played.
            FileOperations.download(url,tempAudioFile);
            UriRegistry.execute("PlayInternal:" + PathResolver.resolvePath(tempAudioFile));

        }
        catch (IOException e)
        {
            e.printStackTrace();
            showMessage(MessageCatalog.getString(436), timeout, 5);
        }
    }

    /**
     * Reads the downloaded body, takes at most maxTextLength chars (or the 404 error text),
     * escapes it, wraps it in a text-object XML document and parses that. If parsing yields an
     * XmlTextObject, an XsiTextResponse is built and applied here, so callers only repaint.
     * Returns null when the file is missing, parsing fails or another class comes back. Example: a
     * 5000-char body keeps chars 0 to 3999.
     */
    final XsiResponse parseTextResponse(HttpClientResponse response)
    {
        StringBuffer tempSBuffer = new StringBuffer(0);
        XsiTextResponse newResponse = null;

        try
        {
           FileOperations.readInto(response.getResultPath(), tempSBuffer, response.getFilePath());
           Object obj = null;

           // For a 404 use the text of the http error table,
           // otherwise the contents of the http response.
           String str;
           if (response.getType() == 404) {
               str = MessageCatalog.httpErrors.getString(404);
           }
           else {
               // text response: take at most the first 4000 chars
               if ( tempSBuffer.length() < maxTextLength )
                 str= tempSBuffer.toString();
               else
                 str= tempSBuffer.substring(0, maxTextLength);
           }

           // Escaping keeps characters of the body, such as angle brackets, from breaking the
           // wrapper document built below.
           String temp = Escaper.escape(str);

           StringBuffer tempBuffer = new StringBuffer();

           tempBuffer.append("<CiscoIPPhoneText>\r\n");
           tempBuffer.append("<Title></Title>");
           tempBuffer.append("<Prompt></Prompt>");
           tempBuffer.append( "<Text>" + temp );
           tempBuffer.append( "</Text>\r\n" );
           tempBuffer.append("</CiscoIPPhoneText>\r\n");

           if ( Log.isLevelEnabled(LogLevel.DEBUG) )
           {
             Log.logger.info( getClass().getName(), "?", "string=" + tempBuffer.toString() );
           }

           // The parser maps element names to object classes through the shared registry table, so
           // the wrapper's root element decides the document class.
           XmlDocumentParser docParser = new XmlDocumentParser(XmlObjectRegistry.elementTable);
           XmlDocument document = null;

           try
           {
              document = docParser.parse(tempBuffer.toString(), true, response.getFilePath());
              // Exact class match against the lazily loaded XmlTextObject class; textClass is
              // filled on first use by loadClass.
              if ( (document != null )&&( document.getClass() == (textClass == null ? textClass = loadClass("cip.xsi.XmlTextObject") : textClass))) {
                 XmlTextObject xmlTextObject = (XmlTextObject)document;

                 newResponse = new XsiTextResponse(httpClient, response, xmlTextObject);
                 applyResponse(newResponse);
              }
           }
           catch (XmlParseException xpe)
           {
                Log.logger.error(getClass().getName(), "?", "Error Parsing Received Data file");
           }
        }
        catch ( FileNotFoundException fnfe ) {
            if ( Log.isLevelEnabled(LogLevel.INFO) ) {
                Log.logger.info(getClass().getName(),  "?", fnfe.getMessage());
            }
        }
        return newResponse;
    }

    final void applyResponse(XsiResponse newResponse)
    {
        // The sequence below needs the current response's displayable read before refresh nulls
        // it, and the new response pushed before attachController and onAttach run on it.
        showStatus(5);

        // Replace in place when the current response has expired (or has none yet) and is active,
        // or is fetching a URL, or when this response has none (the first object of a page opened
        // on a URL or pushed), and the page takes the new kind (Messages and Directories take menus
        // only). In every other case the new response opens on a new screen (the else branch), so
        // Exit on it returns to this one.
        if (((getCurrentResponse().hasResponseData() && isCurrentActive()) || getCurrentResponse().isFetchingUrl() || !responseData.hasNext())
            && isKeyEnabled(newResponse.getState()))
        {
            //check the appIds between the objects to determine if it is a new app or the same app
            XmlDisplayableObject cObj = this.getCurrentResponse().displayable;
            XmlDisplayableObject nObj = newResponse.displayable;
            String cAppId = "";
            String cOnEnter = "";
            String nAppId = "";
            String nOnEnter = "";

            // A missing displayable on either side counts as app id "" and an empty focus-gained
            // value.
            if (cObj != null)
            {
                cAppId = cObj.getAppId();
                cOnEnter = cObj.getOnAppFocusGained();
            }

            if (nObj != null)
            {
                nAppId = nObj.getAppId();
                nOnEnter = nObj.getOnAppFocusGained();
            }

            // Same app id: notify select only when both ids are non-empty. Different ids: notify
            // leave, matched by notifyEnter below. Example: "a" and "a" selects; "a" and "" leaves
            // then enters; "" and "" sends nothing.
            if ( cAppId.equals(nAppId) )
            {
                if ( (!cAppId.equals("")) && (!nAppId.equals("")) )
                {
                    screen.notifySelect();
                }

            }
            else
            {
                //Ended the current app
                screen.notifyLeave();
            }

            // release the current response
            getCurrentResponse().refresh();

            // The screen now hosts the new response; attachController gives it the screen, its own
            // client and timer session, and onAttach registers its listeners and either fetches or
            // shows its displayable.
            pushResponse(newResponse);
            newResponse.attachController(screen);
            newResponse.onAttach();

            newResponse.setActive(true);

            if ( cAppId.equals(nAppId) )
            {

                if ( (!cAppId.equals("")) && (!nAppId.equals("")) )
                {
                    // Same non-empty app but a different focus-gained value sends a cancel
                    // notification after the swap.
                    if ( !nOnEnter.equals(cOnEnter) )
                    {
                        screen.notifyCancel();
                    }
                }

            }
            else
            {
                screen.notifyEnter();
            }
        }
        else {
            // The new response gets its own screen with the current default title, attached as a
            // child and shown by its URL; the current response stays in place underneath.
            XsiServiceFactory form = new XsiServiceFactory() ;
            ChildRef childRef = form.createScreen(newResponse,
                                         "",
                                         getFormContext(),
                                         new ComponentFeature(getDefaultTitle(),true,-1,null, 0));
            setComponent(childRef);
            showPage(childRef.getUrl());
        }
    }

    /**
     * Parses the downloaded XML file from its resolved path and hands the document to
     * createResponse, which shows its own message for a null document. A parse error closes the
     * stream and shows an error; a missing file is only logged, and null is returned with no
     * message.
     */
    final XsiResponse parseXmlFile(HttpClientResponse response)
    {
        XsiResponse newResponse;
        FileInputStream in = null;

        try
        {
            XmlDocument document = null;
            XmlDocumentParser docParser = new XmlDocumentParser(XmlObjectRegistry.elementTable);
            String filename = response.getResultPath();

            in = new FileInputStream(FilePaths.resolve(filename));

            if (in != null ){
                document = docParser.parse(in, true);
                closeStream(in);
            }

            newResponse = createResponse(response,document);

            return newResponse;
        }
        catch (XmlParseException xpe) {
            if (Log.isLevelEnabled(LogLevel.INFO))
                Log.logger.info(getClass().getName(),  "?", xpe.getMessage());

            closeStream(in);
            showStatus(5);
            showMessage(MessageCatalog.getString(527), timeout, 5);
        }
        catch ( FileNotFoundException fnfe )
        {
            if (Log.isLevelEnabled(LogLevel.INFO))
                Log.logger.info(getClass().getName(),  "?", fnfe.getMessage());
        }
        return null;
    }

    /**
     * A close failure is only logged, so parsing results are never lost to it.
     */
    private void closeStream(InputStream in)
    {
        try{
            in.close();
        }
        catch(IOException e){
            if (Log.isLevelEnabled(LogLevel.ERROR))
                Log.logger.error(getClass().getName(), "?", "Xml Response File Close exception!");
        }
    }


    /**
     * Entry for documents that did not come from an HTTP reply, such as pushed ones; the null
     * response gives the new object an empty ResponseWrapper.
     */
    final XsiResponse parseDocument(XmlDocument document) {
        XsiResponse newResponse = createResponse(null, document);
        return newResponse;
    }

    /**
     * Returns a new displayable response, or null when the document is null, rejected by
     * ServiceUtil.acceptClass, or handled on the spot (execute, status and unknown documents).
     * Classes are compared with ==, so only the exact class matches, not a subclass.
     */
    final XsiResponse createResponse( HttpClientResponse response, XmlDocument document) {
        XsiResponse newResponse = null;

        if( document == null ) {
            showStatus(5);
            showMessage(MessageCatalog.getString(527), timeout, 5);
            return null;
        }

        //Take a look at the Class type to help output some proper messages

        Class classObj = document.getClass();

        Object xmlclass = null;
        if (!ServiceUtil.acceptClass(classObj))
        {
          showStatus(5);
          showMessage(MessageCatalog.parseErrors.getString(5), timeout, 5);
          return null;
        }

        if ( classObj == (directoryObjectClass == null ? directoryObjectClass = loadClass("cip.xsi.XmlDirectoryObject") : directoryObjectClass) ) {
            newResponse = new DirectoryScreen(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (executeObjectClass == null ? executeObjectClass = loadClass("cip.xsi.XmlExecuteObject") : executeObjectClass) ) {
            // process execute object
            XmlExecuteItemElement[] executeItems = ((XmlExecuteObject) document).getExecuteItems();

            // Each execute item is handled in order. Compound macros and Notify: URIs are only
            // logged, App: URIs are only validated, and anything else is dispatched through the
            // URI registry. The priority is read but not used in this loop.
            for( int i = 0; i < executeItems.length; i++ ) {
                int    priority   = executeItems[i].getPriority();
                String currentUrl = executeItems[i].getUrl();

                // compound macros, Notify and App uris are not executed here
                if(MacroParser.isCompoundMacro(currentUrl))  {
                    if ( Log.isLevelEnabled(LogLevel.WARNING) )
                    {
                        Log.logger.warning(getClass().getName(),  "?", new StringBuffer()
                                .append("XsiResponse::processXmlResponse--(Macro:(")
                                .append(currentUrl)
                                .append(")not allowed in execute objects")
                                .append(")\n")
                                .toString());
                    }
                }
                else if(currentUrl.startsWith("Notify:")) {
                    if ( Log.isLevelEnabled(LogLevel.WARNING) )
                    {
                        Log.logger.warning(getClass().getName(),  "?", new StringBuffer()
                                .append("XsiResponse::processXmlResponse--(NotifyUri:(")
                                .append(currentUrl)
                                .append(")not allowed in execute objects")
                                .append(")\n")
                                .toString());
                    }
                }
                else if (currentUrl.startsWith("App:") ) {
                    AppUri ecDesc = new AppUri(currentUrl);
                    if(ecDesc.isValid()) {
                        // A local that shadows the field; the field set by dialUri is not changed
                        // here.
                        String externalAppId = ecDesc.getAppId();
                        if(externalAppId.equals("")) {
                            if ( Log.isLevelEnabled(LogLevel.WARNING) )
                            {
                                Log.logger.warning(getClass().getName(),  "?", new StringBuffer()
                                        .append("XsiResponse::processXmlResponse--(AppUri:(")
                                        .append(currentUrl)
                                        .append(") with no externalAppId is not allowed in execute objects")
                                        .append(")\n")
                                        .toString());
                            }
                        }
                    }
                }
                else {
                    // The registry runs the URI directly; no page change follows because this
                    // branch returns null.
                    UriRegistry.dispatch(currentUrl);
                }
            }

            // don't process anything else
            showStatus(5);
            return null;
        }
        else if ( classObj == (graphicMenuClass == null ? graphicMenuClass = loadClass("cip.xsi.XmlGraphicMenuObject") : graphicMenuClass) ) {
            newResponse = new XsiGraphicMenuResponse(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (graphicFileMenuClass == null ? graphicFileMenuClass = loadClass("cip.xsi.XmlGraphicFileMenuObject") : graphicFileMenuClass ) ) {
            newResponse = new GraphicMenuModel(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (iconMenuClass == null ? iconMenuClass = loadClass("cip.xsi.XmlIconMenuObject") : iconMenuClass ) ) {
            newResponse = new XsiIconMenuResponse(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (iconFileMenuClass == null ? iconFileMenuClass = loadClass("cip.xsi.XmlIconFileMenuObject") : iconFileMenuClass ) ) {
            newResponse = new IconFileMenuScreen(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (menuClass == null ? menuClass = loadClass("cip.xsi.XmlMenuObject") : menuClass) ) {
            newResponse = new MenuScreen(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (imageClass == null ? imageClass = loadClass("cip.xsi.XmlImageObject") : imageClass) ) {
            newResponse = new ImageGraphicItem(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (imageFileClass == null ? imageFileClass = loadClass("cip.xsi.XmlImageFileObject") : imageFileClass) ) {
            newResponse = new ImageModel(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (inputClass == null ? inputClass = loadClass("cip.xsi.XmlInputObject") : inputClass) ) {
            newResponse = new XsiInputAdapter(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (textClass == null ? textClass = loadClass("cip.xsi.XmlTextObject") : textClass) ) {
            newResponse = new XsiTextResponse(httpClient, response, (XmlDisplayableObject)document);
        }
        else if ( classObj == (statusClass == null ? statusClass = loadClass("cip.xsi.XmlStatusObject") : statusClass)) {
            // Status documents go to the handler registry and never become a page.
            HandlerRegistry.handleDocument(document);

            // don't process anything else
            showStatus(5);
            return null;
        }
        else if ( classObj == (statusFileClass == null ? statusFileClass = loadClass("cip.xsi.XmlStatusFileObject") : statusFileClass)) {
            HandlerRegistry.handleDocument(document);

            // don't process anything else
            showStatus(5);
            return null;
        }
        else {
            // Any accepted class not matched above is also handed to the registry and yields no
            // page.
            HandlerRegistry.handleDocument(document);

            showStatus(5);
            return null;
        }
        return newResponse;
    }


    /**
     * Needs a non-null displayable; an empty title falls back to the default title in setTitle.
     */
    void showDisplayable() {
        setPrompt(displayable.getPrompt());
        setTitle(displayable.getTitle());
        setSoftKeyElements(displayable.getSoftKeys());
    }

    /**
     * Must run after attachController, which sets httpClient and screen. In state 1 it clears the
     * Cancel key and posts a timed message, then starts loading requestSource.
     */
    final void onAttach() {
        callFeatures.addListener(propertyListener);
        httpClient.setListener(this);

        if ( getState() == 1 ) {
            showSoftKeys();
            if ((requestSource instanceof AppUri)
                || (requestSource instanceof PushHandler))
                loadRequest(requestSource);
            else if(requestSource instanceof Url)
                makeRequest((Url)requestSource);
        }
        else {
            showDisplayable();
        }
    }

    /**
     * Same path as an HTTP XML reply, minus the file read: parse, apply, repaint.
     */
    final void onDocument(XmlDocument document) {
        XsiResponse newResponse = parseDocument(document);

        if( newResponse != null ) {
            applyResponse(newResponse);
            repaint();
        }
    }

    /**
     * Undoes what onAttach and the action handler hold; unlike refresh, it leaves the timer
     * session and the fields in place.
     */
    void detach() {
        // remove callfeatures listener
        callFeatures.removeListener(propertyListener);

        actionHandler.release();
    }

    /**
     * A pending refresh redirect is restarted only when no HTTP request is in flight, so a resumed
     * screen does not fire a request on top of one already pending.
     */
    void resume() {
        if(!isRequestPending())
            scheduleRedirect();

        actionHandler.activate();
    }

    void pause() {
        actionHandler.suspend();
    }


    /**
     * The client is looked up per application id of the screen's proxy. The timer runs on a
     * session requested with KEY through scheduleTask, and refresh releases that session through
     * cancelTask.
     */
    final void attachController(AppBridge screen) {
        this.screen = screen;
        httpClient   = XsiRequestor.getInstance(getFormContext().getAppId());
        httpClient.setListener(this);
        sysHandle = (TimerListenerProxy) scheduleTask(KEY, new TimerListenerSink(this));
        timer = new SystemTimer(sysHandle, "XsiResponse");
        clear();
    }

    /**
     * Hook for subclasses; the base does nothing. It runs as the last step of attachController.
     */
    void clear() {
    }

    /**
     * Tears the response down in a fixed order: detach from the client, stop the timer, release
     * its session, the property listener and the action handler, then null the fields. After this
     * the instance must not be attached or used again.
     */
    void refresh() {
        showStatus(5);
        httpClient.removeListener(this);
        timer.cancel();

        // release the scheduled session
        cancelTask(sysHandle);

        // remove callfeatures listener
        callFeatures.removeListener(propertyListener);

        // release the action handler
        actionHandler.release();

        responseData      = null;
        displayable       = null;
        timer             = null;
        callFeatures      = null;
        propertyListener  = null;
    }

    /**
     * A go-command feature is handled only while call features are enabled. Otherwise it misses
     * every branch and, since its data is neither a command constant nor a softkey element, ends
     * in showMenuItem. Dial-number items open a dial screen; the rest route by the feature's data.
     */
    void featureInvoked(Feature feature, int index) {
        if ( feature.getClass() == (goCommandClass == null ? goCommandClass = loadClass("cip.go4.input.GoCommandItem") : goCommandClass) && callFeatures.getValue() == true) {
            FeatureData fdata = (FeatureData)feature.getData();

            // The number is always dialled first; then exactly one follow-up runs: send digits,
            // invoke a feature code, launch a URL, or dial through the external app.
            dialNumber(fdata.number);

            if (fdata.sendDigits) {
                sendDigitsUri(fdata.number, fdata.externalAppId, fdata.audibleFeedback);
                // Cleared so a second invocation of the same feature takes the other branches
                // instead of sending the digits again.
                fdata.sendDigits = false;
            }
            else if (fdata.invokeCode != 0 ) {
                invokeFeature(fdata.invokeCode);
            }
            else if (!fdata.url.equals("")) {
                launchUri(fdata.url);
            }
            else {
                dialUri(fdata.externalAppId,fdata.useExternalAppUi);
            }

        }else if( feature.getClass() == (goAxClass == null ? goAxClass = loadClass("cip.go4.input.DialNumberItem") : goAxClass) ){
         // Opens a dial-item screen prefilled with the feature's data string, built by the
         // DialItemFactory class loaded on first use.
         ChildRef childRef = new FeatureComponentWrapper(0,
                                                         (String)feature.getData(),
                                                         new DialItemData((String)feature.getData(),
                                                                          "",
                                                                          null),
                                                         directoryClass == null ? directoryClass = loadClass("cip.dir.DialItemFactory") : directoryClass,
                                                         "???",
                                                         DisplayProvider.INSTANCE,
                                                         0,
                                                         0).attachTo(getFormContext());

         setComponent(childRef);
         showPage(childRef.getUrl());
        }
        else {
            Object data = feature.getData();

            // Command softkeys are matched by identity against the SoftKeyCommands constants, not
            // by equals.
            if ( data == SoftKeyCommands.CANCEL) {
                if (isRequestPending()) {
                    showStatus(5);
                    httpClient.cancel();
                }
            }
            else if ( data == SoftKeyCommands.EXIT) {
                screen.dispose();
            }
            else if ( data == SoftKeyCommands.FOLLOW) {
                followRedirect();
            }
            else if ( data == SoftKeyCommands.NAVIGATE) {
                // Marks this response as fetching, so applyResponse replaces it in place when the
                // page arrives.
                fetchingUrl = true;
                navigateTo(responseData.getUrl());
            }
            else if ( data.getClass() == (softKeyClass == null ? softKeyClass = loadClass("cip.xsi.XmlSoftKeyElement") : softKeyClass)) {
                String softKeyUrl;

                // Slot index 2 reads the element's down URL; every other index uses its normal
                // URL.
                if ( index == 2 ) {
                    softKeyUrl = ((XmlSoftKeyElement)data).getUrlDown();
                }
                else {
                    softKeyUrl = ((XmlSoftKeyElement)data).getUrl();
                }

                if ( softKeyUrl.equals("") == true )
                   return; // don't do anything for empty Urls

                MacroParser macroParser = new MacroParser(softKeyUrl);

                if ( macroParser.isValid() == false )
                {
                    if ( Log.isLevelEnabled(LogLevel.WARNING) )
                    {
                        Log.logger.warning(getClass().getName(),  "?", new StringBuffer()
                                .append("XsiResponse::featureInvoked--(Macro:(")
                                .append(softKeyUrl)
                                .append(") is INVALID")
                                .append(")\n")
                                .toString());
                    }
                    return; // don't handle INVALID macros
                }

                // Each URI of a valid macro runs in order: http and https URIs start a page fetch,
                // SoftKey: URIs map to built-in commands, and anything else goes to the URI
                // registry.
                ListIterator it = macroParser.getUris().listIterator();
                while ( it.hasNext() )
                {
                    String softKeyUri = (String)it.next();
                    if ( softKeyUri.startsWith("http:") || softKeyUri.startsWith("https:") ) {
                        navigateTo(softKeyUri);
                    }
                    else if ( softKeyUri.startsWith("SoftKey:") ) {
                        handleSoftKey(softKeyUri);
                    }
                    else {
                        UriRegistry.dispatch(softKeyUri);
                    }
                }

            }
            else {
                showMenuItem(feature, index);
            }
        }
    }

    /** cancels all timers. Typically used when navigating away from a xsi screen.
     */
    void stopTimers()
    {
        actionHandler.stop();
    }

    /** starts any timer currently present in the xsi screen.
     */
    void startTimers()
    {
        actionHandler.start();
    }

    /**
     * Strips the static Cancel key from the screen and posts a short timed message while a load
     * starts.
     */
    private final void showSoftKeys() {
        screen.removeFeatures( softKeys );
        showTimedMessage(MessageCatalog.getString(340), 1, 5);
    }

    /**
     * Only a response that carries a refresh value starts the timer; any earlier countdown is
     * cancelled first, so at most one is pending.
     */
    protected final void scheduleRedirect() {
        if (responseData.hasRefresh() ) {
            timer.cancel();
            timer.start(responseData.getRefreshUrl(), 1);
        }
    }

    private void cancelTimer() {
         timer.cancel();
    }

    /**
     * Cancels first so the timer cannot fire again, then follows the page's redirect or next URL.
     */
    public final void timerFired(SystemTimer timer) {
        this.timer.cancel();
        followRedirect();
    }

    public final void timerCanceled(SystemTimer timer) {
        // empty
    }

    /**
     * A redirect URL overrides the page URL. Only http or https targets set fetchingUrl and start
     * a fetch; any other scheme runs locally through the URI registry.
     */
    private void followRedirect() {
        cancelTimer();

        String uriString = responseData.getUrl(); // use page parameter
        if ( responseData.hasRedirect() )
            uriString = responseData.getRedirectUrl(); // use redirect parameter


        // this could be an Http request or a local action

        if (uriString.startsWith("http:") || uriString.startsWith("https:"))
        {
           fetchingUrl = true;  //set only for Href HTTP
           navigateTo(uriString);
        }else{
           UriRegistry.dispatch(uriString);
        }
    }

    /**
     * Only one request at a time: a pending one makes this call show a busy message and drop the
     * new URL. An unready client goes to onError(18), which shows nothing but cancels the timer. A
     * URL ending in ".jad" goes to the suite-response handler instead of HTTP.
     */
    protected final void makeRequest(Url url) {
        cancelTimer();

        if (httpClient.isPending()) {
            if (Log.isLevelEnabled(LogLevel.DEBUG))
            {
                Log.logger.debug(getClass().getName(),  "?", new StringBuffer()
                        .append("makeHttpRequest (").append(url).append(") ")
                        .append(" -> IGNORING REQUEST. There is a pending request")
                        .toString());
            }
            showBusy();
            return;
        }

        if ( !httpClient.isReady() ) {
           onError(18);
           return;
        }

        showSoftKeys();

        if(url.toString().endsWith(".jad")){
            loadRequest((ServiceUri)url);
        }else{
            httpClient.send(url );
        }

    }

     protected final void navigateTo(String uriString) {
          makeRequest(new Url(uriString));
     }


    /**
     * Stores the mode flag for this response, then fetches like navigateTo.
     */
    protected final void navigateWithMode(String uriString, boolean externalMode) {
        this.externalMode = externalMode;
        navigateTo(uriString);
    }

    protected final boolean isRequestPending() {
        return httpClient.isPending();
    }

    /**
     * Positions in the XML are 1-based; position 3 lands in slot 2, and 0 or anything above 16 is
     * skipped. A later element with the same position overwrites an earlier one. An empty array
     * leaves the current softkeys untouched.
     */
    protected final void setSoftKeyElements( XmlSoftKeyElement[] softKeys ) {
        int numKeys = softKeys.length;

        if ( numKeys > 0) {
            Feature[] lineKeys = new Feature[ XsiResponse.softKeyCount ];

            for ( int i = 0 ; i< numKeys ;i++) {
                if (softKeys[i] != null) {
                    int position = softKeys[i].getPosition() - 1;
                    if ( position < 0 || position >= lineKeys.length )
                        continue; // position outside the softkey range
                    boolean useDialCheck = true;
                    // An empty URL disables the key; a dial URL follows the call-features setting;
                    // any other URL stays enabled.
                    if ( softKeys[i].getUrl().equals("") == true )
                    { // don't enable a softkey with an empty URL
                        useDialCheck = false;
                    }
                    else
                    { // check the softkeys URL to determine if its a dial URL
                      // and therefore subject to the callFeatures pref.
                        if ( isDialUrl(softKeys[i].getUrl()) )
                            useDialCheck = callFeatures.getValue();
                    }

                    lineKeys[position] = new SelectableItem( softKeys[i].getName(),
                                                                              6,
                                                                              useDialCheck,
                                                                              0,
                                                                              softKeys[i]);
                }
            }
            applySoftKeys(lineKeys);
        }
    }

    /** determines if the specified Uri is a dial Uri.
     * @param uri Uri string to be parsed and searched for the the respective Uri
     * @return true if the Uri is dial Uri, false otherwise.
    */
    protected boolean isDialUrl(String uri)
    {
        // True when any URI inside the macro dials. Examples: "SoftKey:Dial" and "Dial:123" give
        // true; "SoftKey:Exit" and an invalid macro give false.
        if ( uri.equals("") == true )
           return false; // empty Uris are always not active.

        MacroParser parser = new MacroParser(uri);

        if (parser.isValid() == false )
            return false; // an invalid Uri is always not active

        ListIterator it = parser.getUris().listIterator();
        while ( it.hasNext() )
        {
            String currUri = (String)it.next();

            if ( currUri.startsWith("SoftKey:") )
            {   final String softKeyDial = "Dial";
                int startPos = "SoftKey:".length();
                if ( currUri.substring(startPos,currUri.length()).equals(softKeyDial) )
                {
                    return true;
                }
            }
            else if ( currUri.startsWith("Dial:") || currUri.startsWith("DialLine:") || currUri.startsWith("SendDigits:"))
            {  // the current Uri Target is a Dial so return true.
                return true;
            }
          }


          return false;
    }

    /**
     * Fills an empty first slot of the caller's array, changing that array, with Follow when a
     * redirect exists, else Navigate, when there is a next URL. Nothing is applied while a request
     * is pending.
     */
    protected final void setSoftKeys( Feature[] softKeys ) {
        if (!isRequestPending()) {
            if ( softKeys[0] == null && responseData.hasNext() ) {
                if (responseData.hasRedirect() ) {
                    softKeys[0] = SoftKeyCommands.create(SoftKeyCommands.FOLLOW, 3019);
                }
                else {
                    softKeys[0] = SoftKeyCommands.create(SoftKeyCommands.NAVIGATE, 3017);
                }
            }
            applySoftKeys(softKeys);
        }
    }

    /** updates the state of the softkeys Features depending on the state of the callFeatures enabled property.
     *
     * @return  The new softkeys array of Features.
     */
    protected Feature[] updateSoftKeys()
    {
       // Re-checks the enabled state of the screen's current dynamic softkeys against the
       // call-features value; keys whose data is neither a softkey element nor Select are left as
       // they are.
       Feature[] sKeys = screen.dynamicFeatures();

       if (sKeys != null)
       {
            for (int i = 0; i < sKeys.length; i++)
            {
                Feature tempFeature = sKeys[i];
                if (tempFeature != null )
                {
                   String softKeyUrl = "";

                   if ( tempFeature.getData() instanceof XmlSoftKeyElement) // Check is XmlSoftKeyElement as an instance.
                   {
                        softKeyUrl = ((XmlSoftKeyElement) tempFeature.getData()).getUrl();
                        if ( isDialUrl(softKeyUrl) )
                        {
                            boolean callFeatureEnabled = callFeatures.getValue();
                            tempFeature.setEnabled(callFeatureEnabled);
                        }
                   }
                   else if ( tempFeature.getData() == SoftKeyCommands.SELECT ) // Check for the Select softkey.
                   {
                        // The Select check builds "SoftKey:Select"; isDialUrl matches only
                        // "SoftKey:Dial" among SoftKey: URIs, so Select ends up enabled.
                        String tempUrl = toSoftKeyUrl("Select");
                        if ( isDialUrl(tempUrl) )
                        {
                            boolean callFeatureEnabled = callFeatures.getValue();
                            tempFeature.setEnabled(callFeatureEnabled);
                        }
                        else
                        {
                            tempFeature.setEnabled(true);
                        }
                   }
                }
            }
        }

        return sKeys;
    }

    /**
     * The prompt is not written while a request is pending, so it does not replace the status text
     * shown during the load.
     */
    protected final void setPrompt( String text ) {
        if (!isRequestPending()) {
          setStatusText(text);
        }
    }

    /**
     * An empty title falls back to the screen's label.
     */
    private final void setTitle( String text ) {
        if (!text.equals("") == true) {
            setTitleText(text);
        }
        else {
            setTitleText(getDefaultTitle()); // overrides default title
        }
    }

    /**
     * The wrappers from here on all delegate to the screen bridge, so each needs attachController
     * to have run.
     */
    final XsiResponse getCurrentResponse()
    {
        return screen.getHost();
    }

    final boolean isCurrentActive() {
        return screen.isDirty();
    }

    final void pushResponse(XsiResponse response) {
        screen.setHost(response);
    }

    final String getDefaultTitle()
    {
        return screen.getLabel();
    }

    final ApplicationProxy getFormContext()
    {
        return screen.getProxy();
    }

    final void setContext( Object context )
    {
        screen.applyData(context);
    }

    final void setMode(int mode) {
        screen.applyIndex(mode);
    }

    final ComponentParent getDisplay()
    {
        return screen.getWidget();
    }

    /**
     * Note the argument order: showMessage takes duration then caption, while showTimedMessage
     * takes caption then timeout.
     */
    final void showMessage(String text, int duration, int caption)
    {
        screen.sendEvent(text, duration, caption);
    }

    final void showTimedMessage(String text, int caption, int timeout)
    {
        screen.postEvent(text, caption, timeout);
    }

    /**
     * Sends the status key to the screen and then ends its session.
     */
    final void showStatus(int status)
    {
        screen.sendKey(status);
        screen.endSession();
    }

    final void applySoftKeys( Feature[] features ) {
        screen.applyFeatures(features);
    }

    final void setStatusText(String text) {
        screen.openFeature(text);
    }
    public void setTitleText(String text) {
        screen.closeFeature(text);
    }

    final void setNavigation(ObjectList navigation, boolean searchable) {
        screen.applyList(navigation, searchable);
    }

    final ListContainer getHistory()
    {
        return screen.getCurrentState();
    }

    final void clearScreen()
    {
        screen.flush();
    }

    final Object getCachedValue(String key)
    {
        return screen.lookup(key);
    }

    final FeatureComponentWrapper getCachedRequest(String key)
    {
        return screen.findItem(key);
    }

    final void setComponent(ChildRef childRef)
    {
        screen.attachChild(childRef);
    }

    final String getSessionUrl()
    {
        return screen.getText();
    }

    public final Proxy scheduleTask(MessageFamily key, MessageSink2 listener)
    {
        return screen.requestSession(key, listener);
    }

    public final void cancelTask( Proxy handle ) {
        screen.releaseSession(handle);
    }

    /**
     * Same screen call as the Exit softkey.
     */
    final void clearSoftKeys()
    {
        screen.dispose();
    }

    final boolean isSecure()
    {
        return screen.isReady();
    }

    final boolean isKeyEnabled(int keyEvent)
    {
        return screen.canHandle(keyEvent);
    }

    protected final void dialNumber(String tel)
    {
        actionHandler.dial(tel);
    }

    protected void cancelAll()
    {
        actionHandler.cancelAll();
    }

    /**
     * Records the external app id, which the static getExternalAppId later returns for this
     * response.
     */
    protected void dialUri(String externalAppId, int useExternalUI)
    {
        if ( Log.isLevelEnabled(LogLevel.INFO) )
        {
            Log.logger.info(getClass().getName(),  "?", new StringBuffer("XsiResponse::dialUri")
              .append("--(externalAppId:")
              .append(externalAppId)
              .append(",useExternalAppUI:")
              .append(useExternalUI)
              .append(")\n")
              .toString());
        }
        this.externalAppId = externalAppId;
        actionHandler.dial(externalAppId,useExternalUI);
    }

    protected void sendDigitsUri(String url, String externalAppId, int audibleFeedback)
    {
        if ( Log.isLevelEnabled(LogLevel.INFO) )
        {
            Log.logger.info(getClass().getName(),  "?", new StringBuffer("XsiResponse::sendDigitsUri")
              .append("--(externalAppId:")
              .append(externalAppId)
              .append(",audibleFeedback:")
              .append(audibleFeedback)
              .append(")\n")
              .toString());
        }
        actionHandler.sendDigits(url,externalAppId,audibleFeedback);
    }
    protected void launchUri(String app)
    {
        actionHandler.launch(app);
    }

    protected void invokeFeature(int command)
    {
        actionHandler.invoke(command);
    }

    final void showPage(String url)
    {
        // The timer and action handler are stopped before the page name changes, so no refresh or
        // action runs against the old page, and the page's own stopTimers runs (an Input page's field
        // gives up the keys).
        cancelTimer();
        actionHandler.stop();
        stopTimers();
        screen.setName(url);
    }

    final void showMenuItem(Feature item, int index) {

        screen.invoke(item, index);
    }


    final void refreshDisplay() {
        screen.update();
    }

    final void repaint() {
        screen.finishLoad();
    }

    final Feature getFocusedItem() {
        return screen.getFeature();
    }

    final String getCurrentUrl() {
        return screen.getName();
    }

    /**
     * Example: "Select" gives "SoftKey:Select".
     */
    private String toSoftKeyUrl(String name)
    {
        StringBuffer softKeyUrl = new StringBuffer("SoftKey:");
        softKeyUrl.append(name);
        return softKeyUrl.toString();
    }

    /**
     * Maps a SoftKey: name onto a command feature and runs it through featureInvoked with index 0.
     * Submit and Search share one command; any unlisted name follows the redirect. Example:
     * "SoftKey:Foo" acts as Follow, and a URI without the prefix does nothing.
     */
    final void handleSoftKey(String uri ) {

        if ( uri.startsWith("SoftKey:") ) {
            int startPos      = "SoftKey:".length();
            String softKeyUri = uri.substring(startPos,uri.length());

            if ( softKeyUri.equals("Submit")|| softKeyUri.equals("Search")  )              {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.SUBMIT), 0);
            }
            else if ( softKeyUri.equals("<<") ) {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.BACK), 0);
            }
            else if ( softKeyUri.equals("Exit") ) {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.EXIT), 0);
            }
            else if ( softKeyUri.equals("Select") ) {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.SELECT), 0);
            }
            else if ( softKeyUri.equals("Cancel")  ) {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.CANCEL), 0);
            }
            else if ( softKeyUri.equals("EditDial")  ) {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.EDIT_DIAL), 0);
            }
            else if ( softKeyUri.equals("Dial")  ) {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.DIAL), 0);
            }
            else {
                featureInvoked(SoftKeyCommands.create(SoftKeyCommands.FOLLOW), 0);
            }
        }
    }


    /** sets/clears this app to be active/deactive.
     * @param state true to set/activate the app, false to deactivate it.
     */
    void setActive(boolean state)
    {
        // applyResponse sets true on a response it swaps in.
        active = state;
    }

    /**
     * Empty hook that keyPressed forwards to; subclasses override it to react to keys.
     */
    protected void onKeyPressed(int keyEvent) {}

    /**
     * Turns a checked ClassNotFoundException into an error, so it can be called inside the lazy
     * ternaries in the class comparisons without a try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

    /**
     * Returns the id last stored by dialUri on that response, or null if it never dialled.
     */
    static String getExternalAppId(XsiResponse response)
    {
        return response.externalAppId;
    }

    /** Class variables; classes are not loaded until needed **/

    static Class directoryClass;
    /**
     * Each field starts null and is filled on first use by the "field == null ? field =
     * loadClass(name) : field" pattern, then reused for identity comparisons.
     */
    static Class goCommandClass;
    static Class goAxClass;
    static Class directoryObjectClass;
    static Class executeObjectClass;
    static Class graphicFileMenuClass;
    static Class graphicMenuClass;
    static Class iconFileMenuClass;
    static Class iconMenuClass;
    static Class imageFileClass;
    static Class imageClass;
    static Class inputClass;
    static Class menuClass;
    static Class softKeyClass;
    static Class statusFileClass;
    static Class statusClass;
    static Class textClass;

    // The names XsiModel calls.

    final void loadUrl(String uriString, boolean externalMode) {
        // Forwards to navigateWithMode, which stores the mode before fetching.
        navigateWithMode(uriString, externalMode);
    }

    final void keyPressed(int keyEvent) {
        onKeyPressed(keyEvent);
    }

    // The names the image and graphic pages (ImageModel, GraphicMenuModel, ImageGraphicItem) call;
    // their 001 twin (ImageScreen) calls them loadUrl, setFeatures, refresh, dismiss and setTarget.

    final void requestUrl(String url) {
        // Alias of navigateTo: the URL is fetched through makeRequest with its pending and ready
        // checks.
        navigateTo(url);
    }

    /**
     * Applies the given array unchanged, unlike setSoftKeys, which may add Follow or Navigate.
     */
    final void setFeatures(Feature[] features) {
        applySoftKeys(features);
    }

    /**
     * resetItems, resetView and releaseResources all just flush the screen's contents.
     */
    final void resetItems() {
        clearScreen();
    }

    // IconFileMenuScreen's name (001 loadMenu): the old rows go before the menu is rebuilt.
    final void resetView() {
        clearScreen();
    }

    final void releaseResources() {
        clearScreen();
    }

    /**
     * setActiveView and attach both pass the object to the screen as its data.
     */
    final void setActiveView(Object view) {
        setContext(view);
    }

    final void attach(Object view) {
        setContext(view);
    }

    /**
     * Returns the screen's widget that child views are attached to.
     */
    final ComponentParent getAttachTarget() {
        return getDisplay();
    }
}
