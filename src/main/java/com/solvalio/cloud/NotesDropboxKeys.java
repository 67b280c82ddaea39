/*
 * Implements DocumentStore with constant answers. Both getters return fixed strings, and
 * getAccessType returns the shared static DROPBOX value, so every instance and every call yields
 * the same key, secret and access type for this variant.
 */
package com.solvalio.cloud;

import com.dropbox.client2.session.Session;

/**
 * Holds the Dropbox app key, app secret and access type
 */
public class NotesDropboxKeys implements DocumentStore {
	
	/**
	 * Static and final, so every instance reports the same access type to the session built in
	 * DropboxHelper.authenticate.
	 */
	private static final Session.AccessType accessType = Session.AccessType.DROPBOX;
	
	/**
	 * @return the app key of this app
	 */
	@Override
	public String getAppKey() {
		return "YOUR_DROPBOX_APP_KEY";
	}

	/**
	 * @return the app secret that was generated for this app
	 */
	@Override
	public String getAppSecret() {
		return "YOUR_DROPBOX_APP_SECRET";
	}
	
	/**
	 * @return the Dropbox access type
	 */
	@Override
	public Session.AccessType getAccessType() {
		return accessType;
	}	

}
