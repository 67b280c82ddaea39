/*
 * One node of the outline tree, holding its bookmark, its depth and an expanded flag that starts
 * from the bookmark's own open state. Child nodes are created one level deeper on the first
 * getChildren call and then cached, so their expanded state survives when the parent is collapsed.
 */
package com.solvalio.views.treelist;

import com.solvalio.android.pdf.DocumentOutline;

import java.util.Vector;

/**
 * A node of the outline tree: the bookmark, its depth and whether its children are shown.
 */
public class OutlineItem {
	public final DocumentOutline bookmark;
	final int level;
	boolean expanded;
	private Vector<OutlineItem> children;

	OutlineItem(DocumentOutline bookmark, int level) {
		this.bookmark = bookmark;
		this.level = level;
		expanded = bookmark.isOpen();
	}

	Vector<OutlineItem> getChildren() {
		if (children == null) {
			children = new Vector<OutlineItem>();
			for (DocumentOutline child : bookmark.getChildren()) {
				children.add(new OutlineItem(child, level + 1));
			}
		}
		return children;
	}
}
