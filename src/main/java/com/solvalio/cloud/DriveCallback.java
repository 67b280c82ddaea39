/*
 * Receives the result of a Google Drive connection: a service, which may be null, or a failure.
 */
package com.solvalio.cloud;

import com.google.api.services.drive.Drive;

public interface DriveCallback {

	public void onDriveReady(Drive driveService);

	public void onFailure();
}
