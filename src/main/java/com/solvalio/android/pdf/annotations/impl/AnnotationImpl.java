/*
 * Reads what happens when the user interacts with an annotation: the actions for a trigger, where
 * a link leads, and the popup shown with it. getActions flattens each action and its /Next chain
 * into one list in running order. getTarget prefers a resolved destination and falls back to the
 * wrapped action. getSubAnnotations lists the popup. PDFBox IOExceptions become PdfException.
 */
package com.solvalio.android.pdf.annotations.impl;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.Destination;
import com.solvalio.android.pdf.PageDestination;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.ListedAnnotation;
import com.solvalio.android.pdfViewer.actions.Action;
import com.solvalio.android.pdfViewer.actions.PdfAction;
import com.solvalio.android.pdfViewer.annotations.SubAnnotation;

import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionFactory;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The face of an annotation in the viewer: its actions, its link target and its popup.
 */
public abstract class AnnotationImpl extends ListedAnnotation {

	protected AnnotationImpl(DocumentPage page, PDAnnotation pd) {
		super(page, pd);
	}

	/** The additional-actions key run on a tap: mouse up. */
	public String getDefaultTrigger() {
		// "U" is the mouse-up key of the additional-actions dictionary and the only trigger for
		// which getActions also reads /A.
		return "U";
	}

	/**
	 * The actions under the trigger in /AA, with their /Next chain; null when there are none. On
	 * mouse up a widget's own action (/A) comes first.
	 */
	public List<Action> getActions(String trigger) throws PdfException {
		List<Action> actions = new ArrayList<Action>();
		COSBase a = pd.getCOSObject().getDictionaryObject(COSName.A);
		// Links and other non-widget annotations never get /A here; getTarget reads their /A
		// instead.
		if ("U".equals(trigger) && pd instanceof PDAnnotationWidget && a instanceof COSDictionary)
			addAction(actions, PDActionFactory.createAction((COSDictionary) a));
		COSBase aa = pd.getCOSObject().getDictionaryObject(COSName.AA);
		// A missing /AA, or one that is not a dictionary, leaves dict null, so only /A can
		// contribute.
		COSBase dict = aa instanceof COSDictionary ? ((COSDictionary) aa).getDictionaryObject(trigger) : null;
		if (dict instanceof COSDictionary)
			addAction(actions, PDActionFactory.createAction((COSDictionary) dict));
		// Returns null rather than an empty list, so callers must test for null.
		return actions.isEmpty() ? null : actions;
	}

	/**
	 * Depth-first: an action is added before its /Next actions, and each of those before their
	 * own. For A with Next [B, C] and B with Next [D], the list becomes A, B, D, C.
	 */
	private void addAction(List<Action> actions, PDAction action) {
		actions.add(Action.wrap(action));
		List<PDAction> next = action.getNext();
		if (next != null)
			for (PDAction a : next)
				addAction(actions, a);
	}

	/** Where a link goes: a page destination or an action; null when the annotation has neither. */
	public Target getTarget() throws PdfException {
		PDDestination dest = null;
		PDAction action = null;
		try {
			// A link can carry both /Dest and /A; other annotations are read only for /A.
			if (pd instanceof PDAnnotationLink) {
				dest = ((PDAnnotationLink) pd).getDestination();
				action = ((PDAnnotationLink) pd).getAction();
			} else {
				COSBase a = pd.getCOSObject().getDictionaryObject(COSName.A);
				if (a instanceof COSDictionary)
					action = PDActionFactory.createAction((COSDictionary) a);
			}
			// With neither a destination nor an action there is no target at all.
			if (dest == null && action == null)
				return null;
			// Without a page there is no document to resolve against, so resolved stays null; a
			// link with only /Dest then yields a Target whose fields are both null.
			Destination resolved = page != null ? PageDestination.resolve(page.getDocument(), dest, action) : null;
			// The action is kept only when nothing resolved, so a Target never holds both. The
			// cast throws ClassCastException if Action.wrap returns another kind of Action.
			return new Target(resolved, resolved == null && action != null ? (PdfAction) Action.wrap(action) : null);
		} catch (IOException e) {
			// Wraps PDFBox read errors in the app's checked exception.
			throw new PdfException("Error reading the link target", e);
		}
	}

	/** The popup of a markup annotation, or an empty list. */
	public List<SubAnnotation> getSubAnnotations(DocumentPage page) throws PdfException {
		List<SubAnnotation> subs = new ArrayList<SubAnnotation>();
		// Only markup annotations can have a popup; other annotations always get the empty list.
		// The popup is given the page passed in, not this annotation's own page field.
		if (pd instanceof PDAnnotationMarkup && ((PDAnnotationMarkup) pd).getPopup() != null)
			subs.add(new SubAnnotation(page, ((PDAnnotationMarkup) pd).getPopup()));
		return subs;
	}

	/** A link target: a destination in this document, or else an action to run. */
	public static class Target {
		/**
		 * Null when the target is an action.
		 */
		private final Destination destination;
		/**
		 * Null when a destination resolved.
		 */
		private final PdfAction action;

		Target(Destination destination, PdfAction action) {
			this.destination = destination;
			this.action = action;
		}

		public Destination getDestination() {
			return destination;
		}

		public PdfAction getAction() {
			return action;
		}
	}
}
