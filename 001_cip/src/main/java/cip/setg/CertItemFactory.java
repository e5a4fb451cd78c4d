/*
 * Builds the certificate rows of a settings list. create wraps the model's context and the given
 * data item in an ItemAdapter inside a ComponentWrapper, builds a LineDataB over that wrapper, and
 * makes a CertItem from the PropertyItem's key and label. It returns the item and its data inside
 * a CertItemComponent whose controller, like the editor, uses this widget's instanceId.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.ItemEditor;
import cip.comp.ValueProvider;
import cip.go4.input.ComponentItem;
import cip.go4.input.ItemAdapter;
import cip.go4.input.Widget;

/**
 * Factory class for creating certificate items.
 *
 */
public final class CertItemFactory extends Widget 
{
    /**
     * {@inheritDoc}
     */
    protected String getTypeName()
    {
        return "CERTITEM";
    }

    /**
     * {@inheritDoc}
     */
    public boolean matches(Object userObject)
    {
        // Accepts any user object, while create casts it to PropertyItem.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public Component create(Object userObject, String propertyName, ComponentHandle model, DataItem privateIF)
    {
        ComponentWrapper adapter = new ComponentWrapper(new ItemAdapter(model.getContext(), privateIF));

        LineDataB data = new LineDataB(adapter);

        CertItem item =
            new CertItem(instanceId, ((PropertyItem)userObject).key, ((PropertyItem)userObject).label, propertyName, privateIF, data);

        return new CertItemComponent(item, data, new ComponentController(instanceId), model);

    }

    /**
     * {@inheritDoc}
     */
    public ItemEditor createEditor(ValueProvider context, DataItem privateIF)
    {
        return new ComponentItem(instanceId , context, privateIF);
    }
}
