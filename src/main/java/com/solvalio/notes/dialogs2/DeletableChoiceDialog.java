/*
 * A single-choice list in which items from a given index onward carry a delete icon. Tapping an
 * item's text records that text as the selection and closes the dialog. Tapping the icon first
 * asks for confirmation; a "yes" goes to DeleteConfirmListener, which reports the item to the
 * RemovalCallback and drops it from the list.
 */
package com.solvalio.notes.dialogs2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ListAdapter;

import com.solvalio.android.util.Localizer;

import java.util.Vector;

public class DeletableChoiceDialog extends SingleChoiceDialog implements View.OnClickListener {

	RemovalCallback removalCallback;
	/**
	 * Positions at or beyond this index are deletable; e.g. 2 keeps the first two items permanent.
	 */
	int firstDeletableIndex;

	public DeletableChoiceDialog(Context context, String initialItem, Vector<String> items, RemovalCallback removalCallback,
			int firstDeletableIndex) {
		// The superclass constructor already builds the list view and adapter, so these two fields
		// are assigned only after that has happened.
		super(context, initialItem, items);

		this.removalCallback = removalCallback;
		this.firstDeletableIndex = firstDeletableIndex;
	}

	@Override
	protected ListAdapter createAdapter(Context context) {
		// Replaces the plain array adapter with rows that carry delete buttons; this runs from the
		// superclass constructor.
		return new ChoiceAdapter(this);
	}

	@Override
	public void onClick(View view) {
		// If a text view was checked, automatically close the dialog
		if (view instanceof CheckedTextView) {
			// The selection is taken from the row text rather than a list position, and dismiss()
			// does not count as a cancel.
			selectedItem = ((CheckedTextView) view).getText().toString();
			dismiss();
		}

		// If the delete button is pressed, ask for confirmation
		else if (view instanceof ImageButton) {
			// We need to create a confirmation dialog
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getContext());
			confirmBuilder.setMessage(Localizer.get("areyousuredelete"));
			// The pressed button view is passed along so the confirm listener can reach its row
			// and read which item to remove.
			confirmBuilder.setPositiveButton(getContext().getString(android.R.string.yes), new DeleteConfirmListener(this, view));
			confirmBuilder.setNegativeButton(getContext().getString(android.R.string.no), new CancelDeleteListener(this));

			AlertDialog confirmDialog = confirmBuilder.create();
			// Touching outside the confirmation closes it without deleting anything.
			confirmDialog.setCanceledOnTouchOutside(true);
			confirmDialog.show();
		}

	}
}
