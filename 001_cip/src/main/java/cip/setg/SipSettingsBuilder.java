/*
 * Builds the SIP settings menus each time a result is reported and registers their top-level
 * entries with SettingsMenuBuilder. onResult fills three groups in turn: general SIP settings,
 * which are wrapped together with the lines menu into SIPConfig, then call preferences, then SNTP
 * servers. Each entry is a LazyComponent that pairs a localized label with its data and the class
 * that opens it. The result flag is ignored. The request string drops BLF and auto answer when it
 * contains "7911" and sends SNTP to the primary group when it ends with "Communicator". Handler
 * classes are resolved by name once and cached in static fields.
 */
package cip.setg;

import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;

public class SipSettingsBuilder implements SettingsObserver {
    /**
     * Class caches, each null until the first entry that needs it. profileClass serves every
     * single-setting entry, menuClass serves both EditMenu entries, and menuFactoryClass serves
     * both GroupLink entries.
     */
    static Class menuFactoryClass, autoAnswerClass, callWaitClass, profileClass,
            menuClass, linesClass, speeddialClass;

    /**
     * Each call builds new groups and entries and calls addItemTo again. A null updatedReq fails
     * at indexOf only after the first top-level entry has been registered.
     */
    public void onResult(boolean result, String updatedReq) {
        // Outer SIP group, which ends up holding the general settings menu and the lines menu and
        // is reached through the GroupLink in item10.
        cip.go4.input.SettingsGroup menu = new cip.go4.input.SettingsGroup("SIPConfig");
        // Every SettingDefinition added to this group names "SIPGenConfig" as its owning group,
        // matching the group's own name.
        cip.go4.input.SettingsGroup menu1 = new cip.go4.input.SettingsGroup("SIPGenConfig");// general settings component
        // Every single-setting entry has this shape: a label, a SettingDefinition of property key,
        // value type and owning group, the cached EditItemFactory class, a second localized string
        // (646) and an item number.
        cip.go4.input.LazyComponent menuItem1 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1001),
                new SettingDefinition("device.settings.config.sipprofile.preferredcodec",
                        "string", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1502);
        menu1.items.add(menuItem1);
        cip.go4.input.LazyComponent menuItem2 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1002),
                new SettingDefinition("device.settings.config.sipprofile.dtmf.outofband", "string",
                        "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass, LocalizedStrings.getString(646),
                ItemStyle.INSTANCE, 1503);
        menu1.items.add(menuItem2);
        // The value types passed here are "string", "boolean", "integer" and, for the nadaddress
        // key only, "ipaddress".
        cip.go4.input.LazyComponent menuItem3 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1003), new SettingDefinition("device.settings.config.sipprofile.sipproxies.registerwithproxy", "boolean", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1504);
        menu1.items.add(menuItem3);
        cip.go4.input.LazyComponent menuItem4 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1004), new SettingDefinition("device.settings.config.sipprofile.sipstack.timerregisterexpires", "integer", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1505);
        menu1.items.add(menuItem4);
        cip.go4.input.LazyComponent menuItem5 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1006), new SettingDefinition("device.settings.config.sipprofile.phonelabel", "string", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1507);
        menu1.items.add(menuItem5);
        cip.go4.input.LazyComponent item6 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1007), new SettingDefinition("device.settings.config.sipprofile.enablevad", "boolean", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1508);
        menu1.items.add(item6);
        // Start and stop media port are two separate integer settings, with start added before
        // stop.
        cip.go4.input.LazyComponent item5 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1008), new SettingDefinition("device.settings.config.sipprofile.startmediaport", "integer", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1509);
        menu1.items.add(item5);
        cip.go4.input.LazyComponent item4 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1009), new SettingDefinition("device.settings.config.sipprofile.stopmediaport", "integer", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1510);
        menu1.items.add(item4);
        /** backup sip proxies **/
        cip.go4.input.LazyComponent item3 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1010), new SettingDefinition("device.settings.config.sipprofile.sipproxies.backup", "string", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1511);
        menu1.items.add(item3);
        // The backup, emergency and outbound proxies each appear as a string address entry
        // followed by an integer port entry under the next label string.
        cip.go4.input.LazyComponent item21 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1011), new SettingDefinition("device.settings.config.sipprofile.sipproxies.backupport", "integer", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1512);
        menu1.items.add(item21);
        cip.go4.input.LazyComponent item20 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1012), new SettingDefinition("device.settings.config.sipprofile.sipproxies.emergency", "string", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1513);
        menu1.items.add(item20);
        cip.go4.input.LazyComponent item19 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1013), new SettingDefinition("device.settings.config.sipprofile.sipproxies.emergencyport", "integer", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1514);
        menu1.items.add(item19);
        cip.go4.input.LazyComponent item18 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1014), new SettingDefinition("device.settings.config.sipprofile.sipproxies.outbound", "string", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1515);
        menu1.items.add(item18);
        cip.go4.input.LazyComponent item17 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1015), new SettingDefinition("device.settings.config.sipprofile.sipproxies.outboundport", "integer", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1516);
        menu1.items.add(item17);
        cip.go4.input.LazyComponent item16 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1016), new SettingDefinition("device.settings.config.sipprofile.natenabled", "boolean", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass, LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1517);
        menu1.items.add(item16);
        cip.go4.input.LazyComponent item15 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1017),
                new SettingDefinition("device.settings.config.sipprofile.nadaddress", "ipaddress", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1518);
        menu1.items.add(item15);
        cip.go4.input.LazyComponent item14 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1018), new SettingDefinition("device.settings.config.sipprofile.callstats", "boolean", "SIPGenConfig"), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1519);
        menu1.items.add(item14);
        // Once all general entries are in menu1, it is wrapped in a MenuRef with keepOpen false,
        // to be opened by EditMenu; this becomes the first item in menu.
        cip.go4.input.LazyComponent item13 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1019), new MenuRef(menu1, false), (menuClass == null) ? (menuClass = SipSettingsBuilder.loadClass("cip.setg.EditMenu")) : menuClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1501);
        menu.items.add(item13);
        // The group is passed in empty. SipLinesMenu.create casts this data to SettingsGroup, so it has to
        // stay a SettingsGroup.
        SettingsGroup lineSettingsMenu = new SettingsGroup("SIPLinesSettings");
        cip.go4.input.LazyComponent item11 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1047), lineSettingsMenu, (linesClass == null) ? (linesClass = SipSettingsBuilder.loadClass("cip.setg.SipLinesMenu")) : linesClass, "", ItemStyle.INSTANCE,
                1521);
        // The lines menu is the second item in menu, and its fifth argument is an empty string
        // rather than string 646.
        menu.items.add(item11);
        // menu is wrapped in a GroupLink with 1015 and 1016 and opened by MenuFactory, and this
        // entry carries the extra name "SIPConfig".
        cip.go4.input.LazyComponent item10 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1041), new cip.go4.input.GroupLink(menu, 1015, 1016), (menuFactoryClass == null) ? (menuFactoryClass = SipSettingsBuilder.loadClass("cip.go4.input.MenuFactory")) : menuFactoryClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1500, "SIPConfig");
        // Registered in the primary group under "CallAgentConfig". If a class fails to load later
        // in this method, this entry stays registered while the later ones are missing.
        SettingsMenuBuilder.addItemTo(SettingsGroupId.PRIMARY, item10, "CallAgentConfig");
        // Call preference group; its SettingDefinitions use the four-argument form with false,
        // unlike the three-argument general entries.
        SettingsGroup menu6 = new SettingsGroup("SIPCallPrefs");
        cip.go4.input.LazyComponent item9 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1030), new SettingDefinition("device.settings.config.sipprofile.sipcallfeatures.calleridblocking", "boolean", "SIPCallPrefs", false), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1532);
        menu6.items.add(item9);
        cip.go4.input.LazyComponent item8 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1031), new SettingDefinition("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock", "boolean", "SIPCallPrefs", false), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1533);
        menu6.items.add(item8);
        // Call waiting is a sub-menu: an empty CallWaitPrefs group opened by CallWaitMenu, with an
        // empty string as the fifth argument.
        cip.go4.input.LazyComponent item7 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1045), new SettingsGroup("CallWaitPrefs"), (callWaitClass == null) ? (callWaitClass = SipSettingsBuilder.loadClass("cip.setg.CallWaitMenu")) : callWaitClass, "", ItemStyle.INSTANCE,
                1535);
        menu6.items.add(item7);
        // Hold ringback and stutter are boolean preferences added before the entries that depend
        // on the request string.
        cip.go4.input.LazyComponent holdRingbackItem = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1033), new SettingDefinition("device.settings.config.sipprofile.sipcallfeatutures.callholdringback", "boolean", "SIPCallPrefs", false),
                (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass, LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1537);
        menu6.items.add(holdRingbackItem);
        cip.go4.input.LazyComponent stutterItem = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1034), new SettingDefinition("device.settings.config.sipprofile.stuttermsgwaiting", "boolean", "SIPCallPrefs", false), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1538);
        menu6.items.add(stutterItem);
        // the 7911 model gets no BLF or auto answer entries
        if (updatedReq.indexOf("7911") == -1) {
            /** BLF Enabled **/
            cip.go4.input.LazyComponent blfItem = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1055), new SettingDefinition("device.config.blfenabled", "boolean", "SIPCallPrefs", false), (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                    LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1539);
            // Added only when updatedReq lacks "7911". A request string such as "model7911" skips
            // both this entry and auto answer, so speed dials follow stutter directly.
            menu6.items.add(blfItem);
            /** Auto Answer **/
            cip.go4.input.LazyComponent autoAnswerItem = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1046), new SettingsGroup("AutoAnsPrefs"), (autoAnswerClass == null) ? (autoAnswerClass = SipSettingsBuilder.loadClass("cip.setg.CallWaitingMenu")) : autoAnswerClass, "", ItemStyle.INSTANCE, 1540);
            // Auto answer has the same shape as call waiting: an empty AutoAnsPrefs group handed
            // to the class named "cip.setg.CallWaitingMenu".
            menu6.items.add(autoAnswerItem);
        }
        // Speed dials come last in menu6, after the optional entries; SpeedDialLinesMenu casts
        // this data to SettingsGroup, so it has to stay one.
        cip.go4.input.LazyComponent item2 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(825), new SettingsGroup("SpeeddialsSettings"), (speeddialClass == null) ? (speeddialClass = SipSettingsBuilder.loadClass("cip.setg.SpeedDialLinesMenu")) : speeddialClass, LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1521);
        menu6.items.add(item2);
        // menu6 is opened through EditMenu with keepOpen false and registered under "SIPConfig",
        // the same name that menu was created with.
        cip.go4.input.LazyComponent menuItem12 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1035), new MenuRef(menu6, false), (menuClass == null) ? (menuClass = SipSettingsBuilder.loadClass("cip.setg.EditMenu")) : menuClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1530);
        SettingsMenuBuilder.addItemTo(SettingsGroupId.PRIMARY, menuItem12, "SIPConfig");
        // SNTP group holding an address and a mode for each of two servers, all as string
        // settings.
        cip.go4.input.SettingsGroup menu8 = new cip.go4.input.SettingsGroup("SIPSNTPConfig");
        // Labels append the server number to a localized string: string 1036 plus " 1" and " 2"
        // for the two addresses, and 1037 the same way for the modes.
        cip.go4.input.LazyComponent item1 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1036) + " 1",
                new SettingDefinition("device.settings.config.datetimesetting.ntpaddr1",
                        "string", "SIPSNTPConfig"),
                (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1548);
        menu8.items.add(item1);
        cip.go4.input.LazyComponent item0 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1036) + " 2",
                new SettingDefinition("device.settings.config.datetimesetting.ntpaddr2",
                        "string", "SIPSNTPConfig"),
                (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1548);
        menu8.items.add(item0);
        cip.go4.input.LazyComponent item22 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1037) + " 1",
                new SettingDefinition("device.settings.config.datetimesetting.ntpmode1",
                        "string", "SIPSNTPConfig"),
                (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1548);
        menu8.items.add(item22);
        cip.go4.input.LazyComponent item24 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1037) + " 2",
                new SettingDefinition("device.settings.config.datetimesetting.ntpmode2",
                        "string", "SIPSNTPConfig"),
                (profileClass == null) ? (profileClass = SipSettingsBuilder.loadClass("cip.setg.EditItemFactory")) : profileClass,
                LocalizedStrings.getString(646), ItemStyle.INSTANCE,
                1548);
        menu8.items.add(item24);

        // The SNTP link is built before its group is chosen, and its addItemTo passes null as the
        // name, unlike the other two registrations.
        cip.go4.input.LazyComponent item26 = new cip.go4.input.LazyComponent(LocalizedStrings.getString(1039), new cip.go4.input.GroupLink(menu8, 1015, 1016), (menuFactoryClass == null) ? (menuFactoryClass = SipSettingsBuilder.loadClass("cip.go4.input.MenuFactory")) : menuFactoryClass, LocalizedStrings.getString(646), ItemStyle.INSTANCE, 1547);
        // on the Communicator the SNTP entry goes to the primary group
        if (updatedReq.endsWith("Communicator")) {
            SettingsMenuBuilder.addItemTo(SettingsGroupId.PRIMARY, item26, null);
        } else {
            // Any other request string lands here, including one that has "Communicator" somewhere
            // other than at its end.
            SettingsMenuBuilder.addItemTo(SettingsGroupId.SECONDARY, item26, null);
        }

    }

    /**
     * Wraps Class.forName and rethrows a missing class as NoClassDefFoundError with the same
     * message, so the cache expressions need no try block; the error stops onResult at that entry.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classNotFoundException) {
            throw new NoClassDefFoundError(classNotFoundException.getMessage());
        }
    }
}
