/*
 * Rebuilds the settings menu tree each time onResult is called, then relays that call to
 * registered observers. The tree is a root SettingsGroup holding five link entries, each leading
 * to a group of LazyComponent entries whose factory classes are looked up by name and cached in
 * static Class fields. Three groups (UserPrefs, DeviceConfig, LocaleConfig) are static and shared
 * by all instances; groupFor and addItemTo reach them by id. The ModelInfo, Status, security and
 * root groups are made fresh on every rebuild. getRootGroup returns null until onResult has run
 * once.
 */
package cip.setg;

import cip.go4.input.GroupLink;
import cip.go4.input.LazyComponent;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.util.CircularList;
import java.util.ArrayList;
import java.util.Iterator;

public class SettingsMenuBuilder
  implements SettingsObserver
{
  /**
   * Replaced by a new group on every onResult call and assigned before its links are appended;
   * null before the first call.
   */
  private SettingsGroup rootGroup;
  /**
   * Raw list of SettingsObserver; entries come only from addListener, which keeps them unique by
   * equals, and onResult casts each one back to SettingsObserver.
   */
  private ArrayList listeners = new ArrayList();
  /**
   * Static, so one device configuration group is shared by every builder instance; onResult
   * empties and refills it, and addItemTo can also append to it.
   */
  private static SettingsGroup deviceConfigGroup = new SettingsGroup("DeviceConfig");
  /**
   * Also static and shared; onResult empties it and then adds the Rings and desktop entries.
   */
  private static SettingsGroup userPrefsGroup = new SettingsGroup("UserPrefs");
  /**
   * Static and shared, but onResult neither clears nor fills it, so its contents come only from
   * addItemTo.
   */
  private static SettingsGroup localeConfigGroup = new SettingsGroup("LocaleConfig");

  /**
   * Class objects for the factory classes, each loaded through classForName by the null test at
   * its first use in onResult and reused from then on; every use of a given field passes the same
   * class name.
   */
  static Class groupLinkComponentClass; static Class indexedComponentClass; static Class lscComponentClass; static Class ctlComponentClass; static Class backgroundComponentClass; static Class settingComponentClass; static Class securityComponentClass; static Class ringsComponentClass;
  /**
   * Holds cip.setg.StatusItemFactory, used by the single entry of the Status group.
   */
  static Class statusComponentClass;
  /**
   * Holds cip.setg.TrustListMenuFactory, used by the TrustList entry of the security group.
   */
  static Class trustListComponentClass;

  /**
   * Rebuilds the whole menu tree, installs the new root, then notifies listeners. The flag and
   * string are only passed on to the listeners.
   */
  public void onResult(boolean paramBoolean, String paramString)
  {
    new CircularList();
    // getItems() is cleared before entries are appended to items; the group is static and
    // otherwise keeps whatever it held from earlier calls or other instances.
    deviceConfigGroup.getItems().clear();
    // First of five indexed entries: the payload is an Integer index, 0 here, and the factory is
    // CallAgentFactory. Each entry is built from a title, a payload, a factory Class rather than
    // an instance, a second string, a style and an int.
    LazyComponent localLazyComponent = new LazyComponent(LocalizedStrings.getString(219), new Integer(0), indexedComponentClass == null ? (indexedComponentClass = classForName("cip.setg.CallAgentFactory")) : indexedComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1074);
    // Entries are appended in order, so after the five indexed entries the payloads 0 to 4 sit in
    // the first five positions of the list.
    deviceConfigGroup.items.addLast(localLazyComponent);

    // Index 1; this and indices 2, 3 and 4 share the trailing int, which differs only for index 0.
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(220), new Integer(1), indexedComponentClass == null ? (indexedComponentClass = classForName("cip.setg.CallAgentFactory")) : indexedComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1075);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(221), new Integer(2), indexedComponentClass == null ? (indexedComponentClass = classForName("cip.setg.CallAgentFactory")) : indexedComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1075);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(222), new Integer(3), indexedComponentClass == null ? (indexedComponentClass = classForName("cip.setg.CallAgentFactory")) : indexedComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1075);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(223), new Integer(4), indexedComponentClass == null ? (indexedComponentClass = classForName("cip.setg.CallAgentFactory")) : indexedComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1075);
    deviceConfigGroup.items.addLast(localLazyComponent);

    // From here each payload is a SettingDefinition built from a setting key, a type name and a
    // group name, with EditItemFactory as the factory; eighteen such entries follow the five
    // indexed ones, 23 entries in all.
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(225), new SettingDefinition("device.settings.config.directoriesurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1076);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(227), new SettingDefinition("device.settings.config.servicesurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1077);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(226), new SettingDefinition("device.settings.config.messagesurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1078);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(224), new SettingDefinition("device.settings.config.informationurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1079);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(533), new SettingDefinition("device.settings.config.authenticationurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1080);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(534), new SettingDefinition("device.settings.config.proxyserverurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1081);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(228), new SettingDefinition("device.settings.config.idleurl", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1082);
    deviceConfigGroup.items.addLast(localLazyComponent);

    // One of three "integer" definitions in this group, with revertpriority and morekeytimer;
    // three use "newboolean" and the remaining twelve use "string".
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(229), new SettingDefinition("device.settings.config.idletimer", "integer", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1083);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(566), new SettingDefinition("device.settings.config.localization.userlocale.name", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1086);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(567), new SettingDefinition("device.settings.config.localization.networklocale.name", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1087);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(632), new SettingDefinition("device.settings.config.localization.userlocale.version", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1088);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(633), new SettingDefinition("device.settings.config.localization.networklocale.version", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1089);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(636), new SettingDefinition("device.settings.config.localization.userlocale.charset", "string", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1090);
    deviceConfigGroup.items.addLast(localLazyComponent);

    // First of the three "newboolean" definitions; the security group's webaccess entry uses the
    // different type name "boolean".
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(919), new SettingDefinition("device.settings.config.vendorconfig.autoselectline", "newboolean", "DeviceConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1137);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(843), new SettingDefinition("device.config.blfenabled", "newboolean", "UIConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1188);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(871), new SettingDefinition("device.settings.config.revertpriority", "integer", "UIConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1197);
    deviceConfigGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(918), new SettingDefinition("device.settings.config.vendorconfig.autocallselect", "newboolean", "UIConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1213);
    deviceConfigGroup.items.addLast(localLazyComponent);

    // The only title in this group passed through LocalizedStrings.numberFormat.format; every
    // other title is the looked-up string as returned.
    localLazyComponent = new LazyComponent(LocalizedStrings.numberFormat.format(LocalizedStrings.getString(591)), new SettingDefinition("device.settings.config.vendorconfig.morekeytimer", "integer", "UIConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1214);
    deviceConfigGroup.items.addLast(localLazyComponent);

    // Link for the root menu, built only after deviceConfigGroup is filled: a GroupLink wraps the
    // group and MenuFactory is the factory. The ModelInfo, UserPrefs and Status links take the
    // same form with the same two ints; the security link uses MenuRef instead.
    LazyComponent deviceConfigLink = new LazyComponent(LocalizedStrings.getString(635), new GroupLink(deviceConfigGroup, 1015, 1016), groupLinkComponentClass == null ? (groupLinkComponentClass = classForName("cip.go4.input.MenuFactory")) : groupLinkComponentClass, LocalizedStrings.getString(646), ItemStyle.DEFAULT_STYLE, 1019);

    // Local rather than static, so a new ModelInfo group is made per call, needs no clearing, and
    // groupFor cannot reach it.
    SettingsGroup localSettingsGroup = new SettingsGroup("ModelInfo");
    // Three entries follow: model number, load id and call agent protocol, all with
    // EditItemFactory and getString(624) as their second string.
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(625), new SettingDefinition("device.settings.modelnumber", "string", "ModelInfo"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(624), ItemStyle.DEFAULT_STYLE, 1095);
    localSettingsGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(639), new SettingDefinition("device.settings.loadid", "string", "ModelInfo"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(624), ItemStyle.DEFAULT_STYLE, 1096);
    localSettingsGroup.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(835), new SettingDefinition("device.callagent.protocol", "", "ModelInfo"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(624), ItemStyle.DEFAULT_STYLE, 1185);
    localSettingsGroup.items.addLast(localLazyComponent);

    LazyComponent modelInfoLink = new LazyComponent(LocalizedStrings.getString(623), new GroupLink(localSettingsGroup, 1015, 1016), groupLinkComponentClass == null ? (groupLinkComponentClass = classForName("cip.go4.input.MenuFactory")) : groupLinkComponentClass, LocalizedStrings.getString(624), ItemStyle.DEFAULT_STYLE, 1020);

    // Like deviceConfigGroup, this static group is emptied before its two entries are added.
    userPrefsGroup.getItems().clear();

    // This entry and the desktop entry pass an empty second string and a seventh argument naming
    // the item; the payload is a newly made SettingsGroup with no items added here, and
    // RingMenuFactory is the factory.
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(642), new SettingsGroup("Rings"), ringsComponentClass == null ? (ringsComponentClass = classForName("cip.setg.RingMenuFactory")) : ringsComponentClass, "", ItemStyle.DEFAULT_STYLE, 1022, "Rings");
    userPrefsGroup.items.addLast(localLazyComponent);

    // The payload is an ItemDescriptor2 pairing the desktop setting key with a second string,
    // DesktopSettingsFactory is the factory, and the entry is named BackgroundImages.
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(687), new ItemDescriptor2("device.settings.desktop", "320x212x12"), backgroundComponentClass == null ? (backgroundComponentClass = classForName("cip.setg.DesktopSettingsFactory")) : backgroundComponentClass, "", ItemStyle.DEFAULT_STYLE, 1139, "BackgroundImages");
    userPrefsGroup.items.addLast(localLazyComponent);

    LazyComponent userPrefsLink = new LazyComponent(LocalizedStrings.getString(640), new GroupLink(userPrefsGroup, 1015, 1016), groupLinkComponentClass == null ? (groupLinkComponentClass = classForName("cip.go4.input.MenuFactory")) : groupLinkComponentClass, LocalizedStrings.getString(643), ItemStyle.DEFAULT_STYLE, 1017);

    // New local group holding exactly one entry, so each rebuild gives the Status menu a single
    // item.
    SettingsGroup localSettingsGroup1 = new SettingsGroup("Status");
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(375), new SettingDefinition("device.settings.status.messages", "", "Status"), statusComponentClass == null ? (statusComponentClass = classForName("cip.setg.StatusItemFactory")) : statusComponentClass, LocalizedStrings.getString(381), ItemStyle.DEFAULT_STYLE, 1100);
    localSettingsGroup1.items.addLast(localLazyComponent);

    LazyComponent statusLink = new LazyComponent(LocalizedStrings.getString(357), new GroupLink(localSettingsGroup1, 1015, 1016), groupLinkComponentClass == null ? (groupLinkComponentClass = classForName("cip.go4.input.MenuFactory")) : groupLinkComponentClass, LocalizedStrings.getString(376), ItemStyle.DEFAULT_STYLE, 1021);

    // Local security group with six entries: three use EditItemFactory, and the others use
    // CertificateItemFactory, CtlMenuFactory and TrustListMenuFactory.
    SettingsGroup localSettingsGroup2 = new SettingsGroup("SecurityConfig");
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(695), new SettingDefinition("device.settings.config.vendorconfig.webaccess", "boolean", "SecurityConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1142);
    localSettingsGroup2.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(696), new SettingDefinition("device.settings.security.securityMode2", "integer", "SecurityConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1143);
    localSettingsGroup2.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(829), new SettingDefinition("device.settings.security.lscinstalled", "", "SecurityConfig"), lscComponentClass == null ? (lscComponentClass = classForName("cip.setg.CertificateItemFactory")) : lscComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1145);
    localSettingsGroup2.items.addLast(localLazyComponent);

    // CTL and TrustList, like Rings, take a fresh SettingsGroup as payload instead of a
    // SettingDefinition.
    localLazyComponent = new LazyComponent(LocalizedStrings.getString(788), new SettingsGroup("CTL"), ctlComponentClass == null ? (ctlComponentClass = classForName("cip.setg.CtlMenuFactory")) : ctlComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1146);
    localSettingsGroup2.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(780), new SettingsGroup("TrustList"), trustListComponentClass == null ? (trustListComponentClass = classForName("cip.setg.TrustListMenuFactory")) : trustListComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1176);
    localSettingsGroup2.items.addLast(localLazyComponent);

    localLazyComponent = new LazyComponent(LocalizedStrings.getString(775), new SettingDefinition("device.settings.capf", "string", "SecurityConfig"), settingComponentClass == null ? (settingComponentClass = classForName("cip.setg.EditItemFactory")) : settingComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1178);
    localSettingsGroup2.items.addLast(localLazyComponent);

    // Differs from the other four links: the group is wrapped in a MenuRef rather than a
    // GroupLink, and the factory is cip.setg.EditMenu, cached in securityComponentClass.
    LazyComponent securityLink = new LazyComponent(LocalizedStrings.getString(733), new MenuRef(localSettingsGroup2), securityComponentClass == null ? (securityComponentClass = classForName("cip.setg.EditMenu")) : securityComponentClass, LocalizedStrings.getString(734), ItemStyle.DEFAULT_STYLE, 1147);

    // The top-level menu links to each settings group
    this.rootGroup = new SettingsGroup("Settings");
    // The root's item list ends in this order: UserPrefs, DeviceConfig, ModelInfo, Status,
    // security; reordering these appends reorders it.
    this.rootGroup.items.addLast(userPrefsLink);
    this.rootGroup.items.addLast(deviceConfigLink);
    this.rootGroup.items.addLast(modelInfoLink);
    this.rootGroup.items.addLast(statusLink);
    this.rootGroup.items.addLast(securityLink);

    // Listeners run once the new root is installed, so a listener calling getRootGroup sees this
    // menu. If a listener adds a new observer during the callback, the iterator throws
    // ConcurrentModificationException.
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext()) {
      SettingsObserver localSettingsObserver = (SettingsObserver)localIterator.next();
      // Each listener gets exactly the flag and string this call received, in registration order.
      localSettingsObserver.onResult(paramBoolean, paramString);
    }
  }

  public void addListener(SettingsObserver paramSettingsObserver)
  {
    // contains uses equals, so an observer already present, or one equal to it, is not added
    // twice; a null observer can be added once, and onResult then throws NullPointerException when
    // it reaches it.
    if (!this.listeners.contains(paramSettingsObserver))
      this.listeners.add(paramSettingsObserver);
  }

  public SettingsGroup getRootGroup()
  {
    // Null before the first onResult; afterwards the root built by the most recent call.
    return this.rootGroup;
  }

  /**
   * Maps an id to one of the three static groups by comparing its toString() text with the group
   * names; any other text yields null, and a null id throws NullPointerException at toString().
   */
  static SettingsGroup groupFor(SettingsGroupId paramSettingsGroupId) {
    if (paramSettingsGroupId.toString().equals("UserPrefs")) return userPrefsGroup;
    if (paramSettingsGroupId.toString().equals("DeviceConfig")) return deviceConfigGroup;
    if (paramSettingsGroupId.toString().equals("LocaleConfig")) return localeConfigGroup;
    // ModelInfo, Status, SecurityConfig and the root are local to onResult, so no id reaches them
    // here.
    return null;
  }

  /**
   * Appends to the static group groupFor finds; this is the only way entries reach LocaleConfig,
   * since onResult never touches that group.
   */
  static void addItemTo(SettingsGroupId paramSettingsGroupId, LazyComponent paramLazyComponent, String paramString)
  {
    SettingsGroup localSettingsGroup = groupFor(paramSettingsGroupId);
    // The null check makes an id that matches none of the three groups a silent no-op instead of
    // an exception.
    if (localSettingsGroup != null)
      localSettingsGroup.addItem(paramLazyComponent, paramString);
  }

  /**
   * Turns the checked ClassNotFoundException from Class.forName into NoClassDefFoundError, an
   * Error, so the caching expressions in onResult need no try blocks; only the message is carried
   * over, not the exception as cause.
   */
  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString); } catch (ClassNotFoundException localClassNotFoundException) {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
