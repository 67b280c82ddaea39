/*
 * Drives the viewer activity end to end under Robolectric with native graphics, so rendered pixels
 * can be read back from the window. Most tests build their file with the pdf helper: three pages
 * of 612×792, 300×400 and 792×612 points, each with a red, green or blue block in the middle. The
 * file is opened through TestSupport, and the tests then act through menu items, dialogs and
 * synthetic touch events sent to the window's decor view. Results are read from the page label ("n
 * of 3"), page view geometry, scroll offsets, zoom and the colour at a page's centre, usually
 * after TestSupport.idle has let posted work finish.
 */
package com.solvalio.viewer.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solvalio.TestSupport;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.viewer.views.PageView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Open a PDF and read it — layouts, paging, zoom, panels, page label, rotation and restart. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewingTest {

	/** Page sizes (points) and the colour filling the middle of each page. */
	private static final float[][] SIZES = { { 612, 792 }, { 300, 400 }, { 792, 612 } };
	/**
	 * Red, green and blue in page order, indexed like SIZES; pixelAtCentre results are compared
	 * against these.
	 */
	private static final int[] COLORS = { Color.RED, Color.GREEN, Color.BLUE };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void opensByViewIntentAndShowsTheRenderedPages() throws Exception {
		// The activity must take the file's name as its title and lay out one page view per
		// document page.
		QPDFNotesFull activity = TestSupport.open(pdf("pages.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();

		assertEquals("pages.pdf", activity.getTitle().toString());
		assertEquals(3, viewer.getDocument().getPageCount());
		assertEquals(3, viewer.getPageLayout().getPageCount());
		assertEquals("1 of 3", label(viewer));
		assertEquals(Color.RED, pixelAtCentre(activity, 0));
	}

	@Test
	public void opensTheFileChosenInTheFileBrowser() throws Exception {
		File file = pdf("chosen.pdf", null);
		// Started without a file, the activity has nothing open until the Open item launches the
		// file browser.
		QPDFNotesFull activity = TestSupport.start(new Intent(Intent.ACTION_MAIN)).get();
		menu(activity, ViewerIds.menuOpen);
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileBrowserActivity.class.getName(), browse.getComponent().getClassName());

		// The browser's result is faked: new Intent(String) puts the file's path in the intent's
		// action, and the title below shows the activity opened that file.
		shadowOf(activity).receiveResult(browse, Activity.RESULT_OK, new Intent(file.getPath()));
		TestSupport.idle();

		Viewer viewer = activity.getPdfView().getController();
		assertEquals("chosen.pdf", activity.getTitle().toString());
		assertEquals("1 of 3", label(viewer));
		assertEquals(Color.RED, pixelAtCentre(activity, 0));
	}

	@Test
	public void notAPdfAndMissingFileEndInAnErrorMessage() throws Exception {
		// A file with a .pdf name but plain text content must fail to open, show an error naming
		// the file and leave no document.
		File text = folder.newFile("notes.pdf");
		FileWriter writer = new FileWriter(text);
		writer.write("plain text, not a PDF");
		writer.close();
		QPDFNotesFull activity = TestSupport.open(text).get();
		assertTrue(message().startsWith("Error opening notes.pdf"));
		assertNull(activity.getPdfView().getDocument());

		// A path in the temporary folder that was never created gives the second error case.
		QPDFNotesFull second = TestSupport.open(new File(folder.getRoot(), "gone.pdf")).get();
		assertTrue(message().contains("gone.pdf"));
		assertNull(second.getPdfView().getDocument());
	}

	@Test
	public void protectedPdfOpensWithTheRightPasswordOnly() throws Exception {
		// User password "secret"; each round below opens a fresh activity on the same file.
		File file = pdf("locked.pdf", "secret");
		QPDFNotesFull activity = TestSupport.open(file).get();
		// A wrong password yields the invalid-password message and no document.
		answerPassword("wrong");
		assertEquals("The password is not valid.", message());
		assertNull(activity.getPdfView().getDocument());

		activity = TestSupport.open(file).get();
		TestSupport.idle();
		// Cancelling the password prompt ends the same way as a wrong answer.
		ShadowDialog.getLatestDialog().cancel();
		TestSupport.idle();
		assertEquals("The password is not valid.", message());
		assertNull(activity.getPdfView().getDocument());

		activity = TestSupport.open(file).get();
		// Only the right password opens the file, on page 1 and rendered.
		answerPassword("secret");
		Viewer viewer = activity.getPdfView().getController();
		assertEquals(3, viewer.getDocument().getPageCount());
		assertEquals("1 of 3", label(viewer));
		assertEquals(Color.RED, pixelAtCentre(activity, 0));
	}

	@Test
	public void verticalAndHorizontalLayouts() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("layout.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		PageView first = viewer.getPageLayout().getPageView(0);
		PageView second = viewer.getPageLayout().getPageView(1);
		// Vertical layout stacks the pages: page 2 starts at or below the bottom of page 1.
		assertTrue(second.getTop() >= first.getBottom());

		// dragging the pages up 200 px brings page 2 under the middle of the view
		View window = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// The finger goes down at y 350, moves up in 10 px steps through 19 moves to 150 and lifts
		// there, a 200 px drag. The scroll must pass 150 and the label must read page 2.
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 160, 350));
		for (int y = 340; y >= 150; y -= 10) {
			window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 160, y));
		}
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 160, 150));
		TestSupport.idle();
		assertTrue(viewer.getLayoutStrategy().getScrollView().getScrollY() > 150);
		assertEquals("2 of 3", label(viewer));

		menu(activity, NotesMenuIds.mode);
		AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the mode dialog picks the horizontal layout.
		shadowOf(modes.getListView()).performItemClick(1);
		TestSupport.idle();

		// the pages now sit side by side, and the document stays on page 2
		viewer = activity.getPdfView().getController();
		// The checks from here use the controller fetched again after the switch.
		assertTrue(viewer.getPageLayout() instanceof HorizontalPageLayout);
		first = viewer.getPageLayout().getPageView(0);
		second = viewer.getPageLayout().getPageView(1);
		PageView third = viewer.getPageLayout().getPageView(2);
		// Side by side means page 2 starts right of page 1 and overlaps it vertically. The
		// scroll's x at page 2's left edge shows that the switch kept the current page.
		assertTrue(second.getLeft() >= first.getRight());
		assertTrue(second.getTop() < first.getBottom());
		assertEquals("2 of 3", label(viewer));
		assertEquals(second.getLeft(), viewer.getLayoutStrategy().getScrollView().getScrollX());

		viewer.nextPage();
		TestSupport.idle();
		assertEquals("3 of 3", label(viewer));
		// nextPage puts page 3's left edge at the scroll x, and its centre must render blue.
		assertEquals(third.getLeft(), viewer.getLayoutStrategy().getScrollView().getScrollX());
		assertEquals(Color.BLUE, pixelAtCentre(activity, 2));
	}

	@Test
	public void eachLayoutChoiceIsNamedForWhatItGives() throws Exception {
		// Two pages of 300 by 800 points, so at the view's width each would be taller than the
		// view.
		float[][] tall = { { 300, 800 }, { 300, 800 } };
		QPDFNotesFull activity = TestSupport.open(TestSupport.makePdf(folder.newFile("tall.pdf"), tall)).get();
		menu(activity, NotesMenuIds.mode);
		AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
		// The labels are checked by position, because performItemClick picks a mode by index.
		assertEquals("Vertical scrolling", modes.getListView().getAdapter().getItem(0));
		assertEquals("Single page, paged horizontally", modes.getListView().getAdapter().getItem(1));
		assertEquals("Single page, paged vertically", modes.getListView().getAdapter().getItem(2));
		shadowOf(modes.getListView()).performItemClick(2);
		TestSupport.idle();

		// each page, taller than the view at its width, fits whole into the view, the next one below it
		Viewer viewer = activity.getPdfView().getController();
		View port = viewer.getLayoutStrategy().getScrollView();
		PageView first = viewer.getPageLayout().getPageView(0);
		PageView second = viewer.getPageLayout().getPageView(1);
		// In "paged vertically" each page is scaled to fit whole inside the scroll view, and
		// nextPage puts the scroll's y at the top of page 2.
		assertTrue(first.getHeight() <= port.getHeight() && first.getWidth() <= port.getWidth());
		assertTrue(second.getTop() >= first.getBottom());
		viewer.nextPage();
		TestSupport.idle();
		assertEquals("2 of 2", label(viewer));
		assertEquals(second.getTop(), port.getScrollY());
	}

	@Test
	public void nextPreviousAndGoToPage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("paging.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		ToolbarHandler toolbar = (ToolbarHandler) viewer.getToolbarHandler();

		// Next scrolls so page 2's top is at the scroll y; previous brings the scroll back to 0.
		toolbar.getNextButton().performClick();
		assertEquals("2 of 3", label(viewer));
		assertEquals(viewer.getPageLayout().getPageView(1).getTop(), viewer.getLayoutStrategy().getScrollView().getScrollY());
		toolbar.getPreviousButton().performClick();
		assertEquals("1 of 3", label(viewer));
		assertEquals(0, viewer.getLayoutStrategy().getScrollView().getScrollY());

		// goTo drives the go-to-page dialog; page 3 must then show its blue block.
		goTo(activity, "3");
		assertEquals("3 of 3", label(viewer));
		assertEquals(Color.BLUE, pixelAtCentre(activity, 2));
	}

	@Test
	public void pagingStaysWithinTheDocument() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("bounds.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		ToolbarHandler toolbar = (ToolbarHandler) viewer.getToolbarHandler();
		// Previous on page 1 stays on page 1.
		toolbar.getPreviousButton().performClick();
		assertEquals("1 of 3", label(viewer));
		// 0, 9 (past the last of three pages) and a non-number are all refused, leaving the label
		// on page 1.
		goTo(activity, "0");
		assertEquals("1 of 3", label(viewer));
		goTo(activity, "9");
		assertEquals("1 of 3", label(viewer));
		goTo(activity, "three");
		assertEquals("1 of 3", label(viewer));
		// From the last page, next stays on page 3.
		viewer.goToPage(3);
		toolbar.getNextButton().performClick();
		assertEquals("3 of 3", label(viewer));
	}

	@Test
	public void zoomStaysWithinItsRange() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("range.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		// 30 zoom-ins and 60 zoom-outs are meant to overshoot each limit; the zoom must stop at
		// the strategy's max and min.
		for (int i = 0; i < 30; i++) {
			menu(activity, ViewerIds.menuZoomIn);
		}
		assertEquals(viewer.getLayoutStrategy().getMaxZoom(), viewer.getZoom(), 0.001f);
		for (int i = 0; i < 60; i++) {
			menu(activity, ViewerIds.menuZoomOut);
		}
		assertEquals(viewer.getLayoutStrategy().getMinZoom(), viewer.getZoom(), 0.001f);
		// The page view's width follows the zoom: 612 points times zoom, rounded.
		assertEquals(Math.round(612 * viewer.getZoom()), viewer.getPageLayout().getPageView(0).getWidth());
	}

	@Test
	public void zoomInOutFitWidthAndPinch() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("zoom.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		PageView first = viewer.getPageLayout().getPageView(0);
		// The starting zoom fits the widest page, page 3 at 792 points, to the scroll view's
		// width. E.g. 320 px gives 320/792 ≈ 0.404, and page 1 is then round(612 × 0.404) = 247 px
		// wide.
		float fit = viewer.getZoom();
		assertEquals(viewer.getLayoutStrategy().getScrollView().getWidth() / 792f, fit, 0.001f);
		assertEquals(Math.round(612 * fit), first.getWidth());

		// Each zoom step is a factor of 1.25: one step in gives fit × 1.25, and two steps out give
		// fit × 1.25 / 1.25 / 1.25 = fit / 1.25.
		menu(activity, ViewerIds.menuZoomIn);
		TestSupport.idle();
		assertEquals(fit * 1.25f, viewer.getZoom(), 0.001f);
		assertEquals(Math.round(612 * fit * 1.25f), first.getWidth());
		menu(activity, ViewerIds.menuZoomOut);
		menu(activity, ViewerIds.menuZoomOut);
		TestSupport.idle();
		assertEquals(fit / 1.25f, viewer.getZoom(), 0.001f);

		// Fit width restores the starting zoom and sets the fit flag.
		menu(activity, ViewerIds.menuFitWidth);
		TestSupport.idle();
		assertTrue(viewer.isFitWidth());
		assertEquals(fit, viewer.getZoom(), 0.001f);

		// two fingers 100 px apart on the first page spread to 200 px: the zoom doubles
		float[] c = centre(first);
		// Going from 50 px to 100 px on each side of the centre takes the finger distance from 100
		// to 200 px, a ratio of 2. The scroll view must report zooming until the fingers lift.
		long down = spread(activity, c, 50, 100);
		assertTrue(viewer.getLayoutStrategy().getScrollView().isZooming());
		lift(activity, c, down, 100);
		// After the lift the zoom is fit × 2, page 1 is 612 × fit × 2 px wide, and its centre is
		// still red.
		assertEquals(fit * 2, viewer.getZoom(), 0.001f);
		assertEquals(Math.round(612 * fit * 2), first.getWidth());
		assertEquals(Color.RED, pixelAtCentre(activity, 0));
	}

	@Test
	public void liftingAFingerAfterAWidePinchKeepsThePage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("pinch.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		PageView first = viewer.getPageLayout().getPageView(0);
		float fit = viewer.getZoom();
		// the first finger travels 120 px sideways while the two spread
		float[] c = centre(first);
		// Going from 20 px to 140 px on each side takes the distance from 40 to 280 px; the zoom
		// must grow, and the page must still be page 1 after both fingers lift.
		lift(activity, c, spread(activity, c, 20, 140), 140);
		assertTrue(viewer.getZoom() > fit);
		assertEquals("1 of 3", label(viewer));
	}

	/**
	 * Two fingers, each from px away from the point c, spread to to px away; returns the
	 * gesture's down time.
	 */
	private static long spread(QPDFNotesFull activity, float[] c, float from, float to) {
		View window = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// The first finger goes down alone, from px left of c.
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, c[0] - from, c[1]));
		// POINTER_DOWN with index 1 in the bits above ACTION_POINTER_INDEX_SHIFT adds the second
		// finger from px right of c; both pointers are listed.
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - from, c[1], c[0] + from, c[1]));
		// One move carries both fingers to to px on each side of c.
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, c[0] - to, c[1], c[0] + to, c[1]));
		return down;
	}

	/** Lifts the second finger, then the first, where spread left them. */
	private static void lift(QPDFNotesFull activity, float[] c, long down, float to) {
		View window = activity.getWindow().getDecorView();
		// POINTER_UP for index 1 lists both pointers at their last place; the final UP lists only
		// the first finger.
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - to, c[1], c[0] + to, c[1]));
		window.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, c[0] - to, c[1]));
		TestSupport.idle();
	}

	/** The page's centre in window coordinates. */
	private static float[] centre(View page) {
		int[] at = new int[2];
		page.getLocationInWindow(at);
		// The view's corner in window coordinates plus half its size.
		return new float[] { at[0] + page.getWidth() / 2f, at[1] + page.getHeight() / 2f };
	}

	@Test
	public void sidePanelShowHideFullPageAndPageOverlay() throws Exception {
		QPDFNotesFull activity = TestSupport.open(pdf("panel.pdf", null)).get();
		Viewer viewer = activity.getPdfView().getController();
		View pdfView = activity.getPdfView();
		// Height before the panel shows, the reference for the checks below.
		int fullHeight = pdfView.getHeight();
		assertEquals(View.GONE, activity.getSidePanel().getVisibility());

		// Showing the side panel must take height from the PDF view.
		menu(activity, ViewerIds.menuShowPanel);
		TestSupport.idle();
		assertTrue(activity.isSidePanelVisible());
		assertTrue(pdfView.getHeight() < fullHeight);

		// Child 1 of the side panel toggles full page: the first click shrinks the PDF view to 0
		// height, and the second gives it height back.
		activity.getSidePanel().getChildAt(1).performClick();
		TestSupport.idle();
		assertTrue(activity.isFullPage());
		assertEquals(0, pdfView.getHeight());
		activity.getSidePanel().getChildAt(1).performClick();
		TestSupport.idle();
		assertTrue(pdfView.getHeight() > 0);

		// Hiding the panel returns the PDF view to the starting height.
		menu(activity, ViewerIds.menuShowPanel);
		TestSupport.idle();
		assertEquals(View.GONE, activity.getSidePanel().getVisibility());
		assertEquals(fullHeight, pdfView.getHeight());

		// a tap on the page hides the page-number overlay, a second tap shows it again
		View pageLabel = viewer.getControls().getPageLabel();
		assertEquals(View.VISIBLE, pageLabel.getVisibility());
		// Each tap toggles the page-number overlay, and the label text stays on page 1.
		tap(activity, viewer.getPageLayout().getPageView(0));
		assertTrue(pageLabel.getVisibility() != View.VISIBLE);
		tap(activity, viewer.getPageLayout().getPageView(0));
		assertEquals(View.VISIBLE, pageLabel.getVisibility());
		assertEquals("1 of 3", label(viewer));
	}

	@Test
	public void rotationKeepsTheDocumentAndRestartReturnsToTheLastPage() throws Exception {
		File file = pdf("state.pdf", null);
		// The controller is kept to drive the lifecycle: a configuration change, then pause, stop
		// and destroy.
		ActivityController<QPDFNotesFull> controller = TestSupport.open(file);
		Viewer viewer = controller.get().getPdfView().getController();
		viewer.goToPage(2);

		// A copy of the current configuration with only the orientation changed.
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		TestSupport.idle();
		// After the rotation the document is still open, on page 2.
		assertNotNull(controller.get().getPdfView().getDocument());
		assertEquals("2 of 3", label(controller.get().getPdfView().getController()));

		controller.pause().stop().destroy();
		// A fresh open of the same file must come back on page 2 and render its green block.
		QPDFNotesFull again = TestSupport.open(file).get();
		TestSupport.idle();
		viewer = again.getPdfView().getController();
		assertEquals("2 of 3", label(viewer));
		assertEquals(Color.GREEN, pixelAtCentre(again, 1));

		// the location is kept per file: another file opens on its first page
		again = TestSupport.open(pdf("other.pdf", null)).get();
		assertEquals("1 of 3", label(again.getPdfView().getController()));
	}

	/* helpers */

	/** Three pages of different sizes; each shows its number and a block of its colour in the middle. */
	private File pdf(String name, String password) throws IOException {
		// Page i gets size SIZES[i]. Its fill colour is the Color int split into components from 0
		// to 1, e.g. red gives 1, 0, 0.
		File file = new File(folder.getRoot(), name);
		PDDocument document = new PDDocument();
		for (int i = 0; i < SIZES.length; i++) {
			float w = SIZES[i][0];
			float h = SIZES[i][1];
			PDPage page = new PDPage(new PDRectangle(w, h));
			document.addPage(page);
			PDPageContentStream stream = new PDPageContentStream(document, page);
			stream.setNonStrokingColor(Color.red(COLORS[i]) / 255f, Color.green(COLORS[i]) / 255f, Color.blue(COLORS[i]) / 255f);
			// The block covers the middle half of the page, from w/4 to 3w/4 and from h/4 to 3h/4,
			// so the page's centre always lies on it.
			stream.addRect(w / 4, h / 4, w / 2, h / 2);
			stream.fill();
			stream.beginText();
			stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
			// The page number is written 20 points from the left and 40 points below the top.
			stream.newLineAtOffset(20, h - 40);
			stream.showText("Page " + (i + 1));
			stream.endText();
			stream.close();
		}
		if (password != null) {
			// The given password is the user password and "owner" the owner password, with default
			// permissions.
			document.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
		}
		document.save(file);
		document.close();
		return file;
	}

	/**
	 * The page-number overlay's text, e.g. "2 of 3".
	 */
	private static String label(Viewer viewer) {
		return viewer.getControls().getPageLabel().getText().toString();
	}

	private static void menu(Activity activity, int id) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(id));
	}

	/**
	 * Types the page into the go-to dialog's text field and confirms; invalid input is passed
	 * through unchanged for the app to refuse.
	 */
	private static void goTo(Activity activity, String page) {
		menu(activity, ViewerIds.menuGoToPage);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TestSupport.find(dialog.getWindow().getDecorView(), EditText.class).setText(page);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/** The message of the alert dialog showing on top. */
	private static String message() {
		TestSupport.idle();
		// Scans shown dialogs from the newest down and returns the message of the first alert
		// still showing; returns null when there is none.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i) instanceof AlertDialog) {
				return shadowOf((AlertDialog) shown.get(i)).getMessage().toString();
			}
		}
		return null;
	}

	private static void answerPassword(String password) {
		TestSupport.idle();
		// The newest dialog must be the password prompt; the answer is typed into its text field
		// and confirmed.
		AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Please enter the password", shadowOf(prompt).getMessage().toString());
		TestSupport.find(prompt.getWindow().getDecorView(), EditText.class).setText(password);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/** The colour shown at the centre of the page, once the page has been rendered (white until then). */
	private static int pixelAtCentre(Activity activity, int page) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The point read is the page's centre in window coordinates, where its coloured block
		// lies.
		PageView view = ((QPDFNotesFull) activity).getPdfView().getController().getPageLayout().getPageView(page);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int x = at[0] + view.getWidth() / 2;
		int y = at[1] + view.getHeight() / 2;
		int pixel = Color.WHITE;
		// the first render under Robolectric is slow (instrumented PDFBox, fonts loaded once)
		long deadline = System.currentTimeMillis() + 180000;
		// Redraws the whole window into a new bitmap and reads that point, idling between tries,
		// until the pixel is not white or 180 s of wall-clock time pass. On timeout the method
		// returns white.
		while (pixel == Color.WHITE && System.currentTimeMillis() < deadline) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			pixel = bitmap.getPixel(x, y);
			TestSupport.idle();
		}
		return pixel;
	}

	private static void tap(Activity activity, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		// The tap lands at mid-width, 20 px below the page's top.
		float y = at[1] + 20;
		long down = SystemClock.uptimeMillis();
		activity.getWindow().getDecorView().dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, x, y));
		activity.getWindow().getDecorView().dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, x, y));
		SystemClock.sleep(400);
		TestSupport.idle();
	}

	/** A touch event with one pointer per x, y pair. */
	private static MotionEvent touch(long down, int action, float... xy) {
		// One pointer per x, y pair, with ids counting up from 0; an odd trailing value is dropped
		// by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// The gesture's down time is shared and the event time is now. The trailing arguments are
		// meta state 0, button state 0, x and y precision 1, then zeros for device, edge flags,
		// source and flags.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}
}
