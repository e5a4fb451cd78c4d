package cip.trace;

/**
 * <b>TraceSink</b> represents an object that can handle TraceRecords
 * 
 */
public interface TraceSink {
    /**
     * Returning false leaves the record in TraceHistory and stops delivery until the next
     * addRecord.
     */
    public abstract boolean accept( TraceRecord record );
}
