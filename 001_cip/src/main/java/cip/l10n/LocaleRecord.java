/*
 * Holds an id, a position, a width, a height and a comma-separated value string, and reads or
 * writes them in a fixed binary order: id, position, values, width, height. The stream constructor
 * and writeTo must keep this same order, or a record written by one is misread by the other.
 */
package cip.l10n;

import cip.util.StringUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A record that can be read from and written to a data stream.
 */
public class LocaleRecord {
	private int id;
	private int position;
	private int width;
	private int height;
	private String rawValues;

	public LocaleRecord(int id, int position, String rawValues, int width, int height) {
		this.id = id;
		this.position = position;
		this.rawValues = rawValues;
		this.width = width;
		this.height = height;
	}

	public LocaleRecord(DataInput dis) throws IOException {
		this.id = dis.readInt();
		this.position = dis.readInt();
		this.rawValues = dis.readUTF();
		this.width = dis.readInt();
		this.height = dis.readInt();
	}

	public void writeTo(DataOutput dos) throws IOException {
		dos.writeInt(this.id);
		dos.writeInt(this.position);
		dos.writeUTF(this.rawValues);
		dos.writeInt(this.width);
		dos.writeInt(this.height);
	}

	/**
	 * Splits the stored string at commas again on each call; nothing is cached.
	 */
	public String[] getValues() {
		return StringUtil.split(this.rawValues, ',');
	}

	public int getPosition() {
		return position;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	/**
	 * These static accessors let package code read the fields of a given record.
	 */
	static int idOf(LocaleRecord record) {
		return record.id;
	}

	static int positionOf(LocaleRecord record) {
		return record.position;
	}

	static String rawValuesOf(LocaleRecord record) {
		return record.rawValues;
	}

	static int widthOf(LocaleRecord record) {
		return record.width;
	}

	static int heightOf(LocaleRecord record) {
		return record.height;
	}

}
