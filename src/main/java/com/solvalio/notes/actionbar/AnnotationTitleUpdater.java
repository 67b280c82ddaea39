/*
 * Sets the notes screen's action bar icon and window title from the selected annotation or the
 * active annotation tool, and adjusts the notes-specific menu items. setAnnotationTitle and
 * setToolTitle each walk an instanceof chain that picks a drawable id and a string id. Both then
 * hand those ids to setActionTitle, which writes the icon and a "prefix - title" window title.
 * updateMenuItems and showSearchItem override MenuHelper and cast the ViewerActivity to
 * NotesActivity to read its visibility and save-dialog flags, so they expect that activity type.
 */
package com.solvalio.notes.actionbar;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.solvalio.activities.notes.DrawableRes;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.annotations.AnyAnnotation;
import com.solvalio.android.pdf.annotations.b.VariantIconAnnot;
import com.solvalio.android.pdf.annotations.b.DefaultIconAnnot;
import com.solvalio.android.pdf.annotations.b.SignatureAnnot;
import com.solvalio.android.pdf.annotations.b.ExtraIconAnnot;
import com.solvalio.android.pdf.annotations.b.ShapeAnnot;
import com.solvalio.android.pdf.annotations.b.FreeTextAnnot;
import com.solvalio.android.pdf.annotations.b.LineAnnot;
import com.solvalio.android.pdf.annotations.b.PolygonAnnot;
import com.solvalio.android.pdf.annotations.b.TextMarkupAnnot;
import com.solvalio.android.pdf.annotations.b.StampAnnot;
import com.solvalio.android.pdf.annotations.b.InkAnnot;
import com.solvalio.android.pdf.annotations.b.StickyNoteAnnot;
import com.solvalio.android.pdf.annotations.b.CommentAnnot;
import com.solvalio.notes.annotations.AnnotationType;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.FileAttachmentView;
import com.solvalio.notes.views.annotations.ImageTool;
import com.solvalio.notes.views.annotations.ImageView2;
import com.solvalio.notes.views.annotations.CommentView;
import com.solvalio.notes.views.annotations.InkView;
import com.solvalio.notes.views.annotations.ShapeTool;
import com.solvalio.notes.views.annotations.ShapeView;
import com.solvalio.notes.views.annotations.SettingsShapeTool;
import com.solvalio.notes.views.annotations.StickyNoteView;
import com.solvalio.notes.views.annotations.TextMarkupView;
import com.solvalio.notes.views.annotations.TextNoteTool;
import com.solvalio.viewer.actionbar.ActionBarHelper;
import com.solvalio.viewer.actionbar.MenuHelper;

/**
 * Holds no fields of its own; every method works only on the menu, action bar and activity passed
 * in.
 */
public class AnnotationTitleUpdater extends MenuHelper {

	/**
	 * The action bar icon becomes drawableId; the window title is the text for prefixId, then
	 * " - ", then the text for titleId.
	 */
	private void setActionTitle(ActionBarHelper actionBarHelper, Activity activity, int prefixId, int drawableId, int titleId) {
		actionBarHelper.setHomeIcon(drawableId);
		activity.setTitle(activity.getString(prefixId) + " - " + activity.getString(titleId));
	}

	/*
	 * Update the menu items
	 * 
	 * @param menu The menu
	 * 
	 * @param activity The activity
	 * 
	 * @param actionBarHelper The action bar helper
	 */
	@Override
	public void updateMenuItems(Menu menu, ViewerActivity activity, ActionBarHelper actionBarHelper) {

		// The notes menu item marks a menu built for the notes screen, and only then are the notes
		// items handled here. Without it, the base MenuHelper logic runs unchanged.
		if (menu.findItem(NotesMenuIds.notes_menu) != null) {
			MenuItem modeMenu = menu.findItem(NotesMenuIds.layout_item);
			// Each item is shown or hidden by the activity's flag.
			setItemVisible(modeMenu, ((NotesActivity) activity).isModeItemVisible());

			// Both email items get the same visibility. Either may be absent.
			setItemVisible(menu.findItem(NotesMenuIds.email_item), ((NotesActivity) activity).isEmailItemVisible());
			setItemVisible(menu.findItem(NotesMenuIds.email_copy_item), ((NotesActivity) activity).isEmailItemVisible());
			// Close search shows while the find bar does; the save item keeps its own visibility here.
			super.showSearchItem(menu, activity.getPdfView().getVisibleSearchBar() != null, activity);
		} else {
			// Menus without the notes item fall back to the base update. Whenever showSearchItem
			// is called virtually, from there or elsewhere, the override below also updates the
			// save item.
			super.updateMenuItems(menu, activity, actionBarHelper);
		}
	}

	/**
	 * Extends the base search-item handling so the save item follows the same showItem flag, with
	 * a title that depends on whether the NotesActivity wants a save dialog. The activity must be
	 * a NotesActivity or the cast throws ClassCastException.
	 */
	@Override
	protected void showSearchItem(Menu menu, boolean showItem, Activity activity) {

		super.showSearchItem(menu, showItem, activity);

		MenuItem item = menu.findItem(NotesMenuIds.save_item);
		setItemVisible(item, showItem);
		// The save item is looked up again here rather than reusing item; a missing item comes
		// back null and setItemTitle ignores it.
		if (((NotesActivity) activity).shouldShowSaveDialog()) {
			setItemTitle(menu.findItem(NotesMenuIds.save_item), NotesStringIds.save_with_dialog);
		} else {
			setItemTitle(menu.findItem(NotesMenuIds.save_item), NotesStringIds.save);
		}
	}

	/*
	 * Set the item title method
	 * 
	 * @param item The menu item
	 * 
	 * @param title The item title resource
	 */
	protected void setItemTitle(MenuItem item, int title) {
		// Only change if the item is available
		if (item != null)
			item.setTitle(title);
	}

	/**
	 * The first matching instanceof branch wins, so a class that passes several checks gets the
	 * earliest branch's icon and title. The three icon-annotation classes share the default title
	 * string and differ only in icon. A null annotation fails every instanceof check and takes the
	 * final branch.
	 */
	void setAnnotationTitle(AnyAnnotation annotation, ActionBarHelper actionBar, ViewerActivity activity) {

		// The window title starts with this prefix; the type-specific ids give the icon and the
		// rest of the title.
		int titlePrefixId = NotesStringIds.annotation_title_prefix;

		if (annotation instanceof DefaultIconAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.annotation_default, NotesStringIds.annotation_default);
		else if (annotation instanceof VariantIconAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.annotation_variant, NotesStringIds.annotation_default);
		else if (annotation instanceof ExtraIconAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.annotation_extra, NotesStringIds.annotation_default);
		else if (annotation instanceof InkAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.ink, NotesStringIds.ink);
		else if (annotation instanceof ShapeAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.shape_tool, NotesStringIds.shape_tool);
		else if (annotation instanceof PolygonAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.image_view, NotesStringIds.image_view);
		else if (annotation instanceof LineAnnot) {
			// The two titles for a line are chosen by hasLineEndings().
			if (((LineAnnot) annotation).hasLineEndings())
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.settings_shape_tool, NotesStringIds.settings_shape_tool);
			else
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.shape_view, NotesStringIds.shape_view);
		} else if (annotation instanceof StickyNoteAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.sticky_note, NotesStringIds.sticky_note);
		else if (annotation instanceof CommentAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.comment, NotesStringIds.comment);
		else if (annotation instanceof FreeTextAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.text_note, NotesStringIds.text_note);
		else if (annotation instanceof TextMarkupAnnot) {
			// Only markup types 3 and 1 get their own titles. Any other value falls back to the
			// generic markup title.
			if (((TextMarkupAnnot) annotation).getMarkupType() == 3)
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.strikethrough, NotesStringIds.strikethrough);
			else if (((TextMarkupAnnot) annotation).getMarkupType() == 1)
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.underline, NotesStringIds.underline);
			else
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.text_markup, NotesStringIds.text_markup);
		} else if (annotation instanceof StampAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.image_tool, NotesStringIds.image_tool);
		else if (annotation instanceof SignatureAnnot)
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.file_attachment, NotesStringIds.file_attachment);
		else {
			// Unmatched or null annotations get the bare prefix as the window title, and
			// onDocumentOpened handles the action bar instead of setActionTitle.
			activity.setTitle(activity.getString(titlePrefixId));
			actionBar.onDocumentOpened();
		}
	}

	/**
	 * Mirrors setAnnotationTitle for tools, keyed on the tool view classes instead of annotation
	 * classes. StickyNoteView uses sticky_note_tool as its title rather than sticky_note. A null
	 * tool falls through to the last branch.
	 */
	void setToolTitle(AnnotationTool tool, ActionBarHelper actionBar, Activity activity) {

		// Tool titles use their own prefix string, so a tool and the matching annotation kind show
		// the same icon and differ only in that leading text.
		int titlePrefixId = NotesStringIds.tool_title_prefix;

		if (tool instanceof InkView) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.ink, NotesStringIds.ink);
		} else if (tool instanceof ShapeTool) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.shape_tool, NotesStringIds.shape_tool);
		} else if (tool instanceof ImageView2) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.image_view, NotesStringIds.image_view);
		} else if (tool instanceof SettingsShapeTool) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.settings_shape_tool, NotesStringIds.settings_shape_tool);
		} else if (tool instanceof ShapeView) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.shape_view, NotesStringIds.shape_view);
		} else if (tool instanceof StickyNoteView) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.sticky_note, NotesStringIds.sticky_note_tool);
		} else if (tool instanceof TextNoteTool) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.text_note, NotesStringIds.text_note);
		} else if (tool instanceof CommentView) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.comment, NotesStringIds.comment);
		} else if (tool instanceof TextMarkupView) {

			// The markup type is compared with AnnotationType constants here, while
			// setAnnotationTitle compares the annotation's raw int. Any type other than the two
			// checked gets the generic markup title.
			if (((TextMarkupView) tool).getMarkupType() == AnnotationType.STRIKETHROUGH) {
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.strikethrough, NotesStringIds.strikethrough);
			} else if (((TextMarkupView) tool).getMarkupType() == AnnotationType.UNDERLINE) {
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.underline, NotesStringIds.underline);
			} else {
				setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.text_markup, NotesStringIds.text_markup);
			}
		} else if (tool instanceof ImageTool) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.image_tool, NotesStringIds.image_tool);
		} else if (tool instanceof FileAttachmentView) {
			setActionTitle(actionBar, activity, titlePrefixId, DrawableRes.file_attachment, NotesStringIds.file_attachment);
		} else {
			// Unlike the fallback in setAnnotationTitle, this branch leaves the window title as it
			// was and only calls onDocumentOpened.
			actionBar.onDocumentOpened();
		}
	}
}
