package app.display;

/**
 * A triple of resources that can be released together.
 */
public final class ResourceTriple extends Action
{
    /**
     * First resource
     */
	public final Paintable first;
	
    /**
     * Second resource
     */
	public final Paintable second;
	
    /**
     * Third resource
     */
	public final Paintable third;
	
    /**
     * Constructor.
     *
     * @param first First resource
     * @param second Second resource
     * @param third Third resource
     */
    public ResourceTriple(Paintable first, Paintable second, Paintable third)
	{
        super(null);
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
    /**
     * Release the three resources in order.
     */
	public void execute()
	{
		// Null slots are skipped, so fewer than three resources may be bundled. The others are
		// released first to third.
		if (first != null)
			first.release();

		if (second != null)
			second.release();

		if (third != null)
			third.release();
	}
	
}
