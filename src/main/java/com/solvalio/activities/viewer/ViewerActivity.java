/*
 * Hosts the document viewer. onCreate prepares storage, settings and the library, and once the
 * EULA is accepted initViewer builds the views and routes any incoming view or Drive intent. The
 * page view and a navigation side panel sit in one LinearLayout, arranged by orientation and the
 * full-page flag, and the panel's shown state is kept in ViewerSettings. Menu items, back presses
 * and dialogs change mode, zoom and the panel. A document with no file path is first copied to a
 * temp file through DocumentPrepareTask before sharing. Temp copies live in email and cloud
 * folders, and each onCreate deletes their entries older than fifteen minutes.
 */
package com.solvalio.activities.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.common.PageLocation;
import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.android.pdf.config.PdfConfig;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.cloud.DocumentStore;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.cloud.ViewerDropboxKeys;
import com.solvalio.cloud.SdkSetup;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.viewer.DisplayMode;
import com.solvalio.viewer.ModeViewerLayout;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.actionbar.ActionBarActivity;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.gesture.ViewerController;
import com.solvalio.views.NavigationOverlay;
import com.solvalio.views.filebrowser.BrowseMode;
import com.solvalio.views.filebrowser.CloudBrowser;
import com.solvalio.views.filebrowser.items.DriveFileItem;
import com.solvalio.views.filebrowser.items.FileBrowserItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLEncoder;

public class ViewerActivity extends ActionBarActivity implements ViewerListener, CloudBrowser {

	/**
	 * This is static, so every instance shares one store, and each onCreate replaces it through
	 * createDocumentStore.
	 */
	public static DocumentStore documentStore;
	/**
	 * tempDir is cached by the first getTempDir call; dataDir is set from getFilesDir in onCreate.
	 */
	private static File tempDir;
	private static File dataDir;

	/**
	 * The app's private folder for files that are kept, such as the bookmarks and certificates.
	 * Set when the first viewer is created.
	 */
	public static File getDataDirectory() {
		return dataDir;
	}

	/**
	 * The folder is resolved once and cached: a hidden folder under the storage directory, or a
	 * fixed fallback folder when that one cannot be written.
	 */
	public static File getTempDir() {
		if (tempDir == null) {
			String storagePath = ViewerUtils.getStorageDir().getAbsolutePath();
			tempDir = new File(storagePath + "/.pdfviewertmp");
			if (!tempDir.exists()) {
				tempDir.mkdir();
			}

			if (!tempDir.canWrite()) {
				// Fall back to a fixed location when storage is not writable.
				tempDir = new File("/media/My Files/.pdfviewertmp");
				if (!tempDir.exists()) {
					tempDir.mkdir();
				}
			}
		}

		return tempDir;
	}

	public static int[] backgroundColors = { 0xFFFFFFFF, 0xFFF5F5F5,
			ViewerDrawables.nightBackground };

	private boolean fullPageMode = false;
	private ViewGroup contentContainer;
	private NavigationOverlay sidePanel;
	public ModeViewerLayout pdfView;

	protected ViewerSettings settings;

	public static BrowseMode browseMode = BrowseMode.Browse;

	int versionHint = -1;
	int lastPageIndex = -1;

	/**
	 * A document that has a file path is shared directly; one without a path is first exported to
	 * a temp copy.
	 */
	public void shareDocument() {
		// Make a temp copy
		if (pdfView.getDocument() != null) {
			String path = pdfView.getDocument().getSource().getFilePath();
			if (StringUtils.isEmpty(path)) {
				exportPdfToTemp();
			} else {
				shareByEmail(path, false);
			}
		}
	}

	protected void exportPdfToTemp() {
		String fileName = pdfView.getDocument().getSource().getName();

		// The name "scan" becomes "scan.pdf" and an empty name becomes "attach.pdf". The suffix
		// check ignores case, so "A.PDF" is kept as it is.
		if (StringUtils.isEmpty(fileName)) {
			fileName = "attach.pdf";
		}

		if (!fileName.toLowerCase().endsWith(".pdf")) {
			fileName = fileName + ".pdf";
		}

		// This picks the first free tmpdir_N in the email folder: if tmpdir_0 and tmpdir_1 exist,
		// the copy goes to tmpdir_2/name.pdf.
		File dir = getEmailDir();
		File tmpDir = new File(dir, "tmpdir_0");
		int subValue = 0;

		while (tmpDir.exists()) {
			subValue++;
			tmpDir = new File(dir, "tmpdir_" + subValue);
		}

		tmpDir.mkdir();

		DocumentPrepareTask t = createExportTask();

		t.execute(new String[] { tmpDir.getPath() + "/" + fileName });
	}

	/**
	 * An override can return a task with flattenFields or flattenAnnots set.
	 */
	protected DocumentPrepareTask createExportTask() {
		return new DocumentPrepareTask(this);
	}

	/**
	 * The call order matters: setupViews creates pdfView and contentContainer, which
	 * registerListeners, showPdfView and setContentView then use. setDisplayMode and WelcomeDialog
	 * run this again, so each call rebuilds the views and reads getIntent again. That is why the
	 * intent handlers clear the intent.
	 */
	protected void initViewer(ViewMode displayMode) {

		PdfConfig.setEnabled(true);
		initLibrary();
		setupViews();
		registerListeners();
		setupHook();
		showPdfView();
		setContentView(getContentView());
		setProgressBarIndeterminateVisibility(false);

		Intent intent = getIntent();
		String action = intent.getAction();

		if (!ViewerUtils.isNullOrEmpty(action)) {
			if (action.equals(Intent.ACTION_VIEW)) { // Opening file by Intent
				handleViewIntent(intent);
			} else if (action.equals("com.google.android.apps.drive.DRIVE_OPEN")) {
				handleDriveIntent(intent);
			}
		}

		// The about dialog appears once per newer install: a versionCode above the saved one shows
		// it and stores the new code. A package that cannot be found is ignored.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (pInfo.versionCode > ViewerSettings.savedVersion) {
				showAboutDialog();
				ViewerSettings.savedVersion = pInfo.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {

		}
	}

	/**
	 * The document and page are read before initViewer replaces pdfView. A ReopenDocumentTask is
	 * then posted on the new view to open them again there.
	 */
	public void setDisplayMode(ViewMode mode) {
		ViewerSettings.viewMode = mode;
		DocumentSnapshot document = pdfView.getDocument();
		int page = pdfView.getCurrentPage();
		initViewer(mode);
		if (document != null) {
			pdfView.post(new ReopenDocumentTask(this, document, page));
		}
	}

	protected void setTitleText(String name) {
		if (name == null || name.equals("")) {
			setTitle(getDefaultTitle());
		} else {
			setTitle(name);
		}
	}

	protected void createPdfView() {
		pdfView = new ModeViewerLayout(this);
	}

	protected void createPreferences() {
		settings = new ViewerSettings(getPreferences(MODE_PRIVATE));
	}

	protected void createDocumentStore() {
		documentStore = new ViewerDropboxKeys();
	}

	/**
	 * This runs when settings return with the reload flag (request code 3). It reruns only the
	 * hook and the button icons, not the view tree.
	 */
	protected void resetViews() {
		setupHook();
		showPdfView();
	}

	/**
	 * Empty here; initViewer and resetViews both call it.
	 */
	protected void setupHook() {

	}

	protected void showPdfView() {
		pdfView.updateButtonIcons();
	}

	/**
	 * The three labels must stay in ViewMode declaration order, because ModeChoiceListener maps
	 * the clicked index straight to ViewMode.values().
	 */
	private void showModeDialog() {
		String[] modes = { getString(ViewerStrings.modeOne),
				getString(ViewerStrings.modeTwo),
				getString(ViewerStrings.modeThree) };

		int selected = pdfView.getController().getViewMode().ordinal();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setSingleChoiceItems(modes, selected, new ModeChoiceListener(
				this, selected));
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public AnnotationTool getCurrentTool() {
		return null;
	}

	public void onOpenRequested() {
		openFileBrowser();
	}

	protected void openHelp() {
		Intent intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	protected void configureLibrary() {
		PdfLibrary.setDebugMode(false);
	}

	protected View getContentView() {
		return contentContainer;
	}

	/**
	 * Each call makes a new page view and side panel. contentContainer is reset to null so that
	 * updateLayout makes a new LinearLayout instead of reusing the one that holds the old views.
	 * Fit width is read from ViewerSettings.nightModeOn, the same field the fit-width menu item
	 * writes.
	 */
	protected void setupViews() {
		createPdfView();
		pdfView.setFitWidth(ViewerSettings.nightModeOn);
		pdfView.setActivity(this);

		sidePanel = new NavigationOverlay(pdfView.getController());
		pdfView.addListener(sidePanel.getTab());
		sidePanel.setVisibility(View.GONE);

		LayoutInflater inflater = getLayoutInflater();
		inflater.inflate(ViewerLayoutIds.pageBar, pdfView, true);
		pdfView.attachView(pdfView);

		contentContainer = null;
		updateLayout();
	}

	protected void superOnBackPressed() {
		super.onBackPressed();
	}

	public boolean isFullPage() {
		return fullPageMode;
	}

	protected void registerListeners() {
		pdfView.addListener(this);
	}

	public void updateTitle() {
		String filePath = null;
		if (pdfView.getDocument() != null) {
			filePath = pdfView.getDocument().getSource().getName();
		}

		if (filePath != null && !filePath.equals("")) {
			setTitle(filePath);
		} else {
			setTitle(getDefaultTitle());
		}
	}

	protected String getDefaultTitle() {
		return getString(ViewerStrings.defaultTitle);
	}

	/**
	 * onActivityResult matches request code 1 to open the chosen file.
	 */
	protected void openFileBrowser() {
		Intent intent = new Intent(this, FileBrowserActivity.class);
		startActivityForResult(intent, 1);
	}

	protected String getMarketPrefix() {
		return "market://details?id=";
	}

	public void showSidePanel() {
		if (sidePanel.getVisibility() == View.GONE) {
			toggleSidePanelVisibility();
		}

		sidePanel.resetTab();
	}

	/**
	 * Hiding the panel also leaves full-page mode, because in that mode the panel fills the whole
	 * container. The shown state is stored in ViewerSettings.navPanelLocked, which
	 * ensureContinuousMode and onDocumentLoaded use to bring the panel back.
	 */
	public void toggleSidePanelVisibility() {
		if (isSidePanelVisible()) {
			setFullPage(false);
			sidePanel.setVisibility(View.GONE);
			setPanelVisibleFlag(false);
		} else {
			sidePanel.setVisibility(View.VISIBLE);
			setPanelVisibleFlag(true);
		}

		getActionBarHelper().refreshMenu();
		pdfView.post(new InvalidateTask(this));
		contentContainer.invalidate();
	}

	public boolean isSidePanelVisible() {
		return sidePanel.getVisibility() == View.VISIBLE;
	}

	public ModeViewerLayout getPdfView() {
		return pdfView;
	}

	protected void showAboutDialog() {

		LayoutInflater factory = LayoutInflater.from(this);
		View dialView = factory.inflate(ViewerLayoutIds.aboutDialog, null);

		TextView aboutLink = (TextView) dialView
				.findViewById(ViewerIds.aboutLink);

		aboutLink.setMovementMethod(LinkMovementMethod.getInstance());
		aboutLink
				.setText(Html
						.fromHtml("Check out our PDF editor for desktops: "
								+ "<a href=\"http://www.pdf-editor.example/pdfstudio/?utm_source=qpdf&utm_medium=about&utm_campaign=link\">PDF Studio!</a>"));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialView).setTitle(ViewerStrings.pdfStudioTitle);

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);

		dialog.show();
	}

	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * This sets the child order for the current orientation: in landscape the panel is left of the
	 * page view, in portrait the page view is above the panel. setupViews calls it, and so do
	 * configuration changes.
	 */
	private void updateLayout() {
		if (contentContainer == null) {
			contentContainer = new LinearLayout(this);
		} else {
			contentContainer.removeAllViews();
		}

		LinearLayout.LayoutParams[] params = createLayoutParams();

		if (isLandscape()) {
			sidePanel.setLayoutParams(params[0]);
			pdfView.setLayoutParams(params[1]);
			((LinearLayout) contentContainer)
					.setOrientation(LinearLayout.HORIZONTAL);
			contentContainer.addView(sidePanel);
			contentContainer.addView(pdfView);
		} else {
			sidePanel.setLayoutParams(params[0]);
			pdfView.setLayoutParams(params[1]);
			((LinearLayout) contentContainer)
					.setOrientation(LinearLayout.VERTICAL);
			contentContainer.addView(pdfView);
			contentContainer.addView(sidePanel);
		}
	}

	/**
	 * Index 0 holds the panel params and index 1 the page params. Full page gives the panel the
	 * whole container and the page view zero size. Otherwise the panel takes a third of the screen
	 * on tablets and 40% elsewhere, by width in landscape and by height in portrait. A 1000-pixel
	 * height gives 333 or 400. In portrait, the weights let the page view fill the rest.
	 */
	private LinearLayout.LayoutParams[] createLayoutParams() {
		LinearLayout.LayoutParams[] params = new LinearLayout.LayoutParams[2];

		if (fullPageMode) {
			params[0] = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params[1] = new LinearLayout.LayoutParams(0, 0);
		} else if (isLandscape()) {
			int size = ViewerUtils.isTablet(this) ? (ViewerUtils
					.getScreenSize(this).x / 3)
					: (int) (ViewerUtils.getScreenSize(this).x * .4f);
			params[0] = new LinearLayout.LayoutParams(size,
					LinearLayout.LayoutParams.MATCH_PARENT);

			params[1] = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			int size = ViewerUtils.isTablet(this) ? (ViewerUtils
					.getScreenSize(this).y / 3)
					: (int) (ViewerUtils.getScreenSize(this).y * .4f);

			params[0] = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, size);

			params[1] = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			params[0].weight = 0f;
			params[1].weight = 1f;
		}

		return params;
	}

	/**
	 * The folder is created under the temp folder on demand. Exports go here, and cleanupTempFiles
	 * deletes old entries.
	 */
	private static File getEmailDir() {
		File emailDir = new File(getTempDir().getPath() + "/email");
		if (!emailDir.exists()) {
			emailDir.mkdir();
		}

		return emailDir;
	}

	/**
	 * This holds files from createTempPdf, and cleanupTempFiles deletes old entries here too.
	 */
	private static File getCloudDir() {
		File cloudDir = new File(getTempDir().getPath() + "/cloud");
		if (!cloudDir.exists()) {
			cloudDir.mkdir();
		}

		return cloudDir;
	}

	public NavigationOverlay getSidePanel() {
		return sidePanel;
	}

	/**
	 * Returns true only when the mode had to be switched; onBackPressed treats that switch as the
	 * whole back action. A locked panel that is hidden is shown again, and the stored flag is left
	 * unchanged.
	 */
	public boolean ensureContinuousMode() {
		boolean modeChanged = false;

		if (ViewerSettings.navPanelLocked && !isSidePanelVisible()) {
			sidePanel.setVisibility(View.VISIBLE);
		}

		if (pdfView.getCurrentMode() != DisplayMode.CONTINUOUS) {
			pdfView.setMode(DisplayMode.CONTINUOUS);

			modeChanged = true;
		}

		return modeChanged;
	}

	/**
	 * Posting the ViewerRefreshTask makes the refresh run later on the UI thread, not inside this
	 * call.
	 */
	private void setPanelVisibleFlag(boolean visible) {
		ViewerSettings.navPanelLocked = visible;
		sidePanel.post(new ViewerRefreshTask(this));
	}

	/**
	 * Only a real change recomputes the params. The view order stays the same and only the sizes
	 * change.
	 */
	public void setFullPage(boolean on) {
		if (on != fullPageMode) {
			fullPageMode = on;
			LinearLayout.LayoutParams[] params = createLayoutParams();
			sidePanel.setLayoutParams(params[0]);
			pdfView.setLayoutParams(params[1]);

			sidePanel.updateToggle();
		}
	}

	protected void initLibrary() {
		SdkSetup.setup(this);
	}

	@Override
	public void onScaleChanged(float scale) {
	}

	public PageLocation getCurrentLocation(float scaleFactor) {
		return pdfView.findLocation(scaleFactor);
	}

	public void showNotice() {
		String noticeMessage = getString(ViewerStrings.noticeMessage);

		Dialog noticeDlg = new AlertDialog.Builder(this)
				.setTitle(getString(ViewerStrings.noticeTitle))
				.setIcon(ViewerDrawables.noticeIcon).setMessage(noticeMessage)
				.setNeutralButton(getString(ViewerStrings.noticeButton),
						new NotesOpenListener(this)).create();

		noticeDlg.show();
		noticeDlg.setCanceledOnTouchOutside(true);
	}

	/**
	 * The local copy opens in reflow, with the Drive metadata wrapped as its browser item.
	 */
	@Override
	public void onFileDownloaded(File downloadedFile,
			com.google.api.services.drive.model.File driveFile) {
		pdfView.openFileInReflow(downloadedFile.getPath(),
				new DriveFileItem(driveFile));
	}

	@Override
	public void onPathSelected(String syncPath) {
	}

	/**
	 * Each entry of dir whose last change is older than timeLimit milliseconds is removed. Its
	 * direct children are deleted first so that a folder of files can go. The 900000 from
	 * cleanupTempFiles is fifteen minutes. A dir that listFiles cannot read returns null and is
	 * skipped.
	 */
	protected void deleteOldFiles(File dir, int timeLimit) {
		File[] entries = dir.listFiles();
		if (entries != null && entries.length > 0) {
			long currentTime = System.currentTimeMillis();

			for (File entry : entries) {
				long time = currentTime - entry.lastModified();
				if (time > timeLimit) {
					File[] files = entry.listFiles();
					if (files != null && files.length > 0) {
						for (File file : files) {
							file.delete();
						}
					}

					entry.delete();
				}
			}
		}
	}

	protected void cleanupTempFiles() {
		deleteOldFiles(getEmailDir(), 900000);
		deleteOldFiles(getCloudDir(), 900000);
	}

	/**
	 * A file URI, or one with no scheme, that exists is opened by path, unless it lies in the
	 * app's own data folder, which raises an error instead. Any other URI, such as a content URI,
	 * is read as a stream through the ContentResolver. Loading is posted on pdfView, so it runs
	 * after initViewer finishes.
	 */
	private void handleViewIntent(Intent intent) {
		try {
			Uri uri = intent.getData();
			String scheme = uri.getScheme();
			File f = null;
			if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
				f = new File(uri.getPath());
			}

			if (f != null && f.exists()) {
				if (isInAppDataDir(f)) {
					throw new IOException("Cannot open file: " + f.getName());
				}
				pdfView.post(new FileLoadTask(this, f));
			} else {
				ContentResolver cr = getContentResolver();
				InputStream is = cr.openInputStream(intent.getData());

				pdfView.post(new StreamLoadTask(this, is));
			}

		} catch (Exception ex) {
			ViewerUtils.showError(this, ex);
		}

		// The intent is cleared because every rebuild through initViewer reads getIntent again;
		// without this, a mode change would open the file a second time.
		setIntent(new Intent());
	}

	/**
	 * Canonical paths resolve links and ".." first. The separator is added so that a sibling
	 * sharing only the prefix, such as .../app2 against .../app, does not match.
	 */
	private boolean isInAppDataDir(File f) throws IOException {
		String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		String path = f.getCanonicalPath();
		return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
	}

	/**
	 * Any exception counts as no network.
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		boolean networkAvailable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();

			if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
				networkAvailable = true;
			}
		} catch (Exception e) {
		}

		return networkAvailable;
	}

	/**
	 * The file id comes from the resourceId extra, and DriveOpenCallback acts on it once
	 * connected. The intent is cleared for the same reason as in handleViewIntent.
	 */
	private void handleDriveIntent(Intent intent) {
		String fileId = intent.getStringExtra("resourceId");
		DriveHelper.connect(this, new DriveOpenCallback(this, fileId));
		setIntent(new Intent());
	}

	/**
	 * Request 1 returns from the file browser with the path in the intent action; a
	 * FileBrowserItem extra sends it to reflow opening. Request 3 rebuilds the views when the app
	 * flags a reload. Requests 12 and 13 go to DriveHelper.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String action = data.getAction();
				Serializable item = data
						.getSerializableExtra(FileBrowserActivity.additionalExtraKey);
				if (item instanceof FileBrowserItem) {
					pdfView.openFileInReflow(action, (FileBrowserItem) item);
				} else {
					pdfView.openFile(action);
				}
			}
		} else if (requestCode == 3) {
			if (((PDFViewerApp) getApplication()).isReloadRequired()) {
				resetViews();
				((PDFViewerApp) getApplication()).setReloadRequired(false);
			}
		} else if (requestCode == 12 || requestCode == 13) {
			DriveHelper.onActivityResult(requestCode, resultCode, data, this);
		}
	}

	/**
	 * Back is handled in this order: return to continuous mode, leave full page, close the notes
	 * tool, undo, and only then default handling. getCurrentTool returns null here, so the notes
	 * branch applies only in subclasses.
	 */
	@Override
	public void onBackPressed() {
		if (!ensureContinuousMode()) {
			if (fullPageMode) {
				setFullPage(false);
			} else if (getCurrentTool() != null) {
				pdfView.closeAnnotationTool();
			} else if (pdfView.getUndoStack().size() > 0) {
				pdfView.canUndo();
			} else {
				superOnBackPressed();
			}
		}
	}

	/**
	 * pdfView and sidePanel stay null until initViewer runs after the EULA is accepted, so these
	 * checks skip layout until then.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (pdfView != null) {
			updateLayout();
		}

		if (sidePanel != null) {
			sidePanel.refreshState();
		}
	}

	/**
	 * dataDir is set first so getDataDirectory works during creation. The window feature is
	 * requested before initViewer calls setContentView, as Android requires. Until the EULA is
	 * accepted only WelcomeDialog is shown, and its accept button runs initViewer.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataDir = getFilesDir();

		createDocumentStore();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		}

		cleanupTempFiles();
		createPreferences();
		configureLibrary();

		if (ViewerSettings.acceptedEULA) {
			initViewer(ViewerSettings.viewMode);
		} else {
			new WelcomeDialog(this).show();
		}
	}

	/**
	 * A new view intent restarts the activity so that onCreate handles it with new views; any
	 * other intent is ignored.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_VIEW)) {
			finish();
			startActivity(intent);
		}
	}

	/**
	 * Reflow, zoom and go-to-page need a loaded document and do nothing without one. The
	 * show-panel and hide-panel items both just toggle the panel.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		if (item.getItemId() == ViewerIds.menuOpen) {
			onOpenRequested();
		} else if (item.getItemId() == ViewerIds.menuShare) {
			shareDocument();
		} else if (item.getItemId() == ViewerIds.search) {
			onSearchRequested();
		} else if (item.getItemId() == ViewerIds.closeSearch) {
			getActionBarHelper().dismissSearch();
		} else if (item.getItemId() == ViewerIds.menuNotice) {
			showNotice();
		} else if (item.getItemId() == ViewerIds.menuHelp) {
			openHelp();
		} else if (item.getItemId() == ViewerIds.menuShowPanel) {
			toggleSidePanelVisibility();
		} else if (item.getItemId() == ViewerIds.menuHidePanel) {
			toggleSidePanelVisibility();
		} else if (item.getItemId() == ViewerIds.menuContinuous) {
			ensureContinuousMode();
		} else if (item.getItemId() == ViewerIds.menuReflow) {
			if (pdfView.getDocument() != null) {
				if (isSidePanelVisible()) {
					sidePanel.setVisibility(View.GONE);
				}
				pdfView.setMode(DisplayMode.REFLOW);
			}
		} else if (item.getItemId() == ViewerIds.menuZoomIn) {
			if (pdfView.getDocument() != null) {
				pdfView.zoomIn();
			}
		} else if (item.getItemId() == ViewerIds.menuZoomOut) {
			if (pdfView.getDocument() != null) {
				pdfView.zoomOut();
			}
		} else if (item.getItemId() == ViewerIds.menuViewMode) {
			showModeDialog();
		} else if (item.getItemId() == ViewerIds.menuFitWidth) {
			// The new fit-width value is stored in ViewerSettings.nightModeOn, and setupViews
			// reads it back on the next rebuild.
			ViewerSettings.nightModeOn = !pdfView.isFitWidth();
			pdfView.setFitWidth(!pdfView.isFitWidth());
			if (pdfView.getDocument() != null) {
				pdfView.getController().refreshPages();
			}
		} else if (item.getItemId() == ViewerIds.menuGoToPage) {
			if (pdfView.getDocument() != null) {
				pdfView.showGoToPage();
			}
		} else if (item.getItemId() == ViewerIds.menuPanelTabs) {
			showSidePanel();
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * The controller saves the current location, then settings are written. settings exists only
	 * after createPreferences has run in onCreate.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (pdfView != null) {
			((ViewerController) pdfView.getController()).saveCurrentLocation();
		}

		settings.save();
	}

	/**
	 * Search is offered only in continuous mode; asked again, the search bar is dismissed.
	 * Returning false stops the system from starting its own search.
	 */
	@Override
	public boolean onSearchRequested() {
		if (pdfView.getVisibleSearchBar() != null) {
			getActionBarHelper().dismissSearch();
		} else if (pdfView.getCurrentMode() == DisplayMode.CONTINUOUS) {
			getActionBarHelper().showSearch();
		}
		return false;
	}

	/**
	 * Brings back a locked panel, titles the window with the document name, shows the page bar
	 * inflated by setupViews, and applies the stored background index.
	 */
	@Override
	public void onDocumentLoaded() {
		if (ViewerSettings.navPanelLocked && !isSidePanelVisible()) {
			toggleSidePanelVisibility();
		}

		getActionBarHelper().openDocument();
		setTitleText(pdfView.getDocument().getSource().getName());

		View pageBar = findViewById(ViewerIds.pageBarView);
		if (pageBar.getVisibility() != View.VISIBLE) {
			pageBar.setVisibility(View.VISIBLE);
		}

		pdfView.setBackgroundIndex(ViewerSettings.backgroundIndex);
	}

	/**
	 * Returns null when the file cannot be created. createTempFile needs a name of at least three
	 * characters and throws IllegalArgumentException otherwise, which this method does not catch.
	 */
	public static File createTempPdf(String name) {
		File pdfFile = null;
		try {
			pdfFile = File.createTempFile(name, ".pdf", getCloudDir());
		} catch (IOException ioException) {
		}

		return pdfFile;
	}

	/**
	 * Only the last path segment is encoded, one space-separated piece at a time, so spaces stay
	 * as spaces instead of becoming "+". For example, "/x/a&b c.pdf" becomes "/x/a%26b c.pdf". The
	 * subject is the document name, or "1.pdf" if it has none, and the file is sent as a file URI
	 * through a chooser.
	 */
	protected void shareByEmail(String filePath, boolean deleteOld) {

		// URL-encode each space-separated part of the file name.
		int slashIndex = filePath.lastIndexOf('/');
		if (slashIndex > -1) {
			String[] paths = filePath.substring(slashIndex + 1,
					filePath.length()).split(" ");
			String resolved = "";
			for (int i = 0; i < paths.length; i++) {
				if (i < (paths.length - 1)) {
					resolved += URLEncoder.encode(paths[i]) + " ";
				} else {
					resolved += URLEncoder.encode(paths[i]);
				}
			}

			// Pre-increment keeps the slash in the prefix.
			filePath = filePath.substring(0, ++slashIndex) + resolved;
		}

		String fileName = pdfView.getDocument().getSource().getName();

		if (ViewerUtils.isNullOrEmpty(fileName)) {
			fileName = "1.pdf";
		}

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");

		emailIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
		emailIntent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + filePath));

		startActivity(Intent.createChooser(emailIntent, "Email"));
	}
}
