package cip.sec;

import cip.net.io.FilePaths;
import cip.props.Property;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds the SRST certificate and adds it to the native CTL as entity type 1 whenever the property
 * is read or written.
 */
public class SrstCertificateProperty extends Property 
{

	static final public String PROPERTY_NAME = "device.settings.srst.cert";
	private final String CERT_KEY = "SRSTCERT";
	private byte[] certificate;
	private String entityName;
	private boolean certificateFlag;
	private boolean addedToCtl;

	/**
	* Default constructor
	*/
	public SrstCertificateProperty() {
		certificate = new byte[0];
		// An empty certificate makes hasCertificate() return false.
		setCertificate ("", new byte[0], false);
	}

	public void setCertificate (String entityName, byte[] certificate, boolean certificateFlag) {
	    this.certificate = certificate;		
		this.entityName = entityName;
		this.certificateFlag = certificateFlag;		
		setPropertyChanged ();
	}

	public boolean hasCertificate ()  {
		return certificate.length > 0;
	}
	
	/**
	 * Retrieve cert name
	 *
	 * @return String
	 */
	public String getEntityName () {
		return entityName;
	}
    
	/**
	 * Retrieve the key for the entity entry
	 *
	 * @return String
	 */
	public String getEntityKey () {
		return FilePaths.getPath (CERT_KEY);
	}
    
	/**
	 * Add srst properties to native ctl 
	 *
	 * @return boolean @literal true if add sucessful @literal false otherwise
 	 */	
	private boolean addToCtl (String entityName, byte[] certificate, boolean certificateFlag) { 
		int result;
		// Add entity
		if ( SystemManager.getSystemState() == 3 ) {
    		// subName is passed as null. In system mode 3 the call goes through the service
    		// handle.
    		result = ((SecurityService) SystemManager.getModule(SecurityService.class).
    		getInterface(SecurityService.class)).addSrstToCtl 
    		(entityName, null, getEntityKey(), certificate, certificateFlag );    		    		
        } else {
    		result = NativeSecurity.addEntityToCtl (
					1, entityName, null, 
					getEntityKey(), certificate, 
					(certificateFlag == true ? 1 : 0));
        }

		// Any nonzero native result counts as failure.
		if (result != 0)
			return false;
		return true;
	}

	/**
	 * Get attributes from the binary input stream
	 * 
	 * @param di
	 * @throws IOException
	 */
	public void readAttributes(DataInput di) throws IOException	{
		entityName = di.readUTF();
		certificateFlag = di.readBoolean();
		// size comes from the stream. A negative value makes the array allocation throw
		// NegativeArraySizeException.
		int size = di.readInt();
		certificate = new byte[size];
		di.readFully (certificate, 0, size);
		
		// The add result is kept in addedToCtl, but a failed add does not stop the load.
		addedToCtl = addToCtl (entityName, certificate, certificateFlag);
		
	}

	/**
	 * write the Binary data output stream
	 * 
	 * @param dataoutputstream
	 */
	public void writeAttributes(DataOutput dataoutputstream) throws IOException {		
		// Writing also re-adds the entity first. The serialized order must match readAttributes:
		// name, flag, length, bytes.
		addedToCtl = addToCtl (entityName, certificate, certificateFlag);
		
		dataoutputstream.writeUTF(entityName);
		dataoutputstream.writeBoolean(certificateFlag);
		dataoutputstream.writeInt(certificate.length);
		dataoutputstream.write(certificate);
	}

	/**
	 * Return the current version of this class.
	 */
	public int getClassVersion() {
		return 6;
	}

	/** Title shown for the SRST certificate on the security status menu (its entity name). */
	public String getTitle() { return entityName; }

	/** Whether an SRST certificate is installed (= hasCertificate()). */
	public boolean isInstalled() { return hasCertificate(); }
}
