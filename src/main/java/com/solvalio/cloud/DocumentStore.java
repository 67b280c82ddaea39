/*
 * Interface through which each app variant supplies its Dropbox app key, app secret and session
 * access type.
 */
package com.solvalio.cloud;

import com.dropbox.client2.session.Session;

/**
 * Dropbox app key, app secret and access type of one app variant
 */
public interface DocumentStore {
	public String getAppKey();

	public String getAppSecret();

	public Session.AccessType getAccessType();
}
