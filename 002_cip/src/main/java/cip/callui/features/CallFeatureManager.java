/*
 * Tracks the call-related key items (line, speed, dynamic and advanced), gives each a help index,
 * keeps their enabled state in step with the call-features-enabled property, and maps key slots to
 * items so that local key events and pushed "Key:Line" requests reach the right page. One shared
 * instance is built by acquire and lives until stop clears it. start registers three of the
 * resources, the input listener and one push binding per configured key; stop undoes these and
 * releases every stored item. Each kind stores its items at line number − 1, while the slot table
 * maps a zero-based key slot to a SlotBinding. Feature dispatches go to the listener that
 * applyHelpIds recorded for that kind.
 */
package cip.callui.features;

import cip.app.Feature;
import cip.app.FeatureListener;
import cip.app.LineView;
import cip.callagent.AdvancedFeature;
import cip.callagent.CallFeature2;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.DynamicFeature;
import cip.callagent.SpeedFeature;
import cip.callui.FeatureResource;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentController;
import cip.userio.InputListener;
import cip.userio.InputListenerAdapter;
import cip.userio.InputManager;
import cip.userio.StimulusKey;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.Property;
import cip.push.KeyBinding;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.system.ModuleCallbacks;
import cip.system.QueueManager;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Vector;

public final class CallFeatureManager implements FeatureListener, InputListener, IPropertyListener, PushHandler
{
    private static final int DEFAULT_CAPACITY = 8;
    private FeatureResource lineResource;
    private FeatureResource speedResource;
    private FeatureResource dynamicResource;
    private FeatureResource advancedResource;
    private final InputManager inputManager;
    /**
     * Indexed by zero-based key slot. Entries are SlotBinding or null, and storeItem grows the
     * table on demand.
     */
    private final Vector slots = new Vector(8);
    /**
     * Controllers indexed by line number − 1. Lines that have no item are null gaps, so size() is
     * the highest line stored so far.
     */
    private final Vector lineItems = new Vector(8);
    private final Vector dynamicItems = new Vector(8);
    private final Vector advancedItems = new Vector(8);
    private final Vector speedItems = new Vector(8);
    private final IPropertyListener propertyListener;
    /**
     * Set by applyHelpIds for lineResource and cleared by clearListener. dispatch forwards line
     * features only while this is non-null.
     */
    private FeatureListener lineListener;
    private FeatureListener speedListener;

    private int[] lineHelpIds = { 0, 8012, 8013, 8014, 8015, 8016, 8017, 8018, 8019, 8020, 8021, 8022, 8023, 8024, 8025, 8026,
            8027, 8028, 8029, 8030, 8031, 8032, 8033, 8034, 8035, 8036, 8037, 8038, 8039, 8040, 8041, 8042, 8043,
            8044, 8045, 8046, 8047, 8171, 8172, 8173, 8174, 8175, 8176, 8177, 8178, 8179, 8180, 8181, 8182, 8183, 8184, 8185,
            8186, 8187, 8188, 8189, 8190
         };

    /**
     * Same layout as lineHelpIds: entry 0 unused, then one entry per line number.
     */
    private int[] advancedHelpIds = { 0, 8089, 8090, 8091, 8092, 8093, 8094, 8095, 8096, 8097, 8098, 8099, 8100, 8101, 8102, 8103,
            8104, 8105, 8106, 8107, 8108, 8109, 8110, 8111, 8112, 8113, 8114, 8115, 8116, 8117, 8118, 8119, 8120, 8121,
            8122, 8123, 8124, 8211, 8212, 8213, 8214, 8215, 8216, 8217, 8218, 8219, 8220, 8221, 8222, 8223, 8224, 8225,
            8226, 8227, 8228, 8229, 8230
         };

    /**
     * Same layout as lineHelpIds; onDynamicAttached reads it by line number and unbindDynamic by
     * (line number − 1) + 1.
     */
    private int[] dynamicHelpIds = { 0, 8125, 8126, 8127, 8128, 8129, 8130, 8131, 8132, 8133, 8134, 8135, 8136, 8137, 8138, 8139,
            8140, 8141, 8142, 8143, 8144, 8145, 8146, 8147, 8148, 8149, 8150, 8151, 8152, 8153, 8154, 8155, 8156, 8157,
            8158, 8159, 8160, 8231, 8232, 8233, 8234, 8235, 8236, 8237, 8238, 8239, 8240, 8241, 8242, 8243, 8244, 8245,
            8246, 8247, 8248, 8249, 8250
         };

    /**
     * Same layout as lineHelpIds, read by line number in onSpeedAttached.
     */
    private int[] speedHelpIds = { 0, 8048, 8049, 8050, 8051, 8052, 8053, 8054, 8055, 8056, 8057, 8058, 8059, 8060, 8061, 8062,
            8063, 8064, 8065, 8066, 8067, 8068, 8069, 8070, 8071, 8072, 8073, 8074, 8075, 8076, 8077, 8078, 8079, 8080,
            8081, 8082, 8083, 8191, 8192, 8193, 8194, 8195, 8196, 8197, 8198, 8199, 8200, 8201, 8202, 8203, 8204, 8205,
            8206, 8207, 8208, 8209, 8210
         };

    private final InputListener inputListener;
    private boolean started;
    /**
     * Shared instance: set by acquire, read by current, and cleared by stop.
     */
    private static CallFeatureManager instance = null;
    /**
     * Push key names. Binding i in start handles lineKeys[i], whose number is i + 1; handleKeyLine
     * parses that number back out of the name.
     */
    private static final String[] lineKeys = { "Key:Line1", "Key:Line2", "Key:Line3", "Key:Line4", "Key:Line5", "Key:Line6", "Key:Line7",
            "Key:Line8", "Key:Line9", "Key:Line10", "Key:Line11", "Key:Line12", "Key:Line13", "Key:Line14", "Key:Line15", "Key:Line16",
            "Key:Line17", "Key:Line18", "Key:Line19", "Key:Line20", "Key:Line21", "Key:Line22", "Key:Line23", "Key:Line24", "Key:Line25",
            "Key:Line26", "Key:Line27", "Key:Line28", "Key:Line29", "Key:Line30", "Key:Line31", "Key:Line32", "Key:Line33", "Key:Line34",
            "Key:Line35", "Key:Line36", "Key:Line37", "Key:Line38", "Key:Line39", "Key:Line40", "Key:Line41", "Key:Line42", "Key:Line43",
            "Key:Line44", "Key:Line45", "Key:Line46", "Key:Line47", "Key:Line48", "Key:Line49", "Key:Line50", "Key:Line51", "Key:Line52",
            "Key:Line53", "Key:Line54", "Key:Line55", "Key:Line56" };

    /**
     * One push binding per configured key. Its length comes from ConfigLimits.computeTotalSize();
     * entries are created in start and released in stop.
     */
    private final KeyBinding[] pushRegistrations;
    private CallFeaturesProperty callFeaturesProperty;

    /**
     * Listeners are wrapped through the queue manager, so input and property callbacks arrive
     * through that queue rather than directly on this object.
     */
    private CallFeatureManager(QueueManager queueManager)
    {
        pushRegistrations = new KeyBinding[ConfigLimits.computeTotalSize()];
        started = false;
        lineResource = new FeatureResource("resource.line", false, this, lineHelpIds);
        speedResource = new FeatureResource("resource.speed", false, this, speedHelpIds);
        dynamicResource = new FeatureResource("resource.dynamicfeature", false, this, dynamicHelpIds);
        advancedResource = new FeatureResource("resource.dynamicfeature", false, this, advancedHelpIds);
        ModuleCallbacks moduleCallbacks = SystemManager.getModule(InputManager.class);
        // The proxy returned here, not the adapter itself, is the object start adds to and stop
        // removes from the input manager.
        inputListener = (InputListener)queueManager.bindInterface(new InputListenerAdapter(this), InputListener.INTERFACE_ID);
        inputManager = (InputManager)moduleCallbacks.getInterface(InputManager.class);
        propertyListener = (IPropertyListener)queueManager.bindInterface(new IPropertyListener$Dispatcher(this), IPropertyListener.INTERFACE_ID);
        callFeaturesProperty = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProperty.addListener(propertyListener);
        // Applies the current property value at once. At construction no items are stored yet, so
        // the sweep in applyEnabled visits nothing.
        propertyChanged(callFeaturesProperty);
    }

    /**
     * Returns null before the first acquire and again after stop.
     */
    public static CallFeatureManager current()
    {
        return instance;
    }

    /**
     * Only the first call builds the manager. Later calls ignore their queueManager argument and
     * return the existing instance.
     */
    public static CallFeatureManager acquire(QueueManager queueManager)
    {
        if(instance == null)
        {
            instance = new CallFeatureManager(queueManager);
        }
        return instance;
    }

    public void start()
    {
        // The started flag makes repeated start calls do nothing.
        if(!started)
        {
            started = true;
            SystemManager.register(lineResource);
            lineResource.setEnabled(true);
            SystemManager.register(speedResource);
            speedResource.setEnabled(true);
            SystemManager.register(dynamicResource);
            dynamicResource.setEnabled(true);
            inputManager.addListener(inputListener, InputListener.class);
            // One push binding per configured key, each with this manager as its handler.
            for(int i = 0; i < pushRegistrations.length; i++)
            {
                pushRegistrations[i] = new KeyBinding(this, lineKeys[i]);
            }
        }
    }

    public void stop()
    {
        // Runs only after start. It deactivates every stored item before the vectors and the slot
        // table are emptied.
        if(started)
        {
            started = false;
            lineResource.setEnabled(false);
            SystemManager.unregister(lineResource);
            speedResource.setEnabled(false);
            SystemManager.unregister(speedResource);
            dynamicResource.setEnabled(false);
            SystemManager.unregister(dynamicResource);
            inputManager.removeLineListener(inputListener);
            releaseItems(lineItems);
            lineItems.removeAllElements();
            releaseItems(speedItems);
            speedItems.removeAllElements();
            releaseItems(dynamicItems);
            dynamicItems.removeAllElements();
            releaseItems(advancedItems);
            advancedItems.removeAllElements();
            slots.removeAllElements();
            callFeaturesProperty.removeListener(propertyListener);
            for(int i = 0; i < pushRegistrations.length; i++)
            {
                // Each binding created in start is released here.
                pushRegistrations[i].release();
            }
            // After this, current() returns null and the next acquire builds a new manager.
            instance = null;
        }
    }

    /**
     * Deactivates each non-null controller but leaves the entries in place; callers empty the
     * vector afterwards.
     */
    private void releaseItems(Vector vector)
    {
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();)
        {
            Object obj = enumeration.nextElement();
            if(obj != null)
            {
                ((ComponentController)obj).deactivate();
            }
        }

    }

    /**
     * Only lineResource and speedResource are handled; any other resource leaves everything
     * unchanged. The listener is stored for dispatch, help is copied over the table from index 0,
     * and help indices are reapplied to items already stored. help may hold at most 57 entries, or
     * arraycopy throws IndexOutOfBoundsException.
     */
    public void applyHelpIds(FeatureListener _lineListener, FeatureResource _resource, int help[])
    {
        if(_resource == lineResource)
        {
            lineListener = _lineListener;
            System.arraycopy(help, 0, lineHelpIds, 0, help.length);
            for(int k1 = 0; k1 < lineItems.size(); k1++)
            {
                ComponentController componentController = (ComponentController)lineItems.elementAt(k1);
                if(componentController != null)
                {
                    CallFeature2 callfeature = (CallFeature2)componentController.getFeature().getData();
                    // The item at k1 belongs to line k1 + 1, whose entry sits at that index, e.g.
                    // item 0 takes lineHelpIds[1].
                    int index = k1 + 1;
                    // As in onLineAttached, a call index of 2 takes the fixed help index instead
                    // of the line's table entry.
                    if(callfeature.getCallIndex() == 2)
                    {
                        componentController.setHelpIndex(8163);
                    } else
                    {
                        componentController.setHelpIndex(lineHelpIds[index]);
                    }
                }
            }

        } else
            if(_resource == speedResource)
            {
                speedListener = _lineListener;
                System.arraycopy(help, 0, speedHelpIds, 0, help.length);
                // Speed items read the help argument itself at l1 + 1, e.g. item 0 takes help[1].
                for(int l1 = 0; l1 < speedItems.size(); l1++)
                {
                    Object obj = speedItems.elementAt(l1);
                    if(obj != null)
                    {
                        ((ComponentController)obj).setHelpIndex(help[l1 + 1]);
                    }
                }

            }
    }

    /**
     * Drops the dispatch target for line or speed features. Until applyHelpIds sets a new one,
     * dispatch ignores features of that kind.
     */
    public void clearListener(FeatureResource resource)
    {
        if(resource == lineResource)
        {
            lineListener = null;
        } else
            if(resource == speedResource)
            {
                speedListener = null;
            }
    }

    /**
     * The key number is converted to a zero-based slot. Slots past the table, or with no binding,
     * are ignored. A press sets feature mode 2 on the bound page and a release sets mode 4; other
     * stimuli are ignored.
     */
    public void handleKeyEvent(int i, StimulusKey stimuluskey)
    {
        i = ConfigLimits.toZeroBased(i);
        if(slots != null && i < slots.size())
        {
            Object obj = slots.elementAt(i);
            if(obj != null)
            {
                if(stimuluskey == StimulusKey.RELEASE)
                {
                    SlotBinding.getPage((SlotBinding)obj).setFeatureMode(4);
                } else
                    if(stimuluskey == StimulusKey.PRESS)
                    {
                        SlotBinding.getPage((SlotBinding)obj).setFeatureMode(2);
                    }
            }
        }
    }

    /**
     * The listener is chosen by exact class, so subclasses match neither branch. Line is chosen
     * when the feature's data is a CallFeature2, speed when the feature itself is a SpeedFeature.
     * The call is forwarded only if that listener is set and the data, taken as a Feature, accepts
     * invocation i.
     */
    public void dispatch(Feature feature, int i)
    {
        FeatureListener featureListener = null;
        if(feature.getData().getClass() == CallFeature2.class)
        {
            featureListener = lineListener;
        } else if(feature.getClass() == SpeedFeature.class)
        {
            featureListener = speedListener;
        }
        if(featureListener != null && ((Feature)feature.getData()).wantsInvocation(i))
        {
            featureListener.dispatch(feature, i);
        }
    }

    // A pushed line key is handled as a press followed by a release
    public void handleKeyLine(String s, PendingRequest pendingrequest)
    {
        // Names without the "Key:Line" prefix are ignored and no result is added.
        if(s.startsWith("Key:Line"))
        {
            // Parses the suffix, e.g. "Key:Line12" gives 12. A non-numeric suffix throws
            // NumberFormatException.
            int i = Integer.parseInt(s.substring("Key:Line".length(), s.length()));
            i = ConfigLimits.passThrough(i);
            handleKeyEvent(i, StimulusKey.PRESS);
            handleKeyEvent(i, StimulusKey.RELEASE);
            // Success is reported once both events have run, whether or not a slot was bound.
            pendingrequest.addItemResult(s, "Success", 0);
        }
    }

    public void onPushResponse(String s, int i, PendingRequest pendingrequest)
    {
    }

    public void onResourceAttached(Feature feature, FeatureResource resource)
    {
    }

    /**
     * Only the call-features property is acted on; its boolean value is spread to the stored
     * items.
     */
    public void propertyChanged(Property property)
    {
        if(property.getName().equals("device.callagent.callfeaturesenabled"))
        {
            applyEnabled(((CallFeaturesProperty)property).getValue());
        }
    }

    /**
     * Attaches the page's call feature to the line resource and makes this manager the view's
     * listener. It then sets the help index and enabled state, and stores the page under its line
     * number and key slot.
     */
    public void onLineAttached(ControlPage controlpage)
    {
        LineView lineview = (LineView)controlpage.getFeature();
        CallFeature2 callfeature = (CallFeature2)controlpage.getFeature().getData();
        int i = callfeature.getLineNumber();
        int j = controlpage.getSlotIndex();
        lineResource.attach(callfeature);
        lineview.setListener(this);
        if(callfeature.getCallIndex() == 2)
        {
            lineview.setHelpIndex(8163);
        } else
        {
            // The line number indexes the table directly, so it must lie between 1 and 56.
            lineview.setHelpIndex(lineHelpIds[i]);
        }
        lineview.setEnabled(callFeaturesProperty.getValue());
        storeItem(lineItems, j, i, controlpage);
    }

    /**
     * Same steps as onLineAttached for a speed item. The key slot comes from the display's
     * getIndex, and the help index is taken from speedHelpIds by line number.
     */
    public void onSpeedAttached(XmlBase subscriptiondisplay)
    {
        SpeedFeature speedfeature = (SpeedFeature)subscriptiondisplay.getFeature();
        int i = speedfeature.getLineNumber();
        int slot = subscriptiondisplay.getIndex();
        speedResource.attach(speedfeature);
        speedfeature.setHelpIndex(speedHelpIds[i]);
        speedfeature.setEnabled(callFeaturesProperty.getValue());
        storeItem(speedItems, slot, i, subscriptiondisplay);
    }

    /**
     * A dynamic feature gets its help index from dynamicHelpIds; it follows the call-features
     * property only in call-group or call mode. An advanced feature gets only a help index. Any
     * other feature leaves vector null, so storeItem stores nothing.
     */
    public void onDynamicAttached(DefaultPushHandler controlitem)
    {
        int i = 0;
        int j = controlitem.getIndex();
        Feature feature = controlitem.getFeature();
        Vector vector = null;
        if(feature instanceof DynamicFeature)
        {
            i = ((DynamicFeature)controlitem.getFeature()).getLineNumber();
            vector = dynamicItems;
            dynamicResource.attach(feature);
            feature.setHelpIndex(this.dynamicHelpIds[i]);
            if(((DynamicFeature)feature).getMode() == DynamicFeature.CALL_GROUP_MODE.intValue() || ((DynamicFeature)feature).getMode() == DynamicFeature.CALL_MODE.intValue())
            {
                feature.setEnabled(callFeaturesProperty.getValue());
            }
        } else
            if(feature instanceof AdvancedFeature)
            {
                i = ((AdvancedFeature)controlitem.getFeature()).getLineNumber();
                vector = advancedItems;
                advancedResource.attach(feature);
                feature.setHelpIndex(this.advancedHelpIds[i]);
            }
        storeItem(vector, j, i, controlitem);
    }

    /**
     * Releases and clears every item and slot like stop, but keeps the registrations, listeners
     * and shared instance.
     */
    public void reset()
    {
        releaseItems(lineItems);
        lineItems.removeAllElements();
        releaseItems(speedItems);
        speedItems.removeAllElements();
        releaseItems(dynamicItems);
        dynamicItems.removeAllElements();
        releaseItems(advancedItems);
        advancedItems.removeAllElements();
        slots.removeAllElements();
    }

    /**
     * Deactivates and clears the item stored for this line, and clears its key slot.
     */
    public void detachLine(Feature feature)
    {
        releaseItem(lineItems, ((CallFeature2)feature).getLineNumber());
    }

    public void detachSpeed(Feature feature)
    {
        releaseItem(speedItems, ((SpeedFeature)feature).getLineNumber());
    }

    /**
     * Exact class match; features of any other class are ignored.
     */
    public void detachDynamic(Feature feature)
    {
        if(feature.getClass() == AdvancedFeature.class)
        {
            releaseItem(advancedItems, ((AdvancedFeature)feature).getLineNumber());
        } else
        if(feature.getClass() == DynamicFeature.class)
        {
            releaseItem(dynamicItems, ((DynamicFeature)feature).getLineNumber());
        }
    }

    // Items are kept at line number - 1; the slot table maps the key slot to its binding
    private void storeItem(Vector vector, int i, int j, ComponentController controller)
    {
        // A null vector (unknown feature kind) stores nothing.
        if(vector != null)
        {
            int k = j - 1;
            if(k >= vector.size())
            {
                vector.setSize(j);
            }
            vector.setElementAt(controller, k);
            // The binding keeps the line number and that kind's vector; handleKeyEvent reaches the
            // page through it.
            SlotBinding slotbinding = new SlotBinding(j, vector, null);
            // Grows the table so slot i exists, e.g. slot 7 in a table of size 3 gives size 8. An
            // earlier binding at the same slot is replaced.
            if(i >= slots.size())
            {
                slots.setSize(i + 1);
            }
            slots.setElementAt(slotbinding, i);
        }
    }

    /**
     * i arrives as a line number and becomes a vector index. j starts at slots.size(), so the slot
     * entry is cleared only when a stored ControlPage or XmlBase supplies its own slot index.
     */
    private void releaseItem(Vector vector, int i)
    {
        if(vector != null)
        {
            i--;
            int j = slots.size();
            if(i < vector.size())
            {
                Object obj = vector.elementAt(i);
                if(obj != null)
                {
                    ((ComponentController)obj).deactivate();
                    if(obj instanceof ControlPage)
                    {
                        j = ((ControlPage)obj).getSlotIndex();
                    } else
                        if(obj instanceof XmlBase)
                        {
                            j = ((XmlBase)obj).getIndex();
                        }
                    vector.setElementAt(null, i);
                }
            }
            // Skipped when no slot index was found, since j then still equals the table size.
            if(j < slots.size())
            {
                slots.setElementAt(null, j);
            }
        }
    }

    /**
     * Rebinds the controller already stored for the line to the given feature. A feature that is
     * not a CallFeature2 uses index 0. An item must already be stored at that index.
     */
    public void unbindLine(Feature feature)
    {
        int i = 0;
        if(feature instanceof CallFeature2)
        {
            i = ((CallFeature2)feature).getLineNumber() - 1;
        }
        ((ComponentController)lineItems.elementAt(i)).setFeature(feature);
    }

    /**
     * An advanced feature is only rebound. A dynamic feature is rebound, given the help entry for
     * its line number (i + 1), and re-enabled by mode like onDynamicAttached; changed() then
     * notifies its observers.
     */
    public void unbindDynamic(Feature feature)
    {
        int i = 0;
        if(feature instanceof AdvancedFeature)
        {
            i = ((AdvancedFeature)feature).getLineNumber() - 1;
            ((ComponentController)advancedItems.elementAt(i)).setFeature(feature);
        }
        if(feature instanceof DynamicFeature)
        {
            i = ((DynamicFeature)feature).getLineNumber() - 1;
            ((ComponentController)dynamicItems.elementAt(i)).setFeature(feature);
            feature.setHelpIndex(dynamicHelpIds[i + 1]);
            if(((DynamicFeature)feature).getMode() == DynamicFeature.CALL_GROUP_MODE.intValue() || ((DynamicFeature)feature).getMode() == DynamicFeature.CALL_MODE.intValue())
            {
                feature.setEnabled(callFeaturesProperty.getValue());
            }
            feature.changed();
        }
    }

    /**
     * Same as unbindLine for speed items; a feature that is not a SpeedFeature uses index 0.
     */
    public void unbindSpeed(Feature feature)
    {
        int i = 0;
        if(feature instanceof SpeedFeature)
        {
            i = ((SpeedFeature)feature).getLineNumber() - 1;
        }
        ((ComponentController)speedItems.elementAt(i)).setFeature(feature);
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }

    /**
     * Line and speed items always take the flag. Dynamic items take it only in call-group or call
     * mode. Advanced items are left as they are.
     */
    private void applyEnabled(boolean flag)
    {
        if(lineItems != null)
        {
            for(int i = 0; i < lineItems.size(); i++)
            {
                Object obj = lineItems.elementAt(i);
                if(obj != null)
                {
                    ((ComponentController)obj).setFeatureEnabled(flag);
                }
            }

        }
        if(speedItems != null)
        {
            for(int j = 0; j < speedItems.size(); j++)
            {
                Object obj1 = speedItems.elementAt(j);
                if(obj1 != null)
                {
                    ((ComponentController)obj1).setFeatureEnabled(flag);
                }
            }

        }
        if(dynamicItems != null)
        {
            for(int k = 0; k < dynamicItems.size(); k++)
            {
                Object obj2 = dynamicItems.elementAt(k);
                if(obj2 != null)
                {
                    // Each stored dynamic item's feature is read as a DynamicFeature to get its
                    // mode.
                    int l = ((DynamicFeature)((ComponentController)obj2).getFeature()).getMode();
                    if(l == DynamicFeature.CALL_GROUP_MODE.intValue() || l == DynamicFeature.CALL_MODE.intValue())
                    {
                        ((ComponentController)obj2).setFeatureEnabled(flag);
                    }
                }
            }

        }
    }

    /**
     * Counts null gaps too, so this is the highest line number stored since the last reset, not
     * the number of attached lines.
     */
    public int lineCount()
    {
        return lineItems.size();
    }

}
