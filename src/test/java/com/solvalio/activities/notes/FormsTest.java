/*
 * Robolectric tests of form filling in QPDFNotesFull. Each test builds a small AcroForm with
 * PDFBox and opens it through TestSupport. It then acts as a user by tapping widgets, answering
 * dialogs or editing rows of the form list, saves in place and reads the file back. Widgets sit at
 * fixed bottom edges on letter-size pages, so tap computes a touch point from a row constant
 * alone. Submit tests run a loopback HTTP server that records the posted type and body and replies
 * with a prepared FDF, XFDF or error.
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
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.dialogs.formfilldialog.FieldRow;
import com.solvalio.viewer.gesture.Viewer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.filespecification.PDSimpleFileSpecification;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionJavaScript;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionResetForm;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionSubmitForm;
import org.apache.pdfbox.pdmodel.interactive.action.PDFormFieldAdditionalActions;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Filling forms on the page and in the form list, reset, flatten, import and submit. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	/* Widget rows (bottom edge in PDF units): page 1, then page 2. */
	static final float NAME = 700, AMOUNT = 660, AGREE = 620, RED = 580, GREEN = 540;
	/**
	 * Every widget is 24 units high and the rows are at least 40 apart, so a tap 12 units above a
	 * bottom edge hits only that widget.
	 */
	static final float COUNTRY = 700, FRUITS = 640, WHEN = 600, AT = 560, DUE = 520, SEND = 480, CLEAR = 440;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void textFieldTakesTypedTextAndANumberOnlyWhereTheFormatSaysNumber() throws Exception {
		// With no url, makeForm leaves out the send button, and flags 0 are unused.
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		enterText(activity, NAME, "Alice");
		tap(activity, 0, AMOUNT);
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = TestSupport.find(box.getWindow().getDecorView(), EditText.class);
		// The text is committed through the input connection as a keyboard would, rather than with
		// setText, so whatever filters typed input applies; the assertion expects the letter to be
		// dropped.
		input.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("-12a3.5", 1);
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		PDAcroForm form = save(activity);
		assertEquals("Alice", form.getField("name").getValueAsString());
		assertEquals("-123.5", form.getField("amount").getValueAsString());
	}

	@Test
	public void checkBoxAndRadioButtonsToggleOnThePage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		// The first tap turns agree on; the second tap, before saving, turns it back off, which
		// the saved Off value checks.
		tap(activity, 0, AGREE);
		assertEquals("Yes", field(activity, "agree").getValueAsString());
		tap(activity, 0, AGREE);
		tap(activity, 0, RED);
		assertEquals("Red", field(activity, "color").getValueAsString());
		// Picking Green must switch Red off: the saved widgets show Off for the first appearance
		// state and Green for the second.
		tap(activity, 0, GREEN);
		PDAcroForm form = save(activity);
		assertEquals("Off", form.getField("agree").getValueAsString());
		assertEquals("Green", form.getField("color").getValueAsString());
		PDRadioButton color = (PDRadioButton) form.getField("color");
		assertEquals(COSName.Off, color.getWidgets().get(0).getAppearanceState());
		assertEquals(COSName.getPDFName("Green"), color.getWidgets().get(1).getAppearanceState());
	}

	@Test
	public void listAndComboFieldsPickFromTheirChoiceDialogs() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		tap(activity, 1, COUNTRY);
		// The options are France, Spain and Italy, so position 1 picks Spain.
		clickItem(TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 1);
		tap(activity, 1, FRUITS);
		ListView list = TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Both clicks go to the same list view, and the saved value expects positions 0 and 2,
		// Apple and Plum, together.
		clickItem(list, 0);
		clickItem(list, 2);
		PDAcroForm form = save(activity);
		assertEquals(Arrays.asList("Spain"), ((PDChoice) form.getField("country")).getValue());
		assertEquals(Arrays.asList("Apple", "Plum"), ((PDChoice) form.getField("fruits")).getValue());
	}

	@Test
	public void dateAndTimeFieldsTakeThePickedDateInTheirScriptFormat() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		tap(activity, 1, WHEN);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Picker months count from zero, so month index 2 is saved as 03 in the field's yyyy-mm-dd
		// format.
		date.updateDate(2024, 2, 5);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		tap(activity, 1, AT);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The saved text is checked as 14:30, the picked hour and minute in the field's time
		// format.
		time.updateTime(14, 30);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		PDAcroForm form = save(activity);
		assertEquals("2024-03-05", form.getField("when").getValueAsString());
		assertEquals("14:30", form.getField("at").getValueAsString());
	}

	@Test
	public void formListShowsEveryFieldPageByPageAndBackCommitsTheValues() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		FormFillActivityModern form = openFormList(activity);
		// A row is labelled by the alternate field name when one is set, so "name" shows as "Your
		// name"; headings separate the pages, and the clear push button gets no row.
		assertEquals(Arrays.asList("# Page 1", "Your name", "amount", "agree", "color", "# Page 2", "country", "fruits", "when", "at", "due"), labels(form));
		row(form, "Your name").<EditText> findViewById(NotesMenuIds.fieldValue).setText("Carol");
		// Clicking a check-box row toggles it, which the saved value checks as Yes.
		row(form, "agree").performClick();
		touch(row(form, "color").findViewById(NotesMenuIds.fieldValue));
		// Touching the radio row opens its choice list, where position 0 is Red.
		clickItem(TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class), 0);
		touch(row(form, "country").findViewById(NotesMenuIds.fieldValue));
		// The editable combo opens a custom-value dialog, so a value outside its options can be
		// typed.
		Dialog custom = ShadowDialog.getLatestDialog();
		custom.<EditText> findViewById(NotesMenuIds.customValueInput).setText("Portugal");
		custom.findViewById(NotesMenuIds.customValueOk).performClick();
		touch(row(form, "due").findViewById(NotesMenuIds.fieldValue));
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month index 11 is the twelfth month; the expected text is built from the same day
		// through a SHORT DateFormat, so the check follows the test machine's locale.
		date.updateDate(2024, 11, 24);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		// Choosing page index 1 in the navigation must scroll the list until the Page 2 heading is
		// at the top.
		form.onNavigationItemSelected(1, 1);
		assertEquals(row(form, "# Page 2").getTop(), form.scrollView.getScrollY());
		form.onBackPressed();
		TestSupport.idle();
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Robolectric does not deliver the form activity's result to the viewer by itself, so the
		// next started intent is answered by hand with RESULT_OK before saving.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		PDAcroForm saved = save(activity);
		assertEquals("Carol", saved.getField("name").getValueAsString());
		assertEquals("Yes", saved.getField("agree").getValueAsString());
		assertEquals("Red", saved.getField("color").getValueAsString());
		assertEquals(Arrays.asList("Portugal"), ((PDChoice) saved.getField("country")).getValue());
		assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(new java.util.GregorianCalendar(2024, 11, 24).getTime()),
				saved.getField("due").getValueAsString());
	}

	@Test
	public void formListDoneCommitsRefreshReloadsAndEnterOnADateRowIsHarmless() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		FormFillActivityModern form = openFormList(activity);
		EditText name = row(form, "Your name").findViewById(NotesMenuIds.fieldValue);
		name.setText("Dave");
		// Refresh reloads the rows from the document, where the name is still empty, so the typed
		// text is discarded.
		form.onOptionsItemSelected(menu(form).findItem(NotesMenuIds.refreshItemId));
		assertEquals("", name.getText().toString());
		Dialog before = ShadowDialog.getLatestDialog();
		row(form, "when").findViewById(NotesMenuIds.fieldValue).requestFocus();
		// Enter on a date row must not open a picker; the latest dialog staying the same object
		// shows that nothing new appeared.
		row(form, "when").findViewById(NotesMenuIds.fieldValue).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(ShadowDialog.getLatestDialog() == before);
		View spinner = row(form, "country").findViewById(NotesMenuIds.fieldValue);
		spinner.requestFocus();
		// Enter on the editable combo row, by contrast, does open the custom-value dialog.
		spinner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.solvalio.dialogs.formfilldialog.CustomChoiceDialog);
		ShadowDialog.getLatestDialog().dismiss();
		name.setText("Dave");
		// Unlike the back case above, the name is checked in the viewer's document right after
		// idle, with no result passed back.
		form.onOptionsItemSelected(menu(form).findItem(NotesMenuIds.doneItemId));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		TestSupport.idle();
		assertEquals("Dave", field(activity, "name").getValueAsString());

		// the legacy screen lists the same rows and moves between pages with its title spinner
		Intent intent = new Intent(activity, FormFillActivityLegacy.class);
		((com.solvalio.activities.viewer.PDFViewerApp) activity.getApplication()).setDocument(activity.getPdfView().getDocument());
		FormFillActivityLegacy legacy = Robolectric.buildActivity(FormFillActivityLegacy.class, intent).setup().get();
		assertEquals(labels(form), labels(legacy));
		// Position 1 of the title spinner is page 2, which must scroll its heading to the top, as
		// in the modern screen.
		legacy.onSpinnerItemSelected(new org.robolectric.fakes.RoboMenuItem(1), 1);
		assertEquals(row(legacy, "# Page 2").getTop(), legacy.scrollView.getScrollY());
	}

	/** A number row of the form list takes a sign and a decimal point from the keys, reached without a tap. */
	@Test
	public void formListNumberRowTakesASignedDecimal() throws Exception {
		FormFillActivityModern form = openFormList(TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get());
		EditText amount = row(form, "amount").findViewById(NotesMenuIds.fieldValue);
		amount.requestFocus();
		// Each key is sent as a down and then an up, as a hardware keyboard would, so the field's
		// key handling decides which characters it accepts.
		for (int key : new int[] { KeyEvent.KEYCODE_MINUS, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5 }) {
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			amount.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		assertEquals("-1.5", amount.getText().toString());
	}

	@Test
	public void resetFieldAndResetButtonPutTheDefaultsBack() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		enterText(activity, NAME, "Zed");
		// After typing, the fieldAction item is expected to put the name back to its default
		// value.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.fieldAction));
		assertEquals("Bob", field(activity, "name").getValueAsString());
		enterText(activity, NAME, "Zed");
		tap(activity, 0, AGREE);
		// Tapping clear triggers its reset-form action; agree is then expected to be Off again.
		tap(activity, 1, CLEAR);
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.fieldAction));
		PDAcroForm form = save(activity);
		assertEquals("Bob", form.getField("name").getValueAsString());
		assertEquals("Off", form.getField("agree").getValueAsString());
	}

	@Test
	public void flattenDrawsTheFieldsIntoThePage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		enterText(activity, NAME, "Flat Fred");
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.flatten));
		// The file is taken before saving because save writes to the same path, which PDFBox reads
		// back below.
		File file = activity.getPdfView().getDocument().getFile();
		save(activity);
		PDDocument doc = Loader.loadPDF(file);
		// After flattening no field may remain, whether the AcroForm is missing or its field list
		// is empty; the text must be part of the page content, and no widget annotation may stay.
		assertTrue(doc.getDocumentCatalog().getAcroForm() == null || doc.getDocumentCatalog().getAcroForm().getFields().isEmpty());
		assertTrue(new org.apache.pdfbox.text.PDFTextStripper().getText(doc).contains("Flat Fred"));
		for (PDPage page : doc.getPages())
			for (org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation a : page.getAnnotations())
				assertFalse(a instanceof PDAnnotationWidget);
	}

	@Test
	public void highlightFieldsSettingMarksTheFieldsOnThePage() throws Exception {
		File pdf = makeForm(folder.newFile("form.pdf"), null, 0);
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		// Renders page 1 at 612 by 792 pixels, one pixel per point of a letter page.
		android.graphics.Bitmap page = activity.getPdfView().getDocument().getPage(0).renderBitmap(612, 792);
		// Bitmap y runs downward, so 792 - 700 - 12 = 80 is the name widget's middle row; x 200
		// lies inside the widget, which spans 100 to 300, and x 400 lies outside it.
		int marked = page.getPixel(200, 792 - (int) NAME - 12);
		// A highlighted field is expected to be tinted with full blue and reduced red, while the
		// page outside stays plain white, 0xffffffff.
		assertTrue(Integer.toHexString(marked), android.graphics.Color.red(marked) < 230 && android.graphics.Color.blue(marked) == 255);
		assertEquals(0xffffffff, page.getPixel(400, 792 - (int) NAME - 12));

		// The document is opened again after the preference change, and the same pixel must then
		// be plain white.
		prefs().edit().putBoolean("highlightfields", false).commit();
		activity = TestSupport.open(pdf).get();
		page = activity.getPdfView().getDocument().getPage(0).renderBitmap(612, 792);
		assertEquals(0xffffffff, page.getPixel(200, 792 - (int) NAME - 12));
	}

	@Test
	public void shareWarnsWhileRequiredFieldsAreEmpty() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), null, 0)).get();
		String warning = com.solvalio.android.util.Localizer.getString("warningrequired");
		// While the required name is empty, share shows the warningrequired alert and starts
		// nothing until its positive button is pressed.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(com.solvalio.activities.viewer.ViewerIds.menuShare));
		AlertDialog dialog = alert(warning);
		assertNull(shadowOf(activity).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertNotNull(started(activity));

		enterText(activity, NAME, "Ann");
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(com.solvalio.activities.viewer.ViewerIds.menuShare));
		assertNotNull(started(activity));
		// Once the name is filled, share starts at once, and the latest dialog must not be a new
		// showing alert with the warning.
		assertFalse(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing()
				&& warning.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
	}

	@Test
	public void submitOverHttpPostsFdfAfterConfirmingAndImportsTheFdfReply() throws Exception {
		// The server replies with an FDF that sets name, so a successful import replaces the typed
		// value.
		FormServer server = new FormServer("application/vnd.fdf", fdf("name", "Erin"));
		try {
			QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), server.url(), 0)).get();
			enterText(activity, NAME, "Frank");
			tap(activity, 1, SEND);
			// The submit waits on the warningrequired alert, which must be confirmed before
			// anything is posted.
			alert(com.solvalio.android.util.Localizer.getString("warningrequired")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(server);
			assertEquals("application/vnd.fdf", server.type);
			// The posted body is parsed as FDF, and its first field must carry the typed name.
			assertEquals("Frank", new org.apache.pdfbox.pdfparser.FDFParser(new org.apache.pdfbox.io.RandomAccessReadBuffer(server.body)).parse().getCatalog().getFDF().getFields().get(0).getValue());
			// The reply is imported in the background, so the loop idles up to 40 times until the
			// name shows the reply's value.
			for (int i = 0; i < 40 && !"Erin".equals(field(activity, "name").getValueAsString()); i++)
				TestSupport.idle();
			assertEquals("Erin", save(activity).getField("name").getValueAsString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void submitAsXfdfImportsTheXfdfReply() throws Exception {
		String xfdf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xfdf xmlns=\"http://ns.adobe.com/xfdf/\"><fields>"
				+ "<field name=\"agree\"><value>Yes</value></field></fields></xfdf>";
		FormServer server = new FormServer("application/vnd.adobe.xfdf", xfdf.getBytes("UTF-8"));
		try {
			// makeForm passes these flags to the submit action; 1 << 5 is the flag this test
			// expects to produce an XFDF post.
			QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), server.url(), 1 << 5)).get();
			tap(activity, 1, SEND);
			waitFor(server);
			assertEquals("application/vnd.adobe.xfdf", server.type);
			// The posted XFDF is only checked for its root element.
			assertTrue(new String(server.body, "UTF-8").contains("<xfdf"));
			for (int i = 0; i < 40 && !"Yes".equals(field(activity, "agree").getValueAsString()); i++)
				TestSupport.idle();
			assertEquals("Yes", save(activity).getField("agree").getValueAsString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void submitSendsTheWholePdfOrAnHtmlFormWhenTheActionAsks() throws Exception {
		// An empty reply makes the handler send no body at all, so there is nothing to import.
		FormServer server = new FormServer("text/plain", new byte[0]);
		try {
			// With flag 1 << 8 the whole document is expected to be posted, which its PDF header
			// bytes confirm.
			QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("pdf.pdf"), server.url(), 1 << 8)).get();
			tap(activity, 1, SEND);
			waitFor(server);
			assertEquals("application/pdf", server.type);
			assertEquals("%PDF", new String(server.body, 0, 4, "US-ASCII"));

			// type is cleared so that waitFor below waits for the second post and not the first.
			server.type = null;
			activity = TestSupport.open(makeForm(folder.newFile("html.pdf"), server.url(), 1 << 2)).get();
			enterText(activity, NAME, "Hal Lo");
			tap(activity, 1, SEND);
			alert(com.solvalio.android.util.Localizer.getString("warningrequired")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFor(server);
			assertEquals("application/x-www-form-urlencoded", server.type);
			// The HTML-format submit sends URL-encoded name=value pairs, so the space in the typed
			// name becomes +.
			assertEquals("name=Hal+Lo", new String(server.body, "UTF-8"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void submitToMailtoHandsTheFormDataToAMailApp() throws Exception {
		// A mailto target makes the submit go through a chooser wrapping an ACTION_SEND intent
		// instead of the network.
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), "mailto:forms@example.com?subject=Order", 0)).get();
		tap(activity, 1, SEND);
		Intent chooser = started(activity);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/vnd.fdf", send.getType());
		assertEquals(Arrays.asList("forms@example.com"), Arrays.asList(send.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("Order", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The attached FDF is read back from the file path of the stream URI and must hold at
		// least these fields.
		File data = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		List<String> names = new ArrayList<String>();
		for (org.apache.pdfbox.pdmodel.fdf.FDFField f : Loader.loadFDF(data).getCatalog().getFDF().getFields())
			names.add(f.getPartialFieldName());
		assertTrue(names.toString(), names.containsAll(Arrays.asList("name", "agree", "country")));
	}

	@Test
	public void submitToFtpIsRefusedWithAMessage() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), "ftp://localhost/forms", 0)).get();
		tap(activity, 1, SEND);
		// The refusal must appear as an alert with exactly this text, and no activity may start.
		alert("Submit by FTP is not supported yet.");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void submitErrorReplyIsShownAndLeavesTheFields() throws Exception {
		FormServer server = new FormServer("text/plain", "Form closed".getBytes("UTF-8"));
		// With status 500 and a text body, the body text is expected in an alert, and the name
		// field stays empty.
		server.status = 500;
		try {
			QPDFNotesFull activity = TestSupport.open(makeForm(folder.newFile("form.pdf"), server.url(), 0)).get();
			tap(activity, 1, SEND);
			waitFor(server);
			alert("Form closed");
			assertEquals("", field(activity, "name").getValueAsString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void javascriptSettingDecidesWhetherTheFieldScriptsAreUsed() throws Exception {
		File pdf = makeForm(folder.newFile("form.pdf"), null, 0);
		prefs().edit().putString("jsEnabled", "always").commit();
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		enterText(activity, AMOUNT, "1234");
		// shownText reads the raw appearance stream, where text is written as a PDF string in
		// parentheses; with scripts on, 1234 appears as 1,234.00.
		assertTrue(shownText(field(activity, "amount")).contains("(1,234.00)"));
		tap(activity, 1, DUE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// In prompt mode with errors silenced, the format script is still expected to run, so 99
		// shows as 99.00.
		prefs().edit().putString("jsEnabled", "prompt").putBoolean("jsSilenceErrors", true).commit();
		activity = TestSupport.open(pdf).get();
		enterText(activity, AMOUNT, "99");
		assertTrue(shownText(field(activity, "amount")).contains("(99.00)"));

		prefs().edit().putString("jsEnabled", "never").commit();
		activity = TestSupport.open(pdf).get();
		enterText(activity, AMOUNT, "1234");
		// With scripts never run, the typed text is shown unformatted, and the due field falls
		// back to a plain text entry dialog.
		assertTrue(shownText(field(activity, "amount")).contains("(1234)"));
		tap(activity, 1, DUE);
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.solvalio.viewer.dialogs.TextEntryDialog);
	}

	@Test
	public void xfaDataFollowsTheFieldValues() throws Exception {
		File pdf = makeXfaForm(folder.newFile("xfa.pdf"), 0);
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		FormFillActivityModern form = openFormList(activity);
		// XFA field names keep their [0] indices, and the row label is the partial name.
		row(form, "name[0]").<EditText> findViewById(NotesMenuIds.fieldValue).setText("Grace");
		form.onBackPressed();
		TestSupport.idle();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
		PDAcroForm saved = save(activity);
		assertEquals("Grace", saved.getField("form1[0].name[0]").getValueAsString());
		// Index 3 of the XFA array is the datasets stream, after the template name, the template
		// stream and the datasets name.
		String datasets = new String(((org.apache.pdfbox.cos.COSStream) ((org.apache.pdfbox.cos.COSArray) saved.getXFA().getCOSObject()).getObject(3))
				.createInputStream().readAllBytes(), "UTF-8");
		assertTrue(datasets, datasets.contains("<name>Grace</name>"));
		// The city element, which no field edits, must survive the rewrite.
		assertTrue(datasets, datasets.contains("<city>Oslo</city>"));
	}

	/** A one-stream XFA packet keeps one datasets element, with the new value; an array without a template still takes values. */
	@Test
	public void xfaPacketKeepsOneDatasetsAndAFormWithoutTemplateLoads() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeXfaForm(folder.newFile("xfa.pdf"), 2)).get();
		enterText(activity, NAME, "Grace");
		String packet = new String(((org.apache.pdfbox.cos.COSStream) save(activity).getXFA().getCOSObject()).createInputStream().readAllBytes(), "UTF-8");
		// Splitting on the datasets opening tag counts its occurrences: one match gives two
		// pieces, so the count is 1.
		assertEquals(packet, 1, packet.split("xfa:datasets xmlns").length - 1);
		assertTrue(packet, packet.contains("<name>Grace</name>"));

		activity = TestSupport.open(makeXfaForm(folder.newFile("xfa2.pdf"), 1)).get();
		enterText(activity, NAME, "Hal");
		// Layout 1 has no template to bind the field to, yet the edit must still mark the document
		// as changed.
		assertTrue("the value is taken without an error", activity.getPdfView().getDocument().hasChanges());
		assertEquals("Hal", save(activity).getField("form1[0].name[0]").getValueAsString());
	}

	static FormFillActivityModern openFormList(QPDFNotesFull activity) {
		// The formFill item starts the form list through an intent; the test checks that it names
		// the modern activity and then builds that activity itself from the same intent.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.formFill));
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		assertEquals(FormFillActivityModern.class.getName(), intent.getComponent().getClassName());
		FormFillActivityModern form = Robolectric.buildActivity(FormFillActivityModern.class, intent).setup().get();
		TestSupport.idle();
		return form;
	}

	static android.view.Menu menu(Activity form) {
		// A fresh RoboMenu filled by onCreateOptionsMenu gives the form activity's items without
		// opening its menu.
		android.view.Menu menu = new org.robolectric.fakes.RoboMenu(form);
		form.onCreateOptionsMenu(menu);
		return menu;
	}

	/** The labels of the rows, page headings marked with "# ". */
	static List<String> labels(Activity form) {
		LinearLayout container = (LinearLayout) form.findViewById(NotesMenuIds.containerId);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < container.getChildCount(); i++) {
			View v = container.getChildAt(i);
			if (v instanceof FieldRow)
				labels.add(((TextView) v.findViewById(NotesMenuIds.fieldLabel)).getText().toString());
			else if (v instanceof TextView)
				labels.add("# " + ((TextView) v).getText());
		}
		return labels;
	}

	static View row(Activity form, String label) {
		LinearLayout container = (LinearLayout) form.findViewById(NotesMenuIds.containerId);
		for (int i = 0; i < container.getChildCount(); i++) {
			View v = container.getChildAt(i);
			if (v instanceof FieldRow && ((TextView) v.findViewById(NotesMenuIds.fieldLabel)).getText().toString().equals(label))
				return v;
			// Headings are matched with the same "# " mark that labels adds.
			if (!(v instanceof FieldRow) && v instanceof TextView && ("# " + ((TextView) v).getText()).equals(label))
				return v;
		}
		throw new AssertionError("no row " + label);
	}

	/* Steps of a user */

	/** Taps the middle of the widget whose bottom edge is at y, on the page, as a finger would. */
	static void tap(QPDFNotesFull activity, int page, float y) {
		Viewer viewer = activity.getPdfView().getController();
		View pv = viewer.getPageLayout().getPageView(page);
		float scale = viewer.getDisplayScale();
		// Widgets span x 100 to 300 and 24 units up from y, so 200 and y + 12 are the center. Page
		// y runs up while view y runs down, so y = 700 gives 792 - 700 - 12 = 80; both values are
		// then divided by getDisplayScale.
		float vx = 200 / scale, vy = (792 - y - 12) / scale;
		long t = SystemClock.uptimeMillis();
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		// The up comes 50 ms after the down, and then 400 ms of looper time pass so the single-tap
		// delay runs out.
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		TestSupport.idle();
	}

	/** Touches a view of a form list row. */
	static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// The point (5, 5) is near the view's top-left corner, and the down and up are 50 ms
		// apart.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		TestSupport.idle();
	}

	static void clickItem(ListView list, int position) {
		// populateItems lays out the ListView's rows so that getChildAt returns a view for the
		// position.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
		TestSupport.idle();
	}

	/** Taps a text field on page 1 and types the text in its box. */
	static void enterText(QPDFNotesFull activity, float y, String text) {
		tap(activity, 0, y);
		AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
		// The text is set directly on the box's EditText, unlike the commitText route in the first
		// test.
		TestSupport.find(box.getWindow().getDecorView(), EditText.class).setText(text);
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	static android.content.SharedPreferences prefs() {
		// Preferences named after the activity class, in private mode; the tests write them before
		// reopening a document.
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("QPDFNotesFull", 0);
	}

	/** The content of the field's shown appearance. */
	static String shownText(PDField field) throws Exception {
		// The first widget's normal appearance bytes are decoded one byte per char, so Latin-1
		// text compares as written.
		return new String(field.getWidgets().get(0).getNormalAppearanceStream().getContentStream().toByteArray(), "ISO-8859-1");
	}

	static Intent started(Activity activity) {
		Intent intent = null;
		// Idles until the activity has started another activity or 60 s have passed; a null return
		// means nothing started.
		for (long end = System.currentTimeMillis() + 60000; intent == null && System.currentTimeMillis() < end;) {
			TestSupport.idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	/** Waits for the alert with the message to show, and returns it. */
	static AlertDialog alert(String message) {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			Dialog d = ShadowDialog.getLatestDialog();
			// String.valueOf lets a null message compare as the text "null" instead of throwing.
			if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
				return (AlertDialog) d;
			TestSupport.idle();
		}
		throw new AssertionError("no alert: " + message);
	}

	static void waitFor(FormServer server) {
		long end = System.currentTimeMillis() + 90000;
		// The server handler writes type last, so once type is set the body is already recorded.
		while (server.type == null && System.currentTimeMillis() < end)
			TestSupport.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		// On timeout, the failure message includes the latest toast and any showing alert text to
		// explain why nothing was posted.
		assertNotNull("nothing submitted; toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ", dialog "
				+ (d instanceof AlertDialog && d.isShowing() ? shadowOf((AlertDialog) d).getMessage() : null), server.type);
		// One more idle lets the app process the reply.
		TestSupport.idle();
	}

	static byte[] fdf(String name, String value) throws Exception {
		org.apache.pdfbox.pdmodel.fdf.FDFDocument fdf = new org.apache.pdfbox.pdmodel.fdf.FDFDocument();
		org.apache.pdfbox.pdmodel.fdf.FDFField f = new org.apache.pdfbox.pdmodel.fdf.FDFField();
		f.setPartialFieldName(name);
		f.setValue(value);
		// A one-field FDF serialized to bytes, to be served as the reply in an import test.
		fdf.getCatalog().getFDF().setFields(Arrays.asList(f));
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		fdf.save(out);
		fdf.close();
		return out.toByteArray();
	}

	/** A small form server on this machine: keeps what was posted and replies with the given type and body. */
	static class FormServer implements com.sun.net.httpserver.HttpHandler {
		final com.sun.net.httpserver.HttpServer http;
		final String replyType;
		final byte[] reply;
		int status = 200;
		volatile String type;
		volatile byte[] body;

		FormServer(String replyType, byte[] reply) throws Exception {
			this.replyType = replyType;
			this.reply = reply;
			// Binds to the loopback address on port 0 so the system picks a free port, which url
			// reads back.
			http = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/", this);
			http.start();
		}

		String url() {
			return "http://localhost:" + http.getAddress().getPort() + "/submit";
		}

		public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
			body = exchange.getRequestBody().readAllBytes();
			exchange.getResponseHeaders().set("Content-Type", replyType);
			// A length of -1 tells the server that the reply has no body, which an empty reply
			// needs.
			exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
			if (reply.length > 0)
				exchange.getResponseBody().write(reply);
			exchange.close();
			// The content type is stored last, after the exchange is closed, and type is volatile
			// so the test thread sees it together with the body.
			type = exchange.getRequestHeaders().getFirst("Content-Type");
		}

		void stop() {
			http.stop(0);
		}
	}

	static PDField field(QPDFNotesFull activity, String name) {
		return activity.getPdfView().getDocument().getPdDocument().getDocumentCatalog().getAcroForm().getField(name);
	}

	/** Saves the document in place as the save button does and reads the form of the saved file back. */
	static PDAcroForm save(QPDFNotesFull activity) throws Exception {
		File file = activity.getPdfView().getDocument().getFile();
		activity.getPdfView().getController().save();
		// Waits up to 40 idles for hasChanges to clear, which marks the save as finished.
		for (int i = 0; i < 40 && activity.getPdfView().getDocument().hasChanges(); i++)
			TestSupport.idle();
		TestSupport.idle();
		// The saved file is loaded fresh by PDFBox, so the returned form reflects what was written
		// and not the open document.
		PDDocument doc = Loader.loadPDF(file);
		return doc.getDocumentCatalog().getAcroForm();
	}

	/* The form PDF */

	/**
	 * Page 1: text "name" (required, default Bob), number "amount", check box "agree", radio "color" (Red,
	 * Green). Page 2: editable combo "country", multi-select list "fruits", date "when", time "at", JS date
	 * "due", push buttons "send" (submit to url with flags, when url is given) and "clear" (reset form).
	 */
	static File makeForm(File file, String url, int flags) throws Exception {
		PDDocument doc = new PDDocument();
		PDPage p1 = new PDPage(PDRectangle.LETTER);
		PDPage p2 = new PDPage(PDRectangle.LETTER);
		doc.addPage(p1);
		doc.addPage(p2);
		PDAcroForm form = new PDAcroForm(doc);
		doc.getDocumentCatalog().setAcroForm(form);
		PDResources dr = new PDResources();
		dr.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
		form.setDefaultResources(dr);
		// The default resources and appearance give every field Helvetica at 10 points in black.
		form.setDefaultAppearance("/Helv 10 Tf 0 g");

		PDTextField name = new PDTextField(form);
		name.setAlternateFieldName("Your name");
		name.setRequired(true);
		// The default value is what the resets restore, while the current value starts empty.
		name.setDefaultValue("Bob");
		add(form, name, "name", p1, NAME);
		PDTextField amount = new PDTextField(form);
		// Format scripts on amount, when, at and due drive the script-dependent tests.
		script(amount, "AFNumber_Format(2, 0, 0, 0, \"\", true);");
		add(form, amount, "amount", p1, AMOUNT);
		PDCheckBox agree = new PDCheckBox(form);
		add(form, agree, "agree", p1, AGREE);
		// Check-box and radio widgets get an on state named after their value plus an Off state.
		button(doc, agree.getWidgets().get(0), "Yes");
		PDRadioButton color = new PDRadioButton(form);
		color.setPartialName("color");
		PDAnnotationWidget red = widget(p1, RED), green = widget(p1, GREEN);
		button(doc, red, "Red");
		button(doc, green, "Green");
		// Both radio widgets belong to one field, so picking one turns the other off.
		color.setWidgets(Arrays.asList(red, green));
		form.getFields().add(color);

		PDComboBox country = new PDComboBox(form);
		// Editable, so values outside the options can be entered.
		country.setEdit(true);
		country.setOptions(Arrays.asList("France", "Spain", "Italy"));
		add(form, country, "country", p2, COUNTRY);
		PDListBox fruits = new PDListBox(form);
		fruits.setMultiSelect(true);
		fruits.setOptions(Arrays.asList("Apple", "Pear", "Plum"));
		add(form, fruits, "fruits", p2, FRUITS);
		PDTextField when = new PDTextField(form);
		script(when, "AFDate_FormatEx(\"yyyy-mm-dd\");");
		add(form, when, "when", p2, WHEN);
		PDTextField at = new PDTextField(form);
		script(at, "AFTime_Format(0);");
		add(form, at, "at", p2, AT);
		PDTextField due = new PDTextField(form);
		script(due, "AFDate_Format(2);");
		add(form, due, "due", p2, DUE);
		// Without a url the send button is left out, so that form has no submit widget.
		if (url != null) {
			PDPushButton send = new PDPushButton(form);
			add(form, send, "send", p2, SEND);
			PDActionSubmitForm submit = new PDActionSubmitForm();
			// The url becomes the action's file specification as a plain string, and the flags
			// choose what the submit sends.
			submit.setFile(new PDSimpleFileSpecification(new org.apache.pdfbox.cos.COSString(url)));
			submit.setFlags(flags);
			send.getWidgets().get(0).setAction(submit);
		}
		PDPushButton clear = new PDPushButton(form);
		add(form, clear, "clear", p2, CLEAR);
		// A reset-form action with no field list resets the whole form.
		clear.getWidgets().get(0).setAction(new PDActionResetForm());
		doc.save(file);
		doc.close();
		return file;
	}

	/**
	 * A field "form1[0].name[0]" whose XFA template binds it to the data element form1/name; layout 0: an
	 * array of template and datasets, 1: an array of datasets alone, 2: one stream holding the packet.
	 */
	static File makeXfaForm(File file, int layout) throws Exception {
		PDDocument doc = new PDDocument();
		PDPage page = new PDPage(PDRectangle.LETTER);
		doc.addPage(page);
		PDAcroForm form = new PDAcroForm(doc);
		doc.getDocumentCatalog().setAcroForm(form);
		PDResources dr = new PDResources();
		dr.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
		form.setDefaultResources(dr);
		form.setDefaultAppearance("/Helv 10 Tf 0 g");
		org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField parent = new org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField(form);
		parent.setPartialName("form1[0]");
		PDTextField name = new PDTextField(form);
		name.setPartialName("name[0]");
		PDAnnotationWidget w = widget(page, NAME);
		name.setWidgets(Arrays.asList(w));
		// The parent is set on the child's dictionary by hand so that the full name becomes
		// form1[0].name[0].
		name.getCOSObject().setItem(COSName.PARENT, parent);
		parent.setChildren(Arrays.<PDField> asList(name));
		form.getFields().add(parent);
		String template = "<template xmlns=\"http://www.xfa.org/schema/xfa-template/3.3/\"><subform name=\"form1\"><field name=\"name\"/>"
				+ "<field name=\"city\"/></subform></template>";
		String datasets = "<xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"><xfa:data><form1><name>old</name>"
				+ "<city>Oslo</city></form1></xfa:data></xfa:datasets>";
		org.apache.pdfbox.cos.COSArray xfa = new org.apache.pdfbox.cos.COSArray();
		// Layout 0 puts the template pair first, so the datasets sit at indices 2 and 3; in layout
		// 1 they are at 0 and 1.
		if (layout == 0) {
			xfa.add(new org.apache.pdfbox.cos.COSString("template"));
			xfa.add(xml(doc, template));
		}
		xfa.add(new org.apache.pdfbox.cos.COSString("datasets"));
		xfa.add(xml(doc, datasets));
		// Layout 2 ignores the array and stores the whole packet, template and datasets together,
		// in one stream.
		form.setXFA(new org.apache.pdfbox.pdmodel.interactive.form.PDXFAResource(layout == 2
				? xml(doc, "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\">" + template + datasets + "</xdp:xdp>") : xfa));
		doc.save(file);
		doc.close();
		return file;
	}

	static org.apache.pdfbox.cos.COSStream xml(PDDocument doc, String text) throws Exception {
		org.apache.pdfbox.cos.COSStream stream = doc.getDocument().createCOSStream();
		java.io.OutputStream out = stream.createOutputStream();
		out.write(text.getBytes("UTF-8"));
		out.close();
		return stream;
	}

	static PDAnnotationWidget widget(PDPage page, float y) throws Exception {
		PDAnnotationWidget w = new PDAnnotationWidget();
		// PDRectangle(x, y, width, height) spans 100 to 300 across and y to y + 24 upward.
		w.setRectangle(new PDRectangle(100, y, 200, 24));
		w.setPage(page);
		w.setPrinted(true);
		// The widget is added to the page's annotation list as well, not only linked by setPage.
		page.getAnnotations().add(w);
		return w;
	}

	static void add(PDAcroForm form, PDTerminalField field, String name, PDPage page, float y) throws Exception {
		field.setPartialName(name);
		PDAnnotationWidget w = widget(page, y);
		field.setWidgets(Arrays.asList(w));
		form.getFields().add(field);
	}

	static void script(PDTextField field, String format) {
		PDFormFieldAdditionalActions aa = new PDFormFieldAdditionalActions();
		aa.setF(new PDActionJavaScript(format));
		field.setActions(aa);
	}

	/** Gives a button widget the appearance states onName (a filled square) and Off. */
	static void button(PDDocument doc, PDAnnotationWidget w, String onName) throws Exception {
		COSDictionary states = new COSDictionary();
		PDAppearanceStream on = new PDAppearanceStream(doc);
		on.setBBox(new PDRectangle(200, 24));
		java.io.OutputStream out = on.getContentStream().createOutputStream();
		// The on appearance fills a black 24-unit square at the widget's left edge, while Off
		// draws nothing.
		out.write("0 g 0 0 24 24 re f".getBytes("US-ASCII"));
		out.close();
		PDAppearanceStream off = new PDAppearanceStream(doc);
		off.setBBox(new PDRectangle(200, 24));
		states.setItem(COSName.getPDFName(onName), on);
		states.setItem(COSName.Off, off);
		PDAppearanceDictionary ap = new PDAppearanceDictionary();
		ap.setNormalAppearance(new PDAppearanceEntry(states));
		w.setAppearance(ap);
		// Widgets start in the Off state, so the check box and radios begin unselected.
		w.setAppearanceState("Off");
	}
}
