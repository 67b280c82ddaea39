/*
 * Helpers shared by the Robolectric tests, which drive QPDFNotesFull the way a user would. start
 * and open launch the activity and get past its first dialogs. idle pumps the main looper with
 * short real-time pauses so background work can post back, and the waiting loops poll until a
 * state appears or a time limit passes. makePdf builds input documents with PDFBox.
 */
package com.solvalio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.WelcomeDialog;
import com.solvalio.notes.dialogs.AnnotationPropertiesDialog;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.views.filebrowser.FileListAdapter;
import com.solvalio.views.filebrowser.items.FileItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Shared steps of the tests: start the program as a user would, make PDFs, wait for background work. */
public class TestSupport {

	/** Starts QPDFNotesFull with the intent, accepts the EULA by its button and closes the about dialog. */
	public static ActivityController<QPDFNotesFull> start(Intent intent) {
		ActivityController<QPDFNotesFull> controller = Robolectric.buildActivity(QPDFNotesFull.class, intent).setup();
		// The welcome dialog is clicked through only when it is the newest dialog and still
		// showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof WelcomeDialog && dialog.isShowing()) {
			dialog.findViewById(ViewerIds.acceptButton).performClick();
		}
		Dialog about = ShadowDialog.getLatestDialog();
		// A different, still-showing dialog after accepting is taken to be the about dialog and
		// closed.
		if (about != null && about != dialog && about.isShowing()) {
			about.dismiss();
		}
		idle();
		return controller;
	}

	/**
	 * Starts the program on a PDF file by a VIEW intent, and waits until the document is open or a
	 * new dialog (an error, a password prompt) shows.
	 */
	public static ActivityController<QPDFNotesFull> open(File pdf) {
		// Dialogs shown before the launch are counted so that only dialogs opened by this launch
		// end the wait.
		int before = ShadowDialog.getShownDialogs().size();
		ActivityController<QPDFNotesFull> controller = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf)));
		// After 120 s the controller is returned anyway, and the caller's asserts then report the
		// state it reached.
		long deadline = System.currentTimeMillis() + 120000;
		while (controller.get().getPdfView().getDocument() == null && !dialogShowing(before)
				&& System.currentTimeMillis() < deadline) {
			idle();
		}
		return controller;
	}

	private static boolean dialogShowing(int from) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Only dialogs from index "from" onward are checked, and only while they still show, so an
		// error dialog that is already dismissed does not end the wait.
		for (int i = from; i < shown.size(); i++) {
			if (shown.get(i).isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** The options menu's item as the menu shows it when the user opens it. */
	public static MenuItem menuItem(Activity activity, int id) {
		Menu menu = org.robolectric.Shadows.shadowOf(activity).getOptionsMenu();
		// onMenuOpened runs first so the activity can adjust its items as it does when the user
		// opens the menu.
		activity.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu.findItem(id);
	}

	/** Answers the latest alert dialog with its positive button, as a user would. */
	public static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types the text into the note tab of the shown properties dialog and sets it. */
	public static void typeNote(String text) {
		typeNote((AnnotationPropertiesDialog) ShadowDialog.getLatestDialog(), text);
	}

	public static void typeNote(AnnotationPropertiesDialog dialog, String text) {
		assertTrue(dialog.isShowing());
		dialog.getTabHost().setCurrentTab(1);
		// Robolectric's TabHost shadow does not attach a tab's content; do it as the framework would.
		((ViewGroup) dialog.findViewById(android.R.id.tabcontent)).addView(dialog.getNoteEdit());
		dialog.getNoteEdit().setText(text);
		dialog.getSetButton().performClick();
		idle();
	}

	/** A tap on the page at a point in page units, then the time the tap takes to count as one. */
	public static void tap(Viewer viewer, int pageIndex, float x, float y) {
		float scale = viewer.getScale();
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Page units become view pixels through the scale, so x 100 at scale 2 hits pixel 200;
			// both events share one timestamp.
			MotionEvent e = MotionEvent.obtain(t, t, action, x * scale, y * scale, 0);
			viewer.getPageLayout().getPageView(pageIndex).dispatchTouchEvent(e);
			e.recycle();
		}
		// Advancing looper time by 400 ms lets the wait for a possible second tap run out, so the
		// touch is handled as a single tap.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		idle();
	}

	/** Runs the main looper until background tasks (rendering, opening, saving) have had time to finish. */
	public static void idle() {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			try {
				// Each of the 20 passes sleeps 25 ms of real time, about half a second in all, so
				// threads outside the looper can post their results.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				return;
			}
		}
		// A last pass runs whatever the final sleep let other threads post.
		ShadowLooper.idleMainLooper();
	}

	/** Writes a PDF whose pages have the given sizes in points; page i shows the text "Page i+1" followed by words[i] if given. */
	public static File makePdf(File file, float[][] sizes, String... words) throws IOException {
		PDDocument document = new PDDocument();
		for (int i = 0; i < sizes.length; i++) {
			PDPage page = new PDPage(new PDRectangle(sizes[i][0], sizes[i][1]));
			document.addPage(page);
			PDPageContentStream stream = new PDPageContentStream(document, page);
			stream.beginText();
			stream.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 18);
			// The text starts 40 points from the left and 60 below the top, because PDF y counts
			// up from the bottom; on a 792-high page the baseline is at 732.
			stream.newLineAtOffset(40, sizes[i][1] - 60);
			// words may be shorter than sizes, and pages past its end show only their number.
			stream.showText("Page " + (i + 1) + (i < words.length ? " " + words[i] : ""));
			stream.endText();
			stream.close();
		}
		document.save(file);
		document.close();
		return file;
	}

	/** The names the file browser lists, in order. */
	public static List<String> names(FileBrowserActivity browser) {
		List<String> names = new ArrayList<String>();
		FileListAdapter adapter = browser.getFileAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Rows are read through the adapter, so the order is the one the list shows after
			// sorting.
			names.add(((FileItem) adapter.getItem(i)).getName());
		}
		return names;
	}

	/** The first view of the type in the tree, or null. */
	public static <T extends View> T find(View view, Class<T> type) {
		// Depth-first, checking the view before its children, so the first match in layout order
		// wins.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
