/*
 * ArrayAdapter of section titles that replaces each row's left padding with the owner's paddingPx.
 */
package com.solvalio.views.filebrowser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Section titles of the tablet side lists, indented by the owner's padding.
 */
class CategoryListAdapter extends ArrayAdapter<String> {
	final ListFileBrowser owner;

	CategoryListAdapter(ListFileBrowser owner, Context context, int layoutRes, List<String> titles) {
		super(context, layoutRes, titles);
		this.owner = owner;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Applied on every call, recycled rows included, and the top, right and bottom padding
		// from the layout are kept.
		view.setPadding(owner.paddingPx, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		return view;
	}
}
