/*
 * A small untitled dialog that offers two ways to obtain a digital ID. A ScrollView wraps a
 * vertical layout that holds a grey message label and a row of two equally wide buttons. A click
 * on either button dismisses this dialog and then opens either CertificateDialog or
 * NewDigitalIdDialog. Both get the same host and CertificateCallback, so the result of whichever
 * path the user takes is reported through that one callback. A touch outside the window cancels
 * the dialog without opening either follow-up.
 */
package com.solvalio.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.viewer.util.ViewerUtils;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

	private CertificateCallback callback;
	private Button importButton;
	private Button createButton;
	private NotesHost host;

	public ChoiceDialog(NotesHost notesHost, CertificateCallback callback) {
		super(notesHost.getActivity());
		setCanceledOnTouchOutside(true);
		this.host = notesHost;
		this.callback = callback;

		// Window features must be requested before content is attached, so this call has to come
		// before setContentView; Android throws if the order is reversed.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildContent());
	}

	public View buildContent() {
		LinearLayout.LayoutParams labelParams;
		TextView label;
		LinearLayout rootLayout;
		LinearLayout buttonLayout;
		ScrollView scroll;
		int padding = ViewerUtils.dpToPx(5 , getContext());

		rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setPadding(padding, padding, padding, padding);

		// The label is fixed at 200dp wide, so a long message wraps onto several lines rather than
		// widening the dialog.
		labelParams = new LinearLayout.LayoutParams(ViewerUtils.dpToPx(200, getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);
		labelParams.setMargins(0, 0, 0, padding);

		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setLayoutParams(labelParams);
		label.setText(getContext().getText(NotesStringIds.choiceMessage));

		rootLayout.addView(label);

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		createButton = new Button(getContext());
		createButton.setText(getContext().getText(NotesStringIds.actionOneLabel));
		createButton.setSingleLine();
		createButton.setOnClickListener(this);
		// Both buttons use weight 1.0 in a horizontal row, so they split its width evenly whatever
		// their label lengths. setSingleLine keeps a long label from growing the row's height.
		LinearLayout.LayoutParams createButtonParams = new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		createButton.setLayoutParams(createButtonParams);

		importButton = new Button(getContext());
		importButton.setText(getContext().getText(NotesStringIds.actionTwoLabel));
		LinearLayout.LayoutParams importButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		importButton.setLayoutParams(importButtonParams);
		importButton.setSingleLine();
		importButton.setOnClickListener(this);
		
		buttonLayout = new LinearLayout(getContext());
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		// These params replace the ones built above and position the button row: full width,
		// centred, with a 10dp gap below the label.
		buttonParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.0f);
		buttonParams.gravity = Gravity.CENTER;
		buttonParams.setMargins(0, ViewerUtils.dpToPx(10, getContext()), 0, 0);
		buttonLayout.setLayoutParams(buttonParams);

		buttonLayout.addView(createButton);
		buttonLayout.addView(importButton);

		rootLayout.addView(buttonLayout);

		scroll = new ScrollView(getContext());
		scroll.addView(rootLayout);
		
		return scroll;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the next one is shown, so only one is on screen. The
		// second button opens CertificateDialog and the first opens NewDigitalIdDialog.
		if ( v == importButton ) {
			dismiss();
			new CertificateDialog(host, callback).show();
		} else if ( v == createButton ) {
			dismiss();
			new NewDigitalIdDialog(host, callback).show();
		}
	}
	
}
