/*
 * The main signing dialog: choose a digital ID, a signature appearance and a signer record, then
 * sign the target document. Three lists back the picker fields. certNames starts with a header,
 * and keyNameList and signerNames start with a "new" entry, so list index i matches store index i
 * - 1. Actions that need the key store (details, appearance edit, sign) check the passwords map
 * first. If no password is cached they open a prompt whose PasswordConfirmListener calls back into
 * this dialog with the same mode. A successful sign records the chosen indices in SignaturePrefs
 * so the next dialog opens with them.
 */
package com.solvalio.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.form.fields.SignTarget;
import com.solvalio.android.util.Localizer;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.cloud.FileRecord;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.ui.dialogs.CertificateChainDialog;
import com.solvalio.notes.dialogs2.DeletableChoiceDialog;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.notes.views.UnEditableEditText;
import com.solvalio.settings.SignaturePrefs;
import com.solvalio.viewer.util.ViewerUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Vector;

public class SignatureDialog extends Dialog implements View.OnClickListener, CertificateCallback {
	/**
	 * Unlocked key stores and their passwords, both keyed by digital-ID index. They fill in as the
	 * user unlocks IDs and last only as long as this dialog.
	 */
	HashMap<Integer, KeyStore> keyStores;
	HashMap<Integer, String> passwords;
	/**
	 * -1 means no certificate is selected yet. selectCertificate only acts when the index differs,
	 * so a lastUsedId of -1 leaves the field empty.
	 */
	int selectedIndex = -1;
	NotesHost host;
	Vector<String> certNames;
	Vector<String>signerNames;
	/**
	 * Parallels SignaturePrefs.getSigApps() shifted by one. NewItemDismissListener appends to it
	 * when a new appearance is saved.
	 */
	Vector<String> keyNameList;
	private Button signerButton;
	EditText signerField;
	EditText keyNameField;
	private Button keyNameButton;
	private Button signButton;
	private Button detailsButton;
	private SignTarget document;
	private EditText certificateField;
	
	public SignatureDialog( NotesHost host, SignTarget document ) {
		super( host.getContext() );
		setCanceledOnTouchOutside( true );
		this.host = host;
		this.document = document;
		
		keyStores = new HashMap<Integer, KeyStore>();
		passwords = new HashMap<Integer, String>();
		certNames = new Vector<String>();
		certNames.add( getContext().getString( NotesStringIds.certificateListHeader ) );

		for ( CloudFileInfo info : SignaturePrefs.getDigitalIds() )
			certNames.add( info.getName() );
		
		signerNames = new Vector<String>();
		// The leading "new..." entry shifts every signer name up by one, which is why reads below
		// use +1 and -1.
		signerNames.add( getContext().getString( NotesStringIds.newItemLabel ) + "..." );

		
		for ( FileRecord record : SignaturePrefs.getSigInfos() )
			signerNames.add( record.getLabel() );
		
		keyNameList = new Vector<String>();
		keyNameList.add( getContext().getString( NotesStringIds.newItemLabel ) + "..." );
		for ( SignatureAppearance name : SignaturePrefs.getSigApps() )
			keyNameList.add( name.getName() );
		
		// Setup window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// buildLayout creates the fields, so every listener and setText call on them must come
		// after this line.
		setContentView( buildLayout() );
		keyNameField.setText( getContext().getText( NotesStringIds.keyNameDefault ) );
		
		keyNameField.setClickable( true );
		signerField.setClickable( true );
		keyNameField.setOnClickListener( this );
		signerField.setOnClickListener( this );
		signButton.setOnClickListener( this );
		
		selectCertificate( SignaturePrefs.lastUsedId );
		// lastUsedInfo and lastUsedApp are store indices, so +1 maps them past the leading "new"
		// entry; with the value 0, for example, entry 1 is shown.
		signerField.setText( signerNames.get( SignaturePrefs.lastUsedInfo + 1 ) );
		keyNameField.setText(  keyNameList.get( SignaturePrefs.lastUsedApp + 1 ) );

		// Width is 300dp or the window width, whichever is smaller, so the dialog never runs off a
		// narrow screen.
		int width = Math.min( ViewerUtils.dpToPx( 300, getContext() ), ViewerUtils.getWindowWidth( getWindow() ) );
		
		WindowManager.LayoutParams wlp = getWindow().getAttributes();
		wlp.width = width;
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(wlp);
	}
	
	/**
	 * Builds the content in code: a scrolling column with the certificate field, a details button,
	 * a divider, and the key-name and signer rows, each pairing an uneditable field with an edit
	 * button.
	 */
	private View buildLayout() {
		int padding = ViewerUtils.dpToPx( 5, getContext() );
		
		LinearLayout rootLayout, subLayout;
		LinearLayout.LayoutParams labelParams;
		TextView label;
		View divider;
		
		rootLayout = new LinearLayout( getContext() );
		rootLayout.setOrientation( LinearLayout.VERTICAL );
		rootLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		rootLayout.setPadding(padding, padding, padding, padding);
		
		// Certificate field
		label = new TextView( getContext() );
		label.setTextColor( Color.LTGRAY );
		label.setText( getContext().getText( NotesStringIds.certificateLabel ) );
		label.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		rootLayout.addView( label );
		
		certificateField = new UnEditableEditText( getContext() );
		certificateField.setOnClickListener( this );		
		certificateField.setSingleLine();
		certificateField.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
		rootLayout.addView( certificateField );
		
		detailsButton = new Button( getContext() );
		detailsButton.setOnClickListener( this );
		detailsButton.setText( Localizer.getString( "CertificateDetails" ) );
		labelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		labelParams.gravity = Gravity.CENTER_HORIZONTAL;
		detailsButton.setLayoutParams( labelParams );
		rootLayout.addView( detailsButton );
		
		// Signature Parameters
		divider = new View( getContext() );
		divider.setBackgroundColor( Color.LTGRAY );
		labelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, ViewerUtils.dpToPx( 1, getContext() ) );
		labelParams.topMargin = labelParams.bottomMargin = ViewerUtils.dpToPx( 5, getContext() );
		divider.setLayoutParams( labelParams );
		rootLayout.addView( divider );
		
		label = new TextView( getContext() );
		label.setTextColor( Color.LTGRAY );
		label.setText( getContext().getString( NotesStringIds.keyNameLabel ) );
		labelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		labelParams.setMargins( 0, padding, 0, 0 );
		label.setLayoutParams( labelParams );
		rootLayout.addView( label );

		subLayout = new LinearLayout( getContext() );
		subLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		keyNameField = new UnEditableEditText( getContext() );
		keyNameField.setSingleLine();
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		// Weight 1 lets the field take the row's remaining width, while the weight-0 button keeps
		// its natural size.
		lparams.weight = 1.0f;
		keyNameField.setLayoutParams( lparams );
		subLayout.addView( keyNameField );

		keyNameButton = new Button( getContext() );
		keyNameButton.setOnClickListener( this );
		keyNameButton.setSingleLine();
		keyNameButton.setText( getContext().getText( NotesStringIds.editLabel ) );
		lparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lparams.weight = 0.0f;
		keyNameButton.setLayoutParams( lparams );
		subLayout.addView( keyNameButton );

		rootLayout.addView( subLayout );
		
		

		label = new TextView( getContext() );
		label.setTextColor( Color.LTGRAY );
		label.setText( getContext().getString( NotesStringIds.signerLabel ) );
		labelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		labelParams.setMargins( 0, padding, 0, 0 );
		label.setLayoutParams( labelParams );
		rootLayout.addView( label );


		subLayout = new LinearLayout( getContext() );
		subLayout.setLayoutParams( new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );

		signerField = new UnEditableEditText( getContext() );
		signerField.setSingleLine();
		lparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lparams.weight = 1.0f;
		signerField.setLayoutParams( lparams );
		subLayout.addView( signerField );

		signerButton = new Button( getContext() );
		signerButton.setSingleLine();
		signerButton.setOnClickListener( this );
		signerButton.setText( getContext().getText( NotesStringIds.editLabel ) );
		lparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lparams.weight = 0.0f;
		signerButton.setLayoutParams( lparams );
		subLayout.addView( signerButton );

		rootLayout.addView( subLayout );
		
		// Outer layout holding the scroll view and the sign button
		LinearLayout buttonsLayout;

		// combine everything together
		buttonsLayout = new LinearLayout( getContext() );
		buttonsLayout.setOrientation( LinearLayout.VERTICAL );
				
		// Wrap the root layout in a scroll view
		ScrollView sv = new ScrollView( getContext() );
		sv.addView( rootLayout );
		lparams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		lparams.weight = 1.0f;
		sv.setLayoutParams( lparams );
		buttonsLayout.addView( sv );

		signButton = new Button( getContext() );
		signButton.setText( getContext().getString( NotesStringIds.signLabel ) );
		labelParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
		labelParams.setMargins( 0, ViewerUtils.dpToPx( 10, getContext() ), 0, 0 );
		labelParams.weight = 0.0f;
		labelParams.gravity = Gravity.BOTTOM;
		signButton.setLayoutParams( labelParams );
		buttonsLayout.addView( signButton );

		return buttonsLayout;
	}
	
	@Override
	public void onCertificatesLoaded( Vector<CloudFileInfo> vector ) {
		for ( CloudFileInfo cert : vector )
			certNames.add( cert.getName() );
		
		// Selects the last entry of SignaturePrefs.getDigitalIds(), so a newly added ID becomes
		// current. This relies on the new IDs already being appended to that store.
		selectCertificate( SignaturePrefs.getDigitalIds().size() - 1 );
	}

	void selectCertificate( int index ) {
		if ( index != selectedIndex ) {
			selectedIndex = index;
			// The index is into the store, not into certNames, which carries a header at position
			// 0.
			certificateField.setText( SignaturePrefs.getDigitalIds().get( index ).getName() );
		}
	}

	@Override
	public void onClick( View v ) {
		// Clicks are routed by comparing the clicked view with each stored field or button.
		if ( v == detailsButton ) {
			if ( passwords.get( selectedIndex ) != null )
				showCertificateChain();
			else
				showPasswordPrompt( DialogMode.DETAILS );
		}
		else if ( v == signButton ) {
			if ( passwords.get( selectedIndex ) != null )
				signDocument();
			else
				showPasswordPrompt( DialogMode.SIGN );
		}
		else if ( v == certificateField ) {
			showCertificatePicker();
		}
		else if ( v == signerField ) {
			showSignerPicker();
		}
		else if ( v == signerButton ) {
			// A name of "new..." gives index -1 here; any other name maps to its FileRecord in
			// getSigInfos().
			int index = signerNames.indexOf( signerField.getText().toString() ) - 1;
			ReasonDialog dialog = new ReasonDialog( host.getActivity(), SignaturePrefs.getSigInfos().get(index) );
			dialog.show();
		}
		else if ( v == keyNameButton ) {
			if ( passwords.get( selectedIndex ) != null )
				showCertificateEditor( true );
			else
				showPasswordPrompt( DialogMode.SHOWAPPDIALOG_EDIT );
		}
		else if ( v == keyNameField ) {
			showKeyNamePicker();
		}
	}

	void showPasswordPrompt( final DialogMode action ) {
		AlertDialog.Builder adb = new AlertDialog.Builder( getContext() );

		final EditText pwBox = new EditText( getContext() );
		pwBox.setInputType( InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
		pwBox.setTransformationMethod( new PasswordTransformationMethod() );
		
		// Posting delays the keyboard request until the box is attached to the prompt's window.
		pwBox.post( new ShowKeyboardRunnable( this, pwBox ));
		
		adb.setView( pwBox );
		
		adb.setMessage( SignaturePrefs.getDigitalIds().get( selectedIndex ).getName() + "\n" + Localizer.getString( "pleaseenterpassword" ) + ": " );
		adb.setIcon( null );
		// The chosen mode goes to the listener, so after a correct password the interrupted action
		// continues without another click.
		adb.setPositiveButton( android.R.string.ok, new PasswordConfirmListener( this, pwBox, action ) );
		adb.setNegativeButton( android.R.string.cancel, new CancelClickListener( this ) );
		adb.show();
	}
	
	void showCertificateEditor( boolean isEdit ) {
		if ( isEdit ) {
			// Edit mode opens the editor on the appearance currently named in the key-name field,
			// passing the unlocked store and password.
			SignatureAppearanceDialog editor = new SignatureAppearanceDialog( host.getActivity(), selectedKeyName(), SignaturePrefs.getDigitalIds().get( selectedIndex ), keyStores.get( selectedIndex ), passwords.get( selectedIndex ) );
			editor.show();
		}
		else {
			SignatureAppearanceDialog editor = new SignatureAppearanceDialog( host.getActivity(), null, SignaturePrefs.getDigitalIds().get( selectedIndex ), keyStores.get( selectedIndex ), passwords.get( selectedIndex ) );
			editor.show();
			// The appearance count is taken now so NewItemDismissListener can tell on dismissal
			// whether a new entry was saved.
			final int count = SignaturePrefs.getSigApps().size();
			editor.setOnDismissListener( new NewItemDismissListener( this, count ) );
		}
	}
	
	private int keyNameIndex() {
		// Maps the displayed name back to a store index: the list position minus the leading "new"
		// entry. The first real appearance, at list position 1, gives 0.
		return keyNameList.indexOf( keyNameField.getText().toString() ) - 1;
	}
	
	private SignatureAppearance selectedKeyName() {
		int index = keyNameIndex();
		return SignaturePrefs.getSigApps().get( index );
	}
	
	private void showSignerPicker() {
		RemoveNameListener callback = new RemoveNameListener( this );
		DeletableChoiceDialog dialog = new DeletableChoiceDialog( getContext(), signerField.getText().toString(), signerNames, callback, 2 );
		dialog.setOnDismissListener( new SignerPickerDismissHandler( this, dialog ) );
		dialog.show();
	}
	
	private void showKeyNamePicker() {
		KeyNameRemovedListener callback = new KeyNameRemovedListener( this );
		SingleChoiceDialog dialog = new DeletableChoiceDialog( getContext(), keyNameField.getText().toString(), keyNameList, callback, 2 );
		dialog.setOnDismissListener( new KeyNamePickerDismissHandler( this, dialog ) );
		dialog.show();
	}
	
	private void showCertificatePicker() {
		// Only certificates get a plain SingleChoiceDialog; the signer and key-name pickers use
		// the deletable variant.
		SingleChoiceDialog dialog = new SingleChoiceDialog( getContext(), certificateField.getText().toString(), certNames );
		dialog.setOnDismissListener( new CertificatePickerDismissHandler( this, dialog ) );
		dialog.show();
	}
	
	final void showCertificateChain() {
		try {
			KeyStore store = keyStores.get( selectedIndex );
			// The digital-ID record's path serves as the key store alias, the same alias
			// signDocument uses.
			Certificate [] chain = store.getCertificateChain( SignaturePrefs.getDigitalIds().get( selectedIndex ).getPath() );
			// A null chain means the alias has no chain, and no dialog is shown.
			if ( chain != null ) {
				CertificateChainDialog dialog = new CertificateChainDialog( getContext(), chain );
				dialog.show();
			}
		} catch ( Exception e ) {
			ViewerUtils.showError( host.getActivity(), e );
		}
	}

	private FileRecord selectedSignerInfo() {
		// Same -1 mapping as keyNameIndex, applied to the signer list and getSigInfos().
		int index = signerNames.indexOf( signerField.getText().toString() ) - 1;
		return SignaturePrefs.getSigInfos().get( index );
	}

	final void signDocument() {
		try {
			String alias = SignaturePrefs.getDigitalIds().get( selectedIndex ).getPath();

			FileRecord sigInfo = selectedSignerInfo();
			// Signing uses the key store and password cached for the selected ID, so this runs
			// only after the password step has filled both maps.
			PdfListener pdfListener = new PdfListener( keyStores.get( selectedIndex ), alias, passwords.get( selectedIndex ) );
			pdfListener.setAnnotation( selectedKeyName() );
			// Revision, URI and folder are passed only when the signer record has a non-empty
			// value. Otherwise the PdfListener keeps whatever it holds by default.
			if ( !ViewerUtils.isEmpty( sigInfo.getRevision() ) )
				pdfListener.setRevision( sigInfo.getRevision() );
			if ( !ViewerUtils.isEmpty( sigInfo.getUri() ) )
				pdfListener.setUri( sigInfo.getUri() );
			if ( !ViewerUtils.isEmpty( sigInfo.getFolder() ) )
				pdfListener.setFolder( sigInfo.getFolder() );
			host.attachDocument( document, pdfListener );
			
			// These indices are what the constructor reads with +1 the next time the dialog opens.
			SignaturePrefs.lastUsedId = selectedIndex;
			SignaturePrefs.lastUsedInfo = signerNames.indexOf( signerField.getText().toString() ) - 1;
			SignaturePrefs.lastUsedApp = keyNameIndex();
			
			// The dialog closes only when signing was handed off without an exception.
			dismiss();
		} catch ( GeneralSecurityException e ) {
			ViewerUtils.showError( host.getActivity(), e );
		} catch ( PdfException e ) {
			ViewerUtils.showError( host.getActivity(), e );
		}
	}
}
