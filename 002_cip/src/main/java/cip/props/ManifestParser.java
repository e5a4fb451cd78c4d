/*
 * Applies a property manifest to the system property manager: the named XML resource is extracted,
 * parsed into a manifest object, and its remove entries are applied before its add entries. Each
 * entry is copied into an XmlPropertyObject and passed to removeProperty or addProperty, which
 * return whether the step succeeded. When stopOnFailure is set, the first failure stops only the
 * loop it occurs in, so adds still run after a stopped remove loop. New properties get their class
 * from a static table of short type names, or else from the type string read as a class name.
 */
package cip.props;

import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.util.ObjectFactory;
import cip.util.ResourceExtractor;
import ipphone.xml.ItemAdapterFactory;
import ipphone.xml.NewXmlPropertyManifestObject;
import ipphone.xml.NewXmlPropertyObject;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.XmlParseException;
import ipphone.xml.XmlPropertyObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

public class ManifestParser {
    private final String manifestName;
    private final PropertyManagerServices propertyManager;
    /**
     * Shared by all instances and filled once by the static initializer; it maps short type names
     * such as "integer" to Property classes.
     */
    private static final Hashtable typeRegistry = new Hashtable();

    static Class booleanPropertyClass, byteArrayPropertyClass, bytePropertyClass, charPropertyClass,
            integerPropertyClass, longPropertyClass, shortPropertyClass, stringListPropertyClass, stringPropertyClass;

    static {
        // A missing class makes loadClass throw NoClassDefFoundError here, which fails class
        // initialisation itself.
        TypeEntry[] els = new TypeEntry[] {
            new TypeEntry("boolean",    (booleanPropertyClass == null)    ?
                                            (booleanPropertyClass = loadClass("cip.props.BooleanProperty")) : booleanPropertyClass),
            new TypeEntry("byteArray",  (byteArrayPropertyClass == null)  ?
                                            (byteArrayPropertyClass = loadClass("cip.props.ByteArrayProperty")) : byteArrayPropertyClass),
            new TypeEntry("byte",       (bytePropertyClass == null)       ?
                                            (bytePropertyClass = loadClass("cip.props.ByteProperty")) : bytePropertyClass),
            new TypeEntry("character",  (charPropertyClass == null)       ?
                                            (charPropertyClass = loadClass("cip.props.CharProperty")) : charPropertyClass),
            new TypeEntry("integer",    (integerPropertyClass == null)    ?
                                            (integerPropertyClass = loadClass("cip.props.IntegerProperty")) : integerPropertyClass),
            new TypeEntry("long",       (longPropertyClass == null)       ?
                                            (longPropertyClass = loadClass("cip.props.LongProperty")) : longPropertyClass),
            new TypeEntry("short",      (shortPropertyClass == null)      ?
                                            (shortPropertyClass = loadClass("cip.props.ShortProperty")) : shortPropertyClass),
            new TypeEntry("stringList", (stringListPropertyClass == null) ?
                                            (stringListPropertyClass = loadClass("cip.props.StringListProperty")) : stringListPropertyClass),
            new TypeEntry("string",     (stringPropertyClass == null)     ?
                                            (stringPropertyClass = loadClass("cip.props.StringProperty")) : stringPropertyClass),
        };

        // put overwrites on a repeated name; the nine names listed are all distinct.
        for (int i = 0; i < els.length; i++) {
            typeRegistry.put(els[i].name, els[i].type);
        }
    }

    /**
     * Constructor reads the manifest and applies its remove and add entries.
     */
    public ManifestParser(String manifestName, boolean stopOnFailure) {
        this.manifestName = manifestName;
        XmlDocument obj = null;

        propertyManager = SystemManager.getInstance();

	// The manifest is extracted as a temporary resource from /resources/xml/, and the returned
	// path is resolved through FilePaths before it is opened.
	String manifest = ResourceExtractor.getInstance().extractTempResource("/resources/xml/"+manifestName);

        InputStream stream = null;

        // get the DOM rendition of the manifest
        try {
            // The reflective factory maps the manifest root element "propertyManifest" to the
            // NewXmlPropertyManifestObject class.
            XmlDocumentParser2 parser = ItemAdapterFactory.adapt(new SimpleReflectiveFactory("propertyManifest", (newXmlPropertyManifestObjectClass == null) ? newXmlPropertyManifestObjectClass = loadClass("ipphone.xml.NewXmlPropertyManifestObject") : newXmlPropertyManifestObjectClass));

            stream = new FileInputStream(FilePaths.resolve(manifest));

            if (stream != null) {
                // The document is parsed, the parser is reset, and the stream is closed before any
                // entry is applied.
                obj = parser.parse(stream, true);
                parser.reset();
                closeStream(stream);
            }

            // An exact class comparison is used, not instanceof, so a document of any other class
            // applies nothing.
            if ((obj != null) && (obj.getClass() == ((newXmlPropertyManifestObjectClass == null) ? newXmlPropertyManifestObjectClass = loadClass("ipphone.xml.NewXmlPropertyManifestObject") : newXmlPropertyManifestObjectClass))) {
                NewXmlPropertyManifestObject mfObj = (NewXmlPropertyManifestObject)obj;
                XmlPropertyObject prop = null;
                // Removes run first, so a manifest that both removes and adds the same name ends
                // with a freshly created property: after removal, getProperty throws
                // NoSuchPropertyException and addProperty creates the property anew.
                Iterator iter = mfObj.getRemoveStruct().getRemovePropIter();

                while (iter.hasNext()) {
                    NewXmlPropertyObject origProp = (NewXmlPropertyObject)iter.next();
                    // Each entry is copied into an XmlPropertyObject with its name, type, value
                    // and replace flag.
                    prop = new XmlPropertyObject(origProp.getName(),
                               origProp.getType(), origProp.getProperty(), origProp.getReplace());
                    if (!removeProperty(prop)) {
                        if (stopOnFailure) {
                            break;
                        }
                    }
                }

                Iterator iter2 = mfObj.getAddStruct().getAddPropIter();

                while (iter2.hasNext()) {
                    NewXmlPropertyObject origProp = (NewXmlPropertyObject)iter2.next();
                    prop = new XmlPropertyObject(origProp.getName(),
                               origProp.getType(), origProp.getProperty(), origProp.getReplace());
                    if (!addProperty(prop)) {
                        if (stopOnFailure) {
                            break;
                        }
                    }
                }
            }
        }
        catch (FileNotFoundException e) {
            // A missing manifest is logged as an error and not rethrown, so the constructor
            // completes with nothing applied.
            PropertyLog.logger.error(getClass().getName(),
                                     "?", "error retrieving Manifest files");
        }

        catch (XmlParseException e) {
            if (PropertyLog.isLoggable(LogLevel.WARN)) {
                PropertyLog.logger.warn(getClass().getName(),
                                        "?", e.getMessage());
            }
            // The stream is closed here because a parse failure skips the close in the normal
            // path.
            closeStream(stream);
        }
    }

    /**
     * Close failures are logged when ERROR logging is enabled and are not rethrown.
     */
    private void closeStream(InputStream s) {
        try {
            s.close();
        }
        catch (IOException e) {
            if (PropertyLog.isLoggable(LogLevel.ERROR)) {
                PropertyLog.logger.error(getClass().getName(),
                                         "?", "Manifest File Close exception!");
            }
        }
    }

    /**
     * Performs remove properties operations.
     *
     * The name of the file containing the property list does not have
     * to be known to remove property.
     */
    private final boolean removeProperty(XmlPropertyObject prop) {
        // Returns true only when removeProperties returns normally. A name that is already absent
        // returns false without logging, so with stopOnFailure a missing name ends the remove
        // loop.
        boolean succeeded = false;

        try {
            propertyManager.removeProperties(prop.name);
            succeeded = true;
        }

        /**
         * If a property is not present we simply proceed normally.
         */
        catch (NoSuchPropertyException nspe) {
        }

        catch (PropertyException e) {
            if (PropertyLog.isLoggable(LogLevel.WARN)) {
                PropertyLog.logger.warn(getClass().getName(),
                                        "?",
                                        "caught exception removing \"" + prop.name + "\" " +
                                        e);
            }
        }

        return succeeded;
    }

    /**
     * Performs add properties operations.
     *
     * The name of the file containing the property list does not have
     * to be known to add property.
     */
    private final boolean addProperty(XmlPropertyObject prop) {
        // Three outcomes are possible. An existing property with replace set keeps its object and
        // has its value overwritten in place, with add left false. An existing property without
        // replace is dropped, and the method returns false. A missing property is created and
        // registered, with add set to true.
        Property newProperty = null;
        boolean add = false;
        boolean succeeded = false;
        String propertyName = prop.name;

        try {
            newProperty = propertyManager.getProperty(prop.name);
            if (!prop.replace) {
                if (PropertyLog.isLoggable(LogLevel.DEBUG)) {
                    PropertyLog.logger.debug(getClass().getName(),
                                             "?",
                                             "property \"" + propertyName + "\" " +
                                             "not added because it already exists");
                }
                newProperty = null;
            }
        }

        /**
         * If a property is not present we need to create it and add it
         */
        catch (NoSuchPropertyException nspe) {
            Class propertyClass = null;
            String propertyType = prop.type;

            // Look for a convenience type
            propertyClass = (Class)typeRegistry.get(propertyType);

            // Check for a literal class type
            if (propertyClass == null) {
                try {
                    propertyClass = Class.forName(propertyType);
                }
                catch (ClassNotFoundException cnfe) {
                    if (PropertyLog.isLoggable(LogLevel.WARN)) {
                        PropertyLog.logger.warn(getClass().getName(),
                                                "?",
                                                "bad type \"" + propertyType +
                                                "\" " + "specified for new property name \"" +
                                                prop.name + "\"");
                    }
                }
            }

            if (propertyClass != null) {
                try {
                    // If the created object is not a Property, the ClassCastException is logged
                    // and newProperty stays null, so the method returns false.
                    newProperty = (Property)ObjectFactory.createInstance(propertyClass, Property.class);
                    add = true;
                }
                catch (ClassCastException cce) {
                    if (PropertyLog.isLoggable(LogLevel.WARN)) {
                        PropertyLog.logger.warn(getClass().getName(),
                                                "?",
                                                "type \"" + propertyType +
                                                "\" " + "specified is not a valid Property type " +
                                                "for new property name \"" + prop.name + "\"");
                    }
                }
            }
        }

        catch (PropertyException e) {
            // Any other lookup failure is logged and leaves newProperty null, giving false.
            if (PropertyLog.isLoggable(LogLevel.WARN)) {
                PropertyLog.logger.warn(getClass().getName(),
                                        "?",
                                        "caught exception adding \"" + prop.name + "\" " +
                                        e);
            }
        }

        if (newProperty != null) {
            try {
                // The value is parsed before registration, so a property whose value fails
                // fromString is never added and the method returns false.
                newProperty.fromString(prop.value);
                if (add) {
                    // For a missing property of type "integer", an IntegerProperty is created,
                    // given the value through fromString, and then registered under the entry's
                    // name.
                    propertyManager.addProperty(newProperty, propertyName);
                }
                succeeded = true;
            }
            catch (PropertyException e) {
                if (PropertyLog.isLoggable(LogLevel.WARN)) {
                    PropertyLog.logger.warn(getClass().getName(),
                                            "?",
                                            "caught exception adding \"" + propertyName + "\" " +
                                            e);
                }
            }
        }
        return succeeded;
    }

    public String toString() {
        return "ManifestParser";
    }



    /**
     * Cache for the manifest object class, loaded on first use in the constructor and reused for
     * the class comparison that follows.
     */
    static Class newXmlPropertyManifestObjectClass;

    

    /**
     * The checked lookup failure is rethrown as NoClassDefFoundError, so the static initializer
     * and the cache expressions need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
