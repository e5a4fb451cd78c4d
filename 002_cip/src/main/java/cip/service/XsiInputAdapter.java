package cip.service;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.comp.ListItem;
import app.ui.FeatureComponentWrapper;
import cip.go4.input.Option;
import cip.go4.input.MaskedInputField;
import app.ui.Section;
import app.ui.SoftKeyCommands;
import app.ui.SoftKeys;
import cip.http.HttpClientResponse;
import cip.l10n.MessageCatalog;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlInputItemElement;
import cip.xsi.XmlInputObject;

/**
 * This class is responsible for the handling of a response, containing an 
 * &lt;input&gt; element, from an XSI application server.  The input items
 * of the &lt;input&gt; element are used to populate the section that is shown.
 * <p> 
 *
 */
final class XsiInputAdapter extends XsiResponseAdapter implements ViewCallback
{
    /**
     * Starts as a handler that does nothing, so the forwarding methods below can be called before
     * showDisplayable installs the menu controller.
     */
    private ViewCallback controller = XsiMenuResponse.noOpResponse;

    private String url;

    /**
     * Constructs a component for displaying the response.
     *
     * @param parent - the requestor that retrieved the response.
     * @param cip - The HTTP Response from the HTTP protocol
     *              used to retrieve the data.
     * @param xsiObject - the parsed displayable object.
     */
    XsiInputAdapter(
        XsiRequestor parent,
        HttpClientResponse cip,
        XmlDisplayableObject xsiObject)
    {
        super(parent, cip, xsiObject);
    }

    public int getState() 
    {
        return 7;
    }

    void showDisplayable()
    {
        XmlInputObject input = (XmlInputObject) displayable;            


        // Base URL for the SEND request; the non-empty input values are added to it as parameters.
        url = input.getUrl();

        // First map all the XML elements into input components.
        // Next create a map adapter which implements ViewCallback, 
        // then set the new section in the map adapter and display
        // it on screen.
        //
        XmlInputItemElement xml[] = input.getInputItems();
        String title = "";
        Section section = new Section(title);
        // One wrapped Option (the text entry) is built per input item. The feature class is loaded on first use
        // and kept in the static loadedClass.
        for (int i = 0; i < xml.length; i++)
        {
            // Create new component inputMap Area
            FeatureComponentWrapper component =
                        new FeatureComponentWrapper(
                                xml[i].getDisplayName(),
                                new Option(
                                    xml[i].getDisplayName(),
                                    xml[i].getQueryStringParam(),
                                    xml[i].getInputMode(),
                                    xml[i].getDefaultValue(),
                                    xml[i].getPassword(),
                                    32),
                        (loadedClass == null ? (loadedClass = loadClass("cip.go4.input.TextItemFactory")) : loadedClass),
                                "",
                                getFormContext().getOwner());
                                
            // Set a default value
            ((Option)component.getFeature().getData()).setValue(xml[i].getDefaultValue());                                    
            component.getDelegate().initialize();
            
            component.attachTo(getDisplay());
                
            // Add new component to the section
            section.components.add(component);     
        }
        
        // Construct a map adapter implementing the ViewCallback interface and
        // set the controller on this adapter.
        controller = new XsiMenuResponse(section, this);        
        controller.clear();

        // Set help indices for the input area UI
        setHelpIndices(true);

        //  Set the soft key labels for this screen
        Feature features[] = new Feature[3];

        features[0] = SoftKeys.create( SoftKeys.SEND, 3021 );
        features[1] = SoftKeys.create( SoftKeys.REFRESH, 3034 );
        features[2] = SoftKeys.create( SoftKeys.BACK, 3018 );
        applySoftKeys(features);
        
        setPrompt(MessageCatalog.getString(392));
                
        // Now show the section we have created above.
        super.showDisplayable();        
        // Set the callback context once the section is shown
        setContext(this);
    }

   
    //   * Handle user actions upon notification of a new selection event.
    
    void featureInvoked(Feature feature, int flags)
    {
        // SEND reads every history entry as a ListItem holding an Option, so any other entry
        // type fails the cast. Fields with an empty value are left out of the request entirely,
        // and parameters follow list order.
        Object obj = feature.getData();

        if (obj == SoftKeys.SEND)
        {
            // Generate the request body 
            //
            Url request = new Url(url);
            String name;
            String value;
            for (int i = 0; i < getHistory().getLastEntry().size(); i++) 
            {
                name = ((Option)((ListItem)getHistory().getLastEntry().get(i)).getFeature().getData()).key;
                value = ((Option)((ListItem)getHistory().getLastEntry().get(i)).getFeature().getData()).value;
                if ( !value.equals("") ) 
                {
                    request.addParam(name, value, true);
                }
            }

            navigateTo(request.buildUrl());

        }
        else if (obj == SoftKeys.REFRESH)
        {
            // Page  Refresh
            refreshDisplay();
        }
        else if (obj == SoftKeys.HOME)
        {
            // Home
            clearSoftKeys();
        }
        else if (obj == SoftKeyCommands.BACK)
        {
            // Delete (SoftKey:<<): the focused field removes the character before its caret
            FeatureComponentWrapper component = getCachedRequest(getSessionUrl());
            if ( component != null )
            {
                ((MaskedInputField)component.getDelegate()).onDelete();
            }
        }
        else
        {
            super.featureInvoked(feature, flags);
        }
    }



    /**
    * Writes an edited value back to the cached input field of the
    * current session URL, if there is one.
    * @param key the edit result holding the new text
    * @param index not used
    */
    protected void updateCachedValue(Object key, int index)
    {
     
        // Nothing happens when the session URL has no cached component. The key is the row's
        // text field (typed in place), as on the login form.
        FeatureComponentWrapper component = getCachedRequest(getSessionUrl());
        if ( component == null )
        {
            return;
        }
        ((Option)component.getFeature().getData()).setValue(((MaskedInputField)key).getPreviewText());

    }    
   

    /**
     * Puts the general help indices back so the input-area ones do not stay after the screen goes.
     */
    void detach() 
    {
        setHelpIndices(false);
    }

    /**
     * The menu controller is cleared before the base clear, which schedules a redirect.
     */
    public void clear()
    {
        controller.clear();
        super.clear();
    }


    public void refresh()
    {
        controller.refresh();
        super.refresh();
    }


    public void setText(String text)
    {
        controller.setText(text);
    }

    public void setTitle2(String title)
    {
        controller.setTitle2(title);
    }

    public void setLabel(String name)
    {
        controller.setLabel(name);
    }

    public void setLevel(int level)
    {
        controller.setLevel(level);
    }

    /**
     * Key handling goes only to the controller, which reports nothing handled until
     * showDisplayable has replaced the no-op handler.
     */
    public boolean handleKey(Feature feature, int flags)
    {
        return controller.handleKey(feature, flags);
    }

    /**
    * Encapsulation of the help context IDs
    */
    private void setHelpIndices(boolean inputArea)
    {
        if(inputArea)
        {
            getFormContext().getKey(KeyEvent.KEY_0).setHelpIndex(3022);
            getFormContext().getKey(KeyEvent.KEY_1).setHelpIndex(3023);
            getFormContext().getKey(KeyEvent.KEY_2).setHelpIndex(3024);
            getFormContext().getKey(KeyEvent.KEY_3).setHelpIndex(3025);
            getFormContext().getKey(KeyEvent.KEY_4).setHelpIndex(3026);
            getFormContext().getKey(KeyEvent.KEY_5).setHelpIndex(3027);
            getFormContext().getKey(KeyEvent.KEY_6).setHelpIndex(3028);
            getFormContext().getKey(KeyEvent.KEY_7).setHelpIndex(3029);
            getFormContext().getKey(KeyEvent.KEY_8).setHelpIndex(3030);
            getFormContext().getKey(KeyEvent.KEY_9).setHelpIndex(3031);
            getFormContext().getKey(KeyEvent.KEY_STAR).setHelpIndex(3033);
            getFormContext().getKey(KeyEvent.KEY_HASH).setHelpIndex(3032);
        }
        else
        {
            getFormContext().getKey(KeyEvent.KEY_0).setHelpIndex(3000);
            getFormContext().getKey(KeyEvent.KEY_1).setHelpIndex(3001);
            getFormContext().getKey(KeyEvent.KEY_2).setHelpIndex(3002);
            getFormContext().getKey(KeyEvent.KEY_3).setHelpIndex(3003);
            getFormContext().getKey(KeyEvent.KEY_4).setHelpIndex(3004);
            getFormContext().getKey(KeyEvent.KEY_5).setHelpIndex(3005);
            getFormContext().getKey(KeyEvent.KEY_6).setHelpIndex(3006);
            getFormContext().getKey(KeyEvent.KEY_7).setHelpIndex(3007);
            getFormContext().getKey(KeyEvent.KEY_8).setHelpIndex(3008);
            getFormContext().getKey(KeyEvent.KEY_9).setHelpIndex(3009);
            getFormContext().getKey(KeyEvent.KEY_STAR).setHelpIndex(3011);
            getFormContext().getKey(KeyEvent.KEY_HASH).setHelpIndex(3010);
        }
    }
    
    static Class loadedClass;          
    
    /**
     * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so callers
     * need not declare it; only its message is carried over. The local variable hides the static
     * field, which the caller assigns.
     */
    static Class loadClass(String classname)
    {
        Class loadedClass = null;
        try
        {
            loadedClass = Class.forName(classname);
            return loadedClass;
        }
        catch (ClassNotFoundException excep)
        {
            NoClassDefFoundError noClassDefFoundError = new NoClassDefFoundError(excep.getMessage());
            throw noClassDefFoundError;
        }
    }    
    
    /**
     * Here the timer hooks swap the help indices; as the page is left for one opened over it
     * (showPage) or hidden, its focused field also draws nothing (a letter still pending is
     * committed later) and gives up the keys, until the page lays it out and focuses it again.
     */
    final void stopTimers()
    {
        setHelpIndices(false);
        FeatureComponentWrapper component = getCachedRequest(getSessionUrl());
        if ( component != null )
        {
            component.getDelegate().suspend();
            ((MaskedInputField)component.getDelegate()).onFocusLost();
        }
    }
    final void startTimers()
    {
        setHelpIndices(true);
    }    
    

    // The name XsiModel calls.
    void handleInput(Object key, int index)
    {
        updateCachedValue(key, index);
    }
}
