/*
 * Feeds an expandable list with one group per document page, taken from the keys of the
 * page-to-annotations map, and one child row per annotation on that page. A page's annotations are
 * loaded lazily by childrenOf the first time its children are counted or fetched, and are then
 * kept in the same map. getChildView builds each row from the annotation's label prefix, a type
 * label from labelFor, its description and an icon from iconFor. It highlights the row whose group
 * and child positions match the shared selection model.
 */
package com.solvalio.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.ListedAnnotation;
import com.solvalio.notes.annotations.AnnotationType;

import java.util.HashMap;
import java.util.Vector;

public class AnnotationListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Keys are the pages shown as groups, and a null value marks a page whose annotations have not
	 * been loaded yet. Group positions follow this map's key order, so adding or removing keys
	 * shifts them.
	 */
	private HashMap<DocumentPage, Vector<ListedAnnotation>> annotationsByPage;
	/**
	 * Its selected group and child positions decide which row is drawn highlighted.
	 */
	private SelectionModel selection;
	
	public AnnotationListAdapter(Context context, HashMap<DocumentPage, Vector<ListedAnnotation>> annotationsByPage, SelectionModel selection) {
        this.context = context;
        this.annotationsByPage = annotationsByPage;
        this.selection = selection;
    }
    
    // Returns the annotations of the page at the given group position,
    // loading and caching them on first use
    private Vector<ListedAnnotation> childrenOf(int groupPosition) {
    	DocumentPage page = (DocumentPage) getGroup(groupPosition);
    	Vector<ListedAnnotation> annotations = annotationsByPage.get(page);
    	// Null means this page is being accessed for the first time. The page is already a key, so
    	// put only replaces its value and the group count and order stay the same.
    	if (annotations == null) {
			try {
				annotations = page.getAnnotations();
				annotationsByPage.put(page, annotations);
			} catch (PdfException e) {
				// On a load failure an empty vector is cached, so the page shows zero children and
				// is not loaded again.
				annotations = new Vector<ListedAnnotation>();
				annotationsByPage.put(page, annotations);
			}
    	}
    	return annotations;
    }
    
    private int iconFor(ListedAnnotation annotation) {
    	// -1 means no drawable, which happens for a null type or a type not listed here. The
    	// caller then clears the row's image.
    	int result = -1;
    	
    	AnnotationType type = annotation.getType();
    	if (type != null) {
	    	switch (type) {
			case NOTE:
				result = ViewerDrawables.note;
				break;
			case TYPEWRITER:
			    result = ViewerDrawables.typewriter;
				break;
			case FREETEXT:
			    result = ViewerDrawables.freeText;
				break;
			case LINE:
			    result = ViewerDrawables.line;
				break;
			case SQUARE:
			    result = ViewerDrawables.square;
				break;
			case CIRCLE:
			    result = ViewerDrawables.circle;
				break;
			case HIGHLIGHT:
			    result = ViewerDrawables.highlight;
				break;
			case FREEHIGHLIGHT:
			    result = ViewerDrawables.freeHighlight;
				break;
			case UNDERLINE:
			    result = ViewerDrawables.underline;
				break;
			case STRIKETHROUGH:
			    result = ViewerDrawables.strikethrough;
				break;
			case RUBBERSTAMP:
			    result = ViewerDrawables.rubberStamp;
				break;
			case INK:
			    result = ViewerDrawables.ink;
				break;
			}
    	}
    	
    	return result;
    }

    private String labelFor(ListedAnnotation annotation){
    	// Stays empty for a null type; a type with no case here falls to the default and shows the
    	// annotation's own type name.
    	String result = "";

    	AnnotationType type = annotation.getType();
    	if (type != null) {
	    	switch (type) {
			case NOTE:
				result = context.getString(ViewerStrings.note);
				break;
				
			case TYPEWRITER:
				result = context.getString(ViewerStrings.typewriter);
				break;
			case SQUARE:
				result = context.getString(ViewerStrings.square);
				break;
			case CIRCLE:
				result = context.getString(ViewerStrings.circle);
		       	break;
			case STRIKETHROUGH:
				result = context.getString(ViewerStrings.strikethrough);
		       	break;
		    case HIGHLIGHT:
		    	result = context.getString(ViewerStrings.highlight);
				break;
			case FREEHIGHLIGHT:
				result = context.getString(ViewerStrings.freeHighlight);
				break;
			case UNDERLINE:
				result = context.getString(ViewerStrings.underline);
				break;
			case FREETEXT:
				result = context.getString(ViewerStrings.freeText);
				break;
			case LINE:
				result = context.getString(ViewerStrings.line);
		       	break;
			case RUBBERSTAMP:
				result = context.getString(ViewerStrings.rubberStamp);
		       	break;
			case INK:
				result = context.getString(ViewerStrings.ink);
		       	break;
			default:
				result = annotation.getTypeName();
				break;
			}
    	}

    	return result;
    }
    
    //********************** OVERRIDES **************************//
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.childrenOf(groupPosition).get(childPosition);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within a group, so the same id occurs in different groups.
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        final ListedAnnotation child = (ListedAnnotation) this.getChild(groupPosition, childPosition);
        
        AnnotationItemView annotationItemView;
        // Reuses a recycled row when the list passes one back. Title, subtitle, icon, background
        // and subtitle colour are all set below, so nothing from the earlier item remains.
        if (convertView instanceof AnnotationItemView) {
            annotationItemView = (AnnotationItemView) convertView;
        } else {
        	annotationItemView = new AnnotationItemView(this, this.context);
        }

        // The label prefix is joined directly to the type label, with no separator added here.
        annotationItemView.title.setText(child.getLabelPrefix() + this.labelFor(child));
        
        annotationItemView.subtitle.setText(child.getDescription());
        
        int icon = this.iconFor(child);
        if (icon > -1) {
        	annotationItemView.icon.setImageResource(icon);
        } else {
        	// A recycled row must not keep the previous item's icon.
        	annotationItemView.icon.setImageDrawable(null);
        }
        
    	// The highlight follows positions, not annotation objects, so only the row at exactly the
    	// selected group and child gets it.
    	if (selection.selected.group == groupPosition && selection.selected.child == childPosition) {
    	    annotationItemView.setBackgroundResource(ViewerActivity.backgroundColors[2]);
    	    annotationItemView.subtitle.setTextColor(0xffffffff);
        } else {
        	// Background and subtitle colour are reset as well, because a recycled row may have
        	// been the selected one.
        	annotationItemView.setBackgroundColor(ViewerActivity.backgroundColors[0]);
    	    annotationItemView.subtitle.setTextColor(0xffcccccc);
        }
        
        return annotationItemView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
    	// Counting children triggers the lazy load in childrenOf, so the list's first count for a
    	// page may call page.getAnnotations.
    	return this.childrenOf(groupPosition).size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        // Converts the key set to an array on each call, so the page at a position is whatever the
        // HashMap iteration order puts there.
        return this.annotationsByPage.keySet().toArray()[groupPosition];
    }
    
    @Override
    public int getGroupCount() {
        return this.annotationsByPage.keySet().size();
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHeaderView headerView;
        if (convertView instanceof GroupHeaderView) {
            headerView = (GroupHeaderView) convertView;
        } else {
        	headerView = new GroupHeaderView(this, this.context);
        }

        // Page indexes are zero-based, so index 0 is shown as "Page 1"; the word "Page" is not
        // localized.
        headerView.label.setText("Page " + (((DocumentPage) this.getGroup(groupPosition)).getPageIndex() + 1));
        
        return headerView;
    }
    
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
