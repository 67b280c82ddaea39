/*
 * Shows a markup annotation's text contents in a small dialog with no title, anchored at the
 * bottom of the screen. showContents passes the annotation's contents and the activity held by
 * CommentsTabFactory to showDialog. That method is static and takes any string and activity.
 */
package com.solvalio.views;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvalio.activities.viewer.ImageIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.activities.viewer.ViewerStyles;
import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.annotations.markup.MarkupAnnotation;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.page.PageAnnotationView;

public class NoContentsDialog extends PageAnnotationView {

	public NoContentsDialog(MarkupAnnotation ann, PageView page) {
		super(ann, page);
	}

	@Override
	public void showContents() {
		showDialog(this.getAnnotation().getContents(), CommentsTabFactory.getInstance().getActivity());
	}

	public static void showDialog(String content, Activity context) {
		// Contents that ViewerUtils.isEmpty reports as empty are replaced by the localized
		// "nocontents" string in parentheses.
		if (ViewerUtils.isEmpty(content)){
			content = "(" + Localizer.getString("nocontents") + ")";
		}
		
		LayoutInflater inflater = context.getLayoutInflater();
		View annotationDialogContents = inflater.inflate(ViewerLayoutIds.contentsDialog, null);
		TextView annotationDialogText = (TextView) annotationDialogContents.findViewById(android.R.id.message);

		annotationDialogText.setText(content);

		final Dialog dialog = new Dialog(context, ViewerStyles.contentsDialog);
		// Android requires the no-title feature to be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(annotationDialogContents);
		dialog.setCanceledOnTouchOutside(true);
		// Replaces the theme's window background, so only the inflated layout is visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		WindowManager.LayoutParams loParams = dialog.getWindow().getAttributes();
		loParams.gravity = Gravity.BOTTOM;
		// With BOTTOM gravity, y is the offset up from the screen's bottom edge.
		loParams.y = (int) context.getResources().getDimension(ImageIds.contentsDialogOffset);
		loParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		loParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(loParams);

		// Tapping the text dismisses the dialog, and so does a touch outside it.
		annotationDialogText.setOnClickListener(new DismissClickListener(dialog));
		dialog.show();
	}
}
