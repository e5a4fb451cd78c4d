/*
 * Exposes a placement, a name and a readiness flag for an object.
 */
package app.display;

public interface Renderable
{
	public Placement getPlacement();
	public String getName4();
	public boolean isReady();
}
