package cip.setg;

import cip.l10n.TextResource;

/**
 * Immutable description of one setting item. The three-argument form makes it editable, with no
 * text resource.
 */
final class ItemDescriptor
{

    final String label;
    final String key;
    final String value;
    final boolean editable;
    final TextResource resource;

    ItemDescriptor(String s, String s1, String s2, boolean flag, TextResource textresource)
    {
        label = s;
        key = s1;
        value = s2;
        editable = flag;
        resource = textresource;
    }

    ItemDescriptor(String s, String s1, String s2)
    {
        this(s, s1, s2, true, null);
    }
}
