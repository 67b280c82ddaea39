package com.solvalio.viewer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvalio.android.pdf.annotations.fields.ChoiceField;

import java.util.Vector;

/**
 * Lets the user tick several options of a multi-select list field.
 */
public class MultiChoiceDialog extends Dialog {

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
		listView = new ListView(context);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_multiple_choice, items));
		setContentView(listView);
	}
}
