/*
 * Exercises the page-editing grid under Robolectric on four-page PDFs from TestSupport.makePdf,
 * whose pages read "Page 1" to "Page 4" per the assertions. editPages opens a file and switches to
 * thumbnail mode, keeping the activity and the grid in fields. touch and drag send touch events
 * through the window, so long press and drop run as they would for a finger. pageTexts reads the
 * in-memory page order back as one string. save waits until the written file has the expected page
 * count before it is inspected.
 */
package com.solvalio.thumbnail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solvalio.TestSupport;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.viewer.DisplayMode;
import com.solvalio.viewer.gesture.Viewer;

import java.io.File;
import java.time.Duration;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Thumbnail mode (edit pages): select pages by long press, delete them, drag pages to a new place, save. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailModeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Four pages of 300 by 400 points each.
	 */
	private static final float[][] FOUR = { { 300, 400 }, { 300, 400 }, { 300, 400 }, { 300, 400 } };

	/**
	 * Set by editPages and read by touch and drag, so editPages must run before either.
	 */
	private QPDFNotesFull activity;
	private ThumbnailGridView grid;

	/** Opens the PDF and enters thumbnail mode by the edit-pages menu item. */
	private DocumentSnapshot editPages(File pdf) {
		activity = TestSupport.open(pdf).get();
		return editPages();
	}

	/**
	 * The snapshot returned is the controller's document; the tests keep it and read it again
	 * after deleting or moving pages.
	 */
	private DocumentSnapshot editPages() {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.editPages));
		frames();
		assertEquals(DisplayMode.THUMBNAIL, activity.getPdfView().getCurrentMode());
		grid = (ThumbnailGridView) activity.findViewById(NotesMenuIds.dragLayer).findViewById(ViewerIds.thumbnailGrid);
		return activity.getPdfView().getController().getDocument();
	}

	/**
	 * Advances the main looper 100 ms in 20 ms steps, without TestSupport.idle.
	 */
	private static void frames() {
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** A touch on the cell's left or right quarter. */
	private void touch(long down, int action, View cell, boolean left) {
		int[] loc = new int[2];
		cell.getLocationInWindow(loc);
		// x lands on the cell's left or right quarter and y at its middle, in window coordinates,
		// because the event goes to the decor view and is routed down from there.
		int x = loc[0] + (left ? cell.getWidth() / 4 : cell.getWidth() * 3 / 4);
		// All events of one gesture share the down time; each gets the current uptime as its event
		// time.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, loc[1] + cell.getHeight() / 2, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Holds the cell until the long press selects it, then drags it onto one side of the target cell. */
	private void drag(int from, int onto, boolean before) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, grid.getChildAt(from), true);
		// 800 ms of looper time pass with the finger held, so the long press fires and selects the
		// cell before any move.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		// The moves and the up all land on the target's left quarter when before is true and on
		// its right quarter otherwise; the side decides whether the page goes in front of or after
		// the target.
		touch(down, MotionEvent.ACTION_MOVE, grid.getChildAt(onto), before);
		touch(down, MotionEvent.ACTION_MOVE, grid.getChildAt(onto), before);
		touch(down, MotionEvent.ACTION_UP, grid.getChildAt(onto), before);
		frames();
	}

	private static String pageTexts(DocumentSnapshot doc) {
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < doc.getPageCount(); i++) {
			// Trimmed text of each page followed by ';', e.g. "Page 1;Page 3;" for two pages.
			texts.append(doc.getPage(i).getTextBlock().getText().trim()).append(';');
		}
		return texts.toString();
	}

	/** Saves, and reads the file back once it holds that many pages. */
	private static PDDocument save(Viewer viewer, File pdf, int pages) throws Exception {
		// The file is reloaded up to 20 times, with TestSupport.idle in between, until it has the
		// expected page count. Each stale copy is closed before the next load.
		viewer.save();
		PDDocument saved = Loader.loadPDF(pdf);
		for (int i = 0; i < 20 && saved.getNumberOfPages() != pages; i++) {
			saved.close();
			TestSupport.idle();
			saved = Loader.loadPDF(pdf);
		}
		assertEquals(pages, saved.getNumberOfPages());
		return saved;
	}

	@Test
	public void selectDeleteMovePagesAndSave() throws Exception {
		File pdf = TestSupport.makePdf(folder.newFile("pages.pdf"), FOUR);
		DocumentSnapshot doc = editPages(pdf);
		Viewer viewer = activity.getPdfView().getController();
		assertEquals(4, grid.getChildCount());
		ThumbnailView cell = (ThumbnailView) grid.getChildAt(2);
		// Drawing the cell onto an off-screen bitmap comes first; the loop then waits until the
		// adapter holds an image id other than -1 for its page.
		cell.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
		ThumbnailAdapter adapter = (ThumbnailAdapter) grid.getAdapter();
		for (int i = 0; i < 20 && adapter.getThumbnail(cell.getPage()).getImageId() == -1; i++) {
			TestSupport.idle();
		}
		assertNotEquals(-1, adapter.getThumbnail(cell.getPage()).getImageId());

		// Long presses select pages 2 and 4; delete removes them from the document and the viewer.
		assertTrue(grid.getChildAt(1).performLongClick());
		assertTrue(grid.getChildAt(3).performLongClick());
		// The delete item is visible once pages are selected.
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.delete).isVisible());
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.delete));
		frames();
		assertEquals("Page 1;Page 3;", pageTexts(doc));
		assertEquals(2, grid.getChildCount());
		assertEquals(2, viewer.getPageLayout().getPageCount());

		// Page 3 is dragged in front of page 1; the cells and the page views follow.
		drag(1, 0, true);
		assertEquals("Page 3;Page 1;", pageTexts(doc));
		// The first cell and the first page view must hold the very page object that is now first
		// in the document.
		assertEquals(doc.getPage(0), ((ThumbnailView) grid.getChildAt(0)).getPage());
		assertEquals(doc.getPage(0), viewer.getPageLayout().getPageView(0).getPage());

		PDDocument saved = save(viewer, pdf, 2);
		// The first line of the saved file's extracted text must be "Page 3"; the split also drops
		// whitespace before each line break.
		assertEquals("Page 3", new PDFTextStripper().getText(saved).trim().split("\\s*\\n")[0]);
		saved.close();

		// Back in the page view the released thumbnails are no longer rendered.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuContinuous));
		assertEquals(DisplayMode.CONTINUOUS, activity.getPdfView().getCurrentMode());
		// The thumbnail drawn at the start is marked invalidated after leaving the grid.
		assertTrue(adapter.getThumbnail(cell.getPage()).isInvalidated());
	}

	@Test
	public void droppedPageLandsOnTheChosenSideOfTheTarget() throws Exception {
		DocumentSnapshot doc = editPages(TestSupport.makePdf(folder.newFile("pages.pdf"), FOUR));
		// Each drop is traced on the order before it. Page 1 after page 3 gives 2,3,1,4; page 4 in
		// front of page 3 gives 2,4,3,1; page 2 in front of page 1 gives 4,3,2,1; page 1 after
		// page 4 gives 4,1,3,2.
		drag(0, 2, false);
		assertEquals("Page 2;Page 3;Page 1;Page 4;", pageTexts(doc));
		drag(3, 1, true);
		assertEquals("Page 2;Page 4;Page 3;Page 1;", pageTexts(doc));
		drag(0, 3, true);
		assertEquals("Page 4;Page 3;Page 2;Page 1;", pageTexts(doc));
		drag(3, 0, false);
		assertEquals("Page 4;Page 1;Page 3;Page 2;", pageTexts(doc));
	}

	@Test
	public void deleteKeepsTheAnnotationSelectedBeforeEditPages() throws Exception {
		// The note spans x 100 to 120 and y 300 to 320 on the first 400-point-high page. Its
		// centre is x 110 and, counted from the page's top, y 400 − 310 = 90, the point the tap
		// below uses.
		PDDocument doc = Loader.loadPDF(TestSupport.makePdf(folder.newFile("plain.pdf"), FOUR));
		PDAnnotationText note = new PDAnnotationText();
		note.setRectangle(new PDRectangle(100, 300, 20, 20));
		doc.getPage(0).getAnnotations().add(note);
		File pdf = folder.newFile("noted.pdf");
		doc.save(pdf);
		doc.close();
		activity = TestSupport.open(pdf).get();
		Viewer viewer = activity.getPdfView().getController();
		TestSupport.tap(viewer, 0, 110, 90);
		// The tap must leave exactly one annotation view.
		assertEquals(1, activity.getPdfView().getAnnotationViews().size());

		editPages();
		// Deleting page 2 must keep the note on page 1 in the saved three-page file.
		assertTrue(grid.getChildAt(1).performLongClick());
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.delete));
		frames();
		PDDocument saved = save(viewer, pdf, 3);
		assertEquals(1, saved.getPage(0).getAnnotations().size());
		saved.close();
	}
}
