/*
 * Parses an XML byte stream or string into an XmlDocument tree that is checked against schema
 * bindings. parse first sniffs the XML declaration to pick the input encoding. parseDocument then
 * drives a reusable KXmlParser: the root start tag is matched against the root factories, and
 * parseChildren recurses through attributes, child elements, text and end tags, applying defaults
 * and occurrence checks as each element closes. Every violation goes through logError, which logs
 * and throws XmlParseException, ending the parse; in lenient mode unknown elements and attributes
 * are only warned about and skipped. The schema, name and path caches persist across parses until
 * reset, and the public parse methods are synchronized because the reader, currentNode and the
 * lenient flag are per-instance state.
 */
package ipphone.xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class XmlDocumentParser implements XmlDocumentParser2 {
    /**
     * Used when the configured charset cannot encode bytes.
     */
    public final static String DEFAULT_ENCODING = "ISO-8859-1";
    /**
     * Initial capacity of each per-path schema map built in getNodeMap.
     */
    private static final int SCHEMA_DEPTH = 3;

    /**
     * Maps an element PathKey to a HashMap from QName to the BaseItem schema entries of that
     * element. It is filled lazily and emptied only by reset.
     */
    private Map schemaCache = new HashMap();
    /**
     * Interned QName copies, so that stored names never alias the mutable QName buffers reused
     * during parsing.
     */
    private Map nameCache = new HashMap();
    /**
     * Interned PathKey instances, so equal paths share one object that can key schemaCache.
     */
    private Map elementCache = new HashMap();
    /**
     * Reusable probe for elementCache lookups, which spares an allocation on a cache hit.
     */
    private PathKey pathKey = new PathKey();

    /**
     * Static, so whichever constructor ran last decides the default encoding for every instance.
     */
    private static String charset = DEFAULT_ENCODING;
    private final SimpleReflectiveFactory[] rootDefs;
    private XmlPullParser reader = new KXmlParser();
    private final QName currentName = new QName();
    private String encoding;
    /**
     * Schema binding of the element created most recently. parseChildren snapshots it on entry
     * because creating nested children overwrites it.
     */
    private XmlBinding currentNode;
    private boolean lenient;


    XmlDocumentParser(SimpleReflectiveFactory rootDef) {
        this(new SimpleReflectiveFactory[]{rootDef});
        String temp = ((cip.props.StringProperty)(cip.props.Property.getProperty("device.settings.config.localization.userlocale.charset"))).getValue();
        try {
        	// throws if the configured charset is not supported
        	byte[] encodingBytes = temp.getBytes(temp);
        	this.charset = temp;
        } catch (UnsupportedEncodingException e) {
        	XmlLogger.traceLogger.e(getClass().getName(), " ", "The Encoding "+temp+" is invalid");
        	this.charset = DEFAULT_ENCODING;
        }
    }

    public XmlDocumentParser(SimpleReflectiveFactory[] rootDefs) {
        this.rootDefs = rootDefs;
        // Reads the configured user-locale charset property. The cast requires that property to be
        // a StringProperty.
        String temp = ((cip.props.StringProperty)(cip.props.Property.getProperty("device.settings.config.localization.userlocale.charset"))).getValue();
        try {
        	// throws if the configured charset is not supported
        	byte[] encodingBytes = temp.getBytes(temp);
        	this.charset = temp;
        } catch (UnsupportedEncodingException e) {
        	XmlLogger.traceLogger.e(getClass().getName(), " ", "The Encoding "+temp+" is invalid");
        	// An unsupported charset is logged and replaced by ISO-8859-1.
        	this.charset = DEFAULT_ENCODING;
        }
    }

    /**
     * The static charset is only the starting hint, because a declaration in the stream overrides
     * it.
     */
    public final synchronized XmlDocument parse(InputStream is, boolean lenient) throws XmlParseException {
    	return parse(is, lenient, charset);
    }
    public final synchronized XmlDocument parse(final String string, final boolean lenient) throws XmlParseException {
        return parse(string, lenient, charset);
    }

    /**
     * A null or empty encoding falls back to the static charset, for example ISO-8859-1. The
     * string is encoded with that charset and the same name is passed on as the hint, so the bytes
     * decode back consistently.
     */
    public final synchronized XmlDocument parse(String string, boolean lenient, String encoding) throws XmlParseException{
    	if ((encoding == null) || (encoding.equals(""))) {
    		encoding = charset;
    	}
    	XmlDocument document = null;
    	ByteArrayInputStream bais = null;
    	try {
    		bais = new ByteArrayInputStream(string.getBytes(encoding));
    		document = parse(bais, lenient, encoding);
    	} catch (UnsupportedEncodingException e) {
    		// an unsupported encoding yields a null document
    	}
    	return document;

    }

    /**
     * Stores lenient and the encoding hint, consumes any XML declaration, and hands the rest of
     * the stream to parseDocument.
     */
    public final synchronized XmlDocument parse(java.io.InputStream is, boolean lenient, String encoding) throws XmlParseException {
        this.lenient = lenient;
        // The 1024-byte buffer lets mark and reset rewind within the scanned prefix.
        BufferedInputStream bs = new BufferedInputStream(is, 1024);
        if( bs == null ) {
        	XmlLogger.traceLogger.e(getClass().getName(), " ", "null BufferedInputStream");
            return null;
        }
        this.encoding = encoding;
        char c;
        //First Scan for the decl and get the encoding
        bs.mark(1024);
        try {
            // Bytes before the first '<' are skipped, and the mark is moved past each one, so when
            // the loop stops the mark sits on the '<'. Casting the end-of-stream value -1 to char
            // gives the same value as (char)-1, so end of input also stops the loop.
            while(((c = (char)bs.read()) != '<') && (c != (char)-1)) {
                bs.mark(1024);
            }
            if ('?' == (char)bs.read()) {
                String header = new String();
                // Each byte is taken as one character until '>'. The collected header therefore
                // keeps the trailing '?', for example xml version="1.0" encoding="UTF-8"?
                while(((c = (char)bs.read()) != '>') && (c != (char)-1)) {
                    header = header.concat(new Character(c).toString());
                }
                int encAtIndex;
                if ((encAtIndex = header.indexOf("encoding")) != -1) {
                    int firstIndex;
                    int charsetQuoteType = '\"';
                    int singleQuoteIndex = header.indexOf('\'', encAtIndex);
                    // The nearest quote from "encoding" onward is used. For example, in `xml
                    // version="1.0" encoding='UTF-8'?` there is no double quote after "encoding",
                    // so the single quote is used and the encoding becomes UTF-8.
                    if(((firstIndex = header.indexOf(charsetQuoteType,encAtIndex)) == -1) || ((singleQuoteIndex != -1) && (singleQuoteIndex < firstIndex))) {
                        charsetQuoteType = '\'';
                        firstIndex = singleQuoteIndex;
                    }
                    // lastIndex is -1 when either quote is missing. logError then throws, so
                    // substring is reached only with both quotes found.
                    int lastIndex = (firstIndex == -1) ? -1 : header.indexOf(charsetQuoteType, firstIndex+1);
                    if (lastIndex == -1) {
                        logError("Invalid encoding in XML declaration");
                    }
                    // The declaration has been consumed rather than rewound, so the pull parser
                    // starts after it and relies on this encoding.
                    this.encoding = header.substring(firstIndex+1,lastIndex);
                    XmlLogger.traceLogger.d(getClass().getName(), "parse", "Encoding Updated to "+this.encoding);
                }
            } else {
                // When there is no declaration, the stream is rewound to the '<' so that the pull
                // parser sees the root tag.
                bs.reset();
            }
        } catch (IOException e) {
            logError("Unable to parse XML declaration");
        }
        return parseDocument(bs);
    }


    /**
     * Loops over pull events until END_DOCUMENT (event 1). The START_TAG event (2) at the top
     * level parses the whole root subtree, because parseChildren consumes everything up to the
     * root's end tag. Any later start tag is therefore reported as a second root.
     */
    private final XmlDocument parseDocument(BufferedInputStream bs) throws XmlParseException {
        XmlDocument document = null;
        try {
            // Cleared so that the multiple-root check starts fresh for each document.
            currentNode = null;
            int parseEvent = 0;
            reader.setInput(bs, this.encoding);
            do {
                // parse the xml until the EOD occurs
                switch (reader.next()) {
                    case 1:
                        parseEvent = 1;
                        break;
                    case 2:
                        if (currentNode != null) {
                            logError("Multiple root tags");
                        }
                        currentName.set(reader.getNamespace(), reader.getName(), (byte) 1);
                        // The root factory becomes currentNode, which the root's parseChildren
                        // takes as its schema for defaults.
                        currentNode = findRootDef(currentName);
                        if (currentNode == null) {
                            logError("Unknown document element '" + currentName + "'");
                        }
                        // The root path has a null parent. The cast requires the root factory to
                        // create an XmlDocument.
                        document = (XmlDocument)currentNode.createNode(getOrCreatePath(null, getOrCreateName(currentName)));
                        document.setEncoding(reader.getInputEncoding());
                        parseChildren(document);
                        break;
                }
            } while (parseEvent == 0);
            // Detaches the stream from the reused reader. This happens only on normal exit,
            // because errors propagate as exceptions first.
            reader.setInput(null);
        }
        catch (XmlPullParserException axe) {
            // Pull-parser and I/O failures are turned into XmlParseException through logError.
            logError(axe.getMessage());
        }
        catch (IOException ioe) {
            logError(ioe.getMessage());
        }
        // The document is still null when the input held no start tag at all.
        if (document == null) {
            throw new XmlParseException("XmlDocument is null");
        }
        return document;
    }


    /**
     * Linear search in which the first factory whose QName equals the tag wins. null means an
     * unknown document element.
     */
    private final SimpleReflectiveFactory findRootDef(QName schemaName) {
        for (int x = 0; x < rootDefs.length; x++) {
            if (rootDefs[x].name.equals( schemaName) ) {
                return rootDefs[x];
            }
        }
        return null;
    }


    /**
     * Called while the reader is still on this element's start tag, so its attributes are read
     * first. Events are then consumed until the matching end tag. Each child start tag recurses
     * through parseChildElement, so the recursion depth follows the nesting depth of the XML.
     */
    private final void parseChildren(XmlElement parent) throws XmlParseException {
        boolean gotEndTag = false;
        int parseEvent = 0;
        QName tagname = new QName();
        XmlBinding parentSchema = currentNode;

        for (int c = 0; c < reader.getAttributeCount(); c++) {
            tagname.set(reader.getAttributeNamespace(c), reader.getAttributeName(c), (byte) 2);
              // Do not allow duplicate attribute definitions
            if (parent.getAttribute(tagname) != null) {
                // Checked before parseAttribute adds the attribute, so the second copy of a name
                // fails.
                logError("Duplicate attribute '" + tagname + "' in '" + parent.getPath() + "'");
            }
            parseAttribute(parent, tagname, reader.getAttributeValue(c));
        }

        do {
            try {
                switch (parseEvent = reader.next()) {
                    // END_DOCUMENT (1) inside an open element means the input was truncated.
                    case 1:    // EOD
                        logError("Unexpected end of document in Element '" + parent.getPath() + "' ");
                        break;
                    case 2:    // start element
                        tagname.set(reader.getNamespace(), reader.getName(), (byte) 1);
                        parseChildElement(parent, tagname);
                        break;
                    case 3:    // end element
                        tagname.set(reader.getNamespace(), reader.getName(), (byte) 1);
                        // Check for the end of this element
                        if (!tagname.equals(parent.getXmlName())) {
                            logError("End tag '" + tagname.toString() + "' does not match begin tag '" + parent.getXmlName() + "'");
                        }

                        else { //possible match
                            //check whether Default Value has to be assigned
                            if(parent.getValue() == null) {
                                // A default is applied only when no text event set a value. It
                                // uses the snapshot parentSchema, because children parsed in
                                // between have replaced currentNode.
                                applyDefaultValue(parent, parentSchema);
                            }
                            // check subnodes for conformance to schema
                            validateElement(parent);
                        }
                        gotEndTag = true;
                        break;
                    case 4:    // value
                        try {
                            // TEXT (4) content is parsed by the element's value type, and errors
                            // are rethrown with the element path.
                            parent.processValue(reader.getText());
                        }
                        catch (XmlParseException xpe) {
                            logError("Element '" + parent.getPath() + "' " + xpe.getMessage());
                        }
                }
            }
            catch (XmlPullParserException e) {
                logError(e.getMessage());
            }
            catch (IOException e) {
                logError(e.getMessage());
            }
        } while (!gotEndTag);
    }


    /**
     * Runs at an element's end tag. Element entries must reach their minOccurs, required
     * attributes must be present, and absent optional attributes that have default text are
     * created from that text. The onParseComplete hook runs last, and its errors are rethrown with
     * the path.
     */
    private final void validateElement(XmlElement e) throws XmlParseException {

        BaseItem[] nodeMap = e.getXmlNodeMap();
        for (int node = 0; node < nodeMap.length; node++) {
            QName nodeTagname = nodeMap[node].name;
            if (nodeMap[node] instanceof XmlBinding) { // Subnode (Element) validation
                // Validate all Subelement nodes against their schema minimum occurances.
                List tlist = e.getElements(nodeTagname);
                // For example, minOccurs 1 with no such children reports occurs=0 minOccurs=1.
                if (tlist.size() < nodeMap[node].getMinOccurs()) {
                    logError("Too few '" + nodeTagname + "' elements in '"
                             + e.getPath() + "': occurs=" + tlist.size()
                             + " minOccurs=" + nodeMap[node].getMinOccurs());
                }
            }

            else { // Attribute validation
                ItemElement attrChild = e.getAttribute(nodeTagname);

                // Validate all Attributes for required usages.
                if(nodeMap[node].getMinOccurs() > 0) {

                    if (attrChild == null) {
                        logError("Missing required attribute '" + nodeTagname + "' in '" + e.getPath() + "'");
                    }
                }
                // Checks the necessity of setting the attribute with its default value(if specified)
                else if((attrChild == null) && (nodeMap[node].getText() != null)) {
                    // The lookup uses the same node map that this loop walks, so an entry exists
                    // for this name.
                    attrChild = getAttributeDef(e, nodeMap[node].name);
                    attrChild.processValue(nodeMap[node].getText());
                    e.addAttribtute(attrChild);
                }
            }
        }
        try {
            e.onParseComplete();
        } catch (XmlParseException axe) {
            logError("Element '" + e.getPath() + "' " + axe.getMessage());
        }
    }

    /**
     * A known child is parsed recursively and attached to the parent only after its own end tag
     * and validation. An unknown child throws in strict mode; in lenient mode it is logged, passed
     * to the parent's hook, and its subtree is skipped.
     */
    private final void parseChildElement(XmlElement parent, QName childTagname) throws XmlPullParserException, XmlParseException, IOException {
        XmlElement child = createChildElement(parent, childTagname);
        if (child == null) {
            QName endtag = new QName();
            boolean gotEndTag = false;
            String errmsg = "Unknown element '" + childTagname + "' in element '" + parent.getPath() + "'";
            if (!lenient) {
                logError(errmsg);
            } else {
                logWarning(errmsg);
            }
            parent.processUnrecognizedTag(childTagname);
            // Skip to the end of this element
            int depth = 0;
            do {
                // Skipping stops at event 1 or at the skipped child's own end tag, counting
                // nested start tags.
                int parseEvent = reader.next();
                if (parseEvent == 1) {
                    gotEndTag = true;
                }
                else if (parseEvent == 2) {
                    depth++;
                }
                else if (parseEvent == 3) {
                    endtag.set(reader.getNamespace(), reader.getName(), (byte) 1);
                    // Skipping <x><x/></x> works as follows: the inner start raises depth to 1 and
                    // the inner end lowers it to 0, so only the outer end tag stops the skip.
                    if (depth > 0) {
                        depth--;
                    } else {
                        gotEndTag = endtag.equals(childTagname);
                    }
                }
            } while (!gotEndTag);
        }
        else {
            parseChildren(child);
            parent.addElement(child);
        }
    }

    /**
     * Looks the tag up in the parent's cached schema map and returns null for unknown tags. Before
     * creating the child it checks the existing count against maxOccurs, then sets currentNode so
     * the child's parseChildren snapshots the right binding.
     */
    private final XmlElement createChildElement(XmlElement parent, QName childTagname) throws XmlParseException {
        XmlElement child = null;
        XmlBinding schemaNode = (XmlBinding)getNodeMap(parent).get(childTagname);
        if (schemaNode != null) {
            parent.getElement(childTagname);
            int occurCount = parent.countElements(childTagname);
            // For example, with maxOccurs 1 a second occurrence finds a count of 1, which is not
            // below 1, and is rejected.
            if (occurCount < schemaNode.getMaxOccurs()) {
                QName qName = getOrCreateName(childTagname);
                child = schemaNode.createNode(getOrCreatePath(parent.getPath(), qName));
                currentNode = schemaNode;
            }
            else {
                logError("Too many '" + childTagname.toString() + "' elements in '" +
                    parent.getPath() + " : occurs=" + (schemaNode.getMaxOccurs()+1) +
                    "+  maxOccurs=" + schemaNode.getMaxOccurs() );
            }
        }
        return child;
    }

    /**
     * Elements without text still pass through processValue, using the schema default when one
     * exists and the empty string otherwise. For example, a length value with minimum 1 rejects
     * that empty string.
     */
    private void applyDefaultValue(XmlElement parent, XmlBinding schemaNode) throws XmlParseException {
        String xmlpropertyValue;

        try{
            if (schemaNode.getText() != null) {
                xmlpropertyValue = schemaNode.getText();
                parent.processValue(xmlpropertyValue);
            }
            //process an empty string
            else {
                xmlpropertyValue = "";
                parent.processValue(xmlpropertyValue);
            }
        }
        catch (XmlParseException xpe) {
            logError("Element '" + parent.getPath() + "' " + xpe.getMessage());
        }
    }

    /**
     * Built once per PathKey and shared by every later document until reset. While it is built, a
     * required entry that also has default text is rejected as a schema error.
     */
    private final Map getNodeMap(XmlElement e) throws XmlParseException {
        final int schemaSize = SCHEMA_DEPTH;
        Map list = (HashMap)schemaCache.get(e.getPath());
        if (list == null) {
            // This creates a default schema map of the appropriate size
            list = new HashMap(schemaSize);
            BaseItem[] nodes = e.getXmlNodeMap();
            for (int x = 0; x < nodes.length; x++) {
                if ((nodes[x].getMinOccurs() > 0) && (nodes[x].getText() != null)) {
                    logError("Invalid schema definition: " +
                        "Required Attributes cannot have default values " +
                        "(element=" + e.getPath() +
                        ", attribute=" + nodes[x].name + ")");
                }
                // Entries with the same name overwrite earlier ones, so the last one wins.
                list.put(nodes[x].name, nodes[x]);
            }
            schemaCache.put(e.getPath(), list);
        }
        return list;
    }

    /**
     * Resolves the attribute definition from the schema. An unknown name is dropped with a warning
     * when lenient and throws otherwise. Value errors are rethrown with the element path before
     * the attribute is attached.
     */
    final void parseAttribute(XmlElement e, QName pname, String pvalue) throws XmlParseException {
        ItemElement attribute = getAttributeDef(e, pname);
        // filter attributes based on type of element
        if (attribute == null) {
              String errmsg = "Unknown attribute '"+pname+"' in element '" +
                    e.getPath() + "'";
            if (lenient) {
                logWarning(errmsg);
                return;
            } else {
                logError(errmsg);
            }
        }
        try {
            attribute.processValue(pvalue);
        }
        catch (XmlParseException xpe) {
            logError("Attribute '" + e.getPath() + "' " + xpe.getMessage());
        }
        e.addAttribtute(attribute);
    }

    /**
     * Each call returns a new ItemElement from toElement, or null when the name is not in the
     * schema map. The cast requires the entry to be an ElementItem.
     */
    private final ItemElement getAttributeDef(XmlElement e, QName pname) throws XmlParseException {
        ItemElement xmlProperty = null;
        ElementItem attrNode = (ElementItem)getNodeMap(e).get(pname);
        if (attrNode != null) {
            xmlProperty = attrNode.toElement();
        }
        return xmlProperty;
    }


    /**
     * Empties the three caches so they are rebuilt on the next parse. The charset and reader are
     * left unchanged.
     */
    public final synchronized void reset() {
        schemaCache.clear();
        nameCache.clear();
        elementCache.clear();
    }

    private final void logWarning(String message) {

        XmlLogger.traceLogger.logTrace(getClass().getName(), " ", "XML Parser Warning: "+message+" (line=" + reader.getLineNumber() + ")" );

    }


    /**
     * Always throws after logging, so callers can treat a call to it as ending the current parse.
     */
    private final void logError(String message) throws XmlParseException {

        XmlLogger.traceLogger.logError(getClass().getName(), " ", "XML Parser Exception: "+ message+" (line=" + reader.getLineNumber()+ ")");
        throw new XmlParseException(message, reader.getLineNumber());
    }

    /**
     * Interns a PathKey. The shared probe is refilled for the lookup, and only on a miss is a new
     * key created and stored.
     */
    private final PathKey getOrCreatePath(PathKey parent, QName name) {
        pathKey.setParentAndName(parent, name);
        PathKey path = (PathKey)elementCache.get(pathKey);
        if (path == null) {
            path = new PathKey(parent, name);
            elementCache.put(path, path);
        }
        return path;
    }

    /**
     * Copies the name because callers pass reused QName buffers whose contents change after this
     * returns.
     */
    private final QName getOrCreateName(QName name) {
        QName copy = (QName)nameCache.get(name);
        if (copy == null) {
            copy = new QName(name);
            nameCache.put(copy, copy);
        }
        return copy;
    }


}
