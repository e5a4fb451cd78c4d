package ipphone.xml;

/**
  * <code>XmlMarker</code> is a marker type used as the parameter of
  * package-private node constructors.
  * 
  */
interface XmlMarker { }
