package cip.trace;

/**
 * <b>TraceRecord</b> represents one event recorded in a trace file
 * 
 */
public class TraceRecord {
    /**
     * An unset record has empty text and code 0, the same as DEFAULT_CODE. setText also accepts
     * null.
     */
    private String text = "";
    private int    code = 0;

    public static final int DEFAULT_CODE = 0;

    public void setCode( int code ) {
		this.code=code;
    }

    public void setText( String text ) {
		this.text=text;
    }

    public int getCode() {
		return code;
    }

    public String getText() {
		return text;
    }
}
