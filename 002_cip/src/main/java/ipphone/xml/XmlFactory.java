/*
 * Static factory whose create method returns a new NativeParserLifecycle typed as XmlBaseNode.
 */
package ipphone.xml;

class XmlFactory {

/**
 * private constructor
 */
    private XmlFactory() {
         //empty
    }

    static XmlBaseNode create() {
        return new NativeParserLifecycle();
    }
}
