/*
 * Shows the validation result of one PDF signature. The title bar carries a status icon drawn by
 * StatusIconDrawable. The body is a text block with the status description, signer, date, reason
 * and location, and below it a button that opens the certificate description through
 * CertificateDetailsListener. Missing date, reason and location values appear as a localized "not
 * available" marker in angle brackets.
 */
package com.solvalio.notes.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.security.signature.SignatureInfo;
import com.solvalio.viewer.util.ViewerUtils;

import java.text.DateFormat;

public class SignatureStatusDialog extends Dialog {

	public SignatureStatusDialog(Context context, SignatureInfo signature) {
		super(context);

		setCanceledOnTouchOutside(true);

		// The left-icon feature must be requested before setContentView; the drawable for it can
		// only be set after content exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setTitle(Localizer.get("SignatureValidationStatus"));

		setContentView(createContentView(signature));

		// Draw a status indicator
		setFeatureDrawable(Window.FEATURE_LEFT_ICON, new StatusIconDrawable(this, signature.getStatus()));
	}

	private View createContentView(SignatureInfo signature) {
		Button certificateDetailsButton = new Button(getContext());
		certificateDetailsButton.setText(Localizer.get("CertificateDetails"));
		certificateDetailsButton.setOnClickListener(new CertificateDetailsListener(this,signature));

		int buttonTopMargin = ViewerUtils.toPx(5, getContext());

		// Set the layout params for the button
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.setMargins(0, buttonTopMargin, 0, 0);
		buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		certificateDetailsButton.setLayoutParams(buttonLayoutParams);

		LinearLayout rootLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		// The details text comes first and the certificate button sits under it.
		rootLayout.addView(createDetailsView(signature));
		rootLayout.addView(certificateDetailsButton);

		return rootLayout;
	}

	private String valueOrNotAvailable(String value) {
		// Only null is replaced; an empty string is shown as is.
		return value == null ? ("<" + Localizer.get("NotAvailable") + ">") : value;
	}

	private TextView createDetailsView(SignatureInfo signature) {
		// Measure
		int padding = ViewerUtils.toPx(5,getContext());

		// Build up the details text
		StringBuffer detailsText = new StringBuffer(signature.getStatus().getDescription());
		detailsText.append("\n\n");
		detailsText.append(Localizer.get("Signer") + ":\t" + signature.getSigner() + "\n");

		if (signature.getSignDate() != null) {
			detailsText.append(Localizer.get("Date") + ":\t"
					+ DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG).format(signature.getSignDate()) + "\n");
		} else {
			// Passing null always yields the placeholder, so a missing date reads the same as a
			// missing reason or location.
			detailsText.append(Localizer.get("Date") + ":\t" + valueOrNotAvailable(null) + "\n");
		}

		detailsText.append(Localizer.get("Reason") + ":\t" + valueOrNotAvailable(signature.getReason()) + "\n");
		detailsText.append(Localizer.get("Location") + ":\t" + valueOrNotAvailable(signature.getLocation()));

		// Create the display for the details
		TextView detailsView = new TextView(getContext());
		detailsView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		detailsView.setPadding(padding, padding, padding, padding);
		detailsView.setText(detailsText.toString());
		detailsView.setTextColor(Color.LTGRAY);

		return detailsView;
	}
}
