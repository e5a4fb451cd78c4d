/*
 * Pairs a directory section with a URL in two final public fields.
 */
package cip.dir;

import app.ui.Section;
import cip.service.Url;

public class DirectoryEntryHolder {
	public final Section model;
	public final Url url;

	public DirectoryEntryHolder(Section model, Url url) {
		this.model = model;
		this.url = url;
	}
}
