/*
 * A picker dialog that lets the user either choose one of a field row's choices or type a custom
 * value. It lists getChoices in single-choice mode, ticks each current option that is among them,
 * and if none matches puts the first current option into the text input. Tapping a list item sends
 * that item back, and OK sends the typed text; both call the row's setOptions and then close the
 * dialog.
 */
package com.solvalio.dialogs.formfilldialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.solvalio.activities.notes.AppDefaults;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.util.Localizer;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.Vector;

public class CustomChoiceDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Button okButton;
	protected ListView listView;
	protected Vector<String> options;
	private OptionsFieldRow fieldRow;
	private EditText customInput;

	public CustomChoiceDialog(Context context, OptionsFieldRow fieldRow) {
		super(context);

		this.fieldRow = fieldRow;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppDefaults.customChoiceDialog);

		okButton = (Button) findViewById(NotesMenuIds.customValueOk);
		listView = (ListView) findViewById(NotesMenuIds.optionsList);

		customInput = (EditText) findViewById(NotesMenuIds.customValueInput);
		customInput.setHint(Localizer.getString("entercustomvalue..."));
		listView.setBackgroundColor(Color.WHITE);

		// The list adapter is built over this same vector, so indices from the list map straight
		// into it.
		options = fieldRow.getChoices();

		listView.setOnItemClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, options);
		listView.setAdapter(adapter);

		Vector<String> optionsToCheck = fieldRow.getOptions();

		boolean foundSelected = false;
		// Options not found among the choices are skipped here; only the matching ones are ticked.
		for (String opt : optionsToCheck) {
			int pos = options.indexOf(opt);
			if (pos > -1) {
				listView.setItemChecked(pos, true);
				foundSelected = true;
			}
		}

		// A current value that is not one of the listed choices is taken to be a custom entry and
		// is shown in the input for editing, e.g. options ["Other"] against choices ["A","B"] puts
		// "Other" in the box.
		if (!foundSelected && optionsToCheck.size() > 0) {
			String val = optionsToCheck.get(0);
			if (!ViewerUtils.isEmpty(val)) {
				customInput.setText(val);
			}
		}

		okButton.setOnClickListener(this);
	}

	public void onClick(View v) {

		if (v.equals(okButton)) {
			Vector<String> selected = new Vector<String>();
			// The typed text is sent even when it is empty, so OK with a blank input sets a single
			// empty option.
			selected.add(customInput.getText().toString());

			fieldRow.setOptions(selected);
			dismiss();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Vector<String> selected = new Vector<String>();

		// In single-choice mode the list has already ticked the tapped row by the time this runs,
		// so the checked position matches the tapped one.
		int pos = listView.getCheckedItemPosition();
		if (pos >= 0) {
			selected.add(options.get(pos));
		}

		fieldRow.setOptions(selected);
		dismiss();
	}

}
