/*
 * Holds a file's label, URI, folder and revision, with setters for all but the label, and turns it
 * into one StringListCodec string and back. The stored order is revision, label, folder, uri,
 * which differs from the constructor's argument order, so deserialize reorders the fields by
 * position.
 */
package com.solvalio.cloud;

import java.io.Serializable;
import java.util.Vector;

/**
 * Information about a file
 */
public class FileRecord implements Serializable {
	
	private String label;
	private String uri;
	private String folder;
	private String revision;

	public FileRecord(String label, String uri, String folder, String revision) {
		this.label = label;
		this.uri = uri;
		this.folder = folder;
		this.revision = revision;
	}
	
	/**
	 * Needs at least four fields, or it throws ArrayIndexOutOfBoundsException. Any fields after
	 * the fourth are ignored.
	 */
	static public FileRecord deserialize(String text) {
		String[] array = StringListCodec.split(text);
		String revision = array[0];
		String label = array[1];
		String folder = array[2];
		String uri = array[3];

		return new FileRecord(label, uri, folder, revision);
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public String getUri() {
		return uri;
	}
	
	public void setFolder(String folder) {
		this.folder = folder;
	}
	
	public String getFolder() {
		return folder;
	}
	
	public void setRevision(String revision) {
		this.revision = revision;
	}
	
	public String getRevision() {
		return revision;
	}
	
	public String serialize() {
		Vector<String> array = new Vector<String>();
		array.add(revision);
		array.add(label);
		array.add(folder);
		array.add(uri);
		
		return StringListCodec.join(array);
	}
}
