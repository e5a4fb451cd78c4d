/*
 * Enumeration adapter over a ListCursor: hasMoreElements and nextElement delegate to its hasNext
 * and next.
 */
package cip.props;

import cip.util.ListCursor;

import java.util.Enumeration;

class SourceEnumeration implements Enumeration {

	private ListCursor source;

	/**
	 * Constructor
	 */
	public SourceEnumeration(PropertyManager source, ListCursor list) {
		this.source = list;
	}

	public boolean hasMoreElements() {
		return source.hasNext();
	}

	/**
	 * @return next element in enumeration
	 */
	public Object nextElement() {
		return source.next();
	}
}
