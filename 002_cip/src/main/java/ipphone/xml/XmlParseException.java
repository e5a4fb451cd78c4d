/*
 * A checked exception for XML parse failures that carries a numeric errorCode, which is -1 when
 * none is given.
 */
package ipphone.xml;

public class XmlParseException extends Exception {

    public final static int DEFAULT_ERROR_CODE = -1;

    public int errorCode;

    public XmlParseException(String msg) {
        this(msg, DEFAULT_ERROR_CODE);
    }

    public XmlParseException(String msg, int err) {
        super(msg);
        errorCode = err;
    }
}
