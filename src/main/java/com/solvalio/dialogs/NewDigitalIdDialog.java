/*
 * Builds a form in code for creating a new digital ID and turns a confirmed form into a PKCS12
 * file. The constructor lays out the views and fills in a free default file name and an expiry
 * five years ahead. onClick then routes taps: the expiry field opens a date picker whose onDateSet
 * writes formatted text back, the details button opens CertificateDetailsDialog, which fills the
 * package-private detail fields, and OK runs validateInput followed by createCertificate. Field
 * texts and detail fields are the only state passed between these steps, and only a non-null
 * result from createCertificate dismisses the dialog and reports the new ID.
 */
package com.solvalio.dialogs;

import org.bouncycastle.jce.PrincipalUtil;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.util.StringUtils;
import com.solvalio.android.util.KeyStoreUtils;
import com.solvalio.cloud.CertificateStore;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.notes.annotations.certificates.CertificateUtils;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.UnEditableEditText;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Dialog that creates a new RSA key pair and certificate and saves them to a password-protected
 * PKCS12 file. The certificate is also copied into the shared certificate store.
 */
public class NewDigitalIdDialog extends Dialog implements OnDateSetListener, android.view.View.OnClickListener {
	/**
	 * Its text is both where the PKCS12 file is written and, through the file name, the alias of
	 * the key entry inside it.
	 */
	private EditText						filePathField;
	/**
	 * Required; its text becomes the CN of the certificate's subject and issuer.
	 */
	private EditText						commonNameField;
	/**
	 * Its characters protect both the private key entry and the saved file; confirmPasswordField
	 * is only compared with it.
	 */
	private EditText						passwordField;
	private EditText						confirmPasswordField;
	/**
	 * Holds the expiry as dateFormat text; taps open a date picker instead of typing, and
	 * createCertificate parses the text back.
	 */
	private UnEditableEditText				validUntilField;
	/**
	 * Required; its text becomes the E entry of the name and is appended to the display name of
	 * the new ID.
	 */
	private EditText						emailField;
	/**
	 * Runs validation and creation; it sits below the scroll area so it stays visible.
	 */
	private Button							okButton;
	/**
	 * Optional identity details. Only CertificateDetailsDialog writes them, and they may still be
	 * null if that dialog has never been confirmed.
	 */
	String									organization;
	String									organizationalUnit;
	String									state;
	String									country;
	String									locality;
	/**
	 * Opens CertificateDetailsDialog, the only writer of the optional detail fields.
	 */
	private Button							detailsButton;
	/**
	 * This four-digit-year pattern both shows and parses the expiry, so the field text is the only
	 * record of the chosen date.
	 */
	SimpleDateFormat						dateFormat	= new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Supplies the context for the dialog and the activity used for resources, messages and
	 * errors.
	 */
	NotesHost								notesHost;
	/**
	 * Called once after a successful creation, with a list holding just the new ID.
	 */
	private CertificateCallback				resultListener;

	/**
	 * Builds and prefills the dialog but does not show it; the caller calls show.
	 */
	public NewDigitalIdDialog(NotesHost notesHost, CertificateCallback resultListener) {
		super(notesHost.getContext());

		this.notesHost = notesHost;
		this.resultListener = resultListener;
		// A tap outside closes the dialog without creating anything or calling resultListener.
		this.setCanceledOnTouchOutside(true);
		// requestFeature must run before setContentView, or Android throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// buildLayout creates the fields, so it must run before any of them is filled below.
		this.setContentView(buildLayout());

		// The default file goes into the storage directory that ViewerUtils returns.
		File sdCard = ViewerUtils.getStorageDirectory();
		File defaultCertificate = new File(sdCard.getPath() + "/myid.p12");
		// Picks the first free name: myid.p12, then myid_1.p12, myid_2.p12 and so on. With
		// myid.p12 and myid_1.p12 present, the default is myid_2.p12.
		int i = 1;
		while (defaultCertificate.exists()) {
			defaultCertificate = new File(sdCard.getPath() + "/myid_" + (i++) + ".p12");
		}
		filePathField.setText(defaultCertificate.getPath());

		// The default expiry is five years from today.
		Date defaultExpiry = new Date();
		// Date.getYear counts from 1900, so adding 5 and setting it back moves the same month and
		// day five years ahead; only the date part reaches the field text.
		defaultExpiry.setYear(defaultExpiry.getYear() + 5);
		validUntilField.setText(dateFormat.format(defaultExpiry));
	}
	
	/**
	 * Adds the certificate under a fresh alias only when the store has no entry for it. Repeated
	 * calls therefore add neither a second store entry nor a second cache entry.
	 */
	private void addCertificateToStore(KeyStore store, X509Certificate certificate) throws KeyStoreException {
		// getCertificateAlias returns null only when no entry holds an equal certificate, so a
		// certificate already in the store keeps its old alias.
		if (store.getCertificateAlias(certificate) == null) {
			// CertificateUtils.nextFreeAlias picks the alias from the base "cert_alias" and the
			// current store contents.
			String alias = CertificateUtils.nextFreeAlias("cert_alias", store);
			store.setCertificateEntry(alias, certificate);

			// The static CertificateCache is updated only together with a new store entry, which
			// keeps the two in step.
			com.solvalio.android.pdf.CertificateCache.add(certificate);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, whose message is the only one shown. An
	 * existing file is refused rather than overwritten, and the parent directory must already
	 * exist. The detail fields are never checked.
	 */
	private boolean validateInput() {
		// Stays false unless every check passes, so each message branch returns false.
		boolean valid = false;

		Resources r = notesHost.getActivity().getResources();
		String filePath = filePathField.getText().toString();
		if (StringUtils.isEmpty(filePath)) {
			ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.invalidFilePath).toString());
		} else {
			File file = new File(filePath);
			// A bare name such as "myid.p12" has no parent file and is refused as an invalid path,
			// just like a path into a missing folder.
			if (file.exists()) {
				ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.fileAlreadyExists).toString());
			} else if (file.getParentFile() == null || !file.getParentFile().exists()) {
				ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.invalidFilePath).toString());
			} else {
				// File comes from a valid directory
				if (StringUtils.isEmpty(commonNameField.getText().toString())) {
					ViewerUtils.showMessage(notesHost.getActivity(), r.getString(NotesStringIds.commonNameRequired));
				} else {
					String password = passwordField.getText().toString();
					String confirmPassword = confirmPasswordField.getText().toString();
					// Password checks run in the order empty password, empty confirmation,
					// mismatch, so an empty first field is reported even when both differ.
					if (ViewerUtils.isEmpty(password)) {
						ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.passwordRequired).toString());
					} else if (ViewerUtils.isEmpty(confirmPassword)) {
						ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.confirmPasswordRequired).toString());
					} else if (!password.equals(confirmPassword)) {
						ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.passwordsDoNotMatch).toString());
					} else if (ViewerUtils.isEmpty(emailField.getText().toString())) {
						ViewerUtils.showMessage(notesHost.getActivity(), getContext().getText(NotesStringIds.emailRequired).toString());
					} else {
						valid = true;
					}
				}
			}
		}
		return valid;
	}

	/**
	 * -1 equals LayoutParams.MATCH_PARENT; tablets get a fixed 500 dp instead.
	 */
	final int getFieldWidth() {
		int width = LayoutParams.MATCH_PARENT;
		if (ViewerUtils.isTablet(notesHost.getActivity().getResources())) {
			// dpToPx converts the 500 dp to pixels for this context's density; phones keep
			// MATCH_PARENT.
			width = ViewerUtils.dpToPx(500, getContext());
		}
		return width;
	}

	/**
	 * If any step throws, the error is shown and null is returned.
	 */
	private CloudFileInfo createCertificate() {
		// Stays null unless every step up to building the CloudFileInfo succeeds.
		CloudFileInfo result = null;
		try {
			// Rereads the path from the field; validateInput has already refused empty, existing
			// or parentless paths.
			File file = new File(filePathField.getText().toString());

			KeyPairGenerator kpGen = KeyPairGenerator.getInstance("RSA");
			// The generator makes 2048-bit RSA keys seeded from a SHA1PRNG SecureRandom;
			// getInstance throws when the platform lacks either, and the catch below shows the
			// error.
			kpGen.initialize(2048, SecureRandom.getInstance("SHA1PRNG"));
			KeyPair keyPair = kpGen.generateKeyPair();

			// values maps each name attribute to its text, and valueOrder carries the sequence,
			// since a Hashtable keeps none.
			Hashtable<Object, String> values = new Hashtable<Object, String>();
			Vector<Object> valueOrder = new Vector<Object>();

			// CN is mandatory
			values.put(org.bouncycastle.asn1.x509.X509Name.CN, commonNameField.getText().toString());
			// Each add(0, ...) inserts at the front, so the final order is the reverse of
			// insertion. With only the organization and email entered, the order is E, O,
			// CN.
			valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.CN);

			// Empty details are left out of both the table and the order.
			if (!ViewerUtils.isEmpty(organization)) {
				values.put(org.bouncycastle.asn1.x509.X509Name.O, organization);
				valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.O);
			}
			if (!StringUtils.isEmpty(organizationalUnit)) {
				values.put(org.bouncycastle.asn1.x509.X509Name.OU, organizationalUnit);
				valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.OU);
			}
			if (!StringUtils.isEmpty(state)) {
				values.put(org.bouncycastle.asn1.x509.X509Name.ST, state);
				valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.ST);
			}
			if (!StringUtils.isEmpty(country)) {
				values.put(org.bouncycastle.asn1.x509.X509Name.C, country);
				valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.C);
			}
			if (!StringUtils.isEmpty(locality)) {
				values.put(org.bouncycastle.asn1.x509.X509Name.L, locality);
				valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.L);
			}
			// The email is always added last, so it always ends up first in the order.
			values.put(org.bouncycastle.asn1.x509.X509Name.E, emailField.getText().toString());
			valueOrder.add(0, org.bouncycastle.asn1.x509.X509Name.E);

			org.bouncycastle.x509.X509V3CertificateGenerator bldr = new org.bouncycastle.x509.X509V3CertificateGenerator();

			// The issuer name is built from the same entries as the subject, and the certificate
			// is signed with its own private key, so it is self-signed.
			org.bouncycastle.jce.X509Principal dn = new org.bouncycastle.jce.X509Principal(valueOrder, values);
			bldr.setIssuerDN(dn);

			GregorianCalendar now = new GregorianCalendar();
			// Validity starts at the moment of creation.
			Date startDate = now.getTime();
			bldr.setNotBefore(startDate);

			Date endDate;
			GregorianCalendar end = new GregorianCalendar();
			// The chosen day takes the current time of day. A date equal to today therefore gives
			// an end equal to the start, which passes the check below.
			try {
				// dateFormat is lenient by default, so out-of-range day or month parts roll over
				// instead of failing the parse.
				end.setTime(dateFormat.parse(validUntilField.getText().toString()));
				end.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
				end.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
				end.set(Calendar.SECOND, now.get(Calendar.SECOND));
				end.set(Calendar.MILLISECOND, now.get(Calendar.MILLISECOND));
				if (startDate.after(end.getTime())) {
					// A past date jumps to the fallback below.
					throw new Exception();
				}
				endDate = end.getTime();
			} catch (Exception e) {
				// Here end holds either the current time (parse failed) or the past date with
				// today's time. So a date two years back yields an end three years ahead.
				end.add(Calendar.YEAR, 5);
				endDate = end.getTime();
			}

			bldr.setNotAfter(endDate);

			// Rebuilt from the same order and table, so both builder calls receive equal contents.
			dn = new org.bouncycastle.jce.X509Principal(valueOrder, values);

			bldr.setSubjectDN(dn);

			// The certificate carries the public half of the pair generated above.
			bldr.setPublicKey(keyPair.getPublic());

			bldr.setSignatureAlgorithm("SHA256withRSA");
			// The serial is whole seconds since the epoch: 1234567 ms gives 1234. Two certificates
			// made within one second share a serial.
			bldr.setSerialNumber(new BigInteger(Long.toString(System.currentTimeMillis() / 1000)));

			// Signs with the new private key through the provider registered as "BC"; if no such
			// provider is present, generate throws and the catch below shows the error.
			X509Certificate certificate = bldr.generate(keyPair.getPrivate(), "BC");

			// The key entry alias is the file name, e.g. "myid_2.p12".
			String certAlias = file.getName();

			// Read again from the field; validateInput has confirmed it is non-empty and equal to
			// the confirmation.
			char[] password = passwordField.getText().toString().toCharArray();
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			// Loading with null creates an empty store.
			keyStore.load(null, null);

			// The same password protects the key entry and, below, the saved file.
			keyStore.setKeyEntry(certAlias, keyPair.getPrivate(), password, new Certificate[] { certificate });

			// save catches and logs its own errors, so a failed file write does not reach the
			// catch below, and creation goes on.
			KeyStoreUtils.save(keyStore, file, password);

			X509Certificate x509Cert = CertificateUtils.toX509(certificate);
			// The display name is read back from the generated certificate's subject, not from the
			// fields, so it shows what was actually encoded.
			org.bouncycastle.jce.X509Principal certDN = PrincipalUtil.getSubjectX509Principal(x509Cert);
			String commonName = CertificateUtils.getFirstValue(certDN, org.bouncycastle.asn1.x509.X509Name.CN);
			String email = CertificateUtils.getFirstValue(certDN, org.bouncycastle.asn1.x509.X509Name.E);

			// With an email the display name becomes "CN <email>"; without one it is the CN alone.
			if (!StringUtils.isEmpty(email)) {
				commonName += " <" + email + ">";
			}

			// File.lastModified returns 0 when the file does not exist, for instance if save
			// failed above.
			result = new CloudFileInfo(System.currentTimeMillis(), certAlias, file.getAbsolutePath(), file.lastModified(), commonName);

			// Copy the certificate to the default certificates store
			KeyStore certStore = CertificateStore.loadKeyStore();
			addCertificateToStore(certStore, x509Cert);
			CertificateStore.saveKeyStore(certStore);

		} catch (Exception e) {
			// Any exception from key generation, certificate building or the stores is shown to
			// the user here instead of propagating.
			ViewerUtils.showError(notesHost.getActivity(), e);
		}

		return result;
	}

	/**
	 * Pops up a dialog for the user to enter identity details.
	 * 
	 */
	private void showDetailsDialog() {
		(new CertificateDetailsDialog(this)).show();
	}

	/**
	 * Labels of required rows start with "*". Column 1 stretches so the input fields take the
	 * remaining width.
	 */
	public View buildLayout() {
		// 5 dp of padding and 2 dp of left margin, converted to pixels for this screen.
		int padding = ViewerUtils.dpToPx(5, getContext());
		int margin = ViewerUtils.dpToPx(2, getContext());

		Resources r = notesHost.getActivity().getResources();

		TableLayout tableLayout = new TableLayout(getContext());
		tableLayout.setColumnStretchable(1, true);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		tableLayout.setPadding(padding, padding, padding, padding);
		tableLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TableRow filePathRow = new TableRow(getContext());
		TextView label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText("*" + getContext().getString(NotesStringIds.filePathLabel));
		filePathField = new EditText(getContext());

		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		filePathField.setLayoutParams(params);

		filePathField.setOnClickListener(this);
		filePathField.setSingleLine();
		// Ellipsizing at the start keeps the file name visible when the path is long.
		filePathField.setEllipsize(TruncateAt.START);

		filePathRow.addView(label);
		filePathRow.addView(filePathField);

		tableLayout.addView(filePathRow);

		TableRow commonNameRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText("*" + r.getString(NotesStringIds.commonNameLabel));
		commonNameField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		commonNameField.setLayoutParams(params);

		commonNameField.setOnClickListener(this);

		commonNameRow.addView(label);
		commonNameRow.addView(commonNameField);

		tableLayout.addView(commonNameRow);

		TableRow passwordRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		// Localizer.getString returns the key itself when it has no text for it.
		label.setText("*" +com.solvalio.android.util.Localizer.getString("Password"));
		passwordField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		passwordField.setLayoutParams(params);

		passwordField.setOnClickListener(this);
		// The input type marks the field as a password for the keyboard, and the transformation
		// method masks the characters shown.
		passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordField.setTransformationMethod(new PasswordTransformationMethod());

		passwordRow.addView(label);
		passwordRow.addView(passwordField);

		tableLayout.addView(passwordRow);

		TableRow confirmRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText("*" + getContext().getString(NotesStringIds.confirmPasswordLabel));
		confirmPasswordField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		confirmPasswordField.setLayoutParams(params);

		confirmPasswordField.setOnClickListener(this);
		confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());

		confirmRow.addView(label);
		confirmRow.addView(confirmPasswordField);

		tableLayout.addView(confirmRow);

		TableRow validRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText("*" + com.solvalio.android.util.Localizer.getString("validuntil"));
		// Holds date text that only the picker changes; its click listener opens the picker.
		validUntilField = new UnEditableEditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		validUntilField.setLayoutParams(params);

		validUntilField.setOnClickListener(this);

		validRow.addView(label);
		validRow.addView(validUntilField);

		tableLayout.addView(validRow);

		TableRow emailRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText("*" + notesHost.getActivity().getString(NotesStringIds.emailLabel));
		emailField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		emailField.setLayoutParams(params);

		// Single line keeps Enter from adding a line break to the email.
		emailField.setSingleLine();

		emailRow.addView(label);
		emailRow.addView(emailField);

		tableLayout.addView(emailRow);

		TableRow detailsRow = new TableRow(getContext());

		detailsButton = new Button(getContext());
		// setText with an int uses it as a string resource id.
		detailsButton.setText(NotesStringIds.detailsButtonLabel);
		detailsButton.setOnClickListener(this);
		// Spanning both columns centres the button under the whole table.
		detailsButton.setLayoutParams(new TableRow.LayoutParams());
		((TableRow.LayoutParams) (detailsButton.getLayoutParams())).gravity = Gravity.CENTER_HORIZONTAL;
		((TableRow.LayoutParams) (detailsButton.getLayoutParams())).span = 2;
		((TableRow.LayoutParams) (detailsButton.getLayoutParams())).setMargins(margin, 0, 0, 0);
		detailsRow.addView(detailsButton);

		tableLayout.addView(detailsRow);

		// The table sits in a ScrollView so the fields stay reachable on short screens;
		// fillViewport stretches it to the full height.
		ScrollView mainLayout = new ScrollView(getContext());

		mainLayout.addView(tableLayout);
		mainLayout.setFillViewport(true);

		// The scroll area gets weight 1 and the OK button weight 0, so the button stays at the
		// bottom and only the fields scroll.
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(getFieldWidth(), LayoutParams.WRAP_CONTENT);
		columnParams.weight = 1;

		mainLayout.setLayoutParams(columnParams);

		// The OK button spans the full width, whatever getFieldWidth returns for the fields.
		columnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		columnParams.weight = 0;
		columnParams.gravity = Gravity.BOTTOM;
		okButton = new Button(getContext());
		okButton.setText(NotesStringIds.okButtonLabel);
		okButton.setOnClickListener(this);
		okButton.setLayoutParams(columnParams);

		LinearLayout rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.addView(mainLayout);
		rootLayout.addView(okButton);

		// The root is a vertical LinearLayout holding the scroll area and then the OK button.
		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		// An unparsable date opens the picker on today. Calendar months are zero-based, as
		// DatePickerDialog expects.
		if (v == validUntilField) {
			// d starts as now, so a parse failure leaves today's date.
			Date d = new Date();
			try {
				d = dateFormat.parse(validUntilField.getText().toString());
			} catch (ParseException e) {
				// Parsing error. Use current date.
			}
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			(new DatePickerDialog(getContext(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE))).show();
		} else if (v == detailsButton) {
			showDetailsDialog();
		} else if (v == okButton) {
			// An exception during validation counts as invalid input.
			boolean valid = false;
			try {
				// validateInput shows its own messages; createCertificate runs only after it
				// returns true.
				valid = validateInput();
			} catch (Exception e) {
				valid = false;
			}
			if (valid) {
				CloudFileInfo certInfo = createCertificate();
				// Null means creation failed and its error was already shown, so the dialog stays
				// open for another try.
				if (certInfo != null) {
					// dismiss is called before the ID is registered and the listener is told.
					dismiss();
					// The new ID is registered before the listener hears of it, and the listener
					// gets a one-element list.
					com.solvalio.settings.SignaturePrefs.getDigitalIds().add(certInfo);
					// A fresh one-element Vector, so the listener's list is separate from the
					// stored digital IDs.
					Vector<CloudFileInfo> certList = new Vector<CloudFileInfo>();
					certList.add(certInfo);
					resultListener.onCertificatesLoaded(certList);
				}
			}
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Only the formatted text is kept; createCertificate parses it back.
		Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
		validUntilField.setText(dateFormat.format(d));
	}
}
