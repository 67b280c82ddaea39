/*
 * Lets the user pick values for an options row from a list of its choices. Multi-select rows get
 * checkboxes and an OK button; single-select rows hide OK and apply as soon as an item is tapped.
 * Both paths go through applySelection, which reads the checked rows, sends them to the row with
 * setOptions, and then the dialog closes.
 */
package com.solvalio.dialogs.formfilldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.solvalio.activities.notes.AppDefaults;
import com.solvalio.activities.notes.NotesMenuIds;

import java.util.Vector;

public class OptionsDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button okButton;
	protected ListView listView;
	protected Vector<String> options;
	private OptionsFieldRow fieldRow;

	public OptionsDialog(Context context, OptionsFieldRow fieldRow) {
		super(context);

		this.fieldRow = fieldRow;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppDefaults.optionsDialog);

		okButton = (Button) findViewById(NotesMenuIds.optionsOk);
		listView = (ListView) findViewById(NotesMenuIds.optionsList);

		listView.setBackgroundColor(Color.WHITE);

		// The adapter wraps this vector, so list positions are indices into it.
		options = fieldRow.getChoices();

		if (fieldRow.isMultiSelect()) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, options);
			listView.setAdapter(adapter);
		} else {
			// With no OK button, the single-select path relies on onItemClick to apply and close.
			okButton.setVisibility(View.GONE);
			listView.setOnItemClickListener(this);
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, options);
	        listView.setAdapter(adapter);
		}

		// Ticks each current option at its position among the choices, so reopening shows the
		// existing selection.
		for (String opt : fieldRow.getOptions()) {
			int pos = options.indexOf(opt);
			listView.setItemChecked(pos, true);

		}
		okButton.setOnClickListener(this);
	}

	protected void applySelection() {
		Vector<String> selected = new Vector<String>();

		// Branches on the list's mode rather than the row, so the read matches how the list was
		// set up.
		if (listView.getChoiceMode() == ListView.CHOICE_MODE_SINGLE) {
			int pos = listView.getCheckedItemPosition();
			if (pos >= 0) {
				selected.add(options.get(pos));
			}
		} else {
			SparseBooleanArray checked = listView.getCheckedItemPositions();
			// Walks every choice index, so the selected values come out in list order rather than
			// tick order.
			for (int i = 0; i < options.size(); i++) {
				if (checked.get(i)) {
					selected.add(options.get(i));
				}
			}
		}

		// Passes a new vector, so the row's previous options are replaced rather than edited.
		fieldRow.setOptions(selected);
	}

	public void onClick(View v) {
		if (v.equals(okButton)) {
			applySelection();
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		applySelection();
		dismiss();

	}

}
