/*
 * A horizontal list row for DeletableChoiceDialog: an optional delete icon on the left and a
 * checkable text on the right. Both controls report clicks to the dialog itself. The dialog tells
 * them apart by widget type: CheckedTextView selects the item and ImageButton asks to delete it.
 */
package com.solvalio.notes.dialogs2;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solvalio.viewer.util.ViewerUtils;

class ChoiceRow extends LinearLayout {
	final DeletableChoiceDialog dialog;

	CheckedTextView textView;

	ImageButton deleteButton;

	public ChoiceRow(DeletableChoiceDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;

		// Uses the platform single-choice item layout so the text gets the standard radio-style
		// check mark, and keeps only its text1 CheckedTextView.
		this.textView = (CheckedTextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, null)
				.findViewById(android.R.id.text1);

		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(0, ViewerUtils.toPx(4, getContext()), 0, ViewerUtils.toPx(4, getContext()));
		textLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		this.textView.setLayoutParams(textLayoutParams);
		// Text clicks go to the dialog's onClick, which takes this text as the selection and
		// dismisses.
		this.textView.setOnClickListener(dialog);

		this.deleteButton = new ImageButton(getContext());
		this.deleteButton.setImageResource(android.R.drawable.ic_delete);
		// Removing the button background leaves only the delete icon visible.
		this.deleteButton.setBackgroundDrawable(null);
		this.deleteButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.deleteButton.setOnClickListener(dialog);

		((LinearLayout.LayoutParams) this.deleteButton.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

		// The button is only added when at least one item can be deleted; e.g. three items with
		// firstDeletableIndex 3 gives rows with text only. Otherwise every row gets the button,
		// and the adapter hides it on non-deletable rows.
		if (dialog.items.size() > dialog.firstDeletableIndex) {
			addView(this.deleteButton);
		}

		addView(this.textView);
	}
}
