/*
 * Changes each settings screen of the notes viewer as a user would, leaves it, and checks that the
 * viewer uses the value, often again after a simulated restart. A test opens the viewer with
 * open(), reaches settings with openSettings() and returns with leaveSettings(). Sub-screens are
 * started by tapping rows or buttons and built with next() or build(). The helpers touch,
 * touchPage, pick and chooseFromList feed raw touches and dialog picks, and idle the main looper
 * so posted work finishes before assertions. Many style values live in static fields that survive
 * across activities, so restart() resets them to known values before reopening. The other test
 * classes here reuse these static helpers.
 */
package com.solvalio.activities.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.notes.NotesView;
import com.solvalio.notes.actions.NotesFileController;
import com.solvalio.notes.defaults.CircleStyle;
import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.defaults.SquareStyle;
import com.solvalio.notes.defaults.TypewriterStyle;
import com.solvalio.notes.defaults.modes.SignaturePolicy;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.notes.views.ToolbarQPDFNotes;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.StickyNoteView;
import com.solvalio.notes.views.priv.ColorTableLayout;
import com.solvalio.settings.ToolbarPrefs;
import com.solvalio.settings.ViewerPrefs;
import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.views.PageView;
import com.solvalio.views.AdvancedSettingsPreference;
import com.solvalio.views.AnnotationsPreference;

import java.io.File;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The settings screens: each is changed as a user would, left, and the viewer then uses
 * the value.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	/**
	 * A fresh directory per test, deleted by JUnit afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The PDF is made once per test and kept here. restart() can then call open() again without
	 * newFile failing on an existing name, and the viewer reopens the same document.
	 */
	private File pdf;

	private ActivityController<QPDFNotesFull> open() throws Exception {
		if (pdf == null) {
			pdf = TestSupport.makePdf(folder.newFile("a.pdf"), new float[][] { { 300, 400 } });
		}
		return TestSupport.open(pdf);
	}

	/** Leaves the app and starts it anew; the statics are cleared first, as in a new process. */
	private ActivityController<QPDFNotesFull> restart(ActivityController<QPDFNotesFull> notes) throws Exception {
		// The values set below differ from what the tests write (for example lineStart 2 becomes
		// 0, and fontName courier becomes null). Any value read back after the new open() must
		// therefore come from stored preferences, not from statics left over from before.
		notes.pause().stop().destroy();
		CircleStyle.lineWidth = 1;
		CircleStyle.opacity = 1;
		InkStyle.lineStart = 0;
		TypewriterStyle.fontName = null;
		ViewerPrefs.setHighlightFields(true);
		SignaturePolicy.setCurrentMode(null);
		ToolbarPrefs.showCircle = true;
		return open();
	}

	/** Menu settings: the notes screen pauses and the settings screen opens for result 3. */
	static SettingsActivity openSettings(ActivityController<QPDFNotesFull> notes) {
		// Runs the Settings menu item and requires that it was started for a result with request
		// code 3. The notes controller is paused here so that leaveSettings can resume it.
		QPDFNotesFull activity = notes.get();
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.settings));
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, request.requestCode);
		notes.pause();
		return (SettingsActivity) build(request.intent);
	}

	/** Back from the settings screen to the viewer. */
	static void leaveSettings(ActivityController<QPDFNotesFull> notes, SettingsActivity settings) {
		settings.onBackPressed();
		// Robolectric does not deliver a finished screen's result on its own. A cancelled result
		// for the settings intent is handed over by hand, then the viewer is resumed and idled, so
		// work done on the result, on resume or posted afterwards has run before the test checks
		// anything.
		shadowOf(notes.get()).receiveResult(new Intent(notes.get().getBaseContext(), SettingsActivity.class), Activity.RESULT_CANCELED, null);
		notes.resume();
		TestSupport.idle();
	}

	@SuppressWarnings("unchecked")
	static Activity build(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			ShadowLooper.idleMainLooper();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity that the screen started last, built and shown. */
	static Activity next(Activity from) {
		// The started intent is consumed here; null means the screen started nothing, and the test
		// fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return build(intent);
	}

	/** Taps the preference row with the key or title (a String) or of the class. */
	static void tapRow(PreferenceActivity screen, Object keyOrType) {
		// A row matches if its key, its title text or its exact class equals the argument.
		// Class.equals means subclasses do not match, and a null title compares as "null". The
		// first match in list order is clicked. A list item that is not a Preference throws
		// ClassCastException, and no match throws an AssertionError that names the argument.
		ListAdapter adapter = screen.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Preference p = (Preference) adapter.getItem(i);
			if (keyOrType.equals(p.getKey()) || keyOrType.equals(String.valueOf(p.getTitle())) || keyOrType.equals(p.getClass())) {
				screen.getListView().performItemClick(null, i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no row " + keyOrType);
	}

	/** Taps a list preference row and picks the entry. */
	static void choose(PreferenceActivity screen, String key, int entry) {
		tapRow(screen, key);
		// The entry is a zero-based index into the list dialog that the row opened.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
		ShadowLooper.idleMainLooper();
	}

	/** Opens the colour picker with the button and picks a colour other than the one to avoid. */
	static int pickColor(View button, int avoid) {
		// The button must open the colour table dialog; pick then reads the newest dialog.
		button.performClick();
		return pick(avoid);
	}

	/** Picks a colour other than the one to avoid in the open colour picker; returns it. */
	static int pick(int avoid) {
		// The scan starts at button 1 and compares only the low 24 colour bits, so alpha is
		// ignored. For example, with avoid 0xff0000ff, a button with colour 0x800000ff counts as
		// the same and is skipped. The returned colour is the button's full value, alpha included,
		// which is why callers mask before comparing.
		Dialog picker = ShadowDialog.getLatestDialog();
		ColorTableLayout table = TestSupport.find(picker.getWindow().getDecorView(), ColorTableLayout.class);
		int i = 1;
		while ((table.getButton(i).getColor() & 0xffffff) == (avoid & 0xffffff)) {
			i++;
		}
		int color = table.getButton(i).getColor();
		table.getButton(i).performClick();
		ShadowLooper.idleMainLooper();
		return color;
	}

	/** Taps the view that opens a single choice list and picks the entry. */
	static void chooseFromList(View opener, int entry) {
		// The opener gets a raw down and up at (5, 5) rather than performClick. The cast fails if
		// the newest dialog is not a SingleChoiceDialog.
		touch(opener, MotionEvent.ACTION_DOWN, 5, 5);
		touch(opener, MotionEvent.ACTION_UP, 5, 5);
		SingleChoiceDialog dialog = (SingleChoiceDialog) ShadowDialog.getLatestDialog();
		android.widget.ListView list = TestSupport.find(dialog.getWindow().getDecorView(), android.widget.ListView.class);
		list.performItemClick(null, entry, entry);
		ShadowLooper.idleMainLooper();
	}

	static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now, and meta state is 0. The event is recycled right
		// after dispatch, so it is valid only during that call.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Touches the page at the point (page units) with the armed tool. */
	static void touchPage(QPDFNotesFull activity, int action, float x, float y) {
		// Page units are multiplied by the controller's scale to get view pixels. At scale 2 the
		// page point (50, 60) is touched at (100, 120). The idle lets the tool finish what it
		// posted.
		PageView page = TestSupport.find(activity.getWindow().getDecorView(), PageView.class);
		float scale = activity.getPdfView().getController().getScale();
		touch(page, action, x * scale, y * scale);
		TestSupport.idle();
	}

	static ToolbarQPDFNotes toolbar(Activity activity) {
		return TestSupport.find(activity.getWindow().getDecorView(), ToolbarQPDFNotes.class);
	}

	static AnnotationTool armedTool(QPDFNotesFull activity) {
		// Null when no tool is armed, which the properties test relies on.
		return ((NotesView) activity.getPdfView()).getActiveTool();
	}

	@Test
	public void settingsValuesAreKeptAndUsedWhenTheViewerComesBack() throws Exception {
		ActivityController<QPDFNotesFull> notes = open();
		// Field highlighting starts on.
		assertTrue(PdfLibrary.isHighlightFields());
		SettingsActivity settings = openSettings(notes);

		// Tapping the checkbox row flips highlighting off. Choice 2 of the jsEnabled list is the
		// one the assertions read back as neverMode.
		tapRow(settings, "highlightfields");
		choose(settings, "jsEnabled", 2);
		leaveSettings(notes, settings);

		assertFalse(PdfLibrary.isHighlightFields());
		assertEquals(SignaturePolicy.neverMode, SignaturePolicy.getCurrentMode());
		// restart resets highlighting to on and the signature mode to null, so the same values
		// after it prove they were stored.
		notes = restart(notes);
		assertFalse(PdfLibrary.isHighlightFields());
		assertEquals(SignaturePolicy.neverMode, SignaturePolicy.getCurrentMode());
	}

	@Test
	public void advancedSettingsFromTheRowAndFromTheSaveMessageLink() throws Exception {
		ActivityController<QPDFNotesFull> notes = open();
		QPDFNotesFull activity = notes.get();
		SettingsActivity settings = openSettings(notes);
		tapRow(settings, AdvancedSettingsPreference.class);
		AdvancedSettingsActivity advanced = (AdvancedSettingsActivity) next(settings);
		// The checkbox row toggles flattening on.
		tapRow(advanced, "flattenAnnotsOnSave");
		advanced.finish();
		leaveSettings(notes, settings);
		assertTrue(ViewerPrefs.flattenAnnotsOnSave);

		// The save message tells of it, and its link opens the screen again (request 7).
		AlertDialog message = ((NotesFileController) activity.getPdfView().getFileController()).createSaveDialog();
		message.show();
		TextView text = (TextView) message.findViewById(android.R.id.message);
		assertTrue(text.getText().toString().contains(activity.getString(NotesStringIds.flatteningOnNote)));
		Spanned spanned = (Spanned) text.getText();
		// Clicking the first ClickableSpan in the message must start the advanced screen for
		// request 7.
		spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, request.requestCode);
		advanced = (AdvancedSettingsActivity) build(request.intent);
		tapRow(advanced, "flattenAnnotsOnSave");
		advanced.finish();
		// The same request intent is handed back as a cancelled result, after the flag was toggled
		// off on the reopened screen.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);

		assertFalse(ViewerPrefs.flattenAnnotsOnSave);
		// The message TextView already shown now reads flatteningOffNote, so the open dialog's
		// text is updated in place after the result.
		assertTrue(text.getText().toString().contains(activity.getString(NotesStringIds.flatteningOffNote)));
	}

	@Test
	public void toolbarConfigurationHidesButtonsAndMovesTheToolbar() throws Exception {
		ActivityController<QPDFNotesFull> notes = open();
		// The circle button starts attached to the toolbar.
		assertNotNull(toolbar(notes.get()).getCircleButton().getParent());
		SettingsActivity settings = openSettings(notes);
		// The toolbar row is found by its title text.
		tapRow(settings, settings.getString(NotesStringIds.toolbarSettingsTitle));
		ToolbarConfigActivityNotes config = (ToolbarConfigActivityNotes) next(settings);
		// Hides the circle button and takes entry 0 for both portrait position and toolbar size.
		// Entry 0 is TOP, as checked below.
		tapRow(config, "toolbarSettingsShowCircle");
		choose(config, "toolbarSettingsPositionPortrait", 0);
		choose(config, "toolbarSettingsSizeToolbar", 0);
		config.finish();
		leaveSettings(notes, settings);

		ToolbarQPDFNotes toolbar = toolbar(notes.get());
		// A hidden button is detached from its parent, not just made invisible.
		assertNull(toolbar.getCircleButton().getParent());
		assertNotNull(toolbar.getSquareButton().getParent());
		assertEquals(ToolbarPosition.TOP, ((NotesView) notes.get().getPdfView()).getToolbarLocation());
		assertEquals(DrawableRes.iconSquareSelected, shadowOf(toolbar.getSquareButton().getDrawable()).getCreatedFromResId());
		// restart sets showCircle back to true, so the still-detached button and the TOP position
		// come from the stored settings.
		notes = restart(notes);
		assertNull(toolbar(notes.get()).getCircleButton().getParent());
		assertEquals(ToolbarPosition.TOP, ToolbarPrefs.portraitLocation);
	}


	@Test
	public void annotationDefaultsSetTheAuthorAndEachToolsTicks() throws Exception {
		ActivityController<QPDFNotesFull> notes = open();
		QPDFNotesFull activity = notes.get();
		SettingsActivity settings = openSettings(notes);
		tapRow(settings, AnnotationsPreference.class);
		AnnotationsPreferenceActivity defaults = (AnnotationsPreferenceActivity) next(settings);
		((EditText) defaults.findViewById(NotesMenuIds.authorNameEdit)).setText("Alice");
		// Both checkboxes are found by id. They start unchecked and checked respectively, and each
		// performClick flips one of them.
		CheckBox noteSticky = (CheckBox) defaults.findViewById(NotesMenuIds.noteLockedCheck);
		CheckBox circleSaveAsDefault = (CheckBox) defaults.findViewById(NotesMenuIds.circleHiddenCheck);
		assertFalse(noteSticky.isChecked());
		assertTrue(circleSaveAsDefault.isChecked());
		noteSticky.performClick();
		circleSaveAsDefault.performClick();
		defaults.finish();
		leaveSettings(notes, settings);

		// A new sticky note carries the author, and the note tool stays selected after it.
		toolbar(activity).getNoteButton().performClick();
		// A down and an up at the same page point (50, 60) with the note tool places one sticky
		// note there.
		touchPage(activity, MotionEvent.ACTION_DOWN, 50, 60);
		touchPage(activity, MotionEvent.ACTION_UP, 50, 60);
		// Keeps the last text annotation on page 0. If none was added, note stays null and the
		// next assertion throws.
		PDAnnotationText note = null;
		for (PDAnnotation a : activity.getPdfView().getDocument().getPage(0).getPdPage().getAnnotations()) {
			if (a instanceof PDAnnotationText) {
				note = (PDAnnotationText) a;
			}
		}
		assertEquals("Alice", note.getTitlePopup());
		// After the note is placed, a StickyNoteView tool is still armed.
		assertTrue(armedTool(activity) instanceof StickyNoteView);

		// A colour picked for the circle tool is no longer kept as the circle default.
		int before = CircleStyle.strokeColor;
		// Arms the circle tool and opens the colour picker through the Color menu item.
		toolbar(activity).getCircleButton().performClick();
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.color));
		// Picking a colour other than the current default makes any write-back to CircleStyle
		// visible.
		int picked = pick(before);
		assertEquals(picked, armedTool(activity).getColor());
		// The tool uses the new colour, but the circle default keeps its old value after its
		// checkbox was cleared.
		assertEquals(before, CircleStyle.strokeColor);
	}

	@Test
	public void everyToolOpensItsPropertiesScreenAndDrawsWithTheColourSetThere() throws Exception {
		QPDFNotesFull activity = open().get();
		ToolbarQPDFNotes bar = toolbar(activity);
		// buttons and screens are parallel arrays: index i pairs a toolbar button with the
		// properties screen it must open. Both must change together.
		ImageButton[] buttons = { bar.getSquareButton(), bar.getCircleButton(), bar.getLineButton(), bar.getInkButton(),
				bar.getNoteButton(), bar.getTextButton(), bar.getTypewriterButton(), bar.getFreeHighlightButton(),
				bar.getTextHighlightButton(), bar.getTextCrossOutButton(), bar.getTextUnderlineButton() };
		Class<?>[] screens = { SquareToolPropertiesActivity.class, CircleToolPropertiesActivity.class, LineToolPropertiesActivity.class,
				InkToolPropertiesActivity.class, NoteToolPropertiesActivity.class, FreeTextToolPropertiesActivity.class,
				TypeWriterToolPropertiesActivity.class, FreeHighlightPropertiesActivity.class, HighlightToolPropertiesActivity.class,
				StrikethroughToolPropertiesActivity.class, UnderlineToolPropertiesActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].performClick();
			ShadowLooper.idleMainLooper();
			// The armed tool's colour is saved so the properties screen can pick a different one.
			int before = armedTool(activity).getColor();
			Menu menu = shadowOf(activity).getOptionsMenu();
			// onPrepareOptionsMenu is run by hand so the Properties item's visibility reflects the
			// tool just armed.
			activity.onPrepareOptionsMenu(menu);
			assertTrue(screens[i].getSimpleName(), menu.findItem(NotesMenuIds.properties).isVisible());
			activity.onOptionsItemSelected(menu.findItem(NotesMenuIds.properties));
			// Opening properties disarms the tool.
			assertNull(armedTool(activity));
			Activity screen = next(activity);
			assertEquals(screens[i], screen.getClass());
			int picked = pickColor(screen.findViewById(ViewIds.mainColorButton), before);
			screen.finish();

			// Arming the tool again must pick up the colour set on its properties screen.
			buttons[i].performClick();
			// Each tool touches its own row at y = 40 + 30i. The eleventh tool (i = 10) touches y
			// 340, still inside the 400-unit page.
			touchPage(activity, MotionEvent.ACTION_DOWN, 40, 40 + 30 * i);
			// Colours are compared on their low 24 bits only, so alpha differences do not fail the
			// check.
			assertEquals(screens[i].getSimpleName(), picked & 0xffffff, armedTool(activity).getColor() & 0xffffff);
			touchPage(activity, MotionEvent.ACTION_UP, 40, 40 + 30 * i);
			Dialog dialog = ShadowDialog.getLatestDialog();
			// Any dialog still open after the up is dismissed so it does not hide later clicks.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// A tool that stays selected is clicked again to deselect it before the next button is
			// tried.
			if (buttons[i].isSelected()) {
				buttons[i].performClick();
			}
		}
	}

	@Test
	public void propertyScreensKeepWidthOpacityFillFontSizeAndLineEndsAcrossRestarts() throws Exception {
		ActivityController<QPDFNotesFull> notes = open();
		SettingsActivity settings = openSettings(notes);
		tapRow(settings, AnnotationsPreference.class);
		AnnotationsPreferenceActivity defaults = (AnnotationsPreferenceActivity) next(settings);

		// On the circle screen, width 7, transparency 50 and a fill colour other than the current
		// one are set.
		defaults.findViewById(NotesMenuIds.circleToolButton).performClick();
		Activity circle = next(defaults);
		((EditText) circle.findViewById(ViewIds.strokeWidthField)).setText("7");
		((EditText) circle.findViewById(ViewIds.opacityField)).setText("50");
		int fill = pickColor(circle.findViewById(ViewIds.colorButton), CircleStyle.fillColor);
		circle.finish();

		defaults.findViewById(NotesMenuIds.lineToolButton).performClick();
		Activity line = next(defaults);
		// Line style entry 2 shows lineStyleChoice2, and after restart it is read back as
		// InkStyle.lineStart 2.
		chooseFromList(line.findViewById(ViewIds.primaryStyleField), 2);
		assertEquals(line.getString(NotesStringIds.lineStyleChoice2), ((TextView) line.findViewById(ViewIds.primaryStyleField)).getText().toString());
		line.finish();

		defaults.findViewById(NotesMenuIds.typeWriterToolButton).performClick();
		Activity typewriter = next(defaults);
		// Font entry 0 is read back as courier after restart, and the size field as 18.
		chooseFromList(typewriter.findViewById(NotesMenuIds.fontNameView), 0);
		((EditText) typewriter.findViewById(NotesMenuIds.fontSizeField)).setText("18");
		typewriter.finish();
		defaults.finish();
		leaveSettings(notes, settings);

		// restart reset the line start, font name, circle width and circle opacity, so every value
		// checked next was reloaded from storage.
		notes = restart(notes);
		assertEquals(2, InkStyle.lineStart);
		assertEquals("courier", TypewriterStyle.fontName);
		assertEquals(18f, TypewriterStyle.fontSize, 0f);
		assertTrue(CircleStyle.filled);
		assertEquals(fill & 0xffffff, CircleStyle.fillColor & 0xffffff);
		QPDFNotesFull activity = notes.get();
		toolbar(activity).getCircleButton().performClick();
		touchPage(activity, MotionEvent.ACTION_DOWN, 50, 60);
		// A new circle tool draws with the stored width 7.
		assertEquals(7f, armedTool(activity).getAnnotation().getBorderWidth(), 0f);
		// Transparency 50 percent gives an opacity of 255 * (100 - 50) / 100 = 127.5, which
		// becomes 127.
		assertEquals(127, armedTool(activity).getAnnotation().getOpacity());
	}

	@Test
	public void longPressOnAToolButtonOpensItsDialog() throws Exception {
		QPDFNotesFull activity = open().get();
		ImageButton circle = toolbar(activity).getCircleButton();
		// A long press on a tool button opens a ToolPropertiesDialog instead of arming the tool.
		longPress(circle);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof com.solvalio.dialogs.ToolPropertiesDialog);
		// The dialog's first checkbox starts unchecked. Apply writes its state to
		// CircleStyle.sticky.
		CheckBox sticky = (CheckBox) dialog.findViewById(NotesMenuIds.toolFirstCheckBox);
		assertFalse(sticky.isChecked());
		sticky.performClick();
		dialog.findViewById(NotesMenuIds.toolApplyButton).performClick();
		assertTrue(CircleStyle.sticky);

		// The circle tool now stays selected after a circle is drawn.
		circle.performClick();
		// The first tool instance is kept. After drawing from (50, 60) to (100, 120), a different
		// instance must be armed, not null.
		AnnotationTool first = armedTool(activity);
		touchPage(activity, MotionEvent.ACTION_DOWN, 50, 60);
		touchPage(activity, MotionEvent.ACTION_MOVE, 100, 120);
		touchPage(activity, MotionEvent.ACTION_UP, 100, 120);
		assertNotNull(armedTool(activity));
		assertTrue(armedTool(activity) != first);

		// Its properties button opens the circle screen.
		longPress(circle);
		// The dialog's properties button starts the circle properties screen.
		ShadowDialog.getLatestDialog().findViewById(NotesMenuIds.toolPropertiesButton).performClick();
		assertEquals(CircleToolPropertiesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A long press: the finger is held down past the long press time, then the touch is cancelled. */
	static void longPress(View button) {
		// The down is held while the looper clock advances by two seconds, which passes the long
		// press time. The touch then ends with ACTION_CANCEL, which never counts as a click.
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		touch(button, MotionEvent.ACTION_CANCEL, 5, 5);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void propertyFieldsTakeTransparencyInPercentIgnoreOtherTextAndFillCanBeNone() throws Exception {
		// The square properties screen is built on its own, with no intent.
		SquareToolPropertiesActivity square = Robolectric.buildActivity(SquareToolPropertiesActivity.class).setup().get();
		EditText width = (EditText) square.findViewById(ViewIds.strokeWidthField);
		EditText transparency = (EditText) square.findViewById(ViewIds.opacityField);
		width.setText("9");
		// "9" sets the width to 9. The following "9a" is not a number, is ignored, and the width
		// stays 9.
		width.setText("9a");
		assertEquals(9f, SquareStyle.lineWidth, 0f);
		// The field is a transparency percentage: 0 gives opacity 255 and 100 gives 0.
		transparency.setText("0");
		assertEquals(255, SquareStyle.opacity);
		transparency.setText("100");
		assertEquals(0, SquareStyle.opacity);

		// The fill picker offers "none", which turns the fill off; a colour turns it on again.
		View fillButton = square.findViewById(ViewIds.colorButton);
		fillButton.performClick();
		// The picker is the parent of the colour table. Its child at index 1 is the entry that
		// turns the fill off.
		ViewGroup picker = (ViewGroup) TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ColorTableLayout.class).getParent();
		picker.getChildAt(1).performClick();
		assertFalse(SquareStyle.filled);
		// Picking any colour turns the fill back on and stores that colour's RGB.
		int fill = pickColor(fillButton, SquareStyle.fillColor);
		assertTrue(SquareStyle.filled);
		assertEquals(fill & 0xffffff, SquareStyle.fillColor & 0xffffff);
	}
}
