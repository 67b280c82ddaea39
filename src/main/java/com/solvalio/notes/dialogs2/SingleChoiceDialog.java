/*
 * A untitled, single-choice list dialog that records the tapped item and closes. It is built
 * either from a given item list or from a PDF choice form field. With a field, the tap also writes
 * the matching export value into the field, marks the document as changed and redraws the page
 * view. Subclasses can change the rows by overriding createAdapter, which runs during
 * construction, after the list view exists.
 */
package com.solvalio.notes.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvalio.android.pdf.annotations.fields.ChoiceField;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.annotation.AnnotationView;

import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

public class SingleChoiceDialog extends Dialog implements AdapterView.OnItemClickListener {

	protected ListView listView;

	protected Vector<String> items;

	protected String selectedItem;
	protected String initialItem;

	public SingleChoiceDialog(Context context, String initialItem, Vector<String> items) {
		super(context);
		// Both constructors end up in initialize; this one leaves field and fieldView null, so a
		// tap only records the selection.
		initialize(context, initialItem, items);
	}

	/**
	 * Set only by the form-field constructor; onItemClick checks field for null to decide whether
	 * to write back to the document.
	 */
	private ChoiceField field;
	private AnnotationView fieldView;

	/**
	 * Lists a choice field's options; the picked one becomes the field's value.
	 */
	public SingleChoiceDialog(Context context, ChoiceField field, AnnotationView fieldView) {
		super(context);
		this.field = field;
		this.fieldView = fieldView;
		PDChoice choice = (PDChoice) field.getField().getPdField();
		List<String> value = choice.getValue();
		// The first current value becomes the initially checked item, or null when the field has
		// none; the listed items are the display values, not the export values.
		initialize(context, value.isEmpty() ? null : value.get(0), new Vector<String>(choice.getOptionsDisplayValues()));
	}

	private void initialize(Context context, String initialItem, Vector<String> items) {
		setCanceledOnTouchOutside(true);

		this.items = items;
		this.initialItem = initialItem;

		// The feature request has to precede setContentView, which is called next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Create the main content view
		setContentView(createListView(context));

		// Create the adapter for the list
		ListAdapter adapter = createAdapter(context);

		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);

		// Check the item
		listView.setItemChecked(this.items.indexOf(initialItem), true);
	}

	protected ListAdapter createAdapter(Context context) {
		// Backed by the same Vector, so the list shows the items in their stored order.
		ListAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, items);
		return adapter;
	}

	public String getSelectedItem() {
		return selectedItem;
	}

	public void setListBackground(int color) {
		((LinearLayout) listView.getParent()).setBackgroundColor(color);
	}

	protected View createListView(Context context) {
		listView = new ListView(context);
		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setDrawSelectorOnTop(false);

		LinearLayout rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(listView);

		return rootLayout;
	}

	// AdapterView.OnItemClickListener implementation
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// The tapped position indexes the items list directly.
		selectedItem = items.get(index);
		if (field != null) {
			try {
				PDChoice choice = (PDChoice) field.getField().getPdField();
				// The display position selects the export value at the same position, so a field
				// whose display value at index 1 is shown writes export value 1.
				choice.setValue(choice.getOptionsExportValues().get(index));
				field.getPage().getDocument().setChanged();
				fieldView.getPageView().refresh();
			} catch (IOException e) {
				// The error is shown but the dialog still closes below, with selectedItem already
				// set.
				ViewerUtils.showError(getContext(), e);
			}
		}
		dismiss();
	}
}
