/*
 * Shows the field's options as a multiple-choice list, ticking those already selected. Each click
 * rebuilds the full selected set from the ticked rows, in option order, and writes it to the
 * underlying form field. When the owner is an AnnotationView, its page view is refreshed so the
 * new value shows.
 */
package com.solvalio.viewer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.fields.ChoiceField;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.annotation.AnnotationView;

import java.util.Vector;

/**
 * Lets the user tick several options of a multi-select list field; each tick is written to the
 * field at once and the page shown again.
 */
public class MultiChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {

	protected final ChoiceField field;
	protected final View owner;
	protected final ListView listView;
	protected final Vector<String> items = new Vector<String>();

	public MultiChoiceDialog(Context context, ChoiceField field, View owner) {
		super(context);
		this.field = field;
		this.owner = owner;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		items.addAll(choice().getOptions());
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, items));
		// Selected values missing from the options are left out; indexOf finds the first row with
		// that text.
		for (String selected : choice().getSelectedValues())
			if (items.indexOf(selected) >= 0)
				listView.setItemChecked(items.indexOf(selected), true);
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	private com.solvalio.android.pdf.form.fields.ChoiceField choice() {
		// Casts the annotation field's underlying field to the form ChoiceField; any other type
		// throws ClassCastException.
		return (com.solvalio.android.pdf.form.fields.ChoiceField) field.getField();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Vector<String> values = new Vector<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// Example: with options A, B, C and rows 0 and 2 ticked, the values are A, C.
		for (int i = 0; i < items.size(); i++)
			if (checked.get(i))
				values.add(items.get(i));
		try {
			choice().setValues(values, false, false, null);
			if (owner instanceof AnnotationView)
				((AnnotationView) owner).getPageView().refresh();
		} catch (PdfException e) {
			// On failure the row keeps its new tick while the field keeps its old values.
			ViewerUtils.showError(getContext(), e);
		}
	}
}
