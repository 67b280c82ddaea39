/*
 * A small untitled form with three single-line inputs (a file path, an alias and a masked
 * password) and an OK button, stacked vertically inside a scroll view. The input widgets are
 * created lazily by their getters, and the layout builder calls each getter, so every field exists
 * once the constructor returns. Callers read the entered values through the public getters.
 * Pressing OK only dismisses the dialog, which leaves the typed text in place. Cancelling it, by
 * back or by touching outside, runs ClearOnCancelListener, which empties all three fields.
 */
package com.solvalio.notes.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalio.android.util.Localizer;
import com.solvalio.viewer.util.ViewerUtils;

public class CertificateImportDialog extends Dialog implements View.OnClickListener {

	/**
	 * Package-private so ClearOnCancelListener can clear these fields directly; they stay null
	 * until their getters first run.
	 */
	EditText p12PathField;
	EditText aliasField;
	EditText passwordField;
	private Button okButton;

	public CertificateImportDialog(Context context) {
		super(context);

		setCanceledOnTouchOutside(true);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		setContentView(createLayout());
		// Only cancel clears the inputs; dismiss() from the OK button does not fire this listener,
		// so values entered before OK survive for the caller.
		setOnCancelListener(new ClearOnCancelListener(this));
	}

	private View createLayout() {

		// Measure
		int padding = ViewerUtils.toPx(5,getContext()), pathFieldWidth = ViewerUtils.toPx(150,getContext()), buttonWidth = ViewerUtils.toPx(
				ViewerUtils.BUTTON_WIDTH, getContext()), fieldWidth = ViewerUtils.toPx(100, getContext());

		// Root layout
		LinearLayout rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(padding, padding, padding, padding);

		LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView p12PathLabel = new TextView(getContext());
		p12PathLabel.setLayoutParams(labelLayoutParams);
		p12PathLabel.setText(Localizer.get("p12path"));
		p12PathLabel.setTextColor(Color.LTGRAY);

		rootLayout.addView(p12PathLabel);

		// Set the layout params for the field
		LinearLayout.LayoutParams p12FieldLayoutParams = new LinearLayout.LayoutParams(pathFieldWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		p12FieldLayoutParams.weight = 1;
		// The getter is called twice here and once more below, and each call returns the same
		// cached instance, so the view that receives these params is the one that gets added.
		getP12PathField().setLayoutParams(p12FieldLayoutParams);

		rootLayout.addView(getP12PathField());

		LinearLayout.LayoutParams aliasLabelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A top margin equal to the padding separates each label from the input above it; the
		// first label has no margin because the root padding already spaces it.
		aliasLabelLayoutParams.setMargins(0, padding, 0, 0);

		TextView aliasLabel = new TextView(getContext());
		aliasLabel.setLayoutParams(aliasLabelLayoutParams);
		aliasLabel.setText(Localizer.get("alias"));
		aliasLabel.setTextColor(Color.LTGRAY);

		rootLayout.addView(aliasLabel);

		LinearLayout.LayoutParams aliasFieldLayoutParams = new LinearLayout.LayoutParams(fieldWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		getAliasField().setLayoutParams(aliasFieldLayoutParams);

		rootLayout.addView(getAliasField());

		LinearLayout.LayoutParams passwordLabelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		passwordLabelLayoutParams.setMargins(0, padding, 0, 0);

		TextView passwordLabel = new TextView(getContext());
		passwordLabel.setLayoutParams(passwordLabelLayoutParams);
		passwordLabel.setText(Localizer.get("Password"));
		passwordLabel.setTextColor(Color.LTGRAY);

		rootLayout.addView(passwordLabel);

		LinearLayout.LayoutParams passwordFieldLayoutParams = new LinearLayout.LayoutParams(fieldWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		getPasswordField().setLayoutParams(passwordFieldLayoutParams);

		rootLayout.addView(getPasswordField());

		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Centres the fixed-width OK button horizontally within the vertical column.
		buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayoutParams.setMargins(0, padding, 0, 0);
		getOkButton().setLayoutParams(buttonLayoutParams);

		rootLayout.addView(getOkButton());

		// Wrap the root layout in a scroll view
		ScrollView scrollView = new ScrollView(getContext());
		// Wrapping the form in a scroll view keeps the OK button reachable when the screen is too
		// short for all rows.
		scrollView.addView(rootLayout);

		return scrollView;
	}

	/**
	 * Lazily creates the OK button once and registers the dialog as its click listener; onClick
	 * later compares against this same instance.
	 */
	private Button getOkButton() {
		if (okButton == null) {
			okButton = new Button(getContext());
			okButton.setText(android.R.string.ok);
			okButton.setOnClickListener(this);
		}

		return okButton;
	}

	public EditText getP12PathField() {
		if (p12PathField == null) {
			p12PathField = new EditText(getContext());
			p12PathField.setSingleLine();
		}

		return p12PathField;
	}

	public EditText getAliasField() {
		if (aliasField == null) {
			aliasField = new EditText(getContext());
			aliasField.setSingleLine();
		}

		return aliasField;
	}

	public EditText getPasswordField() {
		if (passwordField == null) {
			passwordField = new EditText(getContext());
			// The password input type, together with the transformation method, makes the typed
			// characters show masked.
			passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordField.setTransformationMethod(new PasswordTransformationMethod());
		}

		return passwordField;
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view fall through and are ignored.
		if (v == getOkButton()) {
			dismiss();
		}
	}
}
