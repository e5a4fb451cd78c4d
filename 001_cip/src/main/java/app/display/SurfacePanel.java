/*
 * Wraps an optional widget as a resource that is enabled exactly when the content is non-null.
 * When the resource is idle, the content's animated graphic is set to null.
 */
package app.display;

import cip.system.Resource;

public class SurfacePanel extends Resource {
	private AgwWidget content;

public SurfacePanel(String name, AgwWidget content) {
	super(name, content != null);
	this.setContent(content);
}

public AgwWidget getContent() {
	return this.content;
}

public void setContent(AgwWidget content) {
	this.content = content;
	this.setEnabled(content != null);
}

protected void onIdle() {
	if (this.content != null)
		this.content.setAgw((AnimatedGraphic) null);
}

}
