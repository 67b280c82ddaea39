/*
 * Drives the PDF notes activity under Robolectric through the signature dialogs: making,
 * importing, listing and keeping digital IDs, building and deleting signature appearances, signing
 * a field, and reading signature status. Each test builds its fixtures with PDFBox and Bouncy
 * Castle (makeSignable, addField, makeP12, signWith), opens them through TestSupport, then acts on
 * the UI with helpers that find views by exact text or by the order of EditTexts in a dialog's
 * view tree. Static state is shared across steps: the SignaturePrefs lists, TrustedCertificates
 * and CertificateStore. Tests clear those lists before a restart, so a later assertion proves the
 * data was reloaded. Every action is followed by TestSupport.idle, so posted work has run before
 * ShadowDialog.getLatestDialog is read as "the dialog just opened".
 */
package com.solvalio.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalio.TestSupport;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.noteskey.QPDFNotesFull;
import com.solvalio.android.pdf.Alignment;
import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.android.pdf.SignatureStatus;
import com.solvalio.android.pdf.TrustedCertificates;
import com.solvalio.android.pdf.annotations.fields.AnnotationBase;
import com.solvalio.android.util.KeyStoreLoader;
import com.solvalio.android.util.Localizer;
import com.solvalio.cloud.CertificateStore;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.notes.views.annotation.CertificateAction;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.viewer.gesture.Viewer;
import com.solvalio.viewer.views.PageView;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.SignatureInterface;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Digital IDs, the signature appearance, signing a field, signature status. */
@RunWith(RobolectricTestRunner.class)
public class SignaturesTest {

	/**
	 * Each test gets fresh files under a folder the rule deletes afterwards, so IDs and PDFs never
	 * leak between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Digital IDs: create a self-signed ID (details, expiry), import a .p12 (a wrong password refused),
	 * list them, see the chain behind the password prompt, and find them again after a restart.
	 */
	@Test
	public void digitalIdsAreMadeImportedListedAndKept() throws Exception {
		// Bob's file exists before the activity opens, so the import step later can point at it;
		// "pw1" is the only password that opens it.
		File p12 = makeP12(folder.newFile("bob.p12"), "CN=Bob,E=bob@example.com", "pw1");
		ActivityController<QPDFNotesFull> controller = TestSupport.open(makeSignable(folder.newFile("sign.pdf")));
		QPDFNotesFull activity = controller.get();
		// The point (200,630) lies inside the field "sig", which spans x 100..300 and y 600..660.
		// The first dialog is expected to offer actionOneLabel, which leads to the ID creation
		// dialog.
		tapField(activity, 200, 630);
		click(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.actionOneLabel));

		Dialog create = ShadowDialog.getLatestDialog();
		// The details dialog's first field becomes the organisation, seen below as O=Acme in the
		// subject.
		click(create, activity.getString(NotesStringIds.detailsButtonLabel));
		Dialog details = ShadowDialog.getLatestDialog();
		fields(details).get(0).setText("Acme");
		click(details, activity.getString(android.R.string.ok));
		// Indices follow the depth-first EditText order: 0 the prefilled path (read, not typed), 1
		// name, 2 password, 3 confirmation, 4 expiry (a click opens a date picker) and 5 email.
		List<EditText> f = fields(create);
		String path = f.get(0).getText().toString();
		f.get(1).setText("Ann");
		f.get(2).setText("secret");
		f.get(3).setText("secret");
		f.get(5).setText("ann@example.com");
		f.get(4).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 0 is January of the picked year.
		picker.updateDate(2040, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picker's callback write the expiry into field 4 before OK reads the
		// form.
		TestSupport.idle();
		click(create, activity.getString(NotesStringIds.okButtonLabel));

		// The new key store's alias equals its file name. Date.getYear counts from 1900, hence the
		// +1900 below.
		X509Certificate made = (X509Certificate) KeyStoreLoader.load(new File(path), "secret").getCertificate(new File(path).getName());
		assertEquals("CN=Ann, O=Acme, EMAILADDRESS=ann@example.com", made.getSubjectX500Principal().toString());
		assertEquals(2040, made.getNotAfter().getYear() + 1900);
		// getCertificateAlias returns null when no entry matches, so a non-null alias shows the
		// made certificate also landed in the certificate store.
		assertNotNull(CertificateStore.loadKeyStore().getCertificateAlias(made));

		// The sign dialog opened with the new ID; its ID list leads to the import
		SignatureDialog sign = (SignatureDialog) ShadowDialog.getLatestDialog();
		// The sign dialog's first field picks the ID. Its list's header entry opens a choice whose
		// actionTwoLabel is the import.
		fields(sign).get(0).performClick();
		pick(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.certificateListHeader));
		click(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.actionTwoLabel));
		Dialog importer = ShadowDialog.getLatestDialog();
		// "wrong" cannot open the PKCS#12 file. The import is refused with noPrivateKeyError and
		// the importer stays open, so its password field (index 1) is corrected in place.
		fill(importer, p12.getPath(), "wrong");
		click(importer, activity.getString(NotesStringIds.importButtonLabel));
		assertEquals(activity.getString(NotesStringIds.noPrivateKeyError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		fields(importer).get(1).setText("pw1");
		click(importer, activity.getString(NotesStringIds.importButtonLabel));
		// After a successful import, the ID shows as "CN <email>", taken from the certificate
		// subject.
		assertEquals("Bob <bob@example.com>", fields(sign).get(0).getText().toString());
		fields(sign).get(0).performClick();
		pick(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.certificateListHeader));
		click(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.actionTwoLabel));
		// Importing the same file a second time with the right password is refused as already
		// imported.
		fill(ShadowDialog.getLatestDialog(), p12.getPath(), "pw1");
		click(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.importButtonLabel));
		assertEquals(activity.getString(NotesStringIds.alreadyImportedError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The chain needs the ID's password: a wrong one is refused with the code's message
		click(sign, Localizer.getString("CertificateDetails"));
		// shownMessages scans every alert shown so far, so the check does not depend on which
		// dialog is newest after the prompt closes.
		answerPrompt("nope");
		assertTrue(shownMessages().contains(activity.getString(NotesStringIds.invalidPasswordMessage)));
		answerPrompt("pw1");
		assertTrue(text(ShadowDialog.getLatestDialog()).contains("CN=Bob"));

		// The in-memory list is cleared after destroy, so the restart can only show IDs that were
		// stored. The expected order is the order they were added.
		controller.pause().stop().destroy();
		SignaturePrefs.getDigitalIds().clear();
		TestSupport.start(new Intent(Intent.ACTION_MAIN));
		assertEquals("[Ann <ann@example.com>, Bob <bob@example.com>]", SignaturePrefs.getDigitalIds().toString());
	}

	/** An ID made by the dialog has a 2048-bit key, a SHA-256 signature and the expiry picked 24 years ahead. */
	@Test
	public void madeIdHasAStrongKeyAndTheFarExpiryPicked() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeSignable(folder.newFile("sign.pdf"))).get();
		tapField(activity, 200, 630);
		click(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.actionOneLabel));
		Dialog create = ShadowDialog.getLatestDialog();
		List<EditText> f = fields(create);
		String path = f.get(0).getText().toString();
		// fill leaves field 0 at its own prefilled path and sets name, password and confirmation.
		fill(create, path, "Ann", "secret", "secret");
		f.get(5).setText("ann@example.com");
		f.get(4).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The expiry year is computed from the current year, the same way the assertion below
		// computes it.
		picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 24, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		click(create, activity.getString(NotesStringIds.okButtonLabel));

		X509Certificate made = (X509Certificate) KeyStoreLoader.load(new File(path), "secret").getCertificate(new File(path).getName());
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 24, made.getNotAfter().getYear() + 1900);
		// The RSA modulus bit length is the key size.
		assertEquals(2048, ((java.security.interfaces.RSAPublicKey) made.getPublicKey()).getModulus().bitLength());
		// The algorithm name is compared upper-cased, so the provider's letter case does not
		// matter.
		assertEquals("SHA256WITHRSA", made.getSigAlgName().toUpperCase());
	}

	/** Digital IDs removed from the list stay removed after a restart. */
	@Test
	public void removedIdsStayRemovedAfterARestart() throws Exception {
		// The app is started without a document; addId writes straight into the ID list.
		ActivityController<QPDFNotesFull> controller = TestSupport.start(new Intent(Intent.ACTION_MAIN));
		addId(makeP12(folder.newFile("ann.p12"), "CN=Ann", "pw"));
		controller.pause().stop().destroy();
		controller = TestSupport.start(new Intent(Intent.ACTION_MAIN));
		// Exactly one ID after the restart shows the added entry was reloaded.
		assertEquals(1, SignaturePrefs.getDigitalIds().size());
		// Clearing and restarting again must give 0, so the emptied list was stored too and the
		// old entry did not come back.
		SignaturePrefs.getDigitalIds().clear();
		controller.pause().stop().destroy();
		TestSupport.start(new Intent(Intent.ACTION_MAIN));
		assertEquals(0, SignaturePrefs.getDigitalIds().size());
	}

	/** Deleting the signer entry that was used last leaves the sign dialog opening on the first entry. */
	@Test
	public void deletingTheLastUsedSignerKeepsTheSignDialogOpening() throws Exception {
		QPDFNotesFull activity = TestSupport.open(makeSignable(folder.newFile("sign.pdf"))).get();
		addId(makeP12(folder.newFile("ann.p12"), "CN=Ann", "pw"));
		// The list already holds one entry, "Default" per the last assertion, so "Work" sits at
		// index 1 and lastUsedInfo points at it.
		SignaturePrefs.getSigInfos().add(new com.solvalio.cloud.FileRecord("Work", "", "", ""));
		SignaturePrefs.lastUsedInfo = 1;
		tapField(activity, 200, 630);
		Dialog sign = ShadowDialog.getLatestDialog();
		// The sign dialog's third field names the signer entry and opens on the last-used one.
		assertEquals("Work", fields(sign).get(2).getText().toString());
		fields(sign).get(2).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		shadowOf(TestSupport.find(list.getWindow().getDecorView(), ListView.class)).populateItems();
		// The text view's parent is the list row, and the row's ImageButton deletes it; the alert
		// that follows confirms.
		TestSupport.find((View) withText(list.getWindow().getDecorView(), "Work").getParent(), ImageButton.class).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		list.dismiss();
		sign.dismiss();
		TestSupport.idle();

		// (400,200) lies outside every field (x beyond 300), so the next tap on "sig" opens a
		// fresh sign dialog.
		tapField(activity, 400, 200);
		tapField(activity, 200, 630);
		// With the last-used entry gone, the dialog falls back to the first entry instead of
		// failing on a stale index.
		assertEquals("Default", fields(ShadowDialog.getLatestDialog()).get(2).getText().toString());
	}

	/**
	 * Appearance: a new appearance made on the dialog's tabs (text lines, image, alignment, opacity,
	 * handwriting) is previewed, kept with every field across a restart, and deleted from its list.
	 */
	@Test
	public void appearanceIsMadePreviewedKeptAndDeleted() throws Exception {
		File pdf = makeSignable(folder.newFile("sign.pdf"));
		ActivityController<QPDFNotesFull> controller = TestSupport.open(pdf);
		QPDFNotesFull activity = controller.get();
		addId(makeP12(folder.newFile("ann.p12"), "CN=Ann", "pw"));
		File png = makePng(folder.newFile("logo.png"));
		tapField(activity, 200, 630);
		SignatureDialog sign = (SignatureDialog) ShadowDialog.getLatestDialog();
		// The list entry that creates an appearance is the new-item label followed by "...".
		String newItem = activity.getString(NotesStringIds.newItemLabel) + "...";
		fields(sign).get(1).performClick();
		pick(ShadowDialog.getLatestDialog(), newItem);
		// The ID's password is asked for before the appearance editor opens.
		answerPrompt("pw");

		SignatureAppearanceDialog editor = (SignatureAppearanceDialog) ShadowDialog.getLatestDialog();
		// The preview before any edits is copied, so the red count can be compared after the image
		// is added.
		Bitmap before = editor.preview.copy(Bitmap.Config.ARGB_8888, false);
		// Robolectric's TabHost shows no tab contents: each tab is taken as its factory gives it
		View text = new OptionsTabFactory(editor).createTabContent("text1");
		// Clear all, then name, reason and time: exactly the three flags asserted true after the
		// restart.
		click(text, activity.getString(NotesStringIds.clearAllLabel));
		click(text, activity.getString(NotesStringIds.nameLabel));
		click(text, activity.getString(NotesStringIds.reasonLabel));
		click(text, activity.getString(NotesStringIds.timeLabel));
		View image = new ImageTabFactory(editor).createTabContent("image");
		// On the image tab, field 0 is the image path, field 1 opens the alignment list and field
		// 2 takes a percentage. "25" is asserted below as alpha 0.75, that is 1 - 25/100.
		click(image, activity.getString(NotesStringIds.imageCheckLabel));
		List<EditText> f = fields(image);
		f.get(0).setText(png.getPath());
		f.get(1).performClick();
		pick(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.alignRight));
		f.get(2).setText("25");
		View custom = new CustomTabFactory(editor).createTabContent("custom");
		// Clicking the path preview opens the ink dialog. One drawn stroke becomes one path with
		// three points.
		TestSupport.find(custom, PathPreviewView.class).performClick();
		Dialog ink = ShadowDialog.getLatestDialog();
		draw(TestSupport.find(ink.getWindow().getDecorView(), InkView.class));
		click(ink, activity.getString(android.R.string.ok));
		// The red logo must add more than 100 strongly red pixels to the preview.
		assertTrue("the preview shows the image", redPixels(editor.preview) > redPixels(before) + 100);

		// Adding asks for a name. The saved appearance is then selected in the sign dialog's
		// second field.
		click(editor, activity.getString(NotesStringIds.addLabel));
		AlertDialog namePrompt = ShadowAlertDialog.getLatestAlertDialog();
		fields(namePrompt).get(0).setText("Mine");
		namePrompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("Mine", fields(sign).get(1).getText().toString());

		// The appearance list is cleared before the reopen, so the values below come from storage.
		// Index 0 is the appearance already there, so the new one is at 1.
		controller.pause().stop().destroy();
		SignaturePrefs.getSigApps().clear();
		activity = TestSupport.open(pdf).get();
		SignatureAppearance mine = SignaturePrefs.getSigApps().get(1);
		assertEquals("Mine", mine.getName());
		assertTrue(mine.isShowName() && mine.isShowReason() && mine.isShowTime());
		assertFalse(mine.isShowDate() || mine.isShowLocation() || mine.isShowEmail() || mine.isShowUrl() || mine.isShowSigner() || mine.isShowTitle());
		assertEquals(png.getPath(), mine.getImagePath());
		assertEquals(Alignment.RIGHT, mine.getAlignment());
		assertEquals(0.75f, mine.getAlpha(), 0.001f);
		assertEquals(1, mine.getPaths().size());
		assertEquals(3, mine.getPaths().get(0).size());

		tapField(activity, 200, 630);
		fields(ShadowDialog.getLatestDialog()).get(1).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		shadowOf(TestSupport.find(list.getWindow().getDecorView(), ListView.class)).populateItems();
		View row = (View) withText(list.getWindow().getDecorView(), "Mine").getParent();
		// The row's ImageButton deletes "Mine"; once confirmed, only the one appearance that
		// existed before is left.
		TestSupport.find(row, ImageButton.class).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(1, SignaturePrefs.getSigApps().size());
	}

	/**
	 * Sign: tap the field, make a signer entry with a reason from the list, location and contact, sign
	 * with the ID's password; the saved file carries a CMS signature over the whole file and the
	 * appearance on the page, and the field then shows it as valid.
	 */
	@Test
	public void signsTheFieldIntoTheSavedFile() throws Exception {
		File pdf = makeSignable(folder.newFile("sign.pdf"));
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		File p12 = makeP12(folder.newFile("ann.p12"), "CN=Ann", "pw");
		addId(p12);
		// makeP12 always uses the alias "key".
		X509Certificate cert = (X509Certificate) KeyStoreLoader.load(p12, "pw").getCertificate("key");
		// Trusting the signer is what lets the final status read VALID.
		TrustedCertificates.trust(cert);
		// An image on the default appearance should appear as an XObject in the signed
		// appearance's resources, checked below.
		SignaturePrefs.getSigApps().get(0).setImagePath(makePng(folder.newFile("logo.png")).getPath());
		tapField(activity, 200, 630);
		SignatureDialog sign = (SignatureDialog) ShadowDialog.getLatestDialog();
		// A new signer entry opens a dialog with fields 0 reason (a click opens preset reasons), 1
		// location and 2 contact; the prompt afterwards names the entry.
		fields(sign).get(2).performClick();
		pick(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.newItemLabel) + "...");
		Dialog reason = ShadowDialog.getLatestDialog();
		List<EditText> f = fields(reason);
		f.get(0).performClick();
		pick(ShadowDialog.getLatestDialog(), activity.getString(NotesStringIds.presetReason2));
		f.get(1).setText("Paris");
		f.get(2).setText("ann@example.com");
		click(reason, activity.getString(android.R.string.ok));
		answerPrompt("Work");
		assertEquals("Work", fields(sign).get(2).getText().toString());
		click(sign, activity.getString(NotesStringIds.signLabel));
		answerPrompt("pw");
		// Signing is not finished when the click returns. The loop idles up to 40 times until the
		// file holds a signature dictionary.
		for (int i = 0; i < 40 && signatures(pdf) == 0; i++)
			TestSupport.idle();

		byte[] bytes = Files.readAllBytes(pdf.toPath());
		PDDocument doc = Loader.loadPDF(bytes);
		PDSignature sig = doc.getLastSignatureDictionary();
		assertEquals(activity.getString(NotesStringIds.presetReason2), sig.getReason());
		assertEquals("Paris", sig.getLocation());
		assertEquals("ann@example.com", sig.getContactInfo());
		// A byte range is [start1, len1, start2, len2]. Its second part must end at the file's
		// end: for a 1800-byte file, [0,1000,1500,300] gives 1500+300=1800, so everything but the
		// contents gap is covered.
		assertEquals(bytes.length, sig.getByteRange()[2] + sig.getByteRange()[3]);
		// Contents holds a DER CMS ContentInfo. It is detached, so the covered bytes are supplied
		// separately through getSignedContent.
		ContentInfo contents = ContentInfo.getInstance(new ASN1InputStream(sig.getContents()).readObject());
		SignerInformation signer = new CMSSignedData(new CMSProcessableByteArray(sig.getSignedContent(bytes)), contents)
				.getSignerInfos().getSigners().iterator().next();
		assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
		PDAppearanceStream look = ((PDSignatureField) doc.getDocumentCatalog().getAcroForm().getField("sig")).getWidgets().get(0)
				.getAppearance().getNormalAppearance().getAppearanceStream();
		assertTrue(look.getResources().getXObjectNames().iterator().hasNext());
		// ISO-8859-1 maps each byte to one char, so the text operators in the content stream can
		// be searched for the location line.
		assertTrue(new String(look.getContentStream().toByteArray(), "ISO-8859-1").contains("Location: Paris"));
		doc.close();

		// Tapping outside first makes the second tap on the field show its status, now VALID.
		tapField(activity, 400, 200);
		tapField(activity, 200, 630);
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(SignatureStatus.VALID.getDescription()));
	}

	/**
	 * Status: a trusted signer shows valid, an untrusted one unknown; clearing the second signature and
	 * saving changes the document, and the first then shows the change.
	 */
	@Test
	public void statusShowsValidUnknownAndChangedAfterClearing() throws Exception {
		File pdf = makeSignable(folder.newFile("two.pdf"));
		// The second field spans y 400..460, so the tap at (200,430) below hits "sig2".
		addField(pdf, "sig2", 400);
		KeyStore untrusted = KeyStoreLoader.load(makeP12(folder.newFile("u.p12"), "CN=Unknown", "pw"), "pw");
		KeyStore trusted = KeyStoreLoader.load(makeP12(folder.newFile("t.p12"), "CN=Trusted", "pw"), "pw");
		// Each signWith appends a revision: "sig2" is signed first by the untrusted key, then
		// "sig" by the trusted one.
		signWith(pdf, "sig2", untrusted);
		signWith(pdf, "sig", trusted);
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		// Only the second certificate is trusted, so "sig" reads VALID and "sig2" reads UNKNOWN.
		TrustedCertificates.trust((X509Certificate) trusted.getCertificate("key"));

		tapField(activity, 200, 630);
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(SignatureStatus.VALID.getDescription()));
		ShadowDialog.getLatestDialog().dismiss();
		tapField(activity, 400, 200);
		tapField(activity, 200, 430);
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(SignatureStatus.UNKNOWN.getDescription()));
		ShadowDialog.getLatestDialog().dismiss();

		// The menu action applies to the last tapped field, "sig2". Back then raises an alert
		// whose positive button saves.
		activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(NotesMenuIds.fieldAction));
		activity.onBackPressed();
		TestSupport.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Saving happens later, so the loop idles until the count leaves 2; exactly one signature
		// must remain.
		for (int i = 0; i < 20 && signatures(pdf) == 2; i++)
			TestSupport.idle();
		assertEquals(1, signatures(pdf));

		activity = TestSupport.open(pdf).get();
		tapField(activity, 200, 630);
		// After the save, "sig" reports INVALID, though its signer is still trusted.
		assertTrue(text(ShadowDialog.getLatestDialog()).contains(SignatureStatus.INVALID.getDescription()));
	}

	/** The import dialog of a field signs after OK; a cancel (which empties its fields) tries nothing. */
	@Test
	public void importDialogSignsOnlyAfterOk() throws Exception {
		File pdf = makeSignable(folder.newFile("sign.pdf"));
		QPDFNotesFull activity = TestSupport.open(pdf).get();
		File p12 = makeP12(folder.newFile("ann.p12"), "CN=Ann", "pw");
		// Page 0's only annotation is the "sig" widget.
		PageView pv = activity.getPdfView().getController().getPageLayout().getPageView(0);
		AnnotationBase field = (AnnotationBase) pv.getPage().getAnnotations().get(0);

		// showContents opens the import dialog directly; its fields are the path, the alias and
		// the password.
		new CertificateAction(field, pv).showContents();
		Dialog importer = ShadowDialog.getLatestDialog();
		fill(importer, p12.getPath(), "key", "pw");
		importer.cancel();
		TestSupport.idle();
		// After a cancel no new dialog appears, neither a signing step nor an error, so the
		// importer is still the latest.
		assertSame("no signing attempt, no error", importer, ShadowDialog.getLatestDialog());

		new CertificateAction(field, pv).showContents();
		importer = ShadowDialog.getLatestDialog();
		fill(importer, p12.getPath(), "key", "pw");
		// After OK the signing runs on the typed values, although the file was never added as an
		// ID; the loop waits for the signature.
		click(importer, activity.getString(android.R.string.ok));
		for (int i = 0; i < 40 && signatures(pdf) == 0; i++)
			TestSupport.idle();
		assertEquals(1, signatures(pdf));
	}

	/* helpers */

	/** A one-page PDF with an unsigned signature field "sig" at (100,600)-(300,660). */
	static File makeSignable(File file) throws Exception {
		// A US Letter page (612x792 points) is saved first; addField then reloads it, so the field
		// is added by one shared routine.
		PDDocument doc = new PDDocument();
		doc.addPage(new PDPage(PDRectangle.LETTER));
		doc.getDocumentCatalog().setAcroForm(new PDAcroForm(doc));
		doc.save(file);
		doc.close();
		addField(file, "sig", 600);
		return file;
	}

	/** Adds the key "key" of the file as a digital ID, as an import would, without trusting it. */
	static void addId(File p12) {
		// The alias "key" matches what makeP12 writes. Nothing is trusted, so the ID's status
		// stays the app's own concern.
		SignaturePrefs.getDigitalIds().add(new CloudFileInfo(0, "key", p12.getPath(), 0, p12.getName()));
	}

	/** A red 40x20 PNG. */
	static File makePng(File file) throws Exception {
		// The image has no alpha channel and is filled fully red, so every pixel counts in
		// redPixels once drawn.
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 40, 20);
		g.dispose();
		ImageIO.write(image, "png", file);
		return file;
	}

	/**
	 * Counts visible pixels with red above 150 and green below 120. Pure red at alpha 0.75 over
	 * white gives red 255 and green about 64, so it counts; white (255,255,255) does not.
	 */
	static int redPixels(Bitmap bitmap) {
		int n = 0;
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++) {
				int c = bitmap.getPixel(x, y);
				if (Color.alpha(c) > 0 && Color.red(c) > 150 && Color.green(c) < 120)
					n++;
			}
		return n;
	}

	/** One stroke of three points on the ink pad. */
	static void draw(View pad) {
		// All four events share down time t and step 10 ms apart. The UP repeats the last MOVE
		// position, giving three distinct points.
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 110, 15, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 110, 15, 0));
	}

	/**
	 * Texts go to the EditTexts in tree order from index 0; more texts than fields throws
	 * IndexOutOfBoundsException.
	 */
	static void fill(Dialog dialog, String... texts) {
		List<EditText> f = fields(dialog);
		for (int i = 0; i < texts.length; i++)
			f.get(i).setText(texts[i]);
	}

	/**
	 * Closes the document in finally even when counting fails; load errors pass to the caller.
	 */
	static int signatures(File pdf) throws Exception {
		PDDocument doc = Loader.loadPDF(pdf);
		try {
			return doc.getSignatureDictionaries().size();
		} finally {
			doc.close();
		}
	}

	/** Adds an unsigned signature field at (100,y)-(300,y+60). */
	static void addField(File pdf, String name, float y) throws Exception {
		// PDRectangle takes x, y, width and height, so the widget spans x 100..300 and y..y+60.
		PDDocument doc = Loader.loadPDF(pdf);
		PDPage page = doc.getPage(0);
		PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
		PDSignatureField field = new PDSignatureField(form);
		field.setPartialName(name);
		PDAnnotationWidget widget = field.getWidgets().get(0);
		widget.setRectangle(new PDRectangle(100, y, 200, 60));
		widget.setPage(page);
		widget.setPrinted(true);
		// The widget goes into both the page's annotations and the form's fields, so it is both
		// drawn and found by name.
		page.getAnnotations().add(widget);
		form.getFields().add(field);
		// The document is saved to memory and written only after close, so the file is not
		// overwritten while the document read from it is open.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		doc.save(out);
		doc.close();
		Files.write(pdf.toPath(), out.toByteArray());
	}

	/** Signs the field in a new revision of the file, as another program would. */
	static void signWith(File pdf, String name, KeyStore store) throws Exception {
		// The whole file is read into memory, so the incremental save below can write it back in
		// place.
		PDDocument doc = Loader.loadPDF(Files.readAllBytes(pdf.toPath()));
		PDSignatureField field = (PDSignatureField) doc.getDocumentCatalog().getAcroForm().getField(name);
		PDAnnotationWidget widget = field.getWidgets().get(0);
		PDRectangle rect = widget.getRectangle();
		PDSignature sig = new PDSignature();
		sig.setFilter(PDSignature.FILTER_ADOBE_PPKLITE);
		// The detached PKCS#7 subfilter matches CmsSigner, which leaves the content out of the CMS
		// structure.
		sig.setSubFilter(PDSignature.SUBFILTER_ADBE_PKCS7_DETACHED);
		sig.setSignDate(Calendar.getInstance());
		field.getCOSObject().setItem(COSName.V, sig);
		// addSignature registers the signer. PDFBox calls CmsSigner.sign with the byte-range
		// content while saving.
		doc.addSignature(sig, new CmsSigner((PrivateKey) store.getKey("key", "pw".toCharArray()), (X509Certificate) store.getCertificate("key")));
		widget.setRectangle(rect);
		// An incremental save writes only objects marked as changed, so the widget is marked to be
		// saved with the restored rectangle.
		widget.getCOSObject().setNeedToBeUpdated(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// saveIncremental appends a revision and leaves earlier bytes as they were, so an earlier
		// signature's byte range still matches.
		doc.saveIncremental(out);
		doc.close();
		Files.write(pdf.toPath(), out.toByteArray());
	}

	/**
	 * Produces the DER CMS blob PDFBox embeds in Contents, with one SHA-256/RSA signer and its
	 * certificate.
	 */
	static class CmsSigner implements SignatureInterface {
		private final PrivateKey key;
		private final X509Certificate cert;

		CmsSigner(PrivateKey key, X509Certificate cert) {
			this.key = key;
			this.cert = cert;
		}

		public byte[] sign(InputStream content) throws IOException {
			try {
				CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
				gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
						.build(new JcaContentSignerBuilder("SHA256withRSA").build(key), cert));
				gen.addCertificate(new JcaX509CertificateHolder(cert));
				// false means detached: the content is not embedded, and a verifier must supply
				// the signed bytes itself. SignatureInterface allows only IOException, so other
				// errors are wrapped.
				return gen.generate(new CMSProcessableByteArray(content.readAllBytes()), false).getEncoded();
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
	}

	/** A PKCS#12 file with one self-signed RSA key under the alias "key". */
	static File makeP12(File file, String dn, String password) throws Exception {
		// Self-signed: issuer and subject are the same name, the serial is 1 and validity runs
		// from one day ago to 365 days ahead (86400000 ms per day), so the certificate is valid as
		// soon as it is made.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Name name = new X500Name(dn);
		long now = System.currentTimeMillis();
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name, BigInteger.ONE,
				new Date(now - 86400000L), new Date(now + 365 * 86400000L), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
		KeyStore store = KeyStore.getInstance("PKCS12");
		// load(null, null) initialises an empty store. The same password protects the key entry
		// and the file.
		store.load(null, null);
		store.setKeyEntry("key", pair.getPrivate(), password.toCharArray(), new Certificate[] { cert });
		FileOutputStream out = new FileOutputStream(file);
		store.store(out, password.toCharArray());
		out.close();
		return file;
	}

	/** Types the password into the latest password prompt and presses OK. */
	static void answerPrompt(String password) {
		// The password goes into the first EditText of the newest alert; idling runs its result
		// before the next lookup.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		fields(prompt).get(0).setText(password);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/** The messages of the alert dialogs shown so far. */
	static List<String> shownMessages() {
		// Alerts without a message, such as prompts, are skipped.
		List<String> list = new ArrayList<String>();
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getMessage() != null)
				list.add(shadowOf((AlertDialog) d).getMessage().toString());
		return list;
	}

	/** Picks the item of a list dialog as a finger would. */
	static void pick(Dialog dialog, String item) {
		// populateItems makes the shadow ListView create its rows. Items match only when the
		// adapter item equals the label string, and row i is taken as child i.
		ListView list = TestSupport.find(dialog.getWindow().getDecorView(), ListView.class);
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getCount(); i++)
			if (item.equals(list.getItemAtPosition(i))) {
				View row = list.getChildAt(i);
				View text = withText(row, item);
				// A CheckedTextView inside the row is clicked itself; otherwise the click goes
				// through the list's item listener. No match throws AssertionError.
				if (text instanceof CheckedTextView && text != row)
					text.performClick();
				else
					list.performItemClick(row, i, i);
				TestSupport.idle();
				return;
			}
		throw new AssertionError(item + " not in the list");
	}

	/** All the text of a dialog. */
	static String text(Dialog dialog) {
		// Text is collected depth-first, one line per TextView; buttons and EditTexts count too,
		// as they extend TextView.
		StringBuilder b = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), b);
		return b.toString();
	}

	private static void texts(View view, StringBuilder b) {
		if (view instanceof TextView)
			b.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), b);
	}

	/** Taps the point of the page (PDF units, y up) as a finger would. */
	static void tapField(QPDFNotesFull activity, float pdfX, float pdfY) {
		Viewer viewer = activity.getPdfView().getController();
		PageView pv = viewer.getPageLayout().getPageView(0);
		float scale = viewer.getDisplayScale();
		// x and y are divided by the display scale, and y is flipped from the page top. Example: a
		// page 792 high, pdfY 630 and scale 2 give y = (792-630)/2 = 81.
		float x = pdfX / scale, y = (pv.getPage().getHeight() - pdfY) / scale;
		long t = SystemClock.uptimeMillis();
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The main looper is advanced 400 ms, so tap handling posted with a delay runs before the
		// dialog is looked up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		TestSupport.idle();
	}

	static void click(Dialog dialog, String text) {
		click(dialog.getWindow().getDecorView(), text);
	}

	static void click(View view, String text) {
		View v = withText(view, text);
		// A missing label fails with the label as the message instead of a NullPointerException.
		assertNotNull(text, v);
		v.performClick();
		TestSupport.idle();
	}

	/**
	 * Returns the first view, depth-first, whose text equals the label exactly, or null when none
	 * does.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	static List<EditText> fields(Dialog dialog) {
		return fields(dialog.getWindow().getDecorView());
	}

	/**
	 * EditTexts come in pre-order, so indices follow the layout order the tests rely on.
	 */
	static List<EditText> fields(View view) {
		List<EditText> list = new ArrayList<EditText>();
		collect(view, list);
		return list;
	}

	private static void collect(View view, List<EditText> list) {
		if (view instanceof EditText)
			list.add((EditText) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), list);
	}
}
