/*
 * Builds the header row for one page group: a horizontal LinearLayout holding a single large black
 * TextView. AnnotationListAdapter.getGroupView fills that TextView with the page number and reuses
 * this view for recycled headers.
 */
package com.solvalio.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.viewer.util.ViewerUtils;

class GroupHeaderView extends LinearLayout {
    TextView label;
    final AnnotationListAdapter adapter;
    
    public GroupHeaderView(AnnotationListAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;

        // AbsListView params are used because the row sits directly in the list; it fills the
        // list's width and wraps its height.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
        
        int paddingSize = ViewerUtils.dipToPixels(6, context);

        label = new TextView(context);
        label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        label.setTextAppearance(context, android.R.style.TextAppearance_Large);
        label.setTextColor(0xff000000);
        // A left padding of 75 dip, against 6 dip on the other sides, indents the label from the
        // row's start edge.
        label.setPadding(ViewerUtils.dipToPixels(75, context), paddingSize, paddingSize, paddingSize);
        this.addView(label);
        this.setBackgroundColor(ViewerActivity.backgroundColors[1]);
        // Neither the label nor the row can take focus.
        label.setFocusable(false);
        this.setFocusable(false);
    }
}
