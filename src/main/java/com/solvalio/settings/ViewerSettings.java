/*
 * Keeps viewer-wide state in static fields: last folders, cloud-service switches and a token pair,
 * navigation panel state, view mode, and the recent and favourite file lists. Building an instance
 * loads them all from the given SharedPreferences. save writes them back and commits. The file
 * lists are created lazily by their getters and stored as a count plus one key per index.
 */
package com.solvalio.settings;

import android.content.SharedPreferences;

import com.dropbox.client2.session.AccessTokenPair;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.BrowseMode;

import java.util.Vector;

public class ViewerSettings {

	public static boolean acceptedEULA = false;

	private static String lastDir = ""; 
	public static String lastDropboxDir = "";
	public static String lastDriveDir = "";
	public static String lastDriveDirIds = "";
	
	private static String dropboxTokenKey;
	private static String dropboxTokenSecret;
	
	public static BrowseMode fileBrowserMode = BrowseMode.Browse;
	
	public static boolean navOverlayLocked = false;	
	public static boolean navPanelLocked = false;
	public static int navPanelLastTab;
	public static boolean navButtonSizeLarge = false;
	
	public static boolean driveEnabled = true;
	public static boolean dropboxEnabled = true;
	
	public static String driveAccount = "";
	
	public static boolean nightModeOn = false;

	public static int backgroundIndex;
	
	public static int savedVersion;

	public static ViewMode viewMode = ViewMode.VERTICAL_CONTINUOUS;
	
	protected SharedPreferences preferences;
	
	private static Vector<String> recentFiles;
	private static Vector<String> favoriteFiles;
		
	/**
	 * Settings are loaded right away. Any Throwable is only logged, so fields read before the
	 * failure keep their new values and later ones keep their old values.
	 */
	public ViewerSettings(SharedPreferences settings) {
		preferences = settings;

		try {
			readSettings();
		} catch (Throwable e) {
			ViewerUtils.logError(e);
		}
	}
		
	/**
	 * Moves the path to the front of the list and keeps at most 30 entries. For example, adding a
	 * path already at index 5 removes it there and puts it at index 0. A list of 31 then drops the
	 * entry at index 30.
	 */
	public static void addRecentFile(String recentFile) {
		if (!StringUtils.isEmpty(recentFile)) {			
			Vector<String> recFiles = getRecentFiles();
			
			// remove duplicate if one exists
			if (recFiles.contains(recentFile)) {
				recFiles.remove(recentFile);
			}
			
			// add the new one to the top of the list
			recFiles.insertElementAt(recentFile, 0);
			
			// truncate the list to the most recent 30 entries.
			while(recFiles.size() > 30) {
				recFiles.remove(30);
			}			
		}
	}
	
	public static void setDropboxToken(String key, String secret) {
		dropboxTokenKey = key;
		dropboxTokenSecret = secret; 		
	}
	
	/**
	 * Works like addRecentFile: the path moves to the front and the list is capped at 30, so the
	 * oldest entry is dropped first.
	 */
	public static void addFavoriteFile(String favoriteFile) {
		if (!StringUtils.isEmpty(favoriteFile)) {			
			Vector<String> favFiles = getFavoriteFiles();
			
			// remove duplicate if one exists
			if (favFiles.contains(favoriteFile)) {
				favFiles.remove(favoriteFile);
			}
			
			// add the new one to the top of the list
			favFiles.insertElementAt(favoriteFile, 0);
			
			// truncate the list to the most recent 30 entries.
			while(favFiles.size() > 30) {
				favFiles.remove(30);
			}
		}
	}
		
	public static Vector<String> getRecentFiles() {
		if (recentFiles == null) {
			recentFiles = new Vector<String>();
		}
				
		return recentFiles;
	}
	
	/**
	 * Unlike the getter, this does not create the list, so it returns false while the list is
	 * null.
	 */
	public static boolean isFavorite(String file) {
		return favoriteFiles != null ? favoriteFiles.contains(file) : false;
	}
		
	public static Vector<String> getFavoriteFiles() {
		if (favoriteFiles == null) {
			favoriteFiles = new Vector<String>();
		}
				
		return favoriteFiles;
	}

	public static void removeFavoriteFile(String favoriteFile) {
		if (!StringUtils.isEmpty(favoriteFile)) {			
			Vector<String> favFiles = getFavoriteFiles();
			
			// remove duplicate if one exists
			if (favFiles.contains(favoriteFile)) {
				favFiles.remove(favoriteFile);
			}
		}		
	}
	
	public static String getLastDir() {
		return lastDir;
	}
	
	public static void setLastDir(String dir) {
		lastDir = dir;
	}
	
	public static AccessTokenPair getDropboxSession() {
		// Returns null unless both the key and the secret are non-empty, so callers treat null as
		// not linked.
		if (ViewerUtils.isEmpty(dropboxTokenKey) || ViewerUtils.isEmpty(dropboxTokenSecret)) return null;
		
		return new AccessTokenPair(dropboxTokenKey, dropboxTokenSecret);
	}	
	
	protected void readSettings() {
		// A missing key makes lastDir null rather than keeping the empty-string initialiser.
		lastDir = preferences.getString("lastDir", null);
		lastDropboxDir = preferences.getString("lastdropboxDir", null);		
		lastDriveDir = preferences.getString("lastdriveDir", null);
		lastDriveDirIds = preferences.getString("lastdriveDirIds", null);
		acceptedEULA = preferences.getBoolean("acceptedEULA", false);
		// valueOf throws for an unknown name. The constructor's catch then stops all the reads
		// after it.
		fileBrowserMode = BrowseMode.valueOf(preferences.getString("filebrowsermode", BrowseMode.Browse.toString()));
		savedVersion = preferences.getInt("savedversion", 0);
		
		navOverlayLocked = preferences.getBoolean("navoverlaylocked", false);
		navPanelLocked = preferences.getBoolean("navpanelocked", false);
		navPanelLastTab = preferences.getInt("navpanelasttab", -1);
		navButtonSizeLarge = preferences.getBoolean("navbuttonsizelarge", false);
		
		dropboxTokenKey = preferences.getString("dropboxtokenkey", "");
		dropboxTokenSecret = preferences.getString("dropboxtokensecret", "");

		dropboxEnabled = preferences.getBoolean("dropboxenabled", true);
		driveEnabled = preferences.getBoolean("driveenabled", true);

		driveAccount = preferences.getString("driveaccount", "");

		nightModeOn = preferences.getBoolean("nightmodeon", false);
		// The view mode is stored by ordinal, so reordering ViewMode's constants changes what
		// stored values mean. An out-of-range stored index throws.
		viewMode = ViewMode.values()[preferences.getInt("viewmode", ViewMode.VERTICAL_CONTINUOUS.ordinal())];

		int numRecentFiles = preferences.getInt("recentFilesCount", 0);
		// A count of 0 leaves the current list as it is, including null. The getter creates it
		// later.
		if (numRecentFiles > 0) {
			recentFiles = new Vector<String>();
			for (int i = 0; i < numRecentFiles; i++) {
				String path = preferences.getString("recentFilesPrefix" + i, "");
				getRecentFiles().add(path);
			}
		}

		int numFavoriteFiles = preferences.getInt("favoriteFilesCount", 0);
		if (numFavoriteFiles > 0) {
			favoriteFiles = new Vector<String>();
			for (int i = 0; i < numFavoriteFiles; i++) {
				String path = preferences.getString("favoriteFilesPrefix" + i, "");
				getFavoriteFiles().add(path);
			}
		}
	}
	
	/**
	 * Puts every field into the editor without committing. Key strings must match readSettings.
	 */
	protected void writeSettings(SharedPreferences.Editor edit) {
		edit.putBoolean("acceptedEULA", acceptedEULA);
		edit.putString("lastDir", lastDir);
		edit.putString("lastdropboxDir", lastDropboxDir);
		edit.putString("lastdriveDir", lastDriveDir);
		edit.putString("lastdriveDirIds", lastDriveDirIds);
		edit.putString("filebrowsermode", fileBrowserMode.name());
		edit.putInt("savedversion", savedVersion);

		edit.putBoolean("navoverlaylocked", navOverlayLocked);
		edit.putBoolean("navpanelocked", navPanelLocked);
		edit.putInt("navpanelasttab", navPanelLastTab);
		edit.putBoolean("navbuttonsizelarge", navButtonSizeLarge);

		edit.putString("dropboxtokenkey", dropboxTokenKey);
		edit.putString("dropboxtokensecret", dropboxTokenSecret);
		edit.putBoolean("dropboxenabled", dropboxEnabled);
		edit.putBoolean("driveenabled", driveEnabled);

		edit.putString("driveaccount", driveAccount);

		edit.putBoolean("nightmodeon", nightModeOn);
		edit.putInt("viewmode", viewMode.ordinal());
		
		Vector<String> files = getRecentFiles();
		int numFiles = files.size();

		// The count limits which indexed keys are read back, so keys left over from a longer
		// earlier list are ignored.
		edit.putInt("recentFilesCount", numFiles);
		if (numFiles > 0) {
			for (int i = 0; i < numFiles; i++) {
				edit.putString("recentFilesPrefix" + i, files.get(i));
			}
		}

		files = getFavoriteFiles();
		numFiles = files.size();

		edit.putInt("favoriteFilesCount", numFiles);
		if (numFiles > 0) {
			for (int i = 0; i < numFiles; i++) {
				edit.putString("favoriteFilesPrefix" + i, files.get(i));
			}
		}
	}
	
	public void save() {
		SharedPreferences.Editor edit = preferences.edit();
		writeSettings(edit);
		// commit writes synchronously and blocks until the data is stored.
		edit.commit();
	}
}
