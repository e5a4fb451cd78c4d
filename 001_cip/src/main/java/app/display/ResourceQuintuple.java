package app.display;

/**
 * A quintuple of resources that can be released together.
 */
public final class ResourceQuintuple extends Action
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
     * Fourth resource
     */
	public final Paintable fourth;
	
    /**
     * Fifth resource
     */
	public final Paintable fifth;
	
    /**
     * Constructor.
     *
     * @param first First resource
     * @param second Second resource
     * @param third Third resource
     * @param fourth Fourth resource
     * @param fifth Fifth resource
     */
    public ResourceQuintuple(Paintable first, Paintable second, Paintable third, Paintable fourth, Paintable fifth)
	{
        super(null);
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}
	
    /**
     * Release the five resources in order.
     */
	public void execute()
	{
		// Null slots are skipped. The others are released first to fifth.
		if (first != null)
			first.release();

		if (second != null)
			second.release();

		if (third != null)
			third.release();

		if (fourth != null)
			fourth.release();

		if (fifth != null)
			fifth.release();
	}
	
}
