/*
 * Turns the items of a given Section into the list this model shows, and routes list selections
 * either to the superclass or to the message feature held by the system property store.
 * onInitialize wires each item to the application proxy and to both this model and its controller,
 * then installs the list before the superclass initialises. restoreFromRequest splits indices by
 * the section's item count, and applyFeature and onViewRequest both look items up by name before
 * falling back to the superclass.
 */
package cip.msg;

import cip.app.Feature;
import cip.app.FocusRequester;
import cip.callagent.MessageProperty;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureFactory;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.service.Url;
import cip.service.XsiModel;
import cip.system.SystemManager;
import cip.text.ItemIterator;
import cip.text.ItemSource;
import cip.text.Log2;
import cip.text.ObjectList;

public class MessageList extends XsiModel
{
    private Section section;

    public MessageList(String urlString, Url reservedVars, Section section, ComponentParent parent, Feature backFeature)
    {
        super(urlString, reservedVars, parent, backFeature);
        this.section = section;
    }

    protected void onInitialize()
    {
        // The middle slot of the dynamic feature array is left null, so only the first and third
        // entries carry a feature.
        setDynamicFeatures(new Feature[]
                            {
                                FeatureFactory.create(FeatureFactory.TYPE_A, 5015),
                                null,
                                FeatureFactory.create(FeatureFactory.TYPE_C, 5016)
                            });

        // Create our Feature list from the Items in the Section
        ItemIterator items = section.items.iterator();
        ItemSource objectList = new ObjectList();
        int count = 0;

        while (items.hasNext())
        {
            // Every item in the section is cast to FeatureComponentWrapper, so the section must
            // hold only wrappers or this loop throws ClassCastException.
            FeatureComponentWrapper wrapper = (FeatureComponentWrapper) items.next();
            wrapper.setHandler(getApplicationProxy());
            wrapper.attachTo(this);
            wrapper.attachTo(controller);
            // Items are added in iteration order, so list positions 0 to n-1 match the section's
            // own item order, which restoreFromRequest relies on.
            objectList.add(wrapper);
            count++;
        }
        
        // The list is installed before the superclass initialisation runs, so that step already
        // sees the populated list.
        setList(objectList);
        super.onInitialize();
    }

     protected final void restoreFromRequest(int index)
    {
        Log2 list = super.list.getSource();

        // With 1 section item and a list count of 4, index 2 goes to the superclass, index 0
        // invokes the message feature, and index -1 or 4 matches neither branch and does nothing.
        if ((index >= section.items.size()) && (index < list.getCount()))
        {
            super.restoreFromRequest(index);
        }
        else if ((index >= 0) && (index < section.items.size()))
        {
            // Bring up the included messages feature 
            ((MessageProperty) SystemManager.getInstance().getProperty(MessageProperty.getPropertyName(0)))
                            .getFeature().invoke();
            // After the message feature is invoked, focus is handed back rather than left on this
            // list.
            getApplicationProxy().requestFocus(FocusRequester.REQUEST_BACK);

        }
    }


    public void onViewRequest(int source, Object request, Object data)
    {
        // The request data must be a String naming a list item; if no item has that name, the
        // superclass handles the request unchanged.
        String message = (String) data;
        FeatureComponentWrapper wrapper = findListItem(message);

        if (wrapper != null)
        {
            wrapper.clearComponent();
            notifyHighliteThisToView(message);
            openMe();
        }
        else
        {
            super.onViewRequest(source, request, data);
        }
    }


    protected String getStatusText()
    {
        return MessageCatalog.getString(685);
    }

    public boolean isSaveable()
    {
        return false;
    }

    protected void applyFeature(Feature feature, int choice)
    {
        // Items of the section are opened directly; anything else goes to the superclass
        if (feature.getData().equals(FeatureFactory.TYPE_A))
        {
            FeatureComponentWrapper wrapper = findListItem(selectedName);
            // An index of -1 means the selected name is not one of the section's items, so the
            // superclass applies the feature as usual.
            int index = section.items.indexOf(wrapper);

            if (index == -1)
            {
                super.applyFeature(feature, choice);
            }
            else
            {
                restoreFromRequest(index);
            }
        }
        else
        {
            super.applyFeature(feature, choice);
        }
    }

    public boolean isKeyAllowed(int key)
    {
        // Only keys 4 and 5 are accepted; every other key code returns false.
        boolean result = false;

        if ((key == 5) || (key == 4))
        {
            result = true;
        }

        return result;
    }

    public void onHide()
    {
        super.onHide();
    }

    public void onShow()
    {
        super.onShow();
    }

    /**
     * Dynamic features are switched off here, and the model is hidden on load, kept in focus mode,
     * and is neither backable nor saveable.
     */
    protected boolean supportsDynamicFeatures()
    {
        return false;
    }


    protected boolean isVisibleOnLoad()
    {
        return false;
    }


    protected boolean isInFocusMode()
    {
        return true;
    }

    public boolean isBackable()
    {
        return false;
    }
}
