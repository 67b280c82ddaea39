package com.solvalio.activities.notes;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.google.api.services.drive.Drive;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.notes.views.save.SaveDriveBrowser;
import com.solvalio.notes.views.save.SaveDropboxBrowser;
import com.solvalio.notes.views.save.SaveLocalBrowser;
import com.solvalio.notes.views.save.FileBrowserView;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.BrowseMode;
import com.solvalio.views.filebrowser.FileListAdapter;
import com.solvalio.views.filebrowser.items.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A file browser for saving to storage
 *
 */
public class SaveFileBrowser extends FileBrowserActivity implements TextView.OnEditorActionListener {
    
    /**
     * The file name
     */
    public static String EXTRA_FILENAME = "filenameextra";
    
    /**
     * The default directory
     */
    public static String EXTRA_INITIAL_DIR = "initdirextra";
    
    /**
     * The save button
     */
    protected ImageButton saveButton;
    
    /**
     * The file name control
     */
    protected EditText filenameEdit;

	/**
	 * Create a file with the current name.
	 */
	private void saveFile () {
		// The name is trimmed before the blank check, so a name of only spaces is rejected with a
		// message and nothing is saved.
		String sFileName = filenameEdit.getText().toString().trim();
		if (StringUtils.isEmpty(sFileName)) {
			ViewerUtils.showMessage(this, Localizer.get("filenamemaynotbeblank"));
		} else {
			// The check ignores case. "report" becomes "report.pdf", while "Report.PDF" is left
			// unchanged.
			if (!sFileName.toLowerCase().endsWith(".pdf")) {
				sFileName += ".pdf";
			}

			((FileBrowserView)fileListView.getAdapter()).onNameEntered(sFileName);
		}
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#getLayoutId(boolean)
	 */
	@Override
	protected int getLayoutId (boolean tablet) {
		// The tablet layout depends on the platform level: Honeycomb and later get one variant,
		// older devices get the legacy one.
		if (tablet) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				return LayoutIds.saveFileBrowserTablet;
			} else {
				return LayoutIds.saveFileBrowserTabletLegacy;
			}
		} else {
			return LayoutIds.saveFileBrowser;
		}
	}

	@Override
	public BrowseMode getSharedSection () {
	    // The stored mode is used only if it is among the sections available now. For example, a
	    // stored Drive mode falls back to Browse when Drive is disabled.
	    BrowseMode ret = BrowseMode.Browse;
	    BrowseMode stored = ViewerSettings.fileBrowserMode;
	    
	    for(BrowseMode m: buildSectionList()){
		if (stored == m)
		    return stored;
	    }
	    
	    return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#createDropboxAdapter(com.dropbox.client2.DropboxAPI)
	 */
	@Override
	protected FileListAdapter createDropboxAdapter (DropboxAPI<AndroidAuthSession> iApi) {
		// Save adapters are created here and in the other create methods, so the cast to
		// FileBrowserView in saveFile() holds for every section.
		return new SaveDropboxBrowser(this, iApi);
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#createDriveAdapter(com.google.api.services.drive.Drive)
	 */
	@Override
	protected FileListAdapter createDriveAdapter(Drive iDrive) {
		return new SaveDriveBrowser(this, iDrive);
	}
	 
	/**
	 * Confirmation to overwrite an existing file
	 * 
	 * @param file A file saved (as a new name) with an already existing name
	 * @param iAdapter The adapter that saves the file
	 */
	public void confirmOverwrite (FileItem file, FileBrowserView iAdapter) {
		// The dialog cannot be cancelled with back, so the user must pick either overwrite or
		// cancel.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Localizer.get("areyousureoverwrite") + " " + file.getName() + "?")
		.setCancelable(false)
		.setPositiveButton(Localizer.get("overwrite"), new SaveFileSelectListener(this, iAdapter, file))
		.setNegativeButton(android.R.string.cancel, new SaveFileCancelListener(this)); 
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#buildSectionList()
	 */
	@Override
	protected List<BrowseMode> buildSectionList () {
		// Browse is always present. Dropbox is added only when enabled, and Drive only when
		// enabled and Google Play is available.
		List<BrowseMode> ret = new ArrayList<BrowseMode>();
		
		ret.add(BrowseMode.Browse);
		
		if (ViewerSettings.dropboxEnabled) {
			ret.add(BrowseMode.Dropbox);
		}
		if (ViewerSettings.driveEnabled && FileBrowserActivity.isGooglePlayAvailable(this)) {
			ret.add(BrowseMode.Drive);
		}
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#getCurrentPath()
	 */
	@Override
	protected String getCurrentPath () {
		// Resolved once and cached. The launching intent must carry an extras bundle.
		if (currentPath == null) {
			currentPath = this.getIntent().getExtras().getString(EXTRA_INITIAL_DIR);
			// The initial directory extra is used only for local browsing and only when it is
			// non-empty. Otherwise the last used directory is used.
			if (ViewerUtils.isEmpty(currentPath) || getSharedSection() != BrowseMode.Browse) {
				currentPath = ViewerSettings.getLastDir();
			}
		}
		
		return currentPath;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#allowsSorting()
	 */
	@Override
	public boolean allowsSorting () {
	    return false;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#allowsFiltering()
	 */
	@Override
	public boolean allowsFiltering () {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#createDefaultAdapter()
	 */
	@Override
	protected FileListAdapter createDefaultAdapter () {
		return new SaveLocalBrowser(this, getCurrentPath());
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick (View iView) {
		// The save button is handled here. Every other view goes to the file browser's own
		// handling.
		if (iView == saveButton) {
			saveFile();
		} else {
			super.onClick(iView);
		}
	}

	/* (non-Javadoc)
	 * @see com.solvalio.activities.viewer.FileBrowserActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle iSavedInstanceState) {
		super.onCreate(iSavedInstanceState);

		//create the layout the create file dialog
		saveButton = (ImageButton) findViewById(ViewIds.saveButton);
		filenameEdit = (EditText) findViewById(ViewIds.filenameEdit);

		filenameEdit.setOnEditorActionListener(this);

		saveButton.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		String sFileName = extras.getString(EXTRA_FILENAME);

		// Called only to resolve and cache currentPath. The result is discarded.
		getCurrentPath();
		// A preset file name is optional. Without one, the name field stays as the layout left it.
		if (!ViewerUtils.isEmpty(sFileName)) {
			filenameEdit.setText(sFileName);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction (TextView iView, int iActionId, KeyEvent iEvent) {
		boolean bHandled = false;

		// The keyboard Done action saves exactly like the save button. Other actions are reported
		// as unhandled, so their default behaviour still runs.
		if (iActionId == EditorInfo.IME_ACTION_DONE) {
			saveFile();
			bHandled = true;
		}

		return bHandled;
	}
}
