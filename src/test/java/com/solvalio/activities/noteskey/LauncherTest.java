/*
 * Starts the launcher activity QPDFNotesFull with a main intent and no document, and checks that a
 * WelcomeDialog blocks the viewer until it is accepted. Accepting sets
 * ViewerSettings.acceptedEULA, builds the toolbar and the options menu, and persists the choice,
 * so a second start skips the dialog. Pressing back on the dialog finishes the activity instead.
 */
package com.solvalio.activities.noteskey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import static com.solvalio.TestSupport.find;

import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.WelcomeDialog;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.settings.ViewerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launcher starts behind the EULA, and after it is accepted shows the viewer, its toolbar and menu. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherShowsEulaThenViewerWithToolbarAndMenu() {
		// setup runs the full create, start and resume path with a plain main intent.
		ActivityController<QPDFNotesFull> controller = Robolectric.buildActivity(QPDFNotesFull.class, new Intent(Intent.ACTION_MAIN)).setup();
		QPDFNotesFull activity = controller.get();

		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome instanceof WelcomeDialog);
		assertTrue(welcome.isShowing());
		// No toolbar exists while the dialog is up.
		assertNull(find(activity.getWindow().getDecorView(), ToolbarQPDFNotes.class));

		welcome.findViewById(ViewerIds.acceptButton).performClick();
		// The idle lets the work posted on accept build the viewer.
		ShadowLooper.idleMainLooper();

		assertTrue(ViewerSettings.acceptedEULA);
		assertFalse(welcome.isShowing());
		ToolbarQPDFNotes toolbar = find(activity.getWindow().getDecorView(), ToolbarQPDFNotes.class);
		assertNotNull(toolbar);
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		assertNotNull(menu.findItem(ViewerIds.menuOpen));
		// The optionsmenunotesad item exists but stays hidden.
		assertFalse(menu.findItem(R.id.optionsmenunotesad).isVisible());
		assertEquals(activity.getString(R.string.app_name), activity.getTitle().toString());

		// The choice is kept: a new start reads it back and opens the viewer at once.
		controller.pause().stop().destroy();
		// Only the in-memory flag is cleared, so finding it true after the next setup shows it was
		// read back from storage.
		ViewerSettings.acceptedEULA = false;
		QPDFNotesFull second = Robolectric.buildActivity(QPDFNotesFull.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertTrue(ViewerSettings.acceptedEULA);
		assertNotNull(find(second.getWindow().getDecorView(), ToolbarQPDFNotes.class));
	}

	@Test
	public void backOnTheEulaClosesTheProgram() {
		QPDFNotesFull activity = Robolectric.buildActivity(QPDFNotesFull.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Back on the dialog finishes the launcher and leaves the flag false.
		ShadowDialog.getLatestDialog().onBackPressed();
		assertTrue(activity.isFinishing());
		assertFalse(ViewerSettings.acceptedEULA);
	}
}
