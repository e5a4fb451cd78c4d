package cip.comp;

/**
 * The <code>Navigable</code> interface allows an object to be
 * navigated through an ordered sequence of elements.
 * <p>
 * The basic methods to navigate a <code>Navigable</code> are:
 * <UL>
 * <LI>{@link #hasNext()}</LI>
 * <LI>{@link #hasPrevious()}</LI>
 * <LI>{@link #reset()}</LI>
 * </UL>
 */
public interface Navigable {
	/**
	 * Tests if the navigation can move in the forward direction.
	 *  
	 * @return <code>true</code> if there is a next element.
	 */
	public boolean hasNext();

	/**
	 * Tests if the navigation can move in the reverse direction.
	 * @return <code>true</code> if there is a previous element.
	 */
	public boolean hasPrevious();

	/**
	 * Resets the objects data.  
	 */
	public void reset();

	/**
	 * Tests if the <code>Navigable</code> is empty.
	 * @return boolean determination.
	 */		
	public boolean isEmpty();	
}
