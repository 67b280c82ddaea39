package com.solvalio.dialogs;

import org.bouncycastle.jce.PrincipalUtil;

import android.app.Dialog;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.TrustedCertificates;
import com.solvalio.android.util.KeyStoreLoader;
import com.solvalio.android.util.Localizer;
import com.solvalio.cloud.CertificateStore;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.notes.annotations.certificates.CertificateUtils;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.viewer.dialogs.filechooser.FileChooserDialog;
import com.solvalio.viewer.util.ViewerUtils;

import java.io.File;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Imports a p12 or pfx file. It checks the path, refuses a repeat import and requires a readable
 * key, then records each alias that has a chain and trusts its first certificate.
 */
public class CertificateDialog extends Dialog implements View.OnClickListener
{

	/**
	 * A command listener to fire off after a successful import
	 */
	private CertificateCallback listener;

	/**
	 * The key store for the imported certificate
	 */
	private KeyStore keyStore;

	/**
	 * The field to type in the path
	 */
	private EditText pathField;

	/**
	 * The field to type in the password
	 */
	private EditText passwordField;

	/**
	 * Opens the file chooser
	 */
	private Button browseButton;

	/**
	 * Starts certificate import
	 */
	private Button importButton;

	private NotesHost host;

	/**
	 * Opens a dialog for importing certificates using a file browser. Once imported the certificates are added to the
	 * trusted certificate store.
	 */
	public CertificateDialog(NotesHost notesHost, CertificateCallback listener)
	{
		super(notesHost.getContext());
		this.host = notesHost;
		this.listener = listener;

		setCanceledOnTouchOutside(true);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildLayout());

		// Set up the dialog width more or less correctly...
		int width = Math.min(ViewerUtils.dpToPx(300, getContext()), ViewerUtils.screenWidth(getWindow()));

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = width;
		attrs.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attrs);
		// done setting up the dialog width.
	}

	/**
	 * Imports the certificates from the supplied path. Adds all imports to the trust store.
	 */
	private void importCertificates(File p12)
	{
		try
		{
			// Incremented per alias so entries from one import get distinct values. Example: three
			// aliases at time t get t, t+1 and t+2.
			long rev = System.currentTimeMillis();
			long lastModified = p12.lastModified();

			// keyStore is set only by a successful validateInputs, so this must run after it
			// returns true.
			Enumeration<String> aliases = keyStore.aliases(); // Retrieve all aliases.

			Vector<CloudFileInfo> imported = new Vector<CloudFileInfo>(); // The list of imported certificates
			while (aliases.hasMoreElements())
			{
				String name = aliases.nextElement();

				Certificate[] certChain = keyStore.getCertificateChain(name); // Get the certificate chain

				// getCertificateChain gives null for aliases that are not key entries; those are
				// skipped.
				if (certChain != null)
				{
					// A key store chain starts with the key owner's certificate, so the label and
					// trust use x509Chain[0] only.
					X509Certificate x509Chain[] = CertificateUtils.toX509Array(certChain);

					// the certificate itself

					org.bouncycastle.jce.X509Principal dnField = PrincipalUtil.getSubjectX509Principal(x509Chain[0]);

					String commonName = CertificateUtils.getFirstValue(dnField,
							org.bouncycastle.asn1.x509.X509Name.CN);

					String emailAddr = CertificateUtils.getFirstValue(dnField, org.bouncycastle.asn1.x509.X509Name.E);

					String label = commonName;

					if (!ViewerUtils.isEmpty(emailAddr))
					{
						// With an email the label reads "Name <mail>"; without one it is the
						// common name alone.
						label = commonName + " <" + emailAddr + ">"; //$NON-NLS-1$ //$NON-NLS-2$
					}

					CloudFileInfo info = new CloudFileInfo(rev++, name, p12.getPath(), lastModified, label);

					SignaturePrefs.getDigitalIds().add(info);
					imported.add(info);

					// The trust store is loaded and saved per alias, so each certificate is
					// persisted before the next alias is read.
					KeyStore trustStore = CertificateStore.loadKeyStore();
					addCertificate(trustStore, x509Chain[0]);

					CertificateStore.saveKeyStore(trustStore);
				}
			}

			if (imported.size() > 0)
			{
				listener.onCertificatesLoaded(imported);
			}
		}
		catch (Exception e)
		{
			// Any failure shows one message and skips the callback; entries added before the
			// failure remain.
			ViewerUtils.showMessage(host.getActivity(), getContext().getString(NotesStringIds.importFailedError));
		}
	}

	/**
	 * Ensures that the certificate is in the trusted store. If not adds it.
	 */
	private void addCertificate(KeyStore ks, X509Certificate certificate) throws KeyStoreException
	{
		// Adds and trusts only a certificate not already in the store under any alias, so a repeat
		// import adds nothing.
		if (ks.getCertificateAlias(certificate) == null)
		{
			String alias = CertificateUtils.nextFreeAlias("cert_alias", ks); //$NON-NLS-1$
			// add the certificate
			ks.setCertificateEntry(alias, certificate);
			TrustedCertificates.trust(certificate);
		}
	}

	private boolean validateInputs()
	{
		// the file exists and the password opens a private key in it

		File f = null;
		boolean exists = true;
		try
		{
			f = new File(getPathField().getText().toString());
			exists = f.exists();
		}
		catch (Exception e2)
		{
			// Any exception while building or checking the path counts as a missing file.
			exists = false;
		}

		if (!exists)
		{
			ViewerUtils.showMessage(host.getActivity(), getContext().getString(NotesStringIds.fileMissingError));
			return false;
		}

		// do the dupe check here
		Vector<CloudFileInfo> sigInfos = SignaturePrefs.getDigitalIds();

		// A stored entry whose getMimeType() equals the chosen path means this file was already
		// imported.
		if (sigInfos.size() > 0)
		{
			boolean duped = false;
			for (CloudFileInfo info : sigInfos)
			{
				if (info.getMimeType().equals(f.getPath()))
				{
					duped = true;
					break;
				}
			}
			//
			if (duped)
			{
				ViewerUtils.showMessage(host.getActivity(),
						getContext().getText(NotesStringIds.alreadyImportedError).toString());
				return false;
			}
		}

		boolean success = false;
		try
		{
			// the password field
			String password = getPasswordField().getText().toString();
			// load the key store
			KeyStore ks = KeyStoreLoader.load(f, password);
			// Success needs at least one key entry whose key opens with the same password that
			// opened the store.
			Enumeration<String> aliases = ks.aliases();
			// only entries whose key can be read with the password count
			while (aliases.hasMoreElements())
			{
				String label = aliases.nextElement();

				if (ks.isKeyEntry(label))
				{
					try
					{
						// The key password is taken to equal the store password.
						Key k = ks.getKey(label, password.toCharArray());

						// if a private key exists then acknowledge that it's a success
						if (k != null)
						{
							success = true;
							// set the key store to the field
							this.keyStore = ks;
						}
					}
					catch (Exception e)
					{
						// problems just ignore entry
					}
				}
			}
		}
		catch (Exception e)
		{
			// the key store could not be loaded; success stays false
		}

		// A missing store, wrong password or no readable key all end here with one message.
		if (!success)
		{
			ViewerUtils.showMessage(host.getActivity(), getContext().getString(NotesStringIds.noPrivateKeyError));
			return false;
		}

		// we're good to go
		return true;

	}

	/**
	 * Builds the layout of this Dialog.
	 */
	private View buildLayout()
	{
		int padding = ViewerUtils.dpToPx(5, getContext());
		int passwordFieldWidth = ViewerUtils.dpToPx(150, getContext());
		LinearLayout.LayoutParams lp;
		ScrollView scroll = new ScrollView(getContext());

		// We add all content into this layout.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		// reusable layout params

		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView label = new TextView(getContext());
		label.setLayoutParams(lp);
		label.setText(Localizer.translate("p12path")); //$NON-NLS-1$
		label.setTextColor(Color.LTGRAY);
		layout.addView(label);

		LinearLayout pathLayout = new LinearLayout(getContext());
		pathLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Weight 1 gives the path field the row width left after the browse button.
		lp.weight = 1;
		getPathField().setLayoutParams(lp);
		pathLayout.addView(getPathField());

		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.weight = 0;
		getBrowseButton().setLayoutParams(lp);
		pathLayout.addView(getBrowseButton());

		layout.addView(pathLayout);

		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, padding, 0, 0);
		label = new TextView(getContext());
		label.setLayoutParams(lp);
		label.setText(Localizer.translate("Password")); //$NON-NLS-1$
		label.setTextColor(Color.LTGRAY);
		layout.addView(label);

		// The password field has a fixed width of 150 dp.
		lp = new LinearLayout.LayoutParams(passwordFieldWidth, LayoutParams.WRAP_CONTENT);
		getPasswordField().setLayoutParams(lp);
		layout.addView(getPasswordField());

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		lp.setMargins(padding, padding, padding, 0);
		getImportButton().setLayoutParams(lp);
		layout.addView(getImportButton());

		scroll.addView(layout);
		return scroll;
	}

	/**
	 * Created on first use and reused afterwards, so buildLayout and onClick see the same view;
	 * onClick compares views by identity.
	 */
	final EditText getPathField()
	{
		if (pathField == null)
		{
			pathField = new EditText(getContext());
			pathField.setSingleLine();
		}

		return pathField;
	}

	private EditText getPasswordField()
	{
		if (passwordField == null)
		{
			passwordField = new EditText(getContext());
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// The transformation masks typed characters.
			passwordField.setTransformationMethod(new PasswordTransformationMethod());
		}

		return passwordField;
	}

	private Button getBrowseButton()
	{
		if (browseButton == null)
		{
			browseButton = new Button(getContext());
			browseButton.setText("..."); //$NON-NLS-1$
			browseButton.setOnClickListener(this);
		}

		return browseButton;
	}

	private Button getImportButton()
	{
		if (importButton == null)
		{
			importButton = new Button(getContext());
			importButton.setText(getContext().getResources().getString(NotesStringIds.importButtonLabel));
			importButton.setOnClickListener(this);
		}

		return importButton;
	}

	@Override
	public void onClick(View v)
	{
		if (v == getBrowseButton())
		{

			Vector<String> extensions = new Vector<String>();
			extensions.add("p12"); //$NON-NLS-1$
			extensions.add("pfx"); //$NON-NLS-1$

			FileChooserDialog fc = new FileChooserDialog(getContext(), extensions);
			fc.setOnDismissListener(new FileChooserDismissListener(this, fc));
			fc.show();

		}
		else if (v == getImportButton())
		{
			// Validation must pass first because it sets keyStore, which importCertificates reads.
			if (validateInputs())
			{
				// Closed before importing; import errors are reported through the host activity.
				dismiss();
				importCertificates(new File(getPathField().getText().toString()));
			}
		}
	}
}
