/*
 * Builds the line settings menu. For each line i from 1 to ConfigLimits.baseLimit() it makes a
 * sub-group named LineNames.names[i - 1] holding seven editable SIP settings: name, feature label,
 * auth name, display name, proxy, port and shared line. It adds one entry for that sub-group to
 * this page's group. Each entry is titled from localized string 1048, the line number and the
 * line's current name, and it opens the sub-group through EditMenu with a MenuRef. Deactivation
 * disposes and clears all entries, and onEvent clears a cached component by its token and reopens
 * the page.
 */
package cip.setg;

import cip.cfg.ConfigLimits;
import cip.comp.ComponentHost;
import cip.app.Feature;
import cip.go4.input.LazyComponent;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.StringProperty;
import cip.system.SystemManager;
import cip.util.ElementCursor;

class LineSettingsPage extends SessionContext
{
    /**
     * Both ids are passed unchanged to the SessionContext constructor.
     */
    private final static int id1 = 1015;
    private final static int id2 = 1016;
    /**
     * Each cache is filled by classForName on first use and reused for every later entry. These
     * fields are separate from the field of the same name in CallWaitPrefsPage.
     */
    static Class propertyPageClass;
    static Class editMenuClass;


    public LineSettingsPage(String id, final SettingsGroup parent, final String parentId, ComponentHost wrapper,
                            Feature windowF)
    {
        super(id, parent, parentId, wrapper, windowF, id1, id2);

        // A new group is made here, so the line entries added below are the only items of this
        // page.
        group = new SettingsGroup("Line Settings");

        String sipName = null;
              
        /* Each line gets a group with its SIP settings, opened from an entry titled with the line name */
        for (int i = 1; i <= ConfigLimits.baseLimit(); i++)
        {

    // names is indexed from zero: i = 1 uses names[0]. The array therefore needs at least
    // baseLimit() entries, or the lookup throws ArrayIndexOutOfBoundsException.
    final SettingsGroup lineGroup1 = new SettingsGroup(LineNames.names[i - 1]);

    // Each setting item pairs a localized label with the key of line i, a value type and the line
    // name. Here the type is "string", for the ".name" key.
    LazyComponent item = new LazyComponent(LocalizedStrings.getString(1021),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".name",
            "string",
            LineNames.names[i - 1]), 
             (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings
            .getString(646), ViewFactory.INSTANCE, 1522); 


      
    lineGroup1.items.add(item);


       // The earlier item is already in lineGroup1, so reusing the variable loses nothing.
       item = new LazyComponent(LocalizedStrings.getString(1022),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".featurelabel",
            "string",
            LineNames.names[i - 1]),
        (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings.getString(646),
        ViewFactory.INSTANCE, 1523);
      
    lineGroup1.items.add(item);

        item = new LazyComponent(LocalizedStrings.getString(1023),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".authname",
            "string",
            LineNames.names[i - 1]), 
            (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings
            .getString(646), ViewFactory.INSTANCE, 1524); 
    

    lineGroup1.items.add(item);


       item = new LazyComponent(LocalizedStrings.getString(1025),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".displayname",
            "string",
            LineNames.names[i - 1]), 
            (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings
            .getString(646), ViewFactory.INSTANCE, 1526); 
    

    lineGroup1.items.add(item);


       // The proxy setting uses the "ipaddress" type, unlike the string settings before it.
       item = new LazyComponent(LocalizedStrings.getString(1026),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".proxy",
            "ipaddress",
            LineNames.names[i - 1]), 
            (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings
            .getString(646), ViewFactory.INSTANCE, 1527); 
    

    lineGroup1.items.add(item);


       // The port setting uses the "integer" type.
       item = new LazyComponent(LocalizedStrings.getString(1027),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".port",
            "integer",
            LineNames.names[i - 1]), 
            (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings
            .getString(646), ViewFactory.INSTANCE, 1528); 
    

    lineGroup1.items.add(item);


       // The shared line setting uses the "boolean" type.
       item = new LazyComponent(LocalizedStrings.getString(1028),
        new SettingDefinition("device.settings.config.sipprofile.sipline" + i + ".sharedline",
            "boolean",
            LineNames.names[i - 1]), 
            (propertyPageClass == null) ? (propertyPageClass = classForName("cip.setg.EditItemFactory")):propertyPageClass, LocalizedStrings
            .getString(646), ViewFactory.INSTANCE, 1529); 
    

    lineGroup1.items.add(item);
       // The name is read once, when the page is built. A later rename shows in the title only
       // after a new page is built, and an empty name still gets an entry, unlike in
       // CallWaitPrefsPage.
       sipName = "device.settings.config.sipprofile.sipline"+i+".name";
    
      // The MenuRef carries the sub-group with keepOpen false. The entry opens through EditMenu,
      // which is loaded by name once and cached in editMenuClass.
      LazyComponent line = new LazyComponent
        ((LocalizedStrings.getString(1048)+ " " + i + ": "+ ((StringProperty)SystemManager.getPropertyManager().getProperty(sipName)).getValue()),
						new MenuRef(lineGroup1, false), 
                         (editMenuClass == null) ? (editMenuClass = classForName("cip.setg.EditMenu")):editMenuClass, LocalizedStrings.getString(646),
            ViewFactory.INSTANCE, 1520);
			// Entries are added in loop order, so lines are listed by number.
			group.items.add(line);
        }


    }


    public void onEvent(int eventId, Object data, Object token)
    {
        // The token names a cached component; clearing it makes the next open build that component
        // again.
        LazyComponent slot = getComponent((String) token);

        if (slot != null)
        {
            slot.clearComponent();
        }

        openMe();
    }


    protected void onActivate()
    {
        setStatus(createStatus(context));
    }


    protected void onDeactivate()
    {
        // Items are created only in the constructor, so after this runs the same page instance has
        // an empty group.
        ElementCursor cursor = group.items.cursor();

        while (cursor.hasNext())
        {
            LazyComponent item = (LazyComponent) cursor.next();

            item.dispose();
        }

        group.items.clear();
    }


      /**
       * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
       * lookup can sit inside the constructor's argument expressions without a try block.
       */
      static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }
}
