/*
 * Wraps one PDFBox outline node so the outline can be walked as a tree. getChildren wraps each
 * child item with the same document snapshot. getDestination turns an item's destination or GoTo
 * action into a PageDestination through PageDestination.resolve. The root node yields a null title
 * and a null destination.
 */
package com.solvalio.android.pdf;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.logging.EngineLog;

import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.IOException;
import java.util.Vector;

/**
 * A node of the document outline (bookmarks). The root has no title and no destination.
 */
public class DocumentOutline {
	private final DocumentSnapshot document;
	private final PDOutlineNode node;

	public DocumentOutline(DocumentSnapshot document, PDOutlineNode node) {
		this.document = document;
		this.node = node;
	}

	public String getTitle() {
		return node instanceof PDOutlineItem ? ((PDOutlineItem) node).getTitle() : null;
	}

	public Vector<DocumentOutline> getChildren() {
		Vector<DocumentOutline> children = new Vector<DocumentOutline>();
		// Each call builds new wrappers and caches nothing, so repeated calls return distinct but
		// equivalent objects.
		for (PDOutlineItem item : node.children())
			children.add(new DocumentOutline(document, item));
		return children;
	}

	public boolean isOpen() {
		return node.isNodeOpen();
	}

	/** The item's target page, or null when it has none in this document or cannot be read. */
	public Destination getDestination() {
		if (!(node instanceof PDOutlineItem))
			return null;
		PDOutlineItem item = (PDOutlineItem) node;
		try {
			return PageDestination.resolve(document, item.getDestination(), item.getAction());
		} catch (IOException e) {
			// A read failure is logged and reported as no destination rather than passed to the
			// caller.
			EngineLog.error(e);
			return null;
		}
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
