/*
 * Shows a status log property as text and lets the user clear it. The page registers itself as its
 * own full-data listener, both at construction and again on release. onInitialize attaches the
 * property listener, sets the title and status and installs soft keys for clear and back, which
 * applyFeature then handles.
 */
package cip.setg;

import cip.app.Feature;
import cip.go4.input.FullDataListener;
import cip.go4.input.Operator;

class StatusLogPage extends PropertySettingItem implements FullDataListener
{


    StatusLogPage(String id, String labelId, String stringId, Feature window)
    {
        super(id, labelId, "", stringId, window);

        setFullData(this);
    }


    protected Feature createDynamicFeature()
    {
        return null;
    }


    /**
     * The listener is added here and removed in onTerminate; these two calls must stay paired.
     */
    protected void onInitialize()
    {
        getProperty().addListener(propertyListener);

        setTitle(getLabel());

        initDynamicFeatures();

        setStatus(createStatus(statusText));
    }


    protected void onTerminate()
    {
        getProperty().removeListener(propertyListener);
    }


    protected void initDynamicFeatures()
    {
        // Slot 0 stays empty; CLEAR goes in slot 1 with label 1103 and BACK in slot 2 with label
        // 1016.
        dynamicFeatures = new Feature[3];

        dynamicFeatures[0] = null;
        dynamicFeatures[1] = Operator.createItem(Operator.CLEAR, 1103);
        dynamicFeatures[2] = Operator.createItem(Operator.BACK, 1016);

        setDynamicFeatures(dynamicFeatures);
    }


    public String getDisplayValue()
    {
        StatusProperty p = (StatusProperty) getProperty();

        String[] data = p.getValue();

        String sText = "";

        // newest entries are last in the array, so they are listed first
        for (int i = data.length - 1; i >= 0; i--)
        {
            // Null entries are skipped, so an empty or all-null array gives "". For {"a", "b"} the
            // result is "b\na\n", with every entry followed by a newline.
            if (data[i] != null)
            {
                sText = sText + data[i] + "\n";
            }
        }

        return sText;
    }


    public String getStatusText()
    {
        // The status shows the same text as the display.
        return getDisplayValue();
    }


    protected void onRelease()
    {
        setFullData(this);
    }


    protected void applyFeature(Feature w, int m)
    {
        if (w.getData().equals(Operator.BACK))
        {
            removeMe();
        }
        else if (w.getData().equals(Operator.CLEAR))
        {
            ((StatusProperty) getProperty()).setValue(new String[0]);
            // After the value is replaced with an empty array, it is marked changed before commit.
            // Any feature other than BACK or CLEAR is ignored.
            getProperty().setPropertyChanged();
            getProperty().commit();
        }
    }
}
