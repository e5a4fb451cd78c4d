/*
 * Ring settings list page. The constructor builds the "Line Rings" group with a fixed first row
 * for the general ring list file. It then adds one row for each call-agent line whose status mode
 * is 1, each using the distinctive ring list file and that line's ring index. Line rows are
 * ordered by line index rather than by enumeration order. onTerminate detaches and clears every
 * row.
 */
package cip.setg;

import cip.app.Feature;
import cip.callagent.LineProperty;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.ItemListWindow;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.util.ElementCursor;

import java.util.Enumeration;

class RingListPage extends ItemListWindow {


  /**
   * Looked up in the constructor; the cast throws if the property has another type.
   */
  RingListProperty ringListProperty;
  LineRingProperty lineRingProperty;
  private  final String ringListFile = "ringlist.xml";
  private  final String distinctiveRingListFile = "distinctiveringlist.xml";
  /**
   * Highest line index the slot array can hold, since the array gets lineCount+1 slots.
   */
  private  static final int lineCount = ConfigLimits.computeTotalSize();
    /**
     * Cached RingFactory2 class, loaded the first time a row is built and reused by all pages.
     */
    static Class menuItemClass;

    /**
     * Create a new ring list page.
     * @param <CODE>name</CODE> The name of the component.
     * @param <CODE>section</CODE> The section of the component.
     * @param <CODE>label</CODE> The label of the component.
     * @param <CODE>parent</CODE> The parent of the component.
     * @param <CODE>feature</CODE> The feature of the component.
     */
    public RingListPage(String name,Section section, String label,ComponentParent parent, Feature feature) {
        super(name, section, label,parent,feature,1015,1016);
        ringListProperty = (RingListProperty)SystemManager.getInstance().getProperty("device.settings.rings.info");
    lineRingProperty = (LineRingProperty)SystemManager.getInstance().getProperty("device.settings.rings.lines");
        group = new Section("Line Rings");
        // The general ring list row is always added first, whatever the line lookup returns.
        FeatureComponentWrapper item = new FeatureComponentWrapper(MessageCatalog.getString(652),
                                new RingLineTarget(0, 0,ringListFile),
                                menuItemClass == null?menuItemClass = RingListPage.loadClass("cip.setg.RingFactory2"):menuItemClass,
                                MessageCatalog.getString(662),
                                ModelFactory.INSTANCE,
                                1024
                                );
                        group.items.add(item);
        Enumeration lines = null;
        // A PropertyException leaves lines null, so the group keeps only the first row.
        try {
            lines = SystemManager.getInstance().getProperties("device.callagent.lines.*");
        }
        catch(PropertyException ex) {
                lines = null;
        }
        // Indexed by line id so rows come out sorted: lines enumerated as 3 then 1 yield rows 1
        // then 3. An id above lineCount throws ArrayIndexOutOfBoundsException, and a duplicate id
        // keeps the last row.
        FeatureComponentWrapper[] ringItem = new FeatureComponentWrapper[lineCount+1];
        if(lines != null) {
            while (lines.hasMoreElements()) { 
                LineProperty prop = (LineProperty)lines.nextElement();
                int lineId = prop.getIndex();
                // The ring index stored for this line in the line rings property.
                int index = lineRingProperty.getValue(lineId);

                // Lines in any other status mode get no row.
                if (prop.getStatus().getMode() == 1) {
                 ringItem[lineId] = new FeatureComponentWrapper(prop.getLabel(),
                                new RingLineTarget(lineId, index,distinctiveRingListFile),
                                 menuItemClass == null?menuItemClass = RingListPage.loadClass("cip.setg.RingFactory2"):menuItemClass,
                                MessageCatalog.getString(662),
                                 ModelFactory.INSTANCE, 1025);
                } 
            }
            // Null slots, meaning missing lines or lines whose mode is not 1, are skipped.
            for (int i = 0; i < ringItem.length; i++) {
                if(ringItem[i] != null)
                    group.items.add(ringItem[i]);
            }
    }
}
    public void applyFeature(int context, Object data, Object featureData) {
    }

        /* Method to initialize the page status. */
    protected void onInitialize() {
        setStatus(createStatus(context));
    }
    protected void onTerminate() {
        // Each row is cast to FeatureComponentWrapper and detached before the group is emptied.
        ElementCursor it = group.items.iterator();
        while(it.hasNext()) {
                     ((FeatureComponentWrapper)it.next()).onDetach();
         }
        group.items.clear();
    }
    
    /**
     * 
     * Loads a class by name.
     * @param pClass The name of the class.
     */
    static Class loadClass(String pClass) {
        // Turns ClassNotFoundException into the unchecked NoClassDefFoundError so the constructor
        // needs no throws clause.
        try {
                return Class.forName(pClass);
        }catch(ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
