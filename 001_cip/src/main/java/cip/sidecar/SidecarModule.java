/*
 * Holds the identifying data of a sidecar module and keeps a static table of two entries, for
 * module ids 1 and 2. The callback thread fills an entry field by field through getModule and the
 * setters. When the module goes offline, resetModule replaces that entry with a blank one.
 */
package cip.sidecar;

import cip.logger.LogLevel;

public class SidecarModule
{
	public SidecarModule()
	{}

	public SidecarModule(int moduleId, String productClass, String description, String productName, String versionId, String serialNumber)
	{
		this.moduleId = moduleId;
		this.productClass = productClass;
		this.description = description;
		this.productName = productName;
		this.versionId = versionId;
		this.serialNumber = serialNumber;
	}

	/**
	 * Module ids are one-based, so id 1 maps to slot 0; an id above 2 logs a warning and gets a
	 * new blank module with id 0, whose setters leave the table unchanged.
	 */
	public static SidecarModule getModule(int moduleId)
	{
		if (moduleId - 1 < modules.length)
		{
			return modules[moduleId - 1];
		}
		
		if (SidecarLog.isEnabled(LogLevel.WARN_LEVEL))
		{
			SidecarLog.logger.logError(SidecarModule.class.getName(), "?", "Invalied moduleId " + moduleId);
		}

		return new SidecarModule(0, "", "", "", "", "");

	}

	/**
	 * Swaps in a fresh blank entry instead of clearing the old one, so a caller still holding the
	 * previous object keeps its data; the id must be 1 or 2.
	 */
	public static void resetModule(int moduleId)
	{
		modules[moduleId - 1] = new SidecarModule(moduleId, "", "", "", "", "");
	}

	/**
	 * Product class.
	 */
	public String getProductClass()
	{
		return productClass;
	}

	/**
	 * Product description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Product name.
	 */
	public String getProductName()
	{
		return productName;
	}

	/**
	 * Version id of the module.
	 */
	public String getVersionId()
	{
		return versionId;
	}

	/**
	 * Product serial number.
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setProductClass(String className)
	{
		this.productClass = className;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	public void setVersionId(String versionId)
	{
		this.versionId = versionId;
	}

	/**
	 * A blank module 1 prints as moduleId: 1 {productClass: ; productName: ; description: ;
	 * versionId: ; serialnumber: }.
	 */
	public String toString()
	{
		return new StringBuffer("moduleId: ").append(moduleId).append(" {").append("productClass: ").append(productClass).append("; productName: ").append(productName).append("; description: ").append(description).append("; versionId: ").append(versionId)
			.append("; serialnumber: ").append(serialNumber).append("}").toString();
	}

	// ---------------------------------
	// fields
	// ---------------------------------

	private int moduleId;
	private String productClass;
	private String description;
	private String productName;
	private String versionId;
	private String serialNumber;

	private static SidecarModule[] modules = { new SidecarModule(1, "", "", "", "", ""), new SidecarModule(2, "", "", "", "", "") };
}
