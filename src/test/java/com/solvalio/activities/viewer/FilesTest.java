/*
 * Robolectric tests that drive the viewer's file handling the way a user would. The viewer's
 * options menu starts the file browser or the save browser, the test builds that activity from the
 * started intent, and returnTo feeds the finished browser's result back to the viewer. The fields
 * viewer, controller and request carry this state between helpers, so each test follows one viewer
 * through several browser round trips. Results are checked on disk with PDFBox and through the
 * settings the browser keeps in ViewerSettings.
 */
package com.solvalio.activities.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.SaveFileBrowser;
import com.solvalio.activities.notes.ViewIds;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.settings.ViewerPrefs;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.views.PageView;
import com.solvalio.views.filebrowser.BrowseMode;

import java.io.File;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** The file browser, save, save as, new document, the unsaved-changes prompt, share. */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One page sized 300 by 400, in the form TestSupport.makePdf takes for a page list.
	 */
	private static final float[][] ONE = { { 300, 400 } };

	private QPDFNotesFull viewer;
	/**
	 * Set only when openBrowser has to start the viewer itself; browserSettingsSurviveARestart
	 * uses it to take that activity down.
	 */
	private ActivityController<QPDFNotesFull> controller;
	private File root;
	/**
	 * The intent of the browser started last; returnTo sends it back with the result so the viewer
	 * can match the result to its request.
	 */
	private Intent request;

	@Test
	public void browseWalksFoldersAndListsOnlyFoldersAndPdfs() throws Exception {
		FileBrowserActivity browser = openBrowser();
		// notes.txt and .hidden are missing from the list: only visible folders and PDFs are
		// shown, with folders first.
		assertEquals("[sub, a.pdf]", TestSupport.names(browser).toString());
		click(browser, "sub");
		assertEquals("[b.pdf]", TestSupport.names(browser).toString());
		// Picking this item here takes the listing back from sub to docs.
		browserMenu(browser, ViewerIds.menuClearSelection);
		assertEquals("[sub, a.pdf]", TestSupport.names(browser).toString());
		click(browser, "sub");
		// The breadcrumb tabs end with docs, then sub (each followed by a divider); docs' tab goes back.
		TabLabelView docsTab = (TabLabelView) browser.tabContainer.getChildAt(browser.tabContainer.getChildCount() - 4);
		assertEquals("docs", docsTab.getText().toString());
		docsTab.performClick();
		assertEquals("[sub, a.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void choosingAFileOpensItAndPutsItOnTheRecentList() throws Exception {
		FileBrowserActivity browser = openBrowser();
		click(browser, "a.pdf");
		// returnTo checks that the browser finished, then delivers its result, and that result
		// opens a.pdf in the viewer.
		returnTo(browser);
		assertEquals("a.pdf", viewer.getTitle().toString());
		// Canonical forms are compared so that two spellings of the same path still match.
		assertEquals(new File(root, "a.pdf").getCanonicalFile(), viewer.getPdfView().getDocument().getFile().getCanonicalFile());

		browser = openBrowser();
		// Opening a.pdf recorded it, so the Recent section now lists it.
		section(browser, BrowseMode.Recent);
		assertEquals("[a.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void favouriteStarMarksAndUnmarks() throws Exception {
		FileBrowserActivity browser = openBrowser();
		// The star toggles favourite status; the second click further down takes it away again.
		row(browser, "a.pdf").findViewById(ViewerIds.favoriteButton).performClick();
		section(browser, BrowseMode.Favorites);
		assertEquals("[a.pdf]", TestSupport.names(browser).toString());
		row(browser, "a.pdf").findViewById(ViewerIds.favoriteButton).performClick();
		// Leaving Favorites and coming back rebuilds the list, so the removal shows.
		section(browser, BrowseMode.Browse);
		section(browser, BrowseMode.Favorites);
		assertEquals("[]", TestSupport.names(browser).toString());
	}

	@Test
	public void renameAndDeleteAskFirst() throws Exception {
		TestSupport.makePdf(new File(root, "c.pdf"), ONE);
		FileBrowserActivity browser = openBrowser();
		select(browser, "a.pdf");
		// Once renamed, the file sorts after c.pdf, and the sub folder stays first.
		rename(browser, "renamed.pdf").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("[sub, c.pdf, renamed.pdf]", TestSupport.names(browser).toString());

		select(browser, "c.pdf");
		// With c.pdf selected, this item brings up the delete confirmation, whose list names the
		// selected files.
		browserMenu(browser, ViewerIds.menuSort);
		AlertDialog delete = prompt();
		assertEquals("c.pdf", ((TextView) ((ViewGroup) delete.findViewById(ViewerIds.deleteListId)).getChildAt(0)).getText().toString());
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertFalse(new File(root, "c.pdf").exists());
		assertEquals("[sub, renamed.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void renameToAnEmptyOrExistingNameIsRefused() throws Exception {
		TestSupport.makePdf(new File(root, "c.pdf"), ONE);
		FileBrowserActivity browser = openBrowser();
		select(browser, "a.pdf");
		// An empty name is refused without a message: the list and the files stay as they were.
		rename(browser, "").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("[sub, a.pdf, c.pdf]", TestSupport.names(browser).toString());

		// A name that is already taken brings up an overwrite question; the negative button keeps
		// both files.
		rename(browser, "c.pdf").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		AlertDialog overwrite = prompt();
		assertEquals("Are you sure you want to overwrite c.pdf?", shadowOf(overwrite).getMessage().toString());
		overwrite.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertEquals("[sub, a.pdf, c.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void aRefusedRenameIsReportedAndKeepsTheFavourite() throws Exception {
		FileBrowserActivity browser = openBrowser();
		row(browser, "a.pdf").findViewById(ViewerIds.favoriteButton).performClick();
		select(browser, "a.pdf");
		// The slash puts the target in a folder that does not exist, so the rename fails. The
		// message names only the last part of the path, such.pdf.
		rename(browser, "no/such.pdf").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("Could not rename a.pdf to such.pdf", shadowOf(prompt()).getMessage().toString());
		select(browser, "a.pdf");
		// The failed rename left a.pdf under its old name, so it is still a favourite.
		section(browser, BrowseMode.Favorites);
		assertEquals("[a.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void scanListsEveryPdfUnderItsFolder() throws Exception {
		File storage = Environment.getExternalStorageDirectory();
		new File(storage, "x/y").mkdirs();
		TestSupport.makePdf(new File(storage, "x/one.pdf"), ONE);
		TestSupport.makePdf(new File(storage, "x/y/two.pdf"), ONE);
		new File(storage, "x/y/skip.txt").createNewFile();
		FileBrowserActivity browser = openBrowser();
		section(browser, BrowseMode.All);
		// Each folder is followed by its PDFs, depth first, and skip.txt is left out.
		assertEquals("[x, one.pdf, y, two.pdf]", TestSupport.names(browser).toString());
		// Each folder holding PDFs heads its files with a row naming its path.
		assertEquals(new File(storage, "x").getPath(), ((TextView) browser.getFileListView().getChildAt(0)).getText().toString());
	}

	@Test
	@Config(qualifiers = "large")
	public void tabletListsTheSectionsBesideTheFiles() throws Exception {
		// The favourite is added straight to the settings, so Favorites has one entry without any
		// clicking.
		ViewerSettings.addFavoriteFile(new File(root, "a.pdf").getPath());
		FileBrowserActivity browser = openBrowser();
		ListView sections = (ListView) browser.findViewById(ViewerIds.primaryListId);
		// On a large screen the four sections show as a list beside the files, and Browse is
		// checked at first.
		assertEquals(4, sections.getCount());
		assertTrue(sections.isItemChecked(BrowseMode.Browse.ordinal()));
		// Position 2 is Favorites, as the assertion below confirms.
		sections.performItemClick(null, 2, 2);
		TestSupport.idle();
		assertEquals(BrowseMode.Favorites, browser.getCurrentSection());
		assertEquals("[a.pdf]", TestSupport.names(browser).toString());
	}

	@Test
	public void saveWritesTheDocumentBackInPlace() throws Exception {
		File pdf = TestSupport.makePdf(new File(root, "in.pdf"), ONE);
		viewer = TestSupport.open(pdf).get();
		drawSquare();
		// A document opened from a file is saved in place with no folder prompt. The square's
		// annotation reaches the file, and the document stops reporting changes.
		menu(viewer, NotesMenuIds.save_item);
		assertEquals(1, annotations(pdf));
		assertFalse(viewer.getPdfView().getDocument().hasChanges());
	}

	@Test
	public void aSignedSaveThatCannotReplaceTheOriginalSaysSo() throws Exception {
		// The signed copy is written in the app's cache; a document on another file system
		// (/dev/shm, a memory file system on Linux) cannot be replaced by renaming it.
		File dir = java.nio.file.Files.createTempDirectory(new File("/dev/shm").toPath(), "files").toFile();
		// The folder lies outside the TemporaryFolder rule, so the test deletes the file and the
		// folder itself at the end.
		File pdf = TestSupport.makePdf(new File(dir, "in.pdf"), ONE);
		viewer = TestSupport.open(pdf).get();
		// This call starts the signed save. The copy cannot be renamed over a file on another file
		// system, so a dialog reports it and the document keeps its original path.
		viewer.getPdfView().getController().attachDocument(null, null);
		TestSupport.idle();
		assertTrue(shadowOf(prompt()).getMessage().toString().startsWith("Could not replace " + pdf.getPath()));
		assertEquals(pdf.getPath(), viewer.getPdfView().getDocument().getFile().getPath());
		pdf.delete();
		dir.delete();
	}

	@Test
	public void newDocumentIsOneEmptyPage() throws Exception {
		// The document has two pages, which shows that the new document replaces them with a
		// single one.
		viewer = TestSupport.open(TestSupport.makePdf(new File(root, "in.pdf"), new float[][] { { 300, 400 }, { 300, 400 } })).get();
		menu(viewer, NotesMenuIds.newDocument);
		assertEquals(1, viewer.getPdfView().getDocument().getPageCount());
		// The new document has no file until it is saved.
		assertNull(viewer.getPdfView().getDocument().getFile());
		assertEquals(0, viewer.getPdfView().getDocument().getPage(0).getPdPage().getAnnotations().size());
	}

	@Test
	public void saveAsWritesToTheChosenFolderAndName() throws Exception {
		// saveNewDocument leaves the save browser open on docs, the last folder set.
		SaveFileBrowser browser = saveNewDocument();
		click(browser, "sub");
		((EditText) browser.findViewById(ViewIds.filenameEdit)).setText("report");
		browser.findViewById(ViewIds.saveButton).performClick();
		returnTo(browser);
		// The typed name had no suffix, so .pdf was added.
		File saved = new File(root, "sub/report.pdf");
		assertEquals(1, Loader.loadPDF(saved).getNumberOfPages());
		assertEquals(saved.getCanonicalFile(), viewer.getPdfView().getDocument().getFile().getCanonicalFile());
		assertEquals("report.pdf", viewer.getTitle().toString());
	}

	@Test
	public void saveAsGivesAnOpenFileANewFolderAndName() throws Exception {
		viewer = TestSupport.open(TestSupport.makePdf(new File(root, "in.pdf"), ONE)).get();
		menu(viewer, NotesMenuIds.save_as_item);
		request = shadowOf(viewer).getNextStartedActivity();
		SaveFileBrowser browser = Robolectric.buildActivity(SaveFileBrowser.class, request).setup().get();
		TestSupport.idle();
		EditText name = (EditText) browser.findViewById(ViewIds.filenameEdit);
		// The name field starts out holding the open file's name.
		assertEquals("in.pdf", name.getText().toString());
		click(browser, "sub");
		name.setText("copy");
		browser.findViewById(ViewIds.saveButton).performClick();
		returnTo(browser);
		File saved = new File(root, "sub/copy.pdf");
		assertEquals(1, Loader.loadPDF(saved).getNumberOfPages());
		assertEquals(saved.getCanonicalFile(), viewer.getPdfView().getDocument().getFile().getCanonicalFile());
	}

	@Test
	public void saveAsRefusesABlankNameKeepsAnyCaseOfPdfAndAsksBeforeOverwriting() throws Exception {
		SaveFileBrowser browser = saveNewDocument();
		EditText name = (EditText) browser.findViewById(ViewIds.filenameEdit);
		// A name made only of spaces counts as blank.
		name.setText("  ");
		browser.findViewById(ViewIds.saveButton).performClick();
		assertEquals("File name may not be blank", shadowOf(prompt()).getMessage().toString());
		assertFalse(browser.isFinishing());

		name.setText("a.pdf");
		browser.findViewById(ViewIds.saveButton).performClick();
		// a.pdf already exists in docs, so the overwrite question appears; declining it keeps the
		// browser open.
		prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(browser.isFinishing());

		// A suffix in any case is kept as typed, and no second .pdf is added.
		name.setText("Report.PDF");
		browser.findViewById(ViewIds.saveButton).performClick();
		assertTrue(browser.isFinishing());
		// The result intent carries the chosen path as its action string.
		assertEquals(new File(root, "Report.PDF").getCanonicalPath(), shadowOf(browser).getResultIntent().getAction());
	}

	@Test
	public void unsavedChangesPromptSavesDiscardsOrCancels() throws Exception {
		File pdf = TestSupport.makePdf(new File(root, "in.pdf"), ONE);
		viewer = TestSupport.open(pdf).get();
		drawSquare();
		menu(viewer, NotesMenuIds.newDocument);
		// Cancelling the unsaved-changes prompt keeps the changed document open.
		prompt().cancel();
		TestSupport.idle();
		assertEquals(pdf.getCanonicalFile(), viewer.getPdfView().getDocument().getFile().getCanonicalFile());

		menu(viewer, ViewerIds.menuOpen);
		// Open waits for an answer to the prompt before it starts the browser.
		assertNull(shadowOf(viewer).getNextStartedActivity());
		// The negative button discards the changes: the browser starts, and the file on disk holds
		// no annotation.
		prompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertEquals(FileBrowserActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, annotations(pdf));

		// The changes are still unsaved, so Back asks first instead of finishing. The positive
		// button saves, then finishes.
		viewer.onBackPressed();
		assertFalse(viewer.isFinishing());
		prompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(1, annotations(pdf));
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void shareSendsAFlattenedTempCopy() throws Exception {
		File pdf = TestSupport.makePdf(new File(root, "in.pdf"), ONE);
		viewer = TestSupport.open(pdf).get();
		drawSquare();
		// Both flatten settings are static fields turned on here, so the shared copy has its
		// annotation drawn into the page content.
		ViewerPrefs.flattenAnnotsOnSend = true;
		ViewerPrefs.flattenFieldsOnSend = true;
		menu(viewer, ViewerIds.menuShare);
		Intent send = sent();
		assertEquals("application/pdf", send.getType());
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		// The copy keeps the file's name and goes into email/tmpdir_0 under the temporary folder.
		assertEquals(new File(ViewerActivity.getTempDir(), "email/tmpdir_0/in.pdf"), copy);
		PDDocument shared = Loader.loadPDF(copy);
		assertEquals(0, shared.getPage(0).getAnnotations().size());
		// The flattened square remains as an XObject in the page resources, while the original
		// file still holds no annotation.
		assertTrue(shared.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		assertEquals(0, annotations(pdf));
	}

	@Test
	public void anUnchangedDocumentIsSharedAsItsOwnFile() throws Exception {
		File pdf = TestSupport.makePdf(new File(root, "in.pdf"), ONE);
		viewer = TestSupport.open(pdf).get();
		menu(viewer, ViewerIds.menuShare);
		// Nothing has changed, so no copy is made and the stream points at the file itself.
		assertEquals(pdf.getCanonicalPath(), ((Uri) sent().getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void oldTempFoldersAreCleanedOnStart() throws Exception {
		File old = new File(ViewerActivity.getTempDir(), "email/tmpdir_0");
		old.mkdirs();
		new File(old, "x.pdf").createNewFile();
		// The folder is dated twenty minutes back; starting the program removes it, while the new
		// file under cloud stays.
		old.setLastModified(System.currentTimeMillis() - 20 * 60 * 1000);
		File fresh = new File(ViewerActivity.getTempDir(), "cloud/fresh.pdf");
		fresh.getParentFile().mkdirs();
		fresh.createNewFile();
		TestSupport.start(new Intent(Intent.ACTION_MAIN));
		assertFalse(old.exists());
		assertTrue(fresh.exists());
	}

	@Test
	public void browserSettingsSurviveARestart() throws Exception {
		FileBrowserActivity browser = openBrowser();
		click(browser, "sub");
		row(browser, "b.pdf").findViewById(ViewerIds.favoriteButton).performClick();
		section(browser, BrowseMode.Favorites);
		click(browser, "b.pdf");
		returnTo(browser);
		// Takes the viewer down and then resets the static settings, so whatever the new viewer
		// shows must come from what was stored.
		controller.pause().stop().destroy();
		ViewerSettings.setLastDir(null);
		ViewerSettings.fileBrowserMode = BrowseMode.Browse;
		ViewerSettings.getFavoriteFiles().clear();
		ViewerSettings.getRecentFiles().clear();

		viewer = TestSupport.start(new Intent(Intent.ACTION_MAIN)).get();
		browser = openBrowser();
		assertEquals(BrowseMode.Favorites, browser.getCurrentSection());
		assertEquals("[b.pdf]", TestSupport.names(browser).toString());
		section(browser, BrowseMode.Recent);
		assertEquals("[b.pdf]", TestSupport.names(browser).toString());
		section(browser, BrowseMode.Browse);
		// Browse reopens on sub, the last folder visited.
		assertEquals(new File(root, "sub").getCanonicalFile(), browser.getFileAdapter().getCurrentDirectory().getCanonicalFile());
	}

	/** Makes docs/ with sub/b.pdf, a.pdf, a text file and a hidden folder; empties the lists earlier tests left. */
	@Before
	public void makeFolders() throws Exception {
		// TemporaryFolder gives each test a new folder, but the recent and favourite lists are
		// static and must be emptied by hand.
		root = folder.newFolder("docs");
		new File(root, "sub").mkdir();
		new File(root, ".hidden").mkdir();
		TestSupport.makePdf(new File(root, "a.pdf"), ONE);
		new File(root, "notes.txt").createNewFile();
		TestSupport.makePdf(new File(root, "sub/b.pdf"), ONE);
		ViewerSettings.getRecentFiles().clear();
		ViewerSettings.getFavoriteFiles().clear();
	}

	/** Starts the program if needed and opens the file browser by the menu, on docs/. */
	private FileBrowserActivity openBrowser() throws Exception {
		if (viewer == null) {
			controller = TestSupport.start(new Intent(Intent.ACTION_MAIN));
			viewer = controller.get();
			// The last folder is set after the start, so the browser opens on docs.
			ViewerSettings.setLastDir(root.getPath());
		}
		menu(viewer, ViewerIds.menuOpen);
		request = shadowOf(viewer).getNextStartedActivity();
		// The browser is built from the intent the viewer started, so it gets exactly the extras
		// the viewer sent.
		FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, request).setup().get();
		TestSupport.idle();
		return browser;
	}

	/** Starts the program on a new document and picks Save, which asks where to save it. */
	private SaveFileBrowser saveNewDocument() throws Exception {
		viewer = TestSupport.start(new Intent(Intent.ACTION_MAIN)).get();
		ViewerSettings.setLastDir(root.getPath());
		menu(viewer, NotesMenuIds.newDocument);
		// The new document has no file, so Save starts the save browser to ask where it goes.
		menu(viewer, NotesMenuIds.save_item);
		TestSupport.confirm();
		request = shadowOf(viewer).getNextStartedActivity();
		SaveFileBrowser browser = Robolectric.buildActivity(SaveFileBrowser.class, request).setup().get();
		TestSupport.idle();
		return browser;
	}

	/** Picks Rename for the selection and types the name into the dialog. */
	private static AlertDialog rename(FileBrowserActivity browser, String name) {
		browserMenu(browser, ViewerIds.menuDetails);
		// The latest dialog is the rename dialog that the menu item just opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(name);
		return dialog;
	}

	/** The ACTION_SEND intent inside the chooser the viewer started. */
	private Intent sent() {
		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	/** Hands the finished browser's result to the viewer. */
	private void returnTo(Activity browser) {
		TestSupport.idle();
		assertTrue(browser.isFinishing());
		// The result is delivered against the same request the viewer made.
		shadowOf(viewer).receiveResult(request, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		TestSupport.idle();
	}

	/**
	 * Only rows that are laid out are searched, so the name must be on screen. Rows without a
	 * nameText view, such as folder headers, are skipped.
	 */
	private static View row(FileBrowserActivity browser, String name) {
		TestSupport.idle();
		ListView list = browser.getFileListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(ViewerIds.nameText);
			if (text != null && name.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void click(FileBrowserActivity browser, String name) {
		View row = row(browser, name);
		ListView list = browser.getFileListView();
		// The position is read from the view, so header rows above it are counted.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, position);
		TestSupport.idle();
	}

	private static void select(FileBrowserActivity browser, String name) {
		row(browser, name).findViewById(ViewerIds.checkbox).performClick();
		TestSupport.idle();
	}

	private static void section(FileBrowserActivity browser, BrowseMode mode) {
		// Sections are chosen through the action bar's navigation, by the enum's ordinal.
		browser.getActionBar().setSelectedNavigationItem(mode.ordinal());
		TestSupport.idle();
		assertEquals(mode, browser.getCurrentSection());
	}

	/** Picks a visible item of the browser's menu as the browser shows it now. */
	private static void browserMenu(FileBrowserActivity browser, int id) {
		// A new menu is built on every call, so item visibility matches the current selection.
		Menu menu = new RoboMenu(browser);
		browser.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(id);
		assertTrue(item.isVisible());
		browser.onOptionsItemSelected(item);
		TestSupport.idle();
	}

	/** Opens the options menu as a user would and picks the item, which must be shown. */
	private static void menu(Activity activity, int id) {
		MenuItem item = TestSupport.menuItem(activity, id);
		assertTrue(item.isVisible());
		activity.onOptionsItemSelected(item);
		TestSupport.idle();
	}

	private static AlertDialog prompt() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog must still be showing; one that was already dismissed fails here.
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private void drawSquare() {
		TestSupport.find(viewer.getWindow().getDecorView(), ToolbarQPDFNotes.class).getSquareButton().performClick();
		PageView page = TestSupport.find(viewer.getWindow().getDecorView(), PageView.class);
		// The scale turns page points into view pixels; at a scale of 2, the square from (50, 60)
		// to (100, 120) becomes (100, 120) to (200, 240).
		float scale = viewer.getPdfView().getController().getScale();
		float[][] points = { { 50, 60 }, { 75, 90 }, { 100, 120 }, { 100, 120 } };
		// ACTION_UP repeats the last MOVE point, so the square ends exactly where the drag
		// stopped.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < points.length; i++) {
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], points[i][0] * scale, points[i][1] * scale, 0);
			page.dispatchTouchEvent(e);
			e.recycle();
		}
		TestSupport.idle();
		// The square must have registered as a change, or the save and share checks that follow
		// would prove nothing.
		assertTrue(viewer.getPdfView().getDocument().hasChanges());
	}

	private static int annotations(File pdf) throws Exception {
		PDDocument doc = Loader.loadPDF(pdf);
		// Only the first page is counted, and the document is closed to release the file.
		int n = doc.getPage(0).getAnnotations().size();
		doc.close();
		return n;
	}
}
