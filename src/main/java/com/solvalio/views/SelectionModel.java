/*
 * Holds the document's comments grouped by page, plus the selected row. load reads the annotations
 * in a background AsyncTask, then on the main thread builds a new AnnotationListAdapter, expands
 * every group and tells the listener. update reads them again, synchronously on the calling
 * thread. Every rebuild clears the selection, and selectChild and getSelectedEntry work on the
 * current adapter's group and child indexes.
 */
package com.solvalio.views;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ExpandableListView;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.ViewChangeEvent;
import com.solvalio.android.pdf.annotations.ListedAnnotation;
import com.solvalio.android.pdf.annotations.AnnotationEntry;

import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The comments list: one group per page that has comments, in page order, and the one selected
 * comment.
 */
public class SelectionModel extends ExpandableListView {

	/**
	 * Group and child of the selected row; -1 when none.
	 */
	static class Position {
		int group = -1;
		int child = -1;
	}

	final Position selected = new Position();
	private AnnotationListAdapter adapter;
	private DocumentSnapshot document;

	public SelectionModel(Context context) {
		super(context);
	}

	/**
	 * Reads the annotations in the background, then shows them and tells the listener.
	 */
	public void load(DocumentSnapshot doc, CommentsClickListener listener) {
		// Stored first so that later update calls know which document to read again.
		document = doc;
		new LoadTask(this, doc, listener).execute();
	}

	static LinkedHashMap<DocumentPage, Vector<ListedAnnotation>> collect(DocumentSnapshot doc) {
		// Insertion order is kept, so groups appear in page order.
		LinkedHashMap<DocumentPage, Vector<ListedAnnotation>> byPage = new LinkedHashMap<DocumentPage, Vector<ListedAnnotation>>();
		for (int i = 0; i < doc.getPageCount(); i++) {
			try {
				DocumentPage page = doc.getPage(i);
				// Comments only: markup annotations, not links, form widgets or popups.
				Vector<ListedAnnotation> annotations = new Vector<ListedAnnotation>();
				for (ListedAnnotation a : page.<ListedAnnotation>getAnnotations()) {
					if (a.getPdAnnotation() instanceof PDAnnotationMarkup) {
						annotations.add(a);
					}
				}
				if (!annotations.isEmpty()) {
					byPage.put(page, annotations);
				}
			} catch (Exception e) {
				// A page whose annotations cannot be read is left out of the list.
			}
		}
		return byPage;
	}

	void show(LinkedHashMap<DocumentPage, Vector<ListedAnnotation>> byPage) {
		// Old indexes referred to the old adapter, so the selection is cleared.
		selected.group = -1;
		selected.child = -1;
		adapter = new AnnotationListAdapter(getContext(), byPage, this);
		setAdapter(adapter);
		// Every group is expanded so all comments show without a tap.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandGroup(i);
		}
	}

	public int getCommentCount() {
		int count = 0;
		// Before the first load finishes the adapter is null and the count is 0.
		for (int i = 0; adapter != null && i < adapter.getGroupCount(); i++) {
			count += adapter.getChildrenCount(i);
		}
		return count;
	}

	/**
	 * Annotations changed on a page: the list is read again.
	 */
	public void update(ViewChangeEvent e) {
		// The event's content is not looked at: the whole document is collected again and the
		// selection cleared. Nothing happens before load.
		if (document != null) {
			show(collect(document));
		}
	}

	public void selectChild(int group, int child, boolean shouldExpand) {
		selected.group = group;
		selected.child = child;
		setSelectedChild(group, child, shouldExpand);
		// The adapter was given this list, so the refresh lets it repaint the selected row.
		adapter.notifyDataSetChanged();
	}

	public AnnotationEntry getSelectedEntry() {
		// Returns null before a load finishes or when nothing is selected; the child index is not
		// checked separately.
		if (adapter == null || selected.group < 0) {
			return null;
		}
		return (AnnotationEntry) adapter.getChild(selected.group, selected.child);
	}

	private static class LoadTask extends AsyncTask<Void, Void, LinkedHashMap<DocumentPage, Vector<ListedAnnotation>>> {
		private final SelectionModel owner;
		private final DocumentSnapshot doc;
		private final CommentsClickListener listener;

		LoadTask(SelectionModel owner, DocumentSnapshot doc, CommentsClickListener listener) {
			this.owner = owner;
			this.doc = doc;
			this.listener = listener;
		}

		@Override
		protected LinkedHashMap<DocumentPage, Vector<ListedAnnotation>> doInBackground(Void... params) {
			// collect runs off the main thread, while show and the listener run in onPostExecute
			// on the main thread, the only thread allowed to touch views.
			return collect(doc);
		}

		@Override
		protected void onPostExecute(LinkedHashMap<DocumentPage, Vector<ListedAnnotation>> byPage) {
			owner.show(byPage);
			listener.onCommentsLoaded();
		}
	}
}
