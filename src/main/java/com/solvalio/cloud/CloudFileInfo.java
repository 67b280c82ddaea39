/*
 * Holds one cloud drive entry's size, path, MIME type, modification time and name, and turns it
 * into one StringListCodec string and back. serialize writes the five fields in a fixed order and
 * deserialize reads them by position, so the two orders must stay in step.
 */
package com.solvalio.cloud;

import java.io.Serializable;
import java.util.Vector;

/**
 * Class to hold cloud drive file or folder data
 */
public class CloudFileInfo implements Serializable {
	
	private long size;
	private String path;
	private String mimeType;
	private long lastModified;
	private String name;
	
	public CloudFileInfo(long size, String path, String mimeType, long lastModified, String name) {
		this.size = size;
		this.path = path;
		this.mimeType = mimeType;
		this.lastModified = lastModified;
		this.name = name;
	}
	
	/**
	 * Needs at least five fields, or it throws ArrayIndexOutOfBoundsException. A non-numeric time
	 * or size throws NumberFormatException from Long.valueOf.
	 */
	static public CloudFileInfo deserialize(String text) {
		String[] array = StringListCodec.split(text);
		String path = array[0];
		String name = array[1];
		long lastModified = Long.valueOf(array[2]);
		long size = Long.valueOf(array[3]);
		String mimeType = array[4];

		return new CloudFileInfo(size, path, mimeType, lastModified, name);
	}
	
	public String getPath() {
		return path;
	}
	
	public String getMimeType() {
		return mimeType;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * A null path, name or mimeType makes StringListCodec.join throw NullPointerException.
	 */
	public String serialize() {
		Vector<String> array = new Vector<String>();
		array.add(path);
		array.add(name);
		array.add(String.valueOf(lastModified));
		array.add(String.valueOf(size));
		array.add(mimeType);
		
		return StringListCodec.join(array);
	}
	
	@Override
	public String toString() {
		return name;
	}
}
