/*
 * Applies an XML property manifest to the property manager, and all the work happens in the
 * constructor. It extracts the named resource to a temporary file and parses it as a
 * propertyManifest document. It then runs every removal entry, then every addition entry. Addition
 * types are looked up in a static table of short names and otherwise loaded as class names. A
 * missing file or an XML parse error is logged, not thrown, and stopOnError ends a loop at its
 * first failed entry.
 */
package cip.props;

import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.util.ObjectFactory;
import cip.util.ResourceExtractor;
import cip.xml.NewXmlPropertyManifestObject;
import cip.xml.NewXmlPropertyObject;
import cip.xml.XmlDocument;
import cip.xml.XmlElementDef;
import cip.xml.XmlParseException;
import cip.xml.XmlParser;
import cip.xml.XmlParserFactory;
import cip.xml.XmlPropertyObject;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

public class ManifestParser
{
	private final String resourceName;
	private final PropertyManagerServices propertyManager;

	/**
	 * Maps manifest type names such as "integer" to Property classes. It is filled once in the
	 * static initializer and read in addProperty.
	 */
	private static final Hashtable PROPERTY_CLASSES = new Hashtable();

    // classes looked up by name on first use
    static Class booleanPropertyClass;
    static Class byteArrayPropertyClass;
    static Class bytePropertyClass;
    static Class charPropertyClass;
    static Class integerPropertyClass;
    static Class longPropertyClass;
    static Class shortPropertyClass;
    static Class stringListPropertyClass;
    static Class stringPropertyClass;
    static Class manifestObjectClass;

	/**
	 * The cached class fields are still null when this runs, so each of the nine entries loads its
	 * class through loadClass. A missing class throws NoClassDefFoundError and fails
	 * initialization of ManifestParser.
	 */
	static
	{
		PropertyTypeInfo[] typeInfos =
		{
			new PropertyTypeInfo("boolean", booleanPropertyClass == null ? (booleanPropertyClass = loadClass("cip.props.BooleanProperty")) : booleanPropertyClass),
			new PropertyTypeInfo("byteArray", byteArrayPropertyClass == null ? (byteArrayPropertyClass = loadClass("cip.props.ByteArrayProperty")) : byteArrayPropertyClass),
			new PropertyTypeInfo("byte", bytePropertyClass == null ? (bytePropertyClass = loadClass("cip.props.ByteProperty")) : bytePropertyClass),
			new PropertyTypeInfo("character", charPropertyClass == null ? (charPropertyClass = loadClass("cip.props.CharProperty")) : charPropertyClass),
			new PropertyTypeInfo("integer", integerPropertyClass == null ? (integerPropertyClass = loadClass("cip.props.IntegerProperty")) : integerPropertyClass),
			new PropertyTypeInfo("long", longPropertyClass == null ? (longPropertyClass = loadClass("cip.props.LongProperty")) : longPropertyClass),
			new PropertyTypeInfo("short", shortPropertyClass == null ? (shortPropertyClass = loadClass("cip.props.ShortProperty")) : shortPropertyClass),
			new PropertyTypeInfo("stringList", stringListPropertyClass == null ? (stringListPropertyClass = loadClass("cip.props.StringListProperty")) : stringListPropertyClass),
			new PropertyTypeInfo("string", stringPropertyClass == null ? (stringPropertyClass = loadClass("cip.props.StringProperty")) : stringPropertyClass),
		};

		// The names are distinct, so each entry gets its own key; a repeated name would overwrite
		// the earlier class.
		for (int i = 0; i < typeInfos.length; i++)
		{
			PROPERTY_CLASSES.put(typeInfos[i].name, typeInfos[i].type);
		}
	}

	/**
	 * The resource is looked up under "/resources/xml/" plus resName, and the extracted path is
	 * resolved through PathResolver before it is opened.
	 */
	public ManifestParser(String resName, boolean stopOnError)
	{
		resourceName = resName;
		propertyManager = SystemManager.getPropertyManager();
		String manifest = ResourceExtractor.getInstance().extractTempResource("/resources/xml/" + resourceName);
		XmlDocument xmlDoc = null;
		FileInputStream manStream = null;
		
		try
		{
			XmlElementDef def = new XmlElementDef(
					"propertyManifest", manifestObjectClass == null ? (manifestObjectClass = loadClass("cip.xml.NewXmlPropertyManifestObject")) : manifestObjectClass);
			XmlParser parser = XmlParserFactory.createParser(def);
			manStream = new FileInputStream(PathResolver.resolvePath(manifest));

			if (manStream != null)
			{
				try
				{
					// The finally block releases the parser even if parse throws. The stream is
					// closed after a successful parse here and by the XmlParseException handler
					// otherwise.
					xmlDoc = parser.parse(manStream, true);
				}
				finally
				{
					parser.release();
				}
				closeStream(manStream);
			}

			if (xmlDoc != null)
			{
				// Only a document whose runtime class is exactly NewXmlPropertyManifestObject is
				// applied; any other document is skipped without logging.
				if (xmlDoc.getClass() == (manifestObjectClass == null ? 
						(manifestObjectClass = loadClass("cip.xml.NewXmlPropertyManifestObject")) : manifestObjectClass))
				{
					NewXmlPropertyManifestObject manObj = (NewXmlPropertyManifestObject)xmlDoc;
					// Removals run before additions, so an addition for the same name sees the
					// manager after the removal.
					removeLoop:
					{
						Iterator removePropIter = manObj.getRemoveStruct().getRemovePropIter();
						while (removePropIter.hasNext())
						{
							NewXmlPropertyObject remObj = (NewXmlPropertyObject)removePropIter.next();
							// The helpers read the name, type, value and replace fields of this
							// object.
							XmlPropertyObject propObj = new XmlPropertyObject(remObj.getName(), remObj.getType(), remObj.getProperty(), remObj.getReplace());
							// With stopOnError, a failed removal breaks only this loop; the
							// addition loop below still runs.
							if (!removeProperty(propObj) && stopOnError)
							{
								break;
							}
						}
					}
					addLoop:
					{
						Iterator addIter = manObj.getAddStruct().getAddPropIter();
						while (addIter.hasNext())
						{
							NewXmlPropertyObject addObj = (NewXmlPropertyObject)addIter.next();
							XmlPropertyObject propObj = new XmlPropertyObject(addObj.getName(), addObj.getType(), addObj.getProperty(), addObj.getReplace());
							// With stopOnError, the first failed addition ends the loop, and
							// properties added before it stay in the manager.
							if (!addProperty(propObj) && stopOnError)
							{
								break;
							}
						}
					}
				}
			}
		}
		catch(FileNotFoundException fex)
		{
			PropertyLogging.traceLogger.error(this.getClass().getName(), "?",
					"error retrieving Manifest files");
		}
		catch(XmlParseException xmlEx)
		{
			if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
			{
				PropertyLogging.traceLogger.debug(this.getClass().getName(), "?",
						xmlEx.getMessage());
			}
			closeStream(manStream);
		}
	}

    /**
     * A failed close is logged only when the CRIT level is loggable and is otherwise ignored.
     */
    private void closeStream(InputStream stream)
    {
        try
        {
            stream.close();
        }
        catch (IOException e)
        {
            if (PropertyLogging.isLoggable(LogLevel.CRIT_LEVEL))
            {
                PropertyLogging.traceLogger.error(this.getClass().getName(), "?",
                        "Manifest File Close exception!");
            }
        }
    }

	/**
	 * Returns true only when removeProperties returns normally. NoSuchPropertyException also
	 * returns false but logs nothing; other PropertyExceptions are logged at debug level.
	 */
	private final boolean removeProperty(XmlPropertyObject propObj)
	{
		boolean retVal = false;

		try
		{
			propertyManager.removeProperties(propObj.name);
			retVal = true;
		}
		catch (NoSuchPropertyException ex)
		{
		}
		catch (PropertyException ex)
		{
			if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
			{	
				PropertyLogging.traceLogger.debug(this.getClass().getName(), "?",
					String.valueOf(String.valueOf((new StringBuffer("caught exception removing \"")).append(propObj.name).append("\" ").append(ex))));
			}
		}

		return retVal;
	}

	/**
	 * Takes one of three paths. An existing property with replace set gets its value parsed in
	 * place and is not re-added. An existing property without replace is left unchanged and the
	 * method returns false. A missing property is created from the type, parsed, then added.
	 * Example: for an unknown name with type "integer" and value "5", an IntegerProperty is
	 * created, set to 5 and added, and true is returned.
	 */
	private final boolean addProperty(XmlPropertyObject propObj)
	{
		Property property = null;
		boolean retVal = false;
		String name = propObj.name;
		boolean isNew = false;

		try
		{
			property = propertyManager.getProperty(name);

			if (!propObj.replace)
			{
				if ( PropertyLogging.isLoggable(LogLevel.INFO_LEVEL) )
				{
					PropertyLogging.traceLogger.info(this.getClass().getName(), "?",
						String.valueOf(String.valueOf((new StringBuffer("property \"")).append(name).append("\" not added because it already exists"))));
				}
				// Clearing the reference skips the parse step below, so the method returns false.
				property = null;
			}
		}
		catch (NoSuchPropertyException nspex)
		{
			String propType = propObj.type;
			// A name not found in the short-name table is tried as a class name through
			// Class.forName. If that also fails, type stays null and nothing is created.
			Class type = (Class)PROPERTY_CLASSES.get(propType);

			if (type == null)
			{
				try
				{
					type = Class.forName(propType);
				}
				catch (ClassNotFoundException ex)
				{
					if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
					{
						PropertyLogging.traceLogger.debug(this.getClass().getName(), "?",
							String.valueOf(String.valueOf((new StringBuffer("bad type \"")).append(propType).append("\" specified for new property name \"").append(propObj.name).append("\""))));
					}
				}
			}

			if (type != null)
			{
				try
				{
					// A class that is not a Property makes this cast throw ClassCastException;
					// that is logged and no property is created.
					property = (Property)ObjectFactory.create(type);
					isNew = true;
				}
				catch (ClassCastException ex)
				{
					if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
					{
					PropertyLogging.traceLogger.debug(this.getClass().getName(), "?",
						String.valueOf(String.valueOf((new StringBuffer("type \"")).append(propType).append("\" specified is not a valid Property type ").append("for new property name \"").append(propObj.name).append("\""))));
					}
				}
			}
		}
		catch (PropertyException ex)
		{
			if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
			{
			PropertyLogging.traceLogger.debug(this.getClass().getName(), "?",
				String.valueOf(String.valueOf((new StringBuffer("caught exception adding \"")).append(propObj.name).append("\" ").append(ex))));
			}
		}

		if (property != null)
		{
			try
			{
				// Parsing happens before addProperty, so a value that throws here never registers
				// a new property. For an existing property, this call changes its value in place.
				property.fromString(propObj.value);

				if (isNew)
				{
					propertyManager.addProperty(property, name);
				}

				retVal = true;
			}
			catch (PropertyException ex)
			{
				if (PropertyLogging.isLoggable(LogLevel.DEBUG_LEVEL))
				{
				PropertyLogging.traceLogger.debug(this.getClass().getName(), "?",
					String.valueOf(String.valueOf((new StringBuffer("caught exception adding \"")).append(name).append("\" ").append(ex))));
				}
			}
		}

		return retVal;
	}

	public String toString()
	{
		return "ManifestParser";
	}

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static
     * initializer and the field initializers can call it without a try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
