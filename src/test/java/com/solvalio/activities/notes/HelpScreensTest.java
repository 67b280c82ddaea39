/*
 * Drives the notes viewer through its help screen and the screens reached from it: tool hints, the
 * feature list, the hint reset, the tutorial pager, the about pages, the notice dialog and upload
 * notifications. Each test opens the viewer on a one-page PDF through open(), then reaches help
 * through the options menu with openHelp(). The shared helpers next, touch, toolbar, openSettings
 * and tapRow from SettingsScreensTest build each started activity and feed it clicks and touch
 * events. Dialogs are read through Robolectric's latest-dialog shadows, so every check reads the
 * dialog most recently shown, and a dialog has to be dismissed before the next step can tell
 * whether a new one appeared.
 */
package com.solvalio.activities.notes;

import static com.solvalio.activities.notes.SettingsScreensTest.next;
import static com.solvalio.activities.notes.SettingsScreensTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.activities.viewer.AboutActivity;
import com.solvalio.activities.viewer.AboutSolvalioActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.notes.actions.DropboxUploadListener;
import com.solvalio.notes.views.HelpPreference;
import com.solvalio.views.InfoDialog;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Help and the screens around it: help pages and links, tutorial, about, notice, notifications. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards, so the PDF written by
	 * open() never leaks into another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes a.pdf with a single 300 by 400 page and opens the viewer on it. newFile throws if the
	 * name already exists, so each test here calls open() once.
	 */
	private ActivityController<QPDFNotesFull> open() throws Exception {
		File pdf = TestSupport.makePdf(folder.newFile("a.pdf"), new float[][] { { 300, 400 } });
		return TestSupport.open(pdf);
	}

	/**
	 * Runs the Help menu item directly, then builds the activity it started. next asserts that
	 * something was started, and the cast fails if that something is not the help screen.
	 */
	private static HelpActivityNotes openHelp(QPDFNotesFull activity) {
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuHelp));
		return (HelpActivityNotes) next(activity);
	}

	/**
	 * Message text of the newest AlertDialog. If no alert dialog has been shown in this test, this
	 * throws a NullPointerException.
	 */
	private static String lastMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void helpShowsFeaturesResetsHintsAndOpensItsPages() throws Exception {
		ActivityController<QPDFNotesFull> notes = open();
		QPDFNotesFull activity = notes.get();
		// The first tool click shows its hint once.
		SettingsScreensTest.toolbar(activity).getCircleButton().performClick();
		// The first click on any tool shows the long-press hint.
		assertEquals(activity.getString(NotesStringIds.longPressToolHint), lastMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		SettingsScreensTest.toolbar(activity).getSquareButton().performClick();
		// No new dialog opens for the square tool, so the latest one is still the dismissed hint,
		// and isShowing is false. This proves the hint is shown once, not once per tool.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		HelpActivityNotes help = openHelp(activity);
		help.findViewById(NotesMenuIds.featuresButtonId).performClick();
		ListView features = (ListView) ShadowDialog.getLatestDialog().findViewById(NotesMenuIds.featureListId);
		// The features dialog's list holds eight entries, and the first is the helpItem1 string.
		assertEquals(8, features.getAdapter().getCount());
		assertEquals(help.getString(NotesStringIds.helpItem1), features.getAdapter().getItem(0));
		ShadowDialog.getLatestDialog().dismiss();
		// Reset clears the hint-shown state and confirms with resetMessage. The effect is checked
		// after help is closed.
		help.findViewById(NotesMenuIds.resetButtonId).performClick();
		assertEquals(help.getString(NotesStringIds.resetMessage), lastMessage());

		help.findViewById(ViewerIds.helpTutorial).performClick();
		// getNextStartedActivity removes the intent it returns, so each of these checks sees only
		// the start caused by the click just before it.
		assertEquals(TutorialActivityNotes.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(ViewerIds.helpAbout).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(ViewerIds.helpAboutCompany).performClick();
		assertEquals(AboutSolvalioActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
		help.findViewById(ViewerIds.helpWebsite).performClick();
		Intent web = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		// Only the scheme prefix is checked, so either http or https passes.
		assertTrue(web.getData().getScheme().startsWith("http"));
		help.finish();

		// The hints come back after the reset.
		SettingsScreensTest.toolbar(activity).getLineButton().performClick();
		// After the reset a tool click shows the hint again, even though the hint was already seen
		// before the reset.
		assertEquals(activity.getString(NotesStringIds.longPressToolHint), lastMessage());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// The settings screen's help row opens help too.
		SettingsActivity settings = SettingsScreensTest.openSettings(notes);
		// The help row is found by its preference class, not by key or title.
		SettingsScreensTest.tapRow(settings, HelpPreference.class);
		assertEquals(HelpActivityNotes.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	/** The page shown, by its dot: the active one (0 to 3). */
	private static void assertPage(Activity tutorial, int page) {
		// Each dot is checked by the resource its drawable was created from. Exactly the dot at
		// the zero-based page index must be dotActive and the other three dotInactive;
		// tutorialDot1 is page 0.
		int[] dots = { ViewerIds.tutorialDot1, ViewerIds.tutorialDot2, ViewerIds.tutorialDot3, ViewerIds.tutorialDot4 };
		for (int i = 0; i < dots.length; i++) {
			ImageView dot = (ImageView) tutorial.findViewById(dots[i]);
			assertEquals(i == page ? ViewerDrawables.dotActive : ViewerDrawables.dotInactive, shadowOf(dot.getDrawable()).getCreatedFromResId());
		}
	}

	/**
	 * Sends only a down and an up at a fixed y of 100, with no move events between them. A fromX
	 * larger than toX is a leftward swipe, which the tutorial test shows advancing the page.
	 */
	private static void swipe(View root, float fromX, float toX) {
		touch(root, MotionEvent.ACTION_DOWN, fromX, 100);
		touch(root, MotionEvent.ACTION_UP, toX, 100);
	}

	@Test
	public void tutorialPagesBySwipesAndDots() throws Exception {
		QPDFNotesFull activity = open().get();
		HelpActivityNotes help = openHelp(activity);
		help.findViewById(ViewerIds.helpTutorial).performClick();
		TutorialActivityNotes tutorial = (TutorialActivityNotes) next(help);
		// Swipes go to the first child of the content frame, which is the root of the tutorial
		// layout.
		View root = ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
		// The fourth dot is visible, so the tutorial has four pages.
		assertEquals(View.VISIBLE, tutorial.findViewById(ViewerIds.tutorialDot4).getVisibility());
		assertPage(tutorial, 0);

		// Swiping left by 200 pixels (300 to 100) moves from page 0 to page 1.
		swipe(root, 300, 100);
		assertPage(tutorial, 1);
		// Tapping a dot jumps straight to its page, skipping page 2.
		tutorial.findViewById(ViewerIds.tutorialDot4).performClick();
		assertPage(tutorial, 3);
		// A left swipe on the last page leaves it at 3, so paging does not wrap around.
		swipe(root, 300, 100);
		assertPage(tutorial, 3);
		// A right swipe by 200 pixels goes back one page.
		swipe(root, 100, 300);
		assertPage(tutorial, 2);
		// A right swipe of only 50 pixels leaves the page at 2, so short swipes do not turn the
		// page.
		swipe(root, 100, 150);
		assertPage(tutorial, 2);

		// Skip closes the tutorial from any page.
		tutorial.findViewById(ViewerIds.tutorialSkip).performClick();
		assertTrue(tutorial.isFinishing());
	}

	@Test
	public void aboutScreensOpenTheirNoticesAndLinks() throws Exception {
		QPDFNotesFull activity = open().get();
		HelpActivityNotes help = openHelp(activity);
		help.findViewById(ViewerIds.helpAbout).performClick();
		AboutActivity about = (AboutActivity) next(help);

		TextView copyright = (TextView) about.findViewById(ViewerIds.copyrightNotice);
		Layout layout = copyright.getLayout();
		int offset = copyright.getText().toString().indexOf(about.getString(ViewerStrings.copyrightLink)) + 2;
		touch(copyright, MotionEvent.ACTION_DOWN, layout.getPrimaryHorizontal(offset), layout.getLineTop(layout.getLineForOffset(offset)) + 1);
		// A single ACTION_DOWN on the link is enough to open an InfoDialog.
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof InfoDialog);
		View scroll = TestSupport.find(info.getWindow().getDecorView(), android.widget.ScrollView.class);
		assertEquals(about.getString(ViewerStrings.copyrightMessage), TestSupport.find(scroll, TextView.class).getText().toString());

		// A down at (1, 1) on the licence notice starts a view intent for the fixed licence
		// address.
		touch(about.findViewById(ViewerIds.mozillaNotice), MotionEvent.ACTION_DOWN, 1, 1);
		assertEquals("http://www.mozilla.org/MPL/2.0/", shadowOf(about).getNextStartedActivity().getDataString());

		help.findViewById(ViewerIds.helpAboutCompany).performClick();
		AboutSolvalioActivity company = (AboutSolvalioActivity) next(help);
		TextView website = (TextView) company.findViewById(ViewerIds.companyWebsite);
		// Takes the first URLSpan in the company website text. Clicking it must start ACTION_VIEW
		// with exactly that span's URL.
		URLSpan link = ((Spanned) website.getText()).getSpans(0, website.getText().length(), URLSpan.class)[0];
		link.onClick(website);
		Intent opened = shadowOf(company).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link.getURL(), opened.getDataString());
	}

	@Test
	public void noticeOpensTheMarketPageOrSaysThereIsNoMarket() throws Exception {
		QPDFNotesFull activity = open().get();
		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// when nothing resolves the intent. That exercises the no-market branch.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuNotice));
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(NotesStringIds.noticeTitle), shadowOf(notice).getTitle().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs work posted to the main looper before the message is read.
		ShadowLooper.idleMainLooper();
		// The failed start ends in an alert with the marketUnavailable message.
		assertEquals(activity.getString(NotesStringIds.marketUnavailable), lastMessage());

		// With a market app the page opens.
		shadowOf(activity.getApplication()).checkActivities(false);
		// With checks off, the start is only recorded, so the market intent goes through.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(ViewerIds.menuNotice));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The market URI must name the app's package.
		assertEquals("market://details?id=com.solvalio.activities.noteskey", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void uploadsShowProgressThenDone() throws Exception {
		QPDFNotesFull activity = open().get();
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Building the listener already posts notification 1 with progress 0, before any
		// onProgress call.
		DropboxUploadListener upload = new DropboxUploadListener(activity, "a.pdf");
		assertEquals(0, shadowOf(manager).getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS));
		// 250 of 1000 becomes a percentage: the notification shows progress 25 against a max of
		// 100, with the file name as its text.
		upload.onProgress(250, 1000);
		Notification progress = shadowOf(manager).getNotification(1);
		assertEquals(25, progress.extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals(100, progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
		assertEquals("a.pdf", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// At 1000 of 1000 the same notification turns into the completion message. Its title is
		// uploadComplete followed by " - Dropbox", and a progress max of 0 drops the bar.
		upload.onProgress(1000, 1000);
		Notification done = shadowOf(manager).getNotification(1);
		assertEquals(activity.getString(NotesStringIds.uploadComplete) + " - Dropbox", done.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(0, done.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

		// The indeterminate notification reuses id 1, so it replaces the upload one and the
		// manager still holds a single notification.
		NotesActivity.showIndeterminateNotification("Uploading - Drive", "b.pdf", activity);
		assertTrue(shadowOf(manager).getNotification(1).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
		assertEquals(1, shadowOf(manager).size());
	}
}
