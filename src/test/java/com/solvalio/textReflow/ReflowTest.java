/*
 * Checks the text reflow mode end to end on a generated three-page PDF. The viewer is moved to
 * page 2, reflow is switched on, and the flowing text must start at that page. The test then pages
 * forward with the overlay's next button, back with a finger drag, and to the start with the
 * scrollbar thumb. Finally it returns to continuous mode and expects the page view on the page
 * reflow ended on. settle and loading drive Robolectric's main looper until the column's
 * placeholders have been replaced by page text.
 */
package com.solvalio.textReflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.viewer.DisplayMode;
import com.solvalio.viewer.gesture.Viewer;

import java.io.File;
import java.time.Duration;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Text reflow: the pages' text as flowing text, paged by its overlay and by the finger, then back to the page view. */
@RunWith(RobolectricTestRunner.class)
public class ReflowTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Three pages of 50 lines each: "Page p line n". */
	private File longPdf() throws Exception {
		PDDocument doc = new PDDocument();
		for (int p = 1; p <= 3; p++) {
			PDPage page = new PDPage(PDRectangle.A4);
			doc.addPage(page);
			PDPageContentStream stream = new PDPageContentStream(doc, page);
			stream.beginText();
			stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
			stream.setLeading(15);
			stream.newLineAtOffset(40, 800);
			for (int n = 1; n <= 50; n++) {
				stream.showText("Page " + p + " line " + n);
				stream.newLine();
			}
			stream.endText();
			stream.close();
		}
		File file = folder.newFile("long.pdf");
		doc.save(file);
		doc.close();
		return file;
	}

	/**
	 * TestSupport.idle runs pending work, then the main looper is advanced five times by 20 ms,
	 * 100 ms in all, so delayed posts come due.
	 */
	private static void settle() {
		TestSupport.idle();
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** True while a page still shows its placeholder instead of its text. */
	private static boolean loading(LinearLayout column) {
		for (int i = 0; i < column.getChildCount(); i++) {
			// Every child of the column is cast to TextView; a text ending in "..." counts as a
			// page still waiting for its text.
			if (((TextView) column.getChildAt(i)).getText().toString().endsWith("...")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pagesFlowAsTextAndTheViewReturnsAtTheSamePage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(longPdf()).get();
		Viewer viewer = activity.getPdfView().getController();
		// Goes to page 2 through the go-to-page dialog before reflow starts, so reflow has a page
		// other than the first to begin at.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuGoToPage));
		AlertDialog goTo = (AlertDialog) ShadowDialog.getLatestDialog();
		TestSupport.find(goTo.getWindow().getDecorView(), EditText.class).setText("2");
		goTo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(2, viewer.getCurrentPage());

		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuReflow));
		settle();
		settle();
		assertEquals(DisplayMode.REFLOW, activity.getPdfView().getCurrentMode());
		TextReflowLayout reflow = TestSupport.find(activity.getPdfView(), TextReflowLayout.class);
		LinearLayout column = TestSupport.find(reflow, LinearLayout.class);
		// Up to 20 more settle rounds while any placeholder remains; the text check below runs
		// whether or not loading finished.
		for (int i = 0; i < 20 && loading(column); i++) {
			settle();
		}
		// Child 1 of the column must hold both the first and the last of page 2's 50 lines; the
		// text doubles as the failure message.
		String text = ((TextView) column.getChildAt(1)).getText().toString();
		assertTrue(text, text.contains("Page 2 line 1") && text.contains("Page 2 line 50"));
		assertEquals(2, reflow.getCurrentPage());

		reflow.findViewById(ViewerIds.NEXT_BUTTON).performClick();
		settle();
		assertEquals(3, reflow.getCurrentPage());

		// A finger drags the text down by most of the screen: back on page 2.
		int y = reflow.getScrollPosition();
		// Eleven events 100 ms apart; each step moves y down by height/12, so from y 50 the finger
		// travels 10/12 of the view's height, e.g. 500 px on a 600 px view, which must lower the
		// scroll position.
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + i * 100, action, 100, 50 + i * reflow.getHeight() / 12, 0);
			reflow.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
		assertTrue(reflow.getScrollPosition() < y);
		assertEquals(2, reflow.getCurrentPage());

		// The scrollbar's thumb dragged to the top of its track: back at the first page.
		View thumb = reflow.findViewById(ViewerIds.SCROLL_THUMB);
		View bar = (View) thumb.getParent();
		// Positions are in reflow coordinates: the bar's offset plus the thumb's offset inside the
		// bar; y is 2 px below the thumb's top so the down event lands on the thumb.
		float x = bar.getLeft() + thumb.getLeft() + thumb.getWidth() / 2f;
		float top = bar.getTop() + thumb.getTop() + 2;
		down = SystemClock.uptimeMillis();
		// Down on the thumb, a move halfway to the top, then a move to minus the bar's height,
		// well above the track; Math.min keeps the up event at that last point, and the scroll
		// position must clamp at 0.
		float[] path = { top, top / 2, -bar.getHeight() };
		for (int i = 0; i <= 3; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + i * 100, action, x, path[Math.min(i, 2)], 0);
			reflow.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
		assertEquals(0, reflow.getScrollPosition());
		assertEquals(1, reflow.getCurrentPage());
		// Reflow is moved on to page 2 before leaving, so the page view's position can be checked
		// against it.
		reflow.findViewById(ViewerIds.NEXT_BUTTON).performClick();
		settle();

		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuContinuous));
		settle();
		assertEquals(DisplayMode.CONTINUOUS, activity.getPdfView().getCurrentMode());
		// The page container is visible again and the viewer shows the page reflow ended on.
		assertEquals(View.VISIBLE, viewer.getPageManager().getContainerView().getVisibility());
		assertEquals(2, viewer.getCurrentPage());
	}
}
