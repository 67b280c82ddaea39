/*
 * Base for a single labelled form field row in a layout. bind must be called before refresh or
 * commit, because it stores the field that the subclasses cast and read. It also sets the label
 * from the field's alternate name, falling back to its name. Subclasses override bind, call it
 * first, then find their own value view.
 */
package com.solvalio.dialogs.formfilldialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalio.activities.notes.FormFillActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.util.StringUtils;

public abstract class FieldRow extends RelativeLayout {

	/**
	 * Set only by bind; null until then.
	 */
	protected FieldPath field;

	public FieldRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void refresh();

	public void bind(FieldPath element, FormFillActivity formFillActivity) {

		field = element;
		String title = element.getAlternateName();
		if (StringUtils.isEmpty(title)) {
			title = element.getName();
		}
		// If both names are empty, the label view keeps the text it already has.
		if (!StringUtils.isEmpty(title)) {
			TextView textView = (TextView) findViewById(NotesMenuIds.fieldLabel);
			textView.setText(title);
		}

	}

	/**
	 * pageAffected is passed through to the field setters that subclasses call.
	 */
	public abstract void commit(Integer[] pageAffected) throws PdfException;

	public FieldPath getField() {
		return field;
	}
}
