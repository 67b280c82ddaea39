/*
 * Carries out a confirmed deletion in a DeletableChoiceDialog by finding the item through the
 * clicked button's row, notifying the removal callback, removing the item and refreshing the list.
 */
package com.solvalio.notes.dialogs2;

import android.content.DialogInterface;
import android.view.View;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeletableChoiceDialog dialog;

	private final View rowView;

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// The delete button's parent is the ChoiceRow that holds it, so that row's text names the
		// item to delete.
		String selectedItem = ((ChoiceRow) this.rowView.getParent()).textView.getText().toString();

		// If the initial item is being deleted, reset it
		if (this.dialog.initialItem.equals(selectedItem))
			this.dialog.initialItem = this.dialog.items.get(1);

		// The callback is told before the item leaves the list; Vector.remove(Object) then drops
		// the first equal string.
		this.dialog.removalCallback.onRemoved(selectedItem);
		this.dialog.items.remove(selectedItem);

		((ChoiceAdapter) this.dialog.listView.getAdapter()).notifyDataSetChanged();
	}

	DeleteConfirmListener(DeletableChoiceDialog dialog, View rowView) {
		this.dialog = dialog;
		this.rowView = rowView;
	}
}
