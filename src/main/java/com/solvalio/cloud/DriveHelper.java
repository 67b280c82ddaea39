/*
 * Connects to Google Drive through static state shared by all callers: one credential, one built
 * service and one callback waiting for a result. connect checks the network and resets the
 * credential and service. It then either opens the account picker under request code 12 or uses
 * the account saved in settings right away. The activity must pass its results to
 * onActivityResult. A picked account is saved and turned into a service for the callback. Request
 * 13, started by launchAccountChooser, delivers the current service when granted and reopens the
 * picker when refused. After each result the callback is cleared, except when the picker is
 * reopened.
 */
package com.solvalio.cloud;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * Handles the interface to Google Drive
 */
public class DriveHelper {
	
	/**
	 * Set by connect or launchAccountChooser. selectAccount and onActivityResult read it, so it
	 * must be set before either runs.
	 */
	private static DriveCallback callback;
	
	private static Drive driveService;
	/**
	 * Created lazily by getCredential and set back to null by connect, so each connect starts from
	 * a fresh credential.
	 */
	private static GoogleAccountCredential credential;
	
	public static String pdfMimeType = "application/pdf";
	
	private static GoogleAccountCredential getCredential(Activity activity) {	
		if (credential == null) {
	        credential = GoogleAccountCredential
	                .usingOAuth2(activity, java.util.Collections.singleton("https://www.googleapis.com/auth/drive"));
		}
        
		return credential;
	}
	
	private static Drive buildDriveService(GoogleAccountCredential credential) {
		// The root URL can be overridden with the system property "drive.url"; otherwise the
		// library default is used.
		return new Drive.Builder(
				AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
				.setRootUrl(System.getProperty("drive.url", Drive.DEFAULT_ROOT_URL))
				.build();
	}
	
	/**
	 * Request code 12 is the account picker, 13 the authorization request
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
		// pending stays null in every branch except the refused authorization, so the finally
		// block clears the callback even if a callback throws.
		DriveCallback pending = null;
		try {
	        // Example: the picker returns RESULT_OK with an account name. The name is saved to
	        // settings and selectAccount builds the service and passes it on. If the name is
	        // missing, the callback gets null.
	        if (requestCode == 12 && 
	        		resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
	            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
	            if (accountName != null) {	            	
	            	ViewerSettings.driveAccount = accountName;	            	
	            	selectAccount(accountName, activity);
	            } else {
	        		callback.onDriveReady(null);
	            }
	        } else if (requestCode == 13) {
	        	if (resultCode == Activity.RESULT_OK) {
	        		callback.onDriveReady(driveService);
	        	} else {
	        		// Authorization was not granted: choose an account again, keeping the callback for that result
	        		pending = callback;
	        		// The picker's answer comes back with code 12 and is handled by the first
	        		// branch, using the callback kept in pending.
	        		activity.startActivityForResult(getCredential(activity).newChooseAccountIntent(), 
	        				12);
	        	}
	        } else {
	    		// A cancelled picker, a picker result without data, or any other request code ends
	    		// with a null service.
	    		callback.onDriveReady(null);
	        }
		} finally {
			callback = pending;
		}
	}

	/**
	 * The caller supplies the intent. Its result must come back through onActivityResult with code
	 * 13.
	 */
	public static void launchAccountChooser(Activity activity, Intent intent, DriveCallback cb) {
		callback = cb;
        activity.startActivityForResult(intent, 13);
	}
	
	public static void connect(Activity activity, DriveCallback cb) {
	    	if (!ViewerActivity.isNetworkAvailable(activity)) {
	    		ViewerUtils.showMessage(activity, activity.getString(ViewerStrings.noNetworkMessage));
	    		cb.onFailure();
	    	} else {
	        	// Clearing both forces a new credential and a new service on every connect.
	        	credential = null;
	        	driveService = null;

	        	// If no drive service yet
	        	if (driveService == null) {
	            	callback = cb;

	    	        // If no account name was saved
	        		if (ViewerUtils.isEmpty(ViewerSettings.driveAccount)) {
	        			Intent chooser = getCredential(activity).newChooseAccountIntent();
	        			activity.startActivityForResult(chooser, 12);
	        		} else {
	        			selectAccount(ViewerSettings.driveAccount, activity);
	        		}
	        	} else {
	        		cb.onDriveReady(driveService);		
	        	}
	    	}
	}
	
	private static void selectAccount(String accountName, Activity activity) {
        // Sets the account on the shared credential before the service is built from it. The
        // callback is told at once, with no activity round trip.
        getCredential(activity).setSelectedAccountName(accountName);
        driveService = buildDriveService(getCredential(activity));
        
        callback.onDriveReady(driveService);
	}
}
