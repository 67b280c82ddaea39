/*
 * Shows a small list dialog of actions for one annotation view: show its comment, open its
 * properties dialog, or delete it. The rows are TextViews built lazily by the getters and served
 * by OptionsAdapter, which reads the has* flags to decide how many rows there are and in what
 * order. onItemClick tells rows apart by comparing the clicked view with those cached instances.
 */
package com.solvalio.notes.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.solvalio.android.pdf.annotations.b.StampAnnot;
import com.solvalio.notes.ContinuousNotesView;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.annotation.AnnotationView;

public class AnnotationOptionsDialog extends Dialog implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView deleteView, commentView, editPropertiesView;
	/**
	 * Read by OptionsAdapter on each count and row lookup.
	 */
	boolean hasComment = true, hasProperties = true, hasDelete = true;

	private ContinuousNotesView owner;
	private AnnotationView annotationView;

	public AnnotationOptionsDialog(ContinuousNotesView owner, AnnotationView av) {
		super(owner.getContext(), 0);
		setCanceledOnTouchOutside(true);
		this.owner = owner;
		annotationView = av;
		setTitle(com.solvalio.android.util.Localizer.getString("annotationoptions"));
		setContentView(buildLayout(owner.getContext()));
		// The list exists only after buildLayout has run, so the listener is attached after
		// setContentView.
		listView.setOnItemClickListener(this);
		// For stamp annotations the properties row is disabled, but it stays in the list.
		if (av.getAnnotation() instanceof StampAnnot)
			getEditPropertiesView().setEnabled(false);
	}

	private View buildLayout(Context context) {
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		// The container height is a fixed 600 pixels, not converted from dp like the list's
		// padding and width.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, 600);
		linLayout.setLayoutParams(params);

		listView = new ListView(context);
		listView.setPadding(ViewerUtils.dpToPx(5, context), 0, ViewerUtils.dpToPx(2, context), 0);
		listView.setLayoutParams(new LayoutParams(ViewerUtils.dpToPx(200, context), LayoutParams.WRAP_CONTENT));
		linLayout.addView(listView);
		listView.setAdapter(new OptionsAdapter(this));

		return linLayout;
	}

	/**
	 * Each getter builds its row once and then returns the same instance, which onItemClick relies
	 * on for its identity checks.
	 */
	public TextView getCommentView() {
		if (commentView == null) {
			commentView = new TextView(getContext());
			commentView.setText(com.solvalio.android.util.Localizer.getString("showcomment"));
			commentView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			commentView.setMinLines(2);
		}
		return commentView;
	}

	public TextView getEditPropertiesView() {
		if (editPropertiesView == null) {
			editPropertiesView = new TextView(getContext());
			editPropertiesView.setText(com.solvalio.android.util.Localizer.getString("vieweditproperties"));
			editPropertiesView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			editPropertiesView.setMinLines(2);
			editPropertiesView.setPadding(0, ViewerUtils.dpToPx(3, getContext()), 0, 0);
		}
		return editPropertiesView;

	}

	public TextView getDeleteView() {
		if (deleteView == null) {
			deleteView = new TextView(getContext());
			deleteView.setText(com.solvalio.android.util.Localizer.getString("delete"));
			deleteView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			deleteView.setMinLines(2);
			deleteView.setPadding(0, ViewerUtils.dpToPx(3, getContext()), 0, 0);
		}
		return deleteView;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are matched by identity, and any view that is neither the comment row nor the
		// properties row is treated as delete.
		if (view == commentView) {
			annotationView.showContents();
			dismiss();
		} else if (view == editPropertiesView) {
			// If showDialog returns null, this dialog stays open.
			Dialog dialog = owner.showDialog(annotationView, false);
			if (dialog != null) {
				dialog.show();
				dismiss();
			}
		} else {
			annotationView.removeFromPage();
			dismiss();
		}
	}

}
