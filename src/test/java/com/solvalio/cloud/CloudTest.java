/*
 * Robolectric tests of browsing, opening and saving through Dropbox and Google Drive. Before each
 * test, an account folder is made on disk; the dropbox.folder property points the Dropbox client
 * at it, and a DriveServer serves the same folder at drive.url. A Google account is then
 * registered and the viewer started, and the server is stopped after the test. Listings, downloads
 * and uploads run on AsyncTask's pool, so every step calls settle, which pumps the main looper
 * until that pool is idle, and not just a plain idle.
 */
package com.solvalio.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dropbox.client2.android.AuthActivity;
import com.google.android.gms.auth.ConsentActivity;
import com.solvalio.TestSupport;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.SaveFileBrowser;
import com.solvalio.activities.notes.ViewIds;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.pdf.io.DriveFileIO;
import com.solvalio.android.pdf.io.DropboxFileIO;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.stubs.drive.DriveServer;
import com.solvalio.viewer.views.PageView;
import com.solvalio.views.filebrowser.BrowseMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Dropbox and Google Drive, against the stand-ins (a local Dropbox folder, a local Drive server) over files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final float[][] ONE = { { 300, 400 } };
	/**
	 * The Google account name that is registered with AccountManager and returned by the account
	 * picker.
	 */
	private static final String ACCOUNT = "reader@example.com";

	private File cloud;
	private DriveServer server;
	private QPDFNotesFull viewer;
	private Intent request;
	/**
	 * Kept so that signInDropbox can pause and resume the browser.
	 */
	private ActivityController<FileBrowserActivity> browserController;

	/** The account's files, on both services: Docs/b.pdf, a.pdf and a text file. */
	@Before
	public void startServices() throws Exception {
		cloud = folder.newFolder("account");
		new File(cloud, "Docs").mkdir();
		TestSupport.makePdf(new File(cloud, "a.pdf"), ONE);
		TestSupport.makePdf(new File(cloud, "Docs/b.pdf"), ONE);
		new File(cloud, "notes.txt").createNewFile();
		// Both properties are set before the viewer starts, so its clients find the folder and the
		// server.
		System.setProperty("dropbox.folder", cloud.getPath());
		server = DriveServer.start(cloud);
		System.setProperty("drive.url", server.getUrl());
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(ACCOUNT, "com.google"));
		// The Dropbox session is cleared so that each test starts signed out.
		DropboxHelper.clearSession();
		viewer = TestSupport.start(new Intent(Intent.ACTION_MAIN)).get();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void sourceDialogChoosesTheSectionsAndUntickingForgetsTheSignIn() throws Exception {
		FileBrowserActivity browser = openBrowser();
		signInDropbox(browser);
		ViewerSettings.driveAccount = ACCOUNT;
		AlertDialog sources = sourceDialog(browser);
		// Drive is listed first and Dropbox second.
		assertEquals("Drive", sources.getListView().getAdapter().getItem(0));
		assertEquals("Dropbox", sources.getListView().getAdapter().getItem(1));
		// Both sources were ticked, so these clicks untick them; confirming clears the Dropbox
		// session and empties the Drive account.
		shadowOf(sources).clickOnItem(0);
		shadowOf(sources).clickOnItem(1);
		sources.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertNull(ViewerSettings.getDropboxSession());
		assertEquals("", ViewerSettings.driveAccount);
		// With neither source ticked, only the four local sections remain, and the browser goes
		// back to Browse.
		assertEquals(4, browser.getActionBar().getNavigationItemCount());
		assertEquals(BrowseMode.Browse, browser.getCurrentSection());

		sources = sourceDialog(browser);
		shadowOf(sources).clickOnItem(1);
		sources.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// Ticking only Dropbox adds a fifth section at index 4. The session was forgotten, so
		// choosing it starts the sign-in again.
		assertEquals(5, browser.getActionBar().getNavigationItemCount());
		section(browser, 4);
		assertEquals(AuthActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dropboxSignInListsFoldersAndPdfs() throws Exception {
		FileBrowserActivity browser = openBrowser();
		signInDropbox(browser);
		assertNotNull(ViewerSettings.getDropboxSession());
		assertEquals("[Docs, a.pdf]", TestSupport.names(browser).toString());
		click(browser, "Docs");
		assertEquals("[b.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void dropboxOpenDownloadsToTheCloudFolderAndRemembersTheItem() throws Exception {
		DocumentSource source = openFromDropbox("a.pdf");
		// Dropbox item paths are rooted at the account folder.
		assertEquals("/a.pdf", ((DropboxFileIO) source).getItem().getPath());
		assertEquals(new File(ViewerActivity.getTempDir(), "cloud"), source.getFile().getParentFile());
		assertEquals("a.pdf", viewer.getTitle().toString());
		// Recent entries for Dropbox items carry a dropbox: prefix before the item path.
		assertEquals("dropbox:/a.pdf", ViewerSettings.getRecentFiles().get(0));
	}

	@Test
	public void dropboxSaveAndSaveAsUploadWithNotifications() throws Exception {
		openFromDropbox("a.pdf");
		drawSquare();
		menu(viewer, NotesMenuIds.save_item);
		// Save uploads the changed file back to the account folder.
		assertEquals(1, annotations(new File(cloud, "a.pdf")));
		// Notification 1 holds the latest upload message.
		assertEquals("Upload complete - Dropbox a.pdf", notification());

		// The save browser opens on the section used last, so the new document goes to the same
		// service.
		saveNewDocumentAs("new");
		assertEquals(1, pages(new File(cloud, "new.pdf")));
		assertEquals("new.pdf", viewer.getTitle().toString());
		assertEquals("Upload complete - Dropbox new.pdf", notification());
	}

	@Test
	public void driveAccountChoiceAndConsentThenListsFoldersAndPdfs() throws Exception {
		FileBrowserActivity browser = openBrowser();
		// Index 4 is Drive. No account is stored yet, so the account picker starts with request
		// 12.
		section(browser, 4);
		IntentForResult picker = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(12, picker.requestCode);
		shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
		settle();
		consent(browser);
		assertEquals(ACCOUNT, ViewerSettings.driveAccount);
		assertEquals(BrowseMode.Drive, browser.getCurrentSection());
		assertEquals("[Docs, a.pdf]", TestSupport.names(browser).toString());
		click(browser, "Docs");
		assertEquals("[b.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void driveOpenDownloadsToTheCloudFolderAndRemembersTheItem() throws Exception {
		DocumentSource source = openFromDrive("a.pdf");
		// Drive items are identified by the id the server gives the file.
		assertEquals(server.getId(new File(cloud, "a.pdf")), ((DriveFileIO) source).getItem().getId());
		assertEquals(new File(ViewerActivity.getTempDir(), "cloud"), source.getFile().getParentFile());
		assertEquals("a.pdf", viewer.getTitle().toString());
	}

	@Test
	public void driveSaveAndSaveAsUploadWithNotifications() throws Exception {
		openFromDrive("a.pdf");
		drawSquare();
		menu(viewer, NotesMenuIds.save_item);
		assertEquals(1, annotations(new File(cloud, "a.pdf")));
		assertEquals("Upload complete - Drive a.pdf", notification());

		saveNewDocumentAs("new");
		assertEquals(1, pages(new File(cloud, "new.pdf")));
		assertEquals("new.pdf", viewer.getTitle().toString());
		assertEquals("Upload complete - Drive new.pdf", notification());
	}

	@Test
	public void driveOpenWithIntentOpensTheFileById() throws Exception {
		// The intent carries only the Drive resource id; the viewer asks for the account and for
		// consent before it opens the file.
		Intent open = new Intent("com.google.android.apps.drive.DRIVE_OPEN").putExtra("resourceId", server.getId(new File(cloud, "Docs/b.pdf")));
		viewer = TestSupport.start(open).get();
		IntentForResult picker = shadowOf(viewer).getNextStartedActivityForResult();
		assertEquals(12, picker.requestCode);
		shadowOf(viewer).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
		settle();
		consent(viewer);
		assertEquals("b.pdf", viewer.getTitle().toString());
		assertEquals("b.pdf", ((DriveFileIO) viewer.getPdfView().getDocument().getSource()).getItem().getName());
	}

	@Test
	public void noNetworkShowsTheMessageAndStaysOnBrowse() throws Exception {
		FileBrowserActivity browser = openBrowser();
		// Takes away the active network.
		shadowOf((ConnectivityManager) browser.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		section(browser, 5);
		// Both cloud sections refuse without a network, stay on Browse and start no sign-in.
		assertEquals("No network connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(BrowseMode.Browse, browser.getCurrentSection());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		section(browser, 4);
		assertEquals("No network connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(BrowseMode.Browse, browser.getCurrentSection());
		assertNull(shadowOf(browser).getNextStartedActivity());
	}

	/** A cancelled account choice falls back to Browse; a refused consent asks for the account again. */
	@Test
	public void driveRefusalsFallBackOrAskAgain() throws Exception {
		FileBrowserActivity browser = openBrowser();
		section(browser, 4);
		// Cancels the account picker.
		shadowOf(browser).receiveResult(shadowOf(browser).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(BrowseMode.Browse, browser.getCurrentSection());

		ViewerSettings.driveAccount = ACCOUNT;
		section(browser, 4);
		// An account is stored now, so the consent screen (request 13) comes first.
		IntentForResult consent = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(13, consent.requestCode);
		shadowOf(browser).receiveResult(consent.intent, Activity.RESULT_CANCELED, null);
		settle();
		// Refusing consent brings the account picker back.
		IntentForResult picker = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(12, picker.requestCode);
		// refused again: the failed listing says so
		shadowOf(browser).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals("Login failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void refreshListsTheFolderAgainInDropboxAndDrive() throws Exception {
		ViewerSettings.driveAccount = ACCOUNT;
		FileBrowserActivity browser = openBrowser();
		signInDropbox(browser);
		TestSupport.makePdf(new File(cloud, "c.pdf"), ONE);
		// c.pdf was made after the first listing, so it appears only after Refresh.
		browser.onOptionsItemSelected(new RoboMenuItem(ViewerIds.menuRefresh));
		settle();
		assertEquals("[Docs, a.pdf, c.pdf]", TestSupport.names(browser).toString());
		section(browser, 4);
		consent(browser);
		// The same check the other way round in Drive: the deleted file drops out after Refresh.
		new File(cloud, "c.pdf").delete();
		browser.onOptionsItemSelected(new RoboMenuItem(ViewerIds.menuRefresh));
		settle();
		assertEquals("[Docs, a.pdf]", TestSupport.names(browser).toString());
	}

	/** Opens the file browser from the viewer's menu. */
	private FileBrowserActivity openBrowser() {
		menu(viewer, ViewerIds.menuOpen);
		request = shadowOf(viewer).getNextStartedActivity();
		browserController = Robolectric.buildActivity(FileBrowserActivity.class, request).setup();
		settle();
		return browserController.get();
	}

	/** Chooses Dropbox; the sign-in screen closes at once and the browser resumes signed in. */
	private void signInDropbox(FileBrowserActivity browser) {
		section(browser, 5);
		assertEquals(AuthActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
		// Pausing and resuming the browser is how it picks up the finished sign-in.
		browserController.pause().resume();
		settle();
	}

	private DocumentSource openFromDropbox(String name) {
		FileBrowserActivity browser = openBrowser();
		signInDropbox(browser);
		click(browser, name);
		returnTo(browser);
		return viewer.getPdfView().getDocument().getSource();
	}

	private DocumentSource openFromDrive(String name) {
		ViewerSettings.driveAccount = ACCOUNT;
		FileBrowserActivity browser = openBrowser();
		section(browser, 4);
		consent(browser);
		click(browser, name);
		returnTo(browser);
		return viewer.getPdfView().getDocument().getSource();
	}

	/** The user grants access on the consent screen that the activity started (request 13). */
	private void consent(Activity activity) {
		IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(13, consent.requestCode);
		// The consent screen is created and its result code passed on, so the grant is whatever
		// that screen sets.
		Activity screen = Robolectric.buildActivity(ConsentActivity.class, consent.intent).create().get();
		shadowOf(activity).receiveResult(consent.intent, shadowOf(screen).getResultCode(), null);
		settle();
	}

	/** A new document saved under the name into the section the save browser opens on (the one last used). */
	private void saveNewDocumentAs(String name) {
		menu(viewer, NotesMenuIds.newDocument);
		menu(viewer, NotesMenuIds.save_item);
		TestSupport.confirm();
		request = shadowOf(viewer).getNextStartedActivity();
		SaveFileBrowser save = Robolectric.buildActivity(SaveFileBrowser.class, request).setup().get();
		settle();
		((EditText) save.findViewById(ViewIds.filenameEdit)).setText(name);
		save.findViewById(ViewIds.saveButton).performClick();
		returnTo(save);
	}

	private void returnTo(Activity browser) {
		settle();
		// Unlike a finish check, this only hands over whatever result code and intent the browser
		// set.
		shadowOf(viewer).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		settle();
	}

	/** Chooses the section at index in the drop-down: All, Browse, Favorites, Recent, then Drive and Dropbox as enabled. */
	private static void section(FileBrowserActivity browser, int index) {
		browser.getActionBar().setSelectedNavigationItem(index);
		settle();
	}

	private static AlertDialog sourceDialog(FileBrowserActivity browser) {
		browser.onOptionsItemSelected(new RoboMenuItem(ViewerIds.menuSource));
		settle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(FileBrowserActivity browser, String name) {
		// Clicks by the name's index in the listed names and passes no row view.
		int position = TestSupport.names(browser).indexOf(name);
		browser.getFileListView().performItemClick(null, position, position);
		settle();
	}

	private static void menu(Activity activity, int id) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
		settle();
	}

	private String notification() {
		// Reads the title and text of notification 1 and joins them with a space.
		Notification n = shadowOf((NotificationManager) viewer.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		return n.extras.getString(Notification.EXTRA_TITLE) + " " + n.extras.getString(Notification.EXTRA_TEXT);
	}

	/** Runs the main looper until no background task (download, upload, listing, save) is left. */
	private static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Stops after five quiet rounds in a row, or after 1000 rounds at most. A round that sees
		// an active or queued task resets the count, so with 10 ms sleeps the wait lasts at least
		// about 50 ms.
		for (int quiet = 0, i = 0; quiet < 5 && i < 1000; i++) {
			ShadowLooper.idleMainLooper();
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early and skips the final idle.
				return;
			}
		}
		// One more idle runs anything the last tasks posted to the main thread.
		TestSupport.idle();
	}

	private void drawSquare() {
		TestSupport.find(viewer.getWindow().getDecorView(), ToolbarQPDFNotes.class).getSquareButton().performClick();
		PageView page = TestSupport.find(viewer.getWindow().getDecorView(), PageView.class);
		float scale = viewer.getPdfView().getController().getScale();
		// DOWN, one MOVE, then UP at the same point draws the square from (50, 60) to (100, 120)
		// in page coordinates.
		float[][] points = { { 50, 60 }, { 100, 120 }, { 100, 120 } };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < points.length; i++) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], points[i][0] * scale, points[i][1] * scale, 0);
			page.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
	}

	private static int annotations(File pdf) throws Exception {
		PDDocument doc = Loader.loadPDF(pdf);
		int n = doc.getPage(0).getAnnotations().size();
		doc.close();
		return n;
	}

	private static int pages(File pdf) throws Exception {
		PDDocument doc = Loader.loadPDF(pdf);
		int n = doc.getNumberOfPages();
		// The document is closed to release the file before the count is returned.
		doc.close();
		return n;
	}
}
