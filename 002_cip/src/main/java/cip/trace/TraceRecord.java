package cip.trace;

/**
 * A simple record for use on the trace queue: a text and a code.
 */

public class TraceRecord  {
    private String text;
    private int code;

    /**
     * The default code, used by the no-argument constructor and by TraceQueue.log.
     */
    public final static int R = 0;


    /**
     * Text may be null. TraceQueue.submit then queues nothing and only runs the filter.
     */
    public TraceRecord(String text, int code) {
        this.text = text;
        this.code = code;
    }


    public TraceRecord() {
        this.text = "";
        this.code = R;
    }


    public void setCode(int code) {
        this.code = code;
    }


    public void setText(String text) {
        this.text = text;
    }


    public int getCode() {
        return code;
    }


    public String getText() {
        return text;
    }
}
