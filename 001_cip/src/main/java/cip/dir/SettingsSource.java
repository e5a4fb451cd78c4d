package cip.dir;

import cip.go4.input.SettingsGroup;
import cip.service.Url;

/**
 * A page's section and the URL of its service, under the names the 001 messages page uses: the
 * DirectoryEntryHolder whose section is group and whose URL is parser.
 */
public class SettingsSource extends DirectoryEntryHolder {
	public final SettingsGroup group;
	public final Url parser;

	public SettingsSource(SettingsGroup group, Url parser) {
		super(group, parser);
		this.group = group;
		this.parser = parser;
	}
}
