package app;

/**
 * The <code>ApplicationNode</code> is a <code>SelectableItem</code> that is a wrapper to
 * an <code>ApplicationState</code>.
 */
// ########################################################################
public class ApplicationNode extends SelectableItem
{
	private final ApplicationState item;

	/**
	 * Create an instance representing an application state.
	 * @param item A non null item to set in the node.
	 */
    // ------------------------------------------------------------------------
	public ApplicationNode(ApplicationState item)
	{
		// item must be non-null, since its toString is taken once as the label here.
		super(item.toString(), true, 0, null);
		this.item = item;
	}

	/**
	 * Get the <code>ApplicationState</code> set in this instance.
	 * @return The item set in the constructor.
	 */
    // ------------------------------------------------------------------------
	public ApplicationState getItem() { return item; }
}
