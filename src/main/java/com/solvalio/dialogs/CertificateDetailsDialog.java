/*
 * Shows a title-less dialog with five labelled single-line text fields for organization,
 * organizational unit, state, country and locality, plus an OK button. The constructor builds the
 * views, then fills each field from the matching string field of the parent dialog. Pressing OK
 * copies the five texts back into those parent fields; cancelling by touching outside copies
 * nothing, so the parent keeps its earlier values. The parent also supplies the label strings,
 * through its activity, and the width of the form area.
 */
package com.solvalio.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.viewer.util.ViewerUtils;

/**
 * Secondary dialog for the optional identity fields of NewDigitalIdDialog. It writes the parent's
 * fields directly instead of returning a result.
 */
class CertificateDetailsDialog extends Dialog implements android.view.View.OnClickListener {
	private EditText				organizationField;
	private EditText				organizationalUnitField;
	private EditText				stateField;
	private EditText				countryField;
	private EditText				localityField;

	private Button					okButton;

	/**
	 * Source of the initial field values and the label strings, and the only place the edited
	 * values go.
	 */
	final NewDigitalIdDialog	parentDialog;

	public CertificateDetailsDialog(NewDigitalIdDialog parentDialog) {
		super(parentDialog.getContext());

		this.parentDialog = parentDialog;

		// Only onClick writes back, so an outside touch discards any edits.
		this.setCanceledOnTouchOutside(true);
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// buildLayout is what creates the five EditText fields, so the setText calls below must
		// come after it or they would hit null references.
		this.setContentView(buildLayout());

		organizationField.setText(parentDialog.organization);
		organizationalUnitField.setText(parentDialog.organizationalUnit);
		stateField.setText(parentDialog.state);
		countryField.setText(parentDialog.country);
		localityField.setText(parentDialog.locality);
	}

	private View buildLayout() {
		int padding = ViewerUtils.dpToPx(5, getContext());
		int margin = ViewerUtils.dpToPx(2, getContext());

		TableLayout tableLayout = new TableLayout(getContext());
		// Column 0 holds the labels and column 1 the fields, so the fields take whatever width the
		// labels leave.
		tableLayout.setColumnStretchable(1, true);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		tableLayout.setPadding(padding, padding, padding, padding);
		tableLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TableRow organizationRow = new TableRow(getContext());
		TextView label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(parentDialog.notesHost.getActivity().getString(NotesStringIds.organizationLabel));
		organizationField = new EditText(getContext());

		// Each field gets its own LayoutParams with only a left margin, which separates it from
		// its label; the other four rows repeat this pattern.
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		organizationField.setLayoutParams(params);

		// Keeps each value on one line, so a pressed Enter key cannot put a newline into the text
		// copied to the parent.
		organizationField.setSingleLine();

		organizationRow.addView(label);
		organizationRow.addView(organizationField);

		tableLayout.addView(organizationRow);

		TableRow organizationUnitRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(parentDialog.notesHost.getActivity().getString(NotesStringIds.organizationalUnitLabel));
		organizationalUnitField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		organizationalUnitField.setLayoutParams(params);

		organizationalUnitField.setSingleLine();

		organizationUnitRow.addView(label);
		organizationUnitRow.addView(organizationalUnitField);

		tableLayout.addView(organizationUnitRow);

		TableRow stateRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(parentDialog.notesHost.getActivity().getString(NotesStringIds.stateLabel));
		stateField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		stateField.setLayoutParams(params);

		stateField.setSingleLine();

		stateRow.addView(label);
		stateRow.addView(stateField);

		tableLayout.addView(stateRow);

		TableRow countryRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(parentDialog.notesHost.getActivity().getString(NotesStringIds.countryLabel));
		countryField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		countryField.setLayoutParams(params);

		countryField.setSingleLine();

		countryRow.addView(label);
		countryRow.addView(countryField);

		tableLayout.addView(countryRow);

		TableRow localityRow = new TableRow(getContext());
		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(parentDialog.notesHost.getActivity().getString(NotesStringIds.localityLabel));
		localityField = new EditText(getContext());

		params = new TableRow.LayoutParams();
		params.setMargins(margin, 0, 0, 0);
		localityField.setLayoutParams(params);

		localityField.setSingleLine();

		localityRow.addView(label);
		localityRow.addView(localityField);

		tableLayout.addView(localityRow);

		// Lets the rows scroll when the dialog is shorter than the table; fillViewport stretches
		// the table to the visible height when it is shorter.
		ScrollView mainLayout = new ScrollView(getContext());

		mainLayout.addView(tableLayout);
		mainLayout.setFillViewport(true);

		// In the vertical root layout, weight 1 gives this scroll area all leftover height, while
		// its width comes from the parent dialog.
		LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(parentDialog.getFieldWidth(), LayoutParams.WRAP_CONTENT);
		columnParams.weight = 1;

		mainLayout.setLayoutParams(columnParams);

		columnParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 0 keeps the button at its natural height, so it stays visible below the scroll
		// area however many rows there are.
		columnParams.weight = 0;
		columnParams.gravity = Gravity.BOTTOM;
		okButton = new Button(getContext());
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		okButton.setLayoutParams(columnParams);

		LinearLayout rootLayout = new LinearLayout(getContext());
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		rootLayout.addView(mainLayout);
		rootLayout.addView(okButton);

		return rootLayout;
	}

	@Override
	public void onClick(View v) {
		// The EditText views still hold their text after dismissal, so reading them after dismiss
		// works; an empty field yields an empty string, not null.
		dismiss();
		parentDialog.organization = organizationField.getText().toString();
		parentDialog.organizationalUnit = organizationalUnitField.getText().toString();
		parentDialog.state = stateField.getText().toString();
		parentDialog.country = countryField.getText().toString();
		parentDialog.locality = localityField.getText().toString();
	}

}
