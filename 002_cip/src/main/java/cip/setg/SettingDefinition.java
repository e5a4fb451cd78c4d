/*
 * Immutable record of one setting: label, key, value, an editable flag and a localized string
 * resource. The shorter constructors default editable to true and the resource to null.
 */
package cip.setg;

import cip.l10n.LocalizedStrings;

final class SettingDefinition
{

    final String label;
    final String key;
    final String value;
    final boolean editable;
    final LocalizedStrings resource;

    SettingDefinition(String s, String s1, String s2, boolean flag, LocalizedStrings textresource)
    {
        label = s;
        key = s1;
        value = s2;
        editable = flag;
        resource = textresource;
    }

    SettingDefinition(String s, String s1, String s2)
    {
        this(s, s1, s2, true, null);
    }

    SettingDefinition(String s, String s1, String s2, boolean flag)
    {
        this(s, s1, s2, flag, null);
    }
}
