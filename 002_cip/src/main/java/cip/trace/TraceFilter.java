/*
 * Defines a single predicate test used to select trace records.
 */
package cip.trace;

public interface TraceFilter {
    public boolean accept(TraceRecord tr);
}
