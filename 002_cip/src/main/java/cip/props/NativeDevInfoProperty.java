/*
 * Gathers device details into a string list and writes them as XML: network names, load ids, the
 * line-1 directory number, message status, UDI values, add-on module UDI values, time, time zone
 * and date. The constructor first builds two parallel static tables. propertyNames says where each
 * value comes from, and xmlTagNames gives the XML tag for the same index. update then fills each
 * index, either from a special source in applySpecialValue or from the property manager. toXml
 * hands the object to the nested writer, which walks the same tag table. Every construction
 * rebuilds these static tables for all instances.
 */
package cip.props;

import cip.callagent.LineProperty;
import cip.callagent.MessageProperty;
import cip.cfg.ConfigLimits;
import cip.cfg.UdiInfo;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.sidecar.SidecarModule;
import cip.system.SystemManager;
import cip.text.TimeZones;
import ipphone.xml.TaggedXmlWriter;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

import java.util.Date;

public final class NativeDevInfoProperty extends StringListProperty implements XmlWritable {
  //B//////////////////////////////////////////////////////////////////////////
  //
  // Public methods
  //
  //E//////////////////////////////////////////////////////////////////////////

  public NativeDevInfoProperty() {
    super();
    // The tables must be built before the next line, because the value list is sized from
    // propertyNames.length.
    initPropertyTables();
    setValue(new String[propertyNames.length]);
    // Values are filled at once, so a new instance already holds current data.
    update();
  }

  //B//////////////////////////////////////////////////////////////////////////
  //
  // Property implementations
  //
  //E//////////////////////////////////////////////////////////////////////////

  public final void update() {
    // Log the UDI values
    if(PropertyLogging.isLoggable(LogLevel.INFO_LEVEL)) {
      PropertyLogging.traceLogger.logDebug(getClass().getName(), "?", "UDI:" + udiInfo.toString());
    }
    PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
    // Each value index takes its source from propertyNames at the same index.
    for(int i = 0, n = propertyNames.length; i < n; i++) {
      if(propertyNames[i] != null) {
        // Handle special cases
        if(applySpecialValue(i)) {
          continue;
        }
        try {
          // Normal lookup
          Property property = propertyManager.getProperty(propertyNames[i]);
          // Special handling for line and message properties
          if(property.getClass() == (lineePropertyClass == null ? (lineePropertyClass = loadClass("cip.callagent.LineProperty")) : lineePropertyClass)) {
            setValue(i, ((LineProperty)property).getDirectoryNumber());
          } else if(property.getClass() == (messagePropertyClass == null ? (messagePropertyClass = loadClass("cip.callagent.MessageProperty")) : messagePropertyClass)) {
            // The message status is stored as the decimal string of its numeric value.
            setValue(i, String.valueOf(((MessageProperty)property).getStatus().getValue()));
          } else {
            setValue(i, property.toString());
          }
        } catch (PropertyException e) {
          // A failed lookup stores an empty string, and the loop goes on with the next index.
          setValue(i, "");
          if(PropertyLogging.isLoggable(LogLevel.INFO_LEVEL)) {
            PropertyLogging.traceLogger.logDebug(getClass().getName(), "?", "Error updating DevInfoProperty");
          }
        }
      } else {
        // A slot whose name was never filled by initPropertyTables gets a single space as its
        // value.
        setValue(i, " ");
      }
    }
  }

  /**
   * Returns true after storing a value for a recognised special name, and false to leave the index
   * to the property-manager lookup. Names match case-insensitively. TIME and DATE read the clock
   * on every update. The add-on entries read modules 1 and 2 from SidecarModule.
   */
  private final boolean applySpecialValue(int index) {
    if(propertyNames[index].equalsIgnoreCase(UDI_CLASS_OF_DEVICE)) {
      setValue(index, udiInfo.getDeviceClass());
    } else if(propertyNames[index].equalsIgnoreCase(UDI_DEVICE_DESC)) {
      setValue(index, udiInfo.getDeviceDescription());
    } else if(propertyNames[index].equalsIgnoreCase(UDI_DEVICE_MODEL)) {
      setValue(index, udiInfo.getDeviceModel());
    } else if(propertyNames[index].equalsIgnoreCase(UDI_VERSION_STRING)) {
      setValue(index, udiInfo.getUdiVersionString());
    } else if(propertyNames[index].equalsIgnoreCase(UDI_SERIAL_NUMBER)) {
      setValue(index, udiInfo.getSerialNumber());
    } else if(propertyNames[index].equalsIgnoreCase(TIME)) {
      setValue(index, TimeZones.formatTime(System.currentTimeMillis()));
    } else if(propertyNames[index].equalsIgnoreCase(TIMEZONE)) {
      setValue(index, TimeZones.getTimeZoneName());
    } else if(propertyNames[index].equalsIgnoreCase(DATE)) {
      Date date = new Date();
      date.setTime(System.currentTimeMillis());
      setValue(index, TimeZones.formatDate(date));
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE1_CLASS)) {
      setValue(index, SidecarModule.getModule(1).getProductClass());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE1_DESC)) {
      setValue(index, SidecarModule.getModule(1).getDescription());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE1_NAME)) {
      setValue(index, SidecarModule.getModule(1).getProductName());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE1_VERID)) {
      setValue(index, SidecarModule.getModule(1).getVersionId());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE1_SN)) {
      setValue(index, SidecarModule.getModule(1).getSerialNumber());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE2_CLASS)) {
      setValue(index, SidecarModule.getModule(2).getProductClass());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE2_DESC)) {
      setValue(index, SidecarModule.getModule(2).getDescription());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE2_NAME)) {
      setValue(index, SidecarModule.getModule(2).getProductName());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE2_VERID)) {
      setValue(index, SidecarModule.getModule(2).getVersionId());
    } else if(propertyNames[index].equalsIgnoreCase(VARNAME_UDI_ADDON_MODULE2_SN)) {
      setValue(index, SidecarModule.getModule(2).getSerialNumber());
    } else {
      return false;
    }
    return true;
  }

  /**
   * Only flags the property as changed, without reading any source again.
   */
  public void checkPropertyStore() {
    setPropertyChanged();
  }

  //B//////////////////////////////////////////////////////////////////////////
  //
  // Xml representation
  //
  //E//////////////////////////////////////////////////////////////////////////

  public final void toXml(SafeFileWriter writer) {
    TaggedXmlWriter twriter = new NativeDevInfoProperty$XmlWriter(this);
    // Construct xml-document
    writer.write(new XmlVersionString().xmlToString());
    twriter.toXml(writer);
  }

  /**
   * Returns the shared static array itself, so callers see whichever tables the latest
   * construction built.
   */
  static String[] getXmlTags() {
    return xmlTagNames;
  }

  /**
   * The writer is a separate class in the same package and cannot reach the private field, so it
   * reads UdiInfo through this accessor.
   */
  static UdiInfo getUdiInfo(NativeDevInfoProperty property) {
    return property.udiInfo;
  }

  //B//////////////////////////////////////////////////////////////////////////
  //
  // "private" parts
  //
  //E//////////////////////////////////////////////////////////////////////////

  private static String[] propertyNames = null;
  /**
   * Parallel to propertyNames index for index. Each entry gives the XML tag for the value at the
   * same position, or NON_TAG_VALUE when that value is written inside the preceding udi tag.
   */
  private static String[] xmlTagNames = null;
  /**
   * Taken from UdiInfo.getInstance() once per instance. Both update and the XML writer read it.
   */
  private UdiInfo udiInfo = UdiInfo.getInstance();

  /**
   * Marks tag slots that get no element of their own, because the preceding udi tag already covers
   * their values.
   */
  private static final String NON_TAG_VALUE         = "NON_TAG_VALUE";
  private static final String UDI_CLASS_OF_DEVICE   = "UDI_CLASS_OF_DEVICE";
  private static final String UDI_DEVICE_DESC       = "UDI_DEVICE_DESC";
  private static final String UDI_DEVICE_MODEL      = "UDI_DEVICE_MODEL";
  private static final String UDI_VERSION_STRING    = "UDI_VERSION_STRING";
  private static final String UDI_SERIAL_NUMBER     = "UDI_SERIAL_NUMBER";
  private static final String TIME                  = "TIME";
  private static final String TIMEZONE              = "TIMEZONE";
  private static final String DATE                  = "DATE";
  private static final String VARNAME_UDI_ADDON_MODULE1_CLASS     = "VARNAME_UDI_ADDON_MODULE1_CLASS";
  private static final String VARNAME_UDI_ADDON_MODULE1_DESC      = "VARNAME_UDI_ADDON_MODULE1_DESC";
  private static final String VARNAME_UDI_ADDON_MODULE1_VERID     = "VARNAME_UDI_ADDON_MODULE1_VERID";
  private static final String VARNAME_UDI_ADDON_MODULE1_NAME      = "VARNAME_UDI_ADDON_MODULE1_NAME";
  private static final String VARNAME_UDI_ADDON_MODULE1_SN        = "VARNAME_UDI_ADDON_MODULE1_SN";
  private static final String VARNAME_UDI_ADDON_MODULE2_CLASS     = "VARNAME_UDI_ADDON_MODULE2_CLASS";
  private static final String VARNAME_UDI_ADDON_MODULE2_DESC      = "VARNAME_UDI_ADDON_MODULE2_DESC";
  private static final String VARNAME_UDI_ADDON_MODULE2_VERID     = "VARNAME_UDI_ADDON_MODULE2_VERID";
  private static final String VARNAME_UDI_ADDON_MODULE2_NAME      = "VARNAME_UDI_ADDON_MODULE2_NAME";
  private static final String VARNAME_UDI_ADDON_MODULE2_SN        = "VARNAME_UDI_ADDON_MODULE2_SN";

  /**
   * A module counts as supported when its product class is non-empty. The array sizes must equal
   * the number of entries added below. For example, one module with the flag on gives 6 base
   * entries, 2 load ids, 4 more base entries, 5 device UDI entries, 5 module entries and 3 time
   * entries, which is 25.
   */
  private static final void initPropertyTables() {
    // Construct name mapping to "call agent" via properties
    boolean isAddonModule1Supported = false;
    boolean isAddonModule2Supported = false;
    if(!SidecarModule.getModule(1).getProductClass().equals("")) {
      isAddonModule1Supported = true;
    }
    if(!SidecarModule.getModule(2).getProductClass().equals("")) {
      isAddonModule2Supported = true;
    }
    boolean isAppLoad = ConfigLimits.isEnabledFlag();
    int n = 0;
    if(isAddonModule2Supported) {
      // two addon modules
      propertyNames = new String[isAppLoad ? 30 : 28];
      xmlTagNames = new String[isAppLoad ? 30 : 28];
    } else if(isAddonModule1Supported) {
      // one addon module
      propertyNames = new String[isAppLoad ? 25 : 23];
      xmlTagNames = new String[isAppLoad ? 25 : 23];
    } else if(isAppLoad) {
      // addon module load ids, no addon module udi
      propertyNames = new String[20];
      xmlTagNames = new String[20];
    } else {
      // no addon module entries
      propertyNames = new String[18];
      xmlTagNames = new String[18];
    }
    propertyNames[n++] = "device.settings.network.macaddress";
    propertyNames[n++] = "device.settings.network.hostname";
    propertyNames[n++] = LineProperty.getPropertyName(1);
    propertyNames[n++] = "device.settings.appload";
    propertyNames[n++] = "device.settings.bootload";
    propertyNames[n++] = "device.settings.versionid";
    // The two load-id entries exist only when the flag is on, and the tag table adds the matching
    // tags under the same condition.
    if(isAppLoad) {
      propertyNames[n++] = "device.settings.sidecar.addonmodule1.loadId";
      propertyNames[n++] = "device.settings.sidecar.addonmodule2.loadId";
    }
    propertyNames[n++] = "device.settings.hardwarerevision";
    propertyNames[n++] = "device.settings.serialnumber";
    propertyNames[n++] = "device.settings.modelnumber";
    propertyNames[n++] = MessageProperty.getPropertyName(0);
    // These five UDI names are not property-manager keys. applySpecialValue resolves them.
    propertyNames[n++] = UDI_CLASS_OF_DEVICE;
    propertyNames[n++] = UDI_DEVICE_DESC;
    propertyNames[n++] = UDI_DEVICE_MODEL;
    propertyNames[n++] = UDI_VERSION_STRING;
    propertyNames[n++] = UDI_SERIAL_NUMBER;
    if(isAddonModule1Supported) {
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE1_CLASS;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE1_DESC;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE1_NAME;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE1_VERID;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE1_SN;
    }
    if(isAddonModule2Supported) {
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE2_CLASS;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE2_DESC;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE2_NAME;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE2_VERID;
      propertyNames[n++] = VARNAME_UDI_ADDON_MODULE2_SN;
    }
    propertyNames[n++] = TIME;
    propertyNames[n++] = TIMEZONE;
    propertyNames[n++] = DATE;
    // Set XML tags
    n = 0;
    xmlTagNames[n++] = "MACAddress";
    xmlTagNames[n++] = "HostName";
    xmlTagNames[n++] = "phoneDN";
    xmlTagNames[n++] = "appLoadID";
    xmlTagNames[n++] = "bootLoadID";
    xmlTagNames[n++] = "versionID";
    if(isAppLoad) {
      xmlTagNames[n++] = "addonModule1";
      xmlTagNames[n++] = "addonModule2";
    }
    xmlTagNames[n++] = "hardwareRevision";
    xmlTagNames[n++] = "serialNumber";
    xmlTagNames[n++] = "modelNumber";
    xmlTagNames[n++] = "MessageWaiting";
    // The "udi" tag plus four markers line up with the five UDI value slots. The writer fills this
    // tag from UdiInfo and skips the four marker slots.
    xmlTagNames[n++] = "udi";
    xmlTagNames[n++] = NON_TAG_VALUE;
    xmlTagNames[n++] = NON_TAG_VALUE;
    xmlTagNames[n++] = NON_TAG_VALUE;
    xmlTagNames[n++] = NON_TAG_VALUE;
    if(isAddonModule1Supported) {
      // The module tag plus four markers cover that module's five values. The writer emits indices
      // index through index+4 inside this one tag.
      xmlTagNames[n++] = "addonModule1udi";
      xmlTagNames[n++] = NON_TAG_VALUE;
      xmlTagNames[n++] = NON_TAG_VALUE;
      xmlTagNames[n++] = NON_TAG_VALUE;
      xmlTagNames[n++] = NON_TAG_VALUE;
    }
    if(isAddonModule2Supported) {
      xmlTagNames[n++] = "addonModule2udi";
      xmlTagNames[n++] = NON_TAG_VALUE;
      xmlTagNames[n++] = NON_TAG_VALUE;
      xmlTagNames[n++] = NON_TAG_VALUE;
      xmlTagNames[n++] = NON_TAG_VALUE;
    }
    xmlTagNames[n++] = "time";
    xmlTagNames[n++] = "timezone";
    xmlTagNames[n++] = "date";
  }


  //B//////////////////////////////////////////////////////////////////////////
  //
  // Class loading
  //
  //E//////////////////////////////////////////////////////////////////////////

  static Class lineePropertyClass;
  /**
   * Both Class fields start null and are filled lazily by update through loadClass.
   */
  static Class messagePropertyClass;

  /**
   * Turns ClassNotFoundException into NoClassDefFoundError. That is an Error, so the
   * PropertyException handler in update does not catch it, and it propagates.
   */
  static Class loadClass(String aClass) {
    try {
      return Class.forName(aClass);
    } catch (ClassNotFoundException e1) {
      throw new NoClassDefFoundError(e1.getMessage());
    } 
  }
}
