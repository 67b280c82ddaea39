/*
 * Decides whether a document's file needs a password by trying to open it without one. If it does,
 * the prompt is posted to the UI thread as a dialog, and the calling thread blocks on a latch
 * until the dialog is dismissed. The OK button stores the typed text, and any dismissal releases
 * the latch. ask then returns options holding that password, or, when OK was not pressed, the
 * options it was given.
 */
package com.solvalio.android.editable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.solvalio.android.pdf.PdfOptions;
import com.solvalio.android.pdf.io.DocumentSource;
import com.solvalio.android.util.Localizer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Asks for the password of a protected document while it is opened in the background: the prompt
 * is shown on the activity's UI thread and the opening thread waits for the answer.
 */
class PasswordPrompt implements Runnable, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	private final Activity activity;
	/**
	 * Has a count of 1 and is released by onDismiss however the dialog closes, so the waiting
	 * thread wakes on OK, cancel or back.
	 */
	private final CountDownLatch answered = new CountDownLatch(1);
	private EditText field;
	/**
	 * Stays null unless OK is pressed.
	 */
	private String password;

	private PasswordPrompt(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The options to open the source with: when its file needs a password and none was given,
	 * the one the user enters (the given options when the prompt is cancelled).
	 */
	static PdfOptions ask(DocumentSource source, PdfOptions options, Activity activity) {
		File file = source.getFile();
		// Prompting is skipped when there is no activity or file, when a password is already
		// given, when the caller is on the main thread (waiting there would block the thread the
		// dialog needs), or when the file opens without a password.
		if (activity == null || file == null || (options != null && options.getPassword() != null)
				|| Looper.myLooper() == Looper.getMainLooper() || !needsPassword(file)) {
			return options;
		}
		PasswordPrompt prompt = new PasswordPrompt(activity);
		activity.runOnUiThread(prompt);
		try {
			// Blocks until onDismiss counts the latch down; an interrupt returns the given
			// options.
			prompt.answered.await();
		} catch (InterruptedException e) {
			return options;
		}
		// Pressing OK with an empty field still yields options holding an empty password.
		return prompt.password != null ? new PdfOptions(prompt.password) : options;
	}

	private static boolean needsPassword(File file) {
		try {
			// Does a full open and close without a password; only InvalidPasswordException counts
			// as needing one.
			Loader.loadPDF(file).close();
			return false;
		} catch (InvalidPasswordException e) {
			return true;
		} catch (IOException e) {
			// not readable: opening it reports the error
			return false;
		}
	}

	@Override
	public void run() {
		field = new EditText(activity);
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(Localizer.getString("Password"))
				.setMessage(Localizer.getString("pleaseenterpassword")).setView(field)
				.setPositiveButton(android.R.string.ok, this).setNegativeButton(android.R.string.cancel, null).create();
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the OK button has this listener. The dialog dismisses after the listener runs, so
		// password is set before the latch is released.
		password = field.getText().toString();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		answered.countDown();
	}
}
