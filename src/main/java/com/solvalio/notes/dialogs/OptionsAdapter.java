/*
 * Serves the options dialog's cached row views, counting and ordering them from the dialog's
 * hasComment, hasProperties and hasDelete flags in the fixed order comment, properties, delete.
 */
package com.solvalio.notes.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class OptionsAdapter extends BaseAdapter {
	
	final AnnotationOptionsDialog owner;

	OptionsAdapter(AnnotationOptionsDialog owner) {
		this.owner = owner;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (owner.hasComment)
			count += 1;
		if (owner.hasDelete)
			count += 1;
		if (owner.hasProperties)
			count += 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With all flags true, positions 0, 1 and 2 map to comment, properties and delete. With
		// hasComment false, 0 is properties and 1 is delete. Any position from 2 up gives delete.
		if (position == 0) {
			if (owner.hasComment)
				return owner.getCommentView();
			if (owner.hasProperties)
				return owner.getEditPropertiesView();
			return owner.getDeleteView();
		}
		if (position == 1) {
			if (owner.hasProperties && owner.hasComment)
				return owner.getEditPropertiesView();
			return owner.getDeleteView();
		}
		return owner.getDeleteView();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Uses the same mapping as getItem; convertView is ignored and the same cached view is
		// returned each time.
		if (position == 0) {
			if (owner.hasComment)
				return owner.getCommentView();
			if (owner.hasProperties)
				return owner.getEditPropertiesView();
			return owner.getDeleteView();
		}
		if (position == 1) {
			if (owner.hasProperties && owner.hasComment)
				return owner.getEditPropertiesView();
			return owner.getDeleteView();
		}
		return owner.getDeleteView();
	}
}
