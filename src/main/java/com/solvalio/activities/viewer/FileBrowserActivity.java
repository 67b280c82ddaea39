/*
 * Lets the user pick a file from one of several sections: all files, a local folder browser,
 * favorites, recent, and, when enabled, Google Drive and Dropbox. Each section is shown by
 * installing a different FileListAdapter on fileListView. A menu controller, chosen by Android
 * version and tablet size, handles the section navigation and the options menu. Local sections
 * switch at once. Cloud sections first sign in through DriveHelper or DropboxHelper, and the
 * callbacks install an adapter only if the user is still on that section. The section in use is
 * kept in ViewerSettings, and returnResult ends the activity with the chosen action.
 */
package com.solvalio.activities.viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.services.drive.Drive;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.cloud.DriveHelper;
import com.solvalio.cloud.DropboxHelper;
import com.solvalio.views.CheckableImageView;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.ActionBarFileBrowser;
import com.solvalio.views.filebrowser.BrowseMode;
import com.solvalio.views.filebrowser.CloudBrowserAdapter;
import com.solvalio.views.filebrowser.DriveBrowser;
import com.solvalio.views.filebrowser.DropboxBrowser;
import com.solvalio.views.filebrowser.FavoritesAdapter;
import com.solvalio.views.filebrowser.FileBrowserAdapter;
import com.solvalio.views.filebrowser.FileBrowserBase;
import com.solvalio.views.filebrowser.FileBrowserSpinnerView;
import com.solvalio.views.filebrowser.FileListAdapter;
import com.solvalio.views.filebrowser.FileListView;
import com.solvalio.views.filebrowser.ListFileBrowser;
import com.solvalio.views.filebrowser.LocalFileBrowser;
import com.solvalio.views.filebrowser.TabFileBrowser;
import com.solvalio.views.filebrowser.items.FileItem;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	/**
	 * A path that starts with this prefix names a Dropbox entry, and resolvePath returns such
	 * paths untouched.
	 */
	public static String dropboxPrefix = "dropbox:";
	public static String drivePrefix = "drive:";
	/**
	 * Intent extra key under which returnResult stores any additional data for the caller.
	 */
	public static String additionalExtraKey = "additional";

	/**
	 * The last local directory. It stays null until getCurrentPath fills it from the settings.
	 * switchSection updates it when leaving a LocalFileBrowser, so returning to Browse reopens the
	 * same folder.
	 */
	protected String currentPath = null;

	static LinearLayout.LayoutParams dividerLayoutParams;

	protected FileListView fileListView;
	protected FileBrowserBase menuController;
	LinearLayout tabContainer;
	HorizontalScrollView tabScrollView;

	protected BrowseMode currentSection;

	/**
	 * -1 marks these sizes as not yet computed. createTabView converts them from dp on first use,
	 * when the activity can supply display metrics.
	 */
	int tabPadding = -1;
	int tabHeight = -1;

	static int dividerLineColor;

	Paint dividerPaint;
	Path highlightPath;
	Path lowerRightPath;

	private ImageView menuButton;

	/**
	 * Builds one clickable breadcrumb tab for a folder item. onClick later reads the item back
	 * from the TabLabelView to navigate to it.
	 */
	private TextView createTabView(FileItem item, int index)
	{
		if (tabPadding == -1)
		{
			tabPadding = ViewerUtils.dpToPx(2, this);
			tabHeight = ViewerUtils.dpToPx(40, this);
		}

		TextView tabView = new TabLabelView(this, this, item, index);
		tabView.setPadding(tabPadding, 0, tabPadding, 0);
		tabView.setTextSize(14);
		tabView.setTextColor(Color.BLACK);
		tabView.setBackgroundResource(ViewerDrawables.tabBackground);
		tabView.setOnClickListener(this);
		tabView.setGravity(Gravity.CENTER);
		tabView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return tabView;
	}

	/**
	 * Produces a stable key for a file. Dropbox paths are returned as they are, because
	 * getCanonicalPath would treat them as local relative paths. Local paths are canonicalized:
	 * with no links involved, /sdcard/Docs/../a.pdf becomes /sdcard/a.pdf. If canonicalizing
	 * throws an IOException, the raw path is used.
	 */
	public static String resolvePath(File file)
	{
		String path;

		if (file.getPath().startsWith(dropboxPrefix))
			path = file.getPath();
		else
		{
			try
			{
				path = file.getCanonicalPath();
			}
			catch (IOException e)
			{
				path = file.getPath();
			}
		}
		return path;
	}

	/**
	 * Only a SUCCESS result counts as available. Any other status, or any exception thrown by the
	 * check, gives false.
	 */
	public static boolean isGooglePlayAvailable(Context context)
	{
		boolean isAvailable = false;

		try
		{
			isAvailable = (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return isAvailable;
	}

	void showDropboxSession(DropboxAPI<AndroidAuthSession> session)
	{
		tabScrollView.setVisibility(View.VISIBLE);
		fileListView.setAdapter(createDropboxAdapter(session));
		refresh();
	}

	/**
	 * Tablets get the tablet layout on Honeycomb and later and the legacy tablet layout before
	 * that. Phones always get the phone layout.
	 */
	protected int getLayoutId(boolean tablet)
	{
		return tablet ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? ViewerLayoutIds.fileBrowserTablet : 
			ViewerLayoutIds.fileBrowserTabletLegacy) : ViewerLayoutIds.fileBrowser;
	}

	/**
	 * The section lives in a static ViewerSettings field, so it carries over to the next
	 * FileBrowserActivity in the same process. onCreate opens it and returnResult writes it back.
	 */
	public BrowseMode getSharedSection()
	{
		return ViewerSettings.fileBrowserMode;
	}

	/**
	 * Receives the result of a Dropbox sign-in that completes after switchSection has returned, by
	 * which time the user may have picked another section.
	 */
	protected class DropboxSessionCallback implements OnDropboxSessionCallback
	{
		Activity activity;

		public DropboxSessionCallback(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onDropboxAuthenticated(DropboxAPI<AndroidAuthSession> session)
		{
			// Shown only if the user is still on Dropbox, as the failure path checks.
			if (currentSection == BrowseMode.Dropbox)
				showDropboxSession(session);
		}

		@Override
		public void onDropboxAuthenticationFailed()
		{
			if (currentSection == BrowseMode.Dropbox)
				switchSection(BrowseMode.Browse);
		}
	}
	
	protected FileListAdapter createDropboxAdapter(DropboxAPI<AndroidAuthSession> session)
	{
		return new DropboxBrowser(this, session);
	}

	protected FileListAdapter createDriveAdapter(Drive session)
	{
		return new DriveBrowser(this, session);
	}

	protected void setSharedSection(BrowseMode section)
	{
		ViewerSettings.fileBrowserMode = section;
	}

	protected class DriveListCallback implements OnDriveAuthenticateListener
	{
		Activity activity;

		public DriveListCallback(Activity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onDriveAuthenticate(Drive drive)
		{
			// A null Drive means the connection failed. A late success leaves a section chosen
			// meanwhile alone.
			if (drive != null && currentSection == BrowseMode.Drive)
			{
				tabScrollView.setVisibility(View.VISIBLE);
				fileListView.setAdapter(createDriveAdapter(drive));
				refresh();
			}
			else
			{
				// Also reached when drive is non-null but the user has moved to another section.
				// Then this test fails and nothing changes.
				if (currentSection == BrowseMode.Drive)
					switchSection(BrowseMode.Browse);
			}
		}
	}

	/**
	 * Stores the directory that createDefaultAdapter will open through getCurrentPath, then
	 * selects the Browse item in the navigation.
	 */
	public void setCurrentPath(String path)
	{
		currentPath = path;
		showBrowseSection();
	}

	/**
	 * Saves the current section so the next browser opens there, and adds filePath to the recent
	 * files. It then finishes with RESULT_OK and an intent holding the action, mode 0 and, if
	 * given, the extra data under additionalExtraKey.
	 */
	public void returnResult(String action, String filePath, Serializable additionalData)
	{
		
		setSharedSection(currentSection);

		ViewerSettings.addRecentFile(filePath);
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("mode", 0);
		if (additionalData != null)
			intent.putExtra(additionalExtraKey, additionalData);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Rebuilds the breadcrumb strip as tab, divider, tab, divider. Each tab's index is the child
	 * count before the tab is added, so three items get indexes 0, 2 and 4. Only the final divider
	 * is flagged as last.
	 */
	public void populateTabs(List<? extends FileItem> items)
	{
		tabContainer.removeAllViews();
		for (int i = 0; i < items.size(); i++)
		{
			tabContainer.addView(createTabView(items.get(i), tabContainer.getChildCount()));
			boolean last = i == items.size() - 1;
			tabContainer.addView(new DividerView(this, this, last));
		}
		// Posted to the view's queue so the scroll runs later on the UI thread, not while the
		// children are still being added.
		tabContainer.post(new ScrollRunnable(this));
	}

	/**
	 * Maps a menu id to an action on the current adapter, to the source dialog, or to back
	 * navigation. It returns true when the id was handled and false otherwise, so
	 * onOptionsItemSelected can report the item as unhandled.
	 */
	public boolean handleOptionsItem(int itemId)
	{
		if (itemId == ViewerIds.menuClearSelection)
			((FileListAdapter) fileListView.getAdapter()).goUp();
		else if (itemId == ViewerIds.menuRefresh)
			((FileListAdapter) fileListView.getAdapter()).onRefresh();
		else if (itemId == ViewerIds.menuSort)
			((FileListAdapter) fileListView.getAdapter()).confirmDelete();
		else if (itemId == ViewerIds.menuDetails)
			((FileListAdapter) fileListView.getAdapter()).promptRename();
		else if (itemId == ViewerIds.menuOpen)
			((FileListAdapter) fileListView.getAdapter()).goHome();
		else if (itemId == ViewerIds.clearSelection)
			((FileListAdapter) fileListView.getAdapter()).clearSelection();
		else if (itemId == ViewerIds.menuSource)
			new SourceDialog(this);
		else if (itemId == android.R.id.home)
			onBackPressed();
		else
			return false;

		return true;
	}

	/**
	 * The four local sections are always present, in this order. Drive is added only when it is
	 * enabled in settings and Play services report success. Dropbox is added only when it is
	 * enabled.
	 */
	protected List<BrowseMode> buildSectionList()
	{
		List<BrowseMode> sections = new ArrayList<BrowseMode>();

		sections.add(BrowseMode.All);
		sections.add(BrowseMode.Browse);
		sections.add(BrowseMode.Favorites);
		sections.add(BrowseMode.Recent);

		if (ViewerSettings.driveEnabled && isGooglePlayAvailable(this))
			sections.add(BrowseMode.Drive);

		if (ViewerSettings.dropboxEnabled)
			sections.add(BrowseMode.Dropbox);
		return sections;
	}

	/**
	 * Leaves the current section and installs the new one. The local folder is saved and any
	 * running all-files scan is cancelled first, because the adapter is about to be replaced. The
	 * first four sections install their adapter and refresh at once, and the tab strip is shown
	 * only for Browse. Drive and Dropbox only start sign-in here, so the previous adapter stays in
	 * place until their callback runs.
	 */
	public void switchSection(BrowseMode section)
	{

		if (fileListView.getAdapter() instanceof LocalFileBrowser)
			currentPath = resolvePath(((LocalFileBrowser) fileListView.getAdapter()).getCurrentDirectory());

		if (fileListView.getAdapter() instanceof FileBrowserAdapter)
			((FileBrowserAdapter) fileListView.getAdapter()).cancelScan();

		// Set before sign-in starts, because the callbacks compare against it to ignore results
		// for a section the user has left.
		this.currentSection = section;

		if (currentSection == BrowseMode.All)
		{
			fileListView.setAdapter(new FileBrowserAdapter(this));
			tabScrollView.setVisibility(View.GONE);
			refresh();

		}
		else if (currentSection == BrowseMode.Browse)
		{
			fileListView.setAdapter(createDefaultAdapter());
			tabScrollView.setVisibility(View.VISIBLE);
			refresh();
		}
		else if (currentSection == BrowseMode.Favorites)
		{
			fileListView.setAdapter(new FavoritesAdapter(this));
			tabScrollView.setVisibility(View.GONE);
			refresh();
		}
		else if (currentSection == BrowseMode.Recent)
		{
			fileListView.setAdapter(new CloudBrowserAdapter(this));
			tabScrollView.setVisibility(View.GONE);
			refresh();
		}
		else if (currentSection == BrowseMode.Dropbox)
		{
			DropboxHelper.authenticate(this, new com.solvalio.activities.viewer.DropboxSessionCallback(this));
		}
		else if (currentSection == BrowseMode.Drive)
		{
			DriveHelper.connect(this, new com.solvalio.activities.viewer.DriveListCallback(this));
		}
	}

	public void setGridMode(boolean grid)
	{
		fileListView.setGridMode(grid);
	}

	/**
	 * Fills currentPath from the last directory in settings on first use.
	 */
	protected String getCurrentPath()
	{
		if (currentPath == null)
			currentPath = ViewerSettings.getLastDir();

		return currentPath;
	}

	public boolean allowsSorting()
	{
		return true;
	}

	public boolean allowsFiltering()
	{
		return true;
	}

	protected FileListAdapter createDefaultAdapter()
	{
		return new LocalFileBrowser(this, getCurrentPath());
	}

	/**
	 * Picks one of four navigation styles. On Honeycomb and later it uses a list for tablets and
	 * an action bar for phones. Before that it uses tabs for tablets and a spinner for phones.
	 */
	protected void initMenuController()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			if (ViewerUtils.isTablet(this))
				menuController = new ListFileBrowser(this, buildSectionList());
			else
				menuController = new ActionBarFileBrowser(this, buildSectionList());

		else if (ViewerUtils.isTablet(this))
			menuController = new TabFileBrowser(this, buildSectionList());
		else
			menuController = new FileBrowserSpinnerView(this, buildSectionList());
	}

	public BrowseMode getCurrentSection()
	{
		return currentSection;
	}

	public void showBrowseSection()
	{
		menuController.selectItem(BrowseMode.Browse);
	}

	public FileListView getFileListView()
	{
		return fileListView;
	}

	/**
	 * Only asks the menu controller to update its visibility. Each path that swaps the adapter
	 * calls this afterwards.
	 */
	public void refresh()
	{
		menuController.updateVisibility();
	}

	public FileListAdapter getFileAdapter()
	{
		return (FileListAdapter) fileListView.getAdapter();
	}

	/**
	 * Results with request codes 12 and 13 are passed to DriveHelper. All others are dropped
	 * without calling super.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == 12 || requestCode == 13)
		{
			DriveHelper.onActivityResult(requestCode, resultCode, data, this);
		}
	}

	/**
	 * Dispatches by view. The favorite button is tested by id before the CheckableImageView test,
	 * so it toggles a favorite even if it is of that type. A checkbox is toggled first and then
	 * passed to the adapter.
	 */
	@Override
	public void onClick(View v)
	{
		if (v instanceof TabLabelView)
			((FileListAdapter) fileListView.getAdapter()).onItemSelected(((TabLabelView) v).item);
		else if (v.getId() == ViewerIds.favoriteButton)
			((FileListAdapter) fileListView.getAdapter()).toggleFavorite((ImageView) v);
		else if (v instanceof CheckableImageView)
		{
			CheckableImageView checkbox = (CheckableImageView) v;
			checkbox.toggle();
			((FileListAdapter) fileListView.getAdapter()).onItemChecked(checkbox);
		}
		else if (v.getId() == ViewerIds.headerButtonId)
			((FileListAdapter) fileListView.getAdapter()).clearSelection();
		else if (v == menuButton)
			new SourceDialog(this);
	}

	/**
	 * After a configuration change, only the list navigation rebuilds its adapter. Other
	 * controllers are left as they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (menuController instanceof FileBrowserSpinnerView)
		{
		}
		else
		{
			if (menuController instanceof ListFileBrowser)
				((ListFileBrowser) menuController).setupNavigationAdapter();
		}
	}

	/**
	 * Order matters here. The controller must exist before prepareWindow and before the tablet
	 * layout binds its navigation view. switchSection runs last because it uses fileListView and
	 * tabScrollView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initMenuController();
		// Set before the navigation is prepared, whose selection call may report the section at
		// once; it then matches and switches nothing before the views exist.
		currentSection = getSharedSection();
		menuController.prepareWindow();

		if (ViewerUtils.isTablet(this))
		{
			setContentView(getLayoutId(true));
			// The menu button exists only in the tablet layouts, so on phones menuButton stays
			// null and onClick never matches it.
			menuButton = (ImageView) findViewById(ViewerIds.menuButton);
			menuButton.setOnClickListener(this);
			menuController.bindNavigationView(findViewById(ViewerIds.browserRoot));
		}
		else
			setContentView(getLayoutId(false));

		tabScrollView = (HorizontalScrollView) findViewById(ViewerIds.tabScroll);
		tabContainer = (LinearLayout) findViewById(ViewerIds.tabContainer);
		fileListView = (FileListView) findViewById(ViewerIds.fileList);
		fileListView.setOnItemClickListener(this);
		fileListView.setOnItemLongClickListener(this);
		fileListView.setFastScrollEnabled(true);
		switchSection(getSharedSection());
	}

	/**
	 * With no adapter yet, as when a cloud section is still signing in at startup, the menu is
	 * left empty but still shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (fileListView.getAdapter() == null)
			return true;

		return menuController.inflateMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (fileListView == parent)
			((FileListAdapter) fileListView.getAdapter()).onItemClick(position);
	}

	/**
	 * A long press toggles the row's checkbox when the row has one. It returns true even when the
	 * row has none, so the press is always consumed and no item click follows.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		CheckableImageView checkbox = (CheckableImageView) view.findViewById(ViewerIds.checkbox);
		if (checkbox != null)
		{
			checkbox.toggle();
			((FileListAdapter) fileListView.getAdapter()).onItemChecked(checkbox);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return handleOptionsItem(item.getItemId());
	}

	/**
	 * Runs after onCreate has set the content view, so the controller binds against views that
	 * already exist.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		menuController.bindViews();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		if (fileListView.getAdapter() == null)
			return true;

		return menuController.prepareMenu(menu);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Called on every resume so that a Dropbox sign-in finished in another activity is
		// completed when this one returns to the front.
		DropboxHelper.completeAuthentication(this);
	}
}
