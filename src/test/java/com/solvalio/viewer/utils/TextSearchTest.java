/*
 * Drives the viewer's search bar under Robolectric with native graphics, so drawing a page view
 * into a bitmap gives real pixels to test for the highlight. Because the search finishes on
 * another thread, every check goes through waitForHit, which repeats settle until the expected
 * page is current and its first match is painted in the current-match colour. One test walks find,
 * next, previous, a miss and closing over four tall pages. The other checks where the bar sits
 * after an orientation round trip.
 */
package com.solvalio.viewer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.views.PageView;

import java.io.File;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Text search from the search bar: find, next and previous across pages, highlight, not found, dismiss. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextSearchTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Pages taller than the screen, so a match on another page needs a scroll. */
	private static final float[][] FOUR = { { 300, 1200 }, { 300, 1200 }, { 300, 1200 }, { 300, 1200 } };

	/**
	 * Runs TestSupport.idle, then advances the main looper clock five times by 20 ms, 100 ms in
	 * all, running whatever falls due in that time.
	 */
	private static void settle() {
		TestSupport.idle();
		for (int i = 0; i < 5; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/** The search runs on its own thread: waits until the page is shown with the word highlighted. */
	private static void waitForHit(Viewer viewer, int page, String word) {
		settle();
		// At most 20 rounds, about 2 s of looper time, after which the asserts below fail on
		// whichever of page or highlight is missing; page is 1-based like getCurrentPage, while
		// getPageView takes page - 1.
		for (int i = 0; i < 20 && !(viewer.getCurrentPage() == page && highlighted(viewer, page - 1, word)); i++) {
			settle();
		}
		assertEquals(page, viewer.getCurrentPage());
		assertTrue(highlighted(viewer, page - 1, word));
	}

	/** True when the page view paints the first match of the word in the current-match colour. */
	private static boolean highlighted(Viewer viewer, int pageIndex, String word) {
		PageView view = viewer.getPageLayout().getPageView(pageIndex);
		// get(0) throws when the page has no match, so callers pass only pages that hold the word.
		RectF hit = view.getPage().findText(word).get(0);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Match coordinates are in page units, and multiplying by zoom gives pixels; the extra
		// pixel samples inside the box rather than on its edge, so a match at (40, 50) at zoom 2
		// is read at (81, 101).
		int pixel = bitmap.getPixel(Math.round(hit.left * view.getZoom()) + 1, Math.round(hit.top * view.getZoom()) + 1);
		// White paper fails the blue test and dark text fails the red one, so only the highlight
		// colour passes.
		return Color.red(pixel) > 200 && Color.blue(pixel) < 200;
	}

	@Test
	public void findNextPreviousNotFoundAndDismiss() throws Exception {
		File pdf = TestSupport.makePdf(folder.newFile("words.pdf"), FOUR, "apple", "cherry", "apple pie", "cherry");
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		Viewer viewer = activity.getPdfView().getController();

		assertFalse(TestSupport.menuItem(activity, ViewerIds.closeSearch).isVisible());
		activity.onOptionsItemSelected(TestSupport.menuItem(activity, ViewerIds.search));
		EditText field = TestSupport.find(activity.getPdfView(), EditText.class);
		ViewGroup searchRow = (ViewGroup) field.getParent();
		assertEquals(View.VISIBLE, searchRow.getVisibility());
		// Child 1 goes to the previous match and child 2 to the next, as the steps below use them;
		// each must show an icon wider than 8 px.
		assertTrue(((ImageButton) searchRow.getChildAt(1)).getDrawable().getIntrinsicWidth() > 8);
		assertTrue(((ImageButton) searchRow.getChildAt(2)).getDrawable().getIntrinsicWidth() > 8);
		field.setText("apple");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForHit(viewer, 1, "apple");

		searchRow.getChildAt(2).performClick();
		waitForHit(viewer, 3, "apple");
		// Only the current match carries that colour, so page 1 must lose it once page 3 is
		// current.
		assertFalse(highlighted(viewer, 0, "apple"));

		searchRow.getChildAt(1).performClick();
		waitForHit(viewer, 1, "apple");

		field.setText("zebra");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A miss shows a toast instead of moving the page, and the loop waits for it because the
		// search runs off the main thread.
		for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
			settle();
		}
		assertEquals("\"zebra\" not found", ShadowToast.getTextOfLatestToast());

		field.setText("apple");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForHit(viewer, 1, "apple");
		MenuItem close = TestSupport.menuItem(activity, ViewerIds.closeSearch);
		assertTrue(close.isVisible());
		activity.onOptionsItemSelected(close);
		settle();
		assertEquals(View.GONE, searchRow.getVisibility());
		assertFalse(highlighted(viewer, 0, "apple"));
	}

	@Test
	public void searchRowSitsAboveTheBottomToolbar() throws Exception {
		ActivityController<QPDFNotesFull> controller = TestSupport.open(TestSupport.makePdf(folder.newFile("row.pdf"), FOUR, "apple"));
		QPDFNotesFull activity = controller.get();
		// landscape puts the toolbar at the left, portrait back at the bottom
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(config);
		settle();
		activity.onOptionsItemSelected(TestSupport.menuItem(activity, ViewerIds.search));
		settle();
		View searchRow = (View) TestSupport.find(activity.getPdfView(), EditText.class).getParent();
		View toolbar = (View) activity.getPdfView().getController().getToolbarHandler().getToolbar().getParent();
		// A row that was never laid out could pass the position check with zero size, so its
		// height is checked first.
		assertTrue(searchRow.getHeight() > 0);
		assertTrue(searchRow.getBottom() <= toolbar.getTop());
	}
}
