package cip.setg;

import cip.app.Feature;
import cip.callagent.LineProperty;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.util.ElementCursor;

import java.util.Enumeration;

/**
 * Model which handles display of RingList settings.
 * 
 */
class RingListModel extends SessionContext
{
    RingListProperty ringList;

    LineRingProperty lineRings;

    private final String ringListFile = "ringlist.xml";

    private final String distinctiveRingListFile = "distinctiveringlist.xml";

    /**
     * Computed once per class load. It bounds the line indexes the constructor can place in comps.
     */
    private static final int maxLines = ConfigLimits.computeTotalLimit();

    /**
     * Default constructor.
     * 
     * @param name User visible name of this model
     * @param f parent list
     * @param key property under its parent menu
     * @param host model context
     * @param controller controller referece
     * 
     */
    public RingListModel(String name, SettingsGroup f, String key, ComponentHost host, Feature controller)
    {
        // Forward everything to the superclass.
        super(name, f, key, host, controller, 1015, 1016);

        ringList = (RingListProperty) SystemManager.getPropertyManager().getProperty("device.settings.rings.info");

        lineRings = (LineRingProperty) SystemManager.getPropertyManager().getProperty("device.settings.rings.lines");

        // Create components for complete ringlist and each distinctive ring
        group = new SettingsGroup("Line Rings");

        // The first item always covers the full ring list, using line 0 and ring 0; per-line items
        // use the distinctive ring list.
        LazyComponent ringComp = new LazyComponent(LocalizedStrings.get(652),
                new RingLineTarget(0, 0, ringListFile), 
                RingFactory2.class,
                LocalizedStrings.get(662), ViewFactory.INSTANCE, 1024);
        
        group.items.add(ringComp);
        // create and add components for lines
        Enumeration callLineProperties;

        try
        {
            // If the lines can't be enumerated, only the full ring list item is shown.
            callLineProperties = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
        }
        catch (PropertyException ex)
        {
            callLineProperties = null;
        }

        // Indexed by line index, so items are added in line order whatever the enumeration order.
        // Index maxLines is valid; a larger index throws ArrayIndexOutOfBoundsException, and a
        // repeated index keeps only the last line.
        LazyComponent[] comps = new LazyComponent[maxLines + 1];
        if (callLineProperties != null)
        {
            while (callLineProperties.hasMoreElements())
            {
                LineProperty lineProperty = (LineProperty) callLineProperties.nextElement();
                int lineIndex = lineProperty.getIndex();
                // The ring is read for every line, including lines skipped below.
                int ringId = lineRings.getRing(lineIndex);

                // Only lines whose status code is 1 get an item.
                if (lineProperty.getStatus().getMode() == 1)
                {
                    comps[lineIndex] = new LazyComponent(lineProperty.getLabel(), 
                            new RingLineTarget(lineIndex, ringId, distinctiveRingListFile), 
                            RingFactory2.class,
                            LocalizedStrings.get(662), 
                            ViewFactory.INSTANCE,
                            1025);
                }
            }

            for (int i = 0; i < comps.length; i++)
            {
                if (comps[i] != null)
                {
                    group.items.add(comps[i]);
                }
            }
        }
    }

    /**
     * Called when an event is received from any of the elements.
     * We do not expect to receive any).
     * 
     * @param event Event id
     * @param context Event element
     * @param user Event user data
     */
    public void onChildEvent(int event, Object context, Object user)
    {
    }

    /**
     * {@inheritDoc}
     */
    protected void onStart()
    {
        setStatus(createStatus(super.selection));
    }

    /**
     * {@inheritDoc}
     */
    protected void onStop()
    {
        // Nothing in this class adds items again after this, so a stopped model shows an empty
        // group.
        ElementCursor cursor = group.items.cursor();

        while (cursor.hasNext())
        {
            LazyComponent component = (LazyComponent) cursor.next();
            component.release();
        }

        group.items.clear();
    }
 }
