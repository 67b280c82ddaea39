/*
 * Edits a text form field in a row holding a single EditText. bind sets the input to the field's
 * format and line mode, then shows the stored value; refresh shows the current value; commit
 * writes the box text back. Subclasses such as the JS date row reach the box through the protected
 * editText.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.android.pdf.form.FieldFormat;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.viewer.util.ViewerUtils;

public class TextFieldRow extends FieldRow {

	/**
	 * Set in bind; null before then.
	 */
	protected EditText editText;

	public TextFieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void refresh() {

		String currVal = ((TextField) field).getCurrentValue();

		if (currVal == null) {
			editText.setText("");
		} else {
			editText.setText(currVal);
		}

	}

	@Override
	public void bind(FieldPath field, FormFillActivity formFillActivity) {
		super.bind(field, formFillActivity);

		editText = (EditText) findViewById(NotesMenuIds.fieldValue);

		// Number fields take a sign and a decimal point as well as digits.
		if (((TextField) field).getFormat() == FieldFormat.NUMERIC) {
			// The two flags allow a sign and a decimal point, e.g. "-12.5" can be typed.
			editText.setKeyListener(new android.text.method.DigitsKeyListener(true, true));
		}
		if (((TextField) field).isMultiline()) {
			editText.setSingleLine(false);
			// LayoutParams here is the RelativeLayout kind, inherited by this class.
			LayoutParams lp = (LayoutParams) editText.getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			// Multiline boxes show at least three lines and start their text at the top.
			editText.setMinLines(3);
			editText.setGravity(Gravity.TOP);
		} else {
			editText.setLines(1);
			editText.setSingleLine(true);
		}

		String val = ((TextField) field).getValue();

		// An empty stored value leaves whatever text the layout provides.
		if (!ViewerUtils.isEmpty(val)) {
			editText.setText(val);
		}

	}

	@Override
	public void commit(Integer[] pageAffected) throws PdfException {

		((TextField) field).setValue(editText.getText().toString(), true, false, false, pageAffected);

	}

	public EditText getEditText() {
		return editText;
	}
}
