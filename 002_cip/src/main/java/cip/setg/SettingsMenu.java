/*
 * Builds the whole settings tree each time onResult runs. It clears and refills the two static
 * nodes, builds fresh ModelInfo, Status and SecurityConfig sections, and wraps each node in an
 * entry. Then it notifies the registered callbacks and replaces rootNode with a new "Settings"
 * section. Page factory classes are loaded by name on first use and cached in static fields.
 * getRootNode returns null until onResult has run once.
 */
package cip.setg;

import app.ui.FeatureComponentWrapper;
import app.ui.Section;
import app.ui.SectionEntry;
import cip.l10n.MessageCatalog;
import cip.util.ObjectList;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * It is itself a SettingsCallback, so a result reaching it is also passed on to its own listeners.
 */
public class SettingsMenu implements SettingsCallback {

    /**
     * flag and value are not used to build the tree; they are only forwarded to the listeners.
     */
    public void onResult(boolean flag, String value) {

        new ObjectList();

        // deviceConfigNode is static and shared by every instance. Clearing it first keeps
        // repeated calls from stacking duplicate rows.
        deviceConfigNode.getItems().clear();

        // The first five rows use the CallAgentFactory page, with Integer 0 to 4 as data. Row 0
        // passes 1074 and rows 1 to 4 all pass 1075.
        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(219),
                new Integer(0), (volumePageClass == null ? volumePageClass = loadClass("cip.setg.CallAgentFactory") : volumePageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1074));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(220),
                new Integer(1), (volumePageClass == null ? volumePageClass = loadClass("cip.setg.CallAgentFactory") : volumePageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1075));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(221),
                new Integer(2), (volumePageClass == null ? volumePageClass = loadClass("cip.setg.CallAgentFactory") : volumePageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1075));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(222),
                new Integer(3), (volumePageClass == null ? volumePageClass = loadClass("cip.setg.CallAgentFactory") : volumePageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1075));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(223),
                new Integer(4), (volumePageClass == null ? volumePageClass = loadClass("cip.setg.CallAgentFactory") : volumePageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1075));

        // From here on each row carries an ItemDescriptor of property key, type tag and section
        // name, and uses the EditItemFactory page with its own trailing id, running from 1076
        // upward.
        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(225),
                new ItemDescriptor("device.settings.config.directoriesurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1076));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(227),
                new ItemDescriptor("device.settings.config.servicesurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1077));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(226),
                new ItemDescriptor("device.settings.config.messagesurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1078));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(224),
                new ItemDescriptor("device.settings.config.informationurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1079));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(533),
                new ItemDescriptor("device.settings.config.authenticationurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1080));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(534),
                new ItemDescriptor("device.settings.config.proxyserverurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1081));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(228),
                new ItemDescriptor("device.settings.config.idleurl", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1082));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(229),
                new ItemDescriptor("device.settings.config.idletimer", "integer", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1083));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(566),
                new ItemDescriptor("device.settings.config.localization.userlocale.name", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1086));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(567),
                new ItemDescriptor("device.settings.config.localization.networklocale.name", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1087));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(632),
                new ItemDescriptor("device.settings.config.localization.userlocale.version", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1088));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(633),
                new ItemDescriptor("device.settings.config.localization.networklocale.version", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1089));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(636),
                new ItemDescriptor("device.settings.config.localization.userlocale.charset", "string", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1090));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(919),
                new ItemDescriptor("device.settings.config.vendorconfig.autoselectline", "newboolean", "DeviceConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1137));

        // The last four device config rows name "UIConfig" in their descriptor, yet they are still
        // added to the DeviceConfig node.
        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(843),
                new ItemDescriptor("device.config.blfenabled", "newboolean", "UIConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1188));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(871),
                new ItemDescriptor("device.settings.config.revertpriority", "integer", "UIConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1197));

        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(918),
                new ItemDescriptor("device.settings.config.vendorconfig.autocallselect", "newboolean", "UIConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1213));

        // This label alone goes through unitCatalog.formatUnit rather than being used as the plain
        // catalog string.
        deviceConfigNode.items.add(new FeatureComponentWrapper(MessageCatalog.unitCatalog.formatUnit(MessageCatalog.getString(591)),
                new ItemDescriptor("device.settings.config.vendorconfig.morekeytimer", "integer", "UIConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(646), ModelFactory.INSTANCE, 1214));

        // Every SectionEntry built here passes the same 1015 and 1016 pair, and every section
        // entry uses the "cip.go4.as" page class.
        FeatureComponentWrapper deviceConfigEntry = new FeatureComponentWrapper(MessageCatalog.getString(635),
                new SectionEntry(deviceConfigNode, 1015, 1016), sectionPageClass == null ? sectionPageClass = loadClass("cip.go4.as") : sectionPageClass,
                MessageCatalog.getString(646), ModelFactory.INSTANCE, 1019);

        // Unlike the two static nodes, this node is a new local Section on each call, so it needs
        // no clearing.
        Section modelInfoNode = new Section("ModelInfo");

        // Model info rows pass message 624 where the device config rows pass 646.
        modelInfoNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(625),
                new ItemDescriptor("device.settings.modelnumber", "string", "ModelInfo"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(624), ModelFactory.INSTANCE, 1095));

        modelInfoNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(639),
                new ItemDescriptor("device.settings.loadid", "string", "ModelInfo"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(624), ModelFactory.INSTANCE, 1096));

        // The protocol row's descriptor has an empty type tag.
        modelInfoNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(835),
                new ItemDescriptor("device.callagent.protocol", "", "ModelInfo"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(624), ModelFactory.INSTANCE, 1185));

        FeatureComponentWrapper modelInfoEntry = new FeatureComponentWrapper(MessageCatalog.getString(623),
                new SectionEntry(modelInfoNode, 1015, 1016), sectionPageClass == null ? sectionPageClass = loadClass("cip.go4.as") : sectionPageClass,
                MessageCatalog.getString(624), ModelFactory.INSTANCE, 1020);

        // The static user prefs node is cleared for the same reason as the device config node.
        userPrefsNode.getItems().clear();

        // Both user prefs rows use the longer constructor, with an empty fourth argument and a
        // trailing name ("Rings", "BackgroundImages").
        userPrefsNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(642),
                new Section("Rings"), (ringsPageClass == null ? ringsPageClass = loadClass("cip.setg.RingMenuFactory") : ringsPageClass), "", ModelFactory.INSTANCE,
                1022, "Rings"));

        // The desktop row uses ItemDescriptor2, which takes the property key and the "320x212x12"
        // string instead of a type tag and section.
        userPrefsNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(687),
                new ItemDescriptor2("device.settings.desktop", "320x212x12"), (desktopPageClass == null ? desktopPageClass = loadClass("cip.setg.DesktopSettingsFactory") : desktopPageClass), "", ModelFactory.INSTANCE, 1139, "BackgroundImages"));

        FeatureComponentWrapper userPrefsEntry = new FeatureComponentWrapper(MessageCatalog.getString(640),
                new SectionEntry(userPrefsNode, 1015, 1016), sectionPageClass == null ? sectionPageClass = loadClass("cip.go4.as") : sectionPageClass,
                MessageCatalog.getString(643), ModelFactory.INSTANCE, 1017);

        Section statusNode = new Section("Status");

        // The status section holds a single row served by the StatusItemFactory page.
        statusNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(375),
                new ItemDescriptor("device.settings.status.messages", "", "Status"), (statusPageClass == null ? statusPageClass = loadClass("cip.setg.StatusItemFactory") : statusPageClass),
                MessageCatalog.getString(381), ModelFactory.INSTANCE, 1100));

        FeatureComponentWrapper statusEntry = new FeatureComponentWrapper(MessageCatalog.getString(357),
                new SectionEntry(statusNode, 1015, 1016), sectionPageClass == null ? sectionPageClass = loadClass("cip.go4.as") : sectionPageClass,
                MessageCatalog.getString(376), ModelFactory.INSTANCE, 1021);

        // The security section has six rows. Descriptor rows use EditItemFactory, while the LSC,
        // CTL and trust list rows each have their own factory.
        Section securityNode = new Section("SecurityConfig");

        securityNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(695),
                new ItemDescriptor("device.settings.config.vendorconfig.webaccess", "boolean", "SecurityConfig"),
                (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(734), ModelFactory.INSTANCE, 1142));

        securityNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(696),
                new ItemDescriptor("device.settings.security.securityMode2", "integer", "SecurityConfig"),
                (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass), MessageCatalog.getString(734), ModelFactory.INSTANCE, 1143));

        securityNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(829),
                new ItemDescriptor("device.settings.security.lscinstalled", "", "SecurityConfig"),
                (lscPageClass == null ? lscPageClass = loadClass("cip.setg.CertificateItemFactory") : lscPageClass), MessageCatalog.getString(734), ModelFactory.INSTANCE, 1145));

        // The CTL row passes 1146, the same id CtlLockFeature gives its summary row.
        securityNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(788),
                new Section("CTL"), (ctlPageClass == null ? ctlPageClass = loadClass("cip.setg.CtlMenuFactory") : ctlPageClass),
                MessageCatalog.getString(734), ModelFactory.INSTANCE, 1146));

        securityNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(780),
                new Section("TrustList"), (trustListPageClass == null ? trustListPageClass = loadClass("cip.setg.TrustListMenuFactory") : trustListPageClass), MessageCatalog.getString(734),
                ModelFactory.INSTANCE, 1176));

        securityNode.items.add(new FeatureComponentWrapper(MessageCatalog.getString(775),
                new ItemDescriptor("device.settings.capf", "string", "SecurityConfig"), (itemPageClass == null ? itemPageClass = loadClass("cip.setg.EditItemFactory") : itemPageClass),
                MessageCatalog.getString(734), ModelFactory.INSTANCE, 1178));

        // The security entry alone wraps its node in ItemEntry instead of SectionEntry and opens
        // through EditMenuFactory.
        FeatureComponentWrapper securityEntry = new FeatureComponentWrapper(MessageCatalog.getString(733),
                new ItemEntry(securityNode), (securityPageClass == null ? securityPageClass = loadClass("cip.setg.EditMenuFactory") : securityPageClass),
                MessageCatalog.getString(734), ModelFactory.INSTANCE, 1147);

        // Listeners run before rootNode is replaced, so getRootNode called inside a callback still
        // returns the previous tree, or null on the first call.
        Iterator iterator = this.listeners.iterator();

        while (iterator.hasNext()) {
            ((SettingsCallback) iterator.next()).onResult(flag, value);
        }

        // A new root is made each call, with entries in display order: user prefs, device config,
        // model info, status, security.
        this.rootNode = new Section("Settings");

        this.rootNode.items.add(userPrefsEntry);
        this.rootNode.items.add(deviceConfigEntry);
        this.rootNode.items.add(modelInfoEntry);
        this.rootNode.items.add(statusEntry);
        this.rootNode.items.add(securityEntry);
    }

    /**
     * contains uses equals, so a listener already present is not added twice and is notified once
     * per result.
     */
    public void addListener(SettingsCallback listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    /**
     * Returns null before the first onResult.
     */
    public Section getRootNode() {
        return this.rootNode;
    }

    /* ------------------------------SETTING MENU CLASS VARIABLES------------------- */

    private Section rootNode;
    /**
     * Insertion order is the order in which onResult notifies listeners.
     */
    private ArrayList listeners = new ArrayList();
    /**
     * Static, so every SettingsMenu instance fills and clears these same two sections.
     */
    private static Section deviceConfigNode = new Section("DeviceConfig");
    private static Section userPrefsNode = new Section("UserPrefs");
    private static Section localeConfigNode = new Section("LocaleConfig");


    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError so the inline lazy
     * loads need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Each cache is null until first use. sectionPageClass holds "cip.go4.as", volumePageClass
     * CallAgentFactory, lscPageClass CertificateItemFactory, ctlPageClass CtlMenuFactory and
     * securityPageClass EditMenuFactory.
     */
    static Class sectionPageClass;
    static Class volumePageClass;
    static Class lscPageClass;
    static Class ctlPageClass;

    static Class desktopPageClass;
    static Class itemPageClass;
    static Class securityPageClass;
    static Class ringsPageClass;
    static Class statusPageClass;
    static Class trustListPageClass;

}
