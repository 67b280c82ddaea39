/*
 * Supplies the rows of a DeletableChoiceDialog, reading the dialog's items, initial item and first
 * deletable index directly on each getView call. That way the display follows any change to those
 * fields once the data-set change is signalled.
 */
package com.solvalio.notes.dialogs2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ChoiceAdapter extends BaseAdapter {
	final DeletableChoiceDialog dialog;

	@Override
	public int getCount() {
		return this.dialog.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dialog.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// An existing row is reused when the list passes one back; otherwise a new ChoiceRow is
		// built.
		ChoiceRow row = convertView == null ? new ChoiceRow(this.dialog, this.dialog.getContext()) : (ChoiceRow) convertView;

		row.textView.setText(this.dialog.items.get(position));

		// Rows before firstDeletableIndex hide the delete button with INVISIBLE rather than GONE,
		// so the button still takes up its space and the texts stay aligned with deletable rows.
		if (position < this.dialog.firstDeletableIndex)
			row.deleteButton.setVisibility(View.INVISIBLE);
		else
			row.deleteButton.setVisibility(View.VISIBLE);

		// indexOf returns the first match, so with duplicate strings only the first copy is
		// checked. When initialItem is not in the list it returns -1, and no row is checked.
		row.textView.setChecked(position == this.dialog.items.indexOf(this.dialog.initialItem));

		return row;
	}

	ChoiceAdapter(DeletableChoiceDialog dialog) {
		this.dialog = dialog;
	}
}
