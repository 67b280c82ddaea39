/*
 * Edits the reason, location and contact of a signature entry (a FileRecord). With an existing
 * entry, OK writes the three fields back into it and closes. Without one, OK opens a name prompt
 * whose SaveClickListener checks the name and appends a new entry to SignaturePrefs' list. The
 * reason is not typed: tapping its field opens a SingleChoiceDialog over getReasonOptions, and
 * ReasonPickerDismissHandler copies the choice back. The bracketed none option at index 0 is
 * stored as an empty string, and an empty stored reason is shown as that option again.
 */
package com.solvalio.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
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
import com.solvalio.android.util.Localizer;
import com.solvalio.cloud.FileRecord;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.notes.views.UnEditableEditText;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public class ReasonDialog extends Dialog implements View.OnClickListener
{

	/**
	 * The activity that opened this dialog
	 */
	Activity activity;

	/**
	 * Holds the chosen reason; package-private so SaveClickListener and ReasonPickerDismissHandler
	 * can read and set it.
	 */
	EditText reasonField;

	/**
	 * Free-text location, stored in the entry's folder property.
	 */
	EditText locationField;

	/**
	 * Free-text contact, stored in the entry's revision property.
	 */
	EditText contactField;

	/**
	 * The entry being edited, or null when a new one is created
	 */
	private FileRecord entry;

	/**
	 * The OK button
	 */
	private Button okButton;

	/**
	 * Opens a dialog for the reason, location and contact of a signature. With an entry, OK stores the values in it;
	 * without one, OK asks for a name and stores a new entry.
	 */
	public ReasonDialog(Activity ctx, FileRecord entry)
	{
		super(ctx);
		setCanceledOnTouchOutside(true);
		this.activity = ctx;
		this.entry = entry;

		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// buildLayout creates the three fields, so it has to run before the prefill below touches
		// them.
		setContentView(buildLayout());
		// The dialog is 250dp wide unless the screen is narrower: if 250dp converts to 500 px on a
		// 400 px-wide screen, the width becomes 400 px.
		int width = Math.min(ViewerUtils.dpToPx(250, getContext()), ViewerUtils.screenWidth(getWindow()));

		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.width = width;
		attrs.height = LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(attrs);

		if (this.entry != null)
		{
			// prefilled location
			locationField.setText(entry.getFolder());

			// prefilled contact
			contactField.setText(entry.getRevision());

			// prefilled reason
			if (ViewerUtils.isEmpty(entry.getUri()))
			{
				// An empty stored reason is shown as the none option, the inverse of onClick
				// mapping that option to an empty string.
				reasonField.setText(getReasonOptions().get(0));
			}
			else
			{
				reasonField.setText(entry.getUri());
			}
		}
		else
		{
			reasonField.setText(getReasonOptions().get(0));
		}
	}

	/**
	 * Each call builds a fresh prompt; SaveClickListener calls this again after an empty or taken
	 * name, so the user retries until a valid name is saved or Cancel is pressed.
	 */
	final void promptForName()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		final EditText input = new EditText(getContext());

		// Posting defers the keyboard request until the input has been attached to the prompt's
		// window; a direct call at this point would target a view not yet shown.
		input.post(new ReasonNameKeyboardRunnable(this, input));
		builder.setView(input);

		builder.setMessage("" + activity.getString(NotesStringIds.namePrompt) + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		builder.setIcon(null);

		builder.setPositiveButton(android.R.string.ok, new SaveClickListener(this, input));

		builder.setNegativeButton(android.R.string.cancel, new ReasonNameCancelListener(this));

		builder.show();
	}

	/**
	 * Builds the layout of this Dialog.
	 */
	private View buildLayout()
	{
		int padding = ViewerUtils.dpToPx(5, getContext());

		ScrollView scroll = new ScrollView(getContext());

		// We add all content into this layout.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		layout.setPadding(padding, padding, padding, padding);

		TextView label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(Localizer.translate("Reason")); //$NON-NLS-1$
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(lp);
		layout.addView(label);

		// Clicks on this field open the reason picker in onClick instead of allowing free typing.
		reasonField = new UnEditableEditText(getContext());
		reasonField.setOnClickListener(this);
		reasonField.setClickable(true);
		reasonField.setOnClickListener(this);
		reasonField.setSingleLine();

		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		reasonField.setLayoutParams(lp);

		layout.addView(reasonField);

		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(Localizer.translate("Location")); //$NON-NLS-1$
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(lp);
		layout.addView(label);

		locationField = new EditText(getContext());
		// onClick ignores taps from the location and contact fields, since it only reacts to the
		// OK button and the reason field.
		locationField.setOnClickListener(this);
		locationField.setSingleLine();
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		locationField.setLayoutParams(lp);

		layout.addView(locationField);

		label = new TextView(getContext());
		label.setTextColor(Color.LTGRAY);
		label.setText(getContext().getString(NotesStringIds.contactLabel));
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		label.setLayoutParams(lp);
		layout.addView(label);

		contactField = new EditText(getContext());
		contactField.setOnClickListener(this);
		contactField.setSingleLine();
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		contactField.setLayoutParams(lp);

		layout.addView(contactField);

		okButton = new Button(getContext());
		okButton.setText(android.R.string.ok);
		okButton.setOnClickListener(this);
		lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, ViewerUtils.dpToPx(10, getContext()), 0, 0);
		okButton.setLayoutParams(lp);
		layout.addView(okButton);

		// Wrapping the column in a ScrollView keeps the OK button reachable when the screen is too
		// short for the whole form.
		scroll.addView(layout);
		return scroll;
	}

	/**
	 * Built on first use by getReasonOptions and then kept for the dialog's lifetime.
	 */
	private Vector<String> reasonOptions;

	/**
	 * Index 0 is always the bracketed none option, followed by five preset reasons from resources;
	 * onClick, SaveClickListener and the constructor all rely on get(0) being that none option.
	 */
	final Vector<String> getReasonOptions()
	{
		if (reasonOptions == null)
		{
			reasonOptions = new Vector<String>();
			reasonOptions.add("<" + activity.getResources().getString(NotesStringIds.noneOption) + ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			reasonOptions.add(activity.getResources().getString(NotesStringIds.presetReason1));
			reasonOptions.add(activity.getResources().getString(NotesStringIds.presetReason2));
			reasonOptions.add(activity.getResources().getString(NotesStringIds.presetReason3));
			reasonOptions.add(activity.getResources().getString(NotesStringIds.presetReason4));
			reasonOptions.add(activity.getResources().getString(NotesStringIds.presetReason5));
			return reasonOptions;
		}
		else
		{
			return reasonOptions;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == okButton)
		{
			if (entry != null)
			{
				String reason = reasonField.getText().toString();
				// Choosing the none option stores an empty reason, so reopening the entry shows
				// the none option again through the constructor.
				if (reason.equals(getReasonOptions().get(0)))
				{
					reason = ""; //$NON-NLS-1$
				}

				// This property mapping (contact to revision, location to folder, reason to uri)
				// must match the one the constructor reads when prefilling.
				entry.setRevision(contactField.getText().toString());
				entry.setFolder(locationField.getText().toString());
				entry.setUri(reason);
				dismiss();
			}
			else
			{
				// This dialog stays open here; SaveClickListener dismisses it only after a valid
				// name has been saved.
				promptForName();
			}
		}
		else if (v == reasonField)
		{
			// The current reason text is passed in as the picker's starting value.
			SingleChoiceDialog scd = new SingleChoiceDialog(getContext(), reasonField.getText().toString(),
					getReasonOptions());
			scd.setOnDismissListener(new ReasonPickerDismissHandler(this, scd));
			scd.show();
		}

	}
}
