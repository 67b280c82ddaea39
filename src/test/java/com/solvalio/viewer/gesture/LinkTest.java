/*
 * Builds a three-page PDF whose first page carries three link annotations: to a page, to a named
 * destination, and to a web address. The viewer is driven with synthetic finger taps on them. tap
 * converts a rectangle in PDF points to window pixels on the shown first page, so each check first
 * returns to page 1. Further tests delete the linked-to pages and check that the saved file keeps
 * nothing pointing at them, and tap a note with no contents to read its popup.
 */
package com.solvalio.viewer.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvalio.TestSupport;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.viewer.views.PageView;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDestinationNameTreeNode;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tapping links (to a page, to a named destination, to a web address) and notes. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Three pages of 300 by 400 points.
	 */
	private static final float[][] THREE = { { 300, 400 }, { 300, 400 }, { 300, 400 } };
	/**
	 * The three link areas are 120 by 20 points at x 40 and 50 points apart vertically, so a tap
	 * on one centre never hits a neighbour.
	 */
	private static final PDRectangle TO_PAGE = new PDRectangle(40, 300, 120, 20);
	private static final PDRectangle TO_NAME = new PDRectangle(40, 250, 120, 20);
	private static final PDRectangle TO_WEB = new PDRectangle(40, 200, 120, 20);

	/** Page 1 has a link to page 3, one to the destination named "intro" (page 2) and one to a web address; the file opens on page 1. */
	private File linkedPdf() throws Exception {
		PDDocument doc = Loader.loadPDF(TestSupport.makePdf(folder.newFile("plain.pdf"), THREE));
		PDPage first = doc.getPage(0);
		// The open action is a fit destination on page 1, so the file opens there.
		PDPageFitDestination open = new PDPageFitDestination();
		open.setPage(first);
		doc.getDocumentCatalog().setOpenAction(open);
		PDPageFitDestination page3 = new PDPageFitDestination();
		page3.setPage(doc.getPage(2));
		first.getAnnotations().add(link(TO_PAGE, goTo(page3)));
		PDPageFitDestination page2 = new PDPageFitDestination();
		page2.setPage(doc.getPage(1));
		// The name tree maps "intro" to a fit destination on page 2. The name dictionary is built
		// on the catalog and then set on it, and the second link refers to the destination only by
		// that name.
		PDDestinationNameTreeNode dests = new PDDestinationNameTreeNode();
		dests.setNames(Collections.<String, PDPageDestination>singletonMap("intro", page2));
		PDDocumentNameDictionary names = new PDDocumentNameDictionary(doc.getDocumentCatalog());
		names.setDests(dests);
		doc.getDocumentCatalog().setNames(names);
		first.getAnnotations().add(link(TO_NAME, goTo(new PDNamedDestination("intro"))));
		PDActionURI uri = new PDActionURI();
		uri.setURI("https://www.example.com/manual");
		first.getAnnotations().add(link(TO_WEB, uri));
		File file = folder.newFile("links.pdf");
		doc.save(file);
		doc.close();
		return file;
	}

	private static PDActionGoTo goTo(PDDestination dest) {
		PDActionGoTo action = new PDActionGoTo();
		action.setDestination(dest);
		return action;
	}

	private static PDAnnotationLink link(PDRectangle rect, PDAction action) {
		PDAnnotationLink link = new PDAnnotationLink();
		link.setRectangle(rect);
		link.setAction(action);
		return link;
	}

	/** A finger taps the middle of the link on page 1, as shown. */
	private static void tap(QPDFNotesFull activity, Viewer viewer, PDRectangle rect) {
		// Page 1 is brought back first because an earlier tap may have moved to another page.
		viewer.goToPage(1);
		TestSupport.idle();
		PageView view = viewer.getPageLayout().getPageView(0);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Zoom is pixels per point, taken from the view's width. PDF y grows upwards, so the
		// centre's distance from the top is page height minus lower y minus half the height. For
		// TO_PAGE on a 400-point page that is x 100 and y 90 points, so at zoom 2 the tap lands
		// 200 and 180 px from the view's corner.
		float zoom = view.getWidth() / view.getPage().getWidth();
		float x = at[0] + (rect.getLowerLeftX() + rect.getWidth() / 2) * zoom;
		float y = at[1] + (view.getPage().getHeight() - rect.getLowerLeftY() - rect.getHeight() / 2) * zoom;
		long down = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
		// The up follows 50 ms after the down at the same point. Then 400 ms of looper time and an
		// idle let the tap's handling run before the caller checks.
		e = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		TestSupport.idle();
	}

	@Test
	public void linksGoToTheirPageOrOpenTheirAddress() throws Exception {
		QPDFNotesFull activity = TestSupport.open(linkedPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		// Lets the first layout and rendering posts run before the first tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		tap(activity, viewer, TO_PAGE);
		assertEquals(3, viewer.getCurrentPage());

		tap(activity, viewer, TO_NAME);
		assertEquals(2, viewer.getCurrentPage());

		tap(activity, viewer, TO_WEB);
		// The web link must start an ACTION_VIEW activity whose data is the link's address.
		Intent browse = shadowOf(activity).getNextStartedActivity();
		assertNotNull(browse);
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://www.example.com/manual", browse.getDataString());
	}

	@Test
	public void deletedPagesAreSavedWithNothingPointingAtThem() throws Exception {
		File pdf = linkedPdf();
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		Viewer viewer = activity.getPdfView().getController();
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.editPages));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ViewGroup grid = (ViewGroup) activity.findViewById(NotesMenuIds.dragLayer).findViewById(ViewerIds.thumbnailGrid);
		// Cells 1 and 2 are pages 2 and 3: the target of the named destination and the target of
		// the page link.
		grid.getChildAt(1).performLongClick();
		grid.getChildAt(2).performLongClick();
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.delete));
		viewer.save();
		TestSupport.idle();

		// Pages 2 ("intro") and 3 (the link's target) are gone, and nothing in the file refers to them.
		PDDocument saved = Loader.loadPDF(pdf);
		assertEquals(1, saved.getNumberOfPages());
		// Only one page object may remain anywhere in the file, not just in the page tree. The
		// destination name tree must be empty, so no name still points at a deleted page.
		assertEquals(1, saved.getDocument().getObjectsByType(COSName.PAGE).size());
		assertTrue(saved.getDocumentCatalog().getNames().getDests().getNames().isEmpty());
		saved.close();
	}

	@Test
	public void tappedNoteWithoutContentsSaysSo() throws Exception {
		PDDocument doc = Loader.loadPDF(TestSupport.makePdf(folder.newFile("plain.pdf"), THREE));
		PDAnnotationText note = new PDAnnotationText();
		note.setRectangle(TO_PAGE);
		doc.getPage(0).getAnnotations().add(note);
		File file = folder.newFile("note.pdf");
		doc.save(file);
		doc.close();
		QPDFNotesFull activity = TestSupport.open(file).get();
		Viewer viewer = activity.getPdfView().getController();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		// The note is tapped twice on the same spot; the latest dialog after that must show the
		// placeholder text for a note without contents.
		tap(activity, viewer, TO_PAGE);
		tap(activity, viewer, TO_PAGE);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("(no contents)", TestSupport.find(popup.getWindow().getDecorView(), TextView.class).getText().toString());
	}
}
