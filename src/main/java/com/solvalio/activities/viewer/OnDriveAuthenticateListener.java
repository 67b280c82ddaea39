/*
 * One-method callback that receives the Drive service from a sign-in step.
 */
package com.solvalio.activities.viewer;

import com.google.api.services.drive.Drive;

/**
 * The outcome of a Drive sign-in: the service, or null when it failed.
 */
interface OnDriveAuthenticateListener {

	void onDriveAuthenticate(Drive drive);
}
