/*
 * Pairs a drawing target with data and gives each instance a serial id for toString; clone copies
 * the target, shares the data by reference, and equals ignores the id.
 */
package cip.comp;

public final class DrawInformation implements Cloneable
{

	public final Copyable target;
	public final Object data;
	
	/**
	 * Shared by all instances: the first one built gets id 1, and copies keep their source's id.
	 */
	private static int counter = 0;
	private int id;
	
	private DrawInformation(DrawInformation other) throws CloneNotSupportedException
	{
		if (other.target != null)
		{
			// A non-null target that is not Cloneable makes clone throw
			// CloneNotSupportedException.
			if(other.target instanceof Cloneable)
				target = (Copyable) other.target.clone();
			else
				throw new CloneNotSupportedException();
		}
		else
			target = other.target;
		
		data = other.data;
		id = other.id;
	}

	public DrawInformation(Copyable target, Object data)
	{
		this.target = target;
		this.data = data;
		id = ++counter;
	}

	public Object clone() throws CloneNotSupportedException
	{
		return new DrawInformation(this);
	}

	public boolean equals(Object object)
	{
		if (object == null || this.getClass() != object.getClass())
			return false;

		final DrawInformation dInfo = (DrawInformation) object;
		return (dInfo.data == null ? data == null : dInfo.data.equals(data))
			&& (dInfo.target == null ? target == null : dInfo.target.equals(target));
	}
	
	public String toString()
	{
		StringBuffer string = new StringBuffer("DrawInformation( ").append(id).append(", ");
		string.append(target).append(')');
		return string.toString();
	}
}
