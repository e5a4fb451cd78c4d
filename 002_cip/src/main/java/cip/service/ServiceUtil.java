/*
 * Static helpers for the XSI service. It provides a list of XML document classes, loaded lazily
 * and cached, and two predicates that return true for every call.
 */
package cip.service;

public final class ServiceUtil {
    public static final String VERSION = "6.0.2";
    public static final String ACCEPT_HEADER = "x-CiscoIPPhone/*, text/*,image/png,*/*";
    static Class xmlDocumentClass;

    private ServiceUtil() {
    }

    /**
     * Returns a new one-element array on each call. The class is loaded once and then read from
     * xmlDocumentClass.
     */
    static Class[] getXmlDocumentClasses() {
        Class[] classes = new Class[1];
        classes[0] = (xmlDocumentClass == null ? (xmlDocumentClass = loadClass("ipphone.xml.XmlDocument")) : xmlDocumentClass);
        return classes;
    }

    static boolean acceptClass(Class type) {
        return true;
    }

    static boolean isSupported() {
        return true;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked-exception
     * handling.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
