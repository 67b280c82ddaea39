package com.solvalio.notes.actionbar;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.solvalio.activities.notes.DrawableRes;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.annotations.a_2;
import com.solvalio.android.pdf.annotations.b.aa;
import com.solvalio.android.pdf.annotations.b.ah;
import com.solvalio.android.pdf.annotations.b.ai;
import com.solvalio.android.pdf.annotations.b.aj;
import com.solvalio.android.pdf.annotations.b.g;
import com.solvalio.android.pdf.annotations.b.k;
import com.solvalio.android.pdf.annotations.b.l;
import com.solvalio.android.pdf.annotations.b.m;
import com.solvalio.android.pdf.annotations.b.o;
import com.solvalio.android.pdf.annotations.b.s;
import com.solvalio.android.pdf.annotations.b.u;
import com.solvalio.android.pdf.annotations.b.v;
import com.solvalio.android.pdf.annotations.b.w;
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
 * Sets menu item titles and the window/action bar title to match the annotation or tool in use.
 * Menu lookups go through setItemTitle, so items missing from the menu are skipped.
 */
public class AnnotationTitleUpdater extends MenuHelper {

	/**
	 * The action bar icon becomes drawableId; the window title is the text for titleId, then
	 * " - ", then the text for titleId2.
	 */
	private void setActionTitle(ActionBarHelper actionBarHelper, Activity activity, int titleId, int drawableId, int titleId2) {
		actionBarHelper.onPageChanged(drawableId);
		activity.setTitle(activity.getString(titleId) + " - " + activity.getString(titleId2));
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

		// The notes menu decides which handler runs. Whenever it is present the activity is cast
		// to NotesActivity, so it must be one or the cast throws.
		if (menu.findItem(NotesMenuIds.notes_menu) != null) {
			MenuItem modeMenu = menu.findItem(NotesMenuIds.layout_item);
			// Each item is shown or hidden by the activity's flag.
			setItemVisible(modeMenu, ((NotesActivity) activity).isModeItemVisible());

			// Both email items get the same visibility. Either may be absent.
			setItemVisible(menu.findItem(NotesMenuIds.email_item), ((NotesActivity) activity).isEmailItemVisible());
			setItemVisible(menu.findItem(NotesMenuIds.email_copy_item), ((NotesActivity) activity).isEmailItemVisible());
			// Close search shows while the find bar does; the save item keeps its own visibility here.
			super.showSearchItem(menu, activity.getPdfView().getTouchEventListener() != null, activity);
		} else {
			super.updateMenuItems(menu, activity, actionBarHelper);
		}
	}

	@Override
	protected void showSearchItem(Menu menu, boolean showItem, Activity activity) {

		// The base class runs first. After that, the save item follows the same visibility as
		// search.
		super.showSearchItem(menu, showItem, activity);

		MenuItem item = menu.findItem(NotesMenuIds.save_item);
		setItemVisible(item, showItem);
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
	 * The first matching instanceof branch wins. If one of these types extends another, reordering
	 * the branches changes which title is shown.
	 */
	void setAnnotationTitle(a_2 annotation, ActionBarHelper actionBar, ViewerActivity activity) {

		// The window title starts with this prefix; the type-specific ids give the icon and the
		// rest of the title.
		int pageNum = NotesStringIds.annotation_title_prefix;

		if (annotation instanceof ah)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.annotation_default, NotesStringIds.annotation_default);
		else if (annotation instanceof aa)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.annotation_variant, NotesStringIds.annotation_default);
		else if (annotation instanceof aj)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.annotation_extra, NotesStringIds.annotation_default);
		else if (annotation instanceof u)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.ink, NotesStringIds.ink);
		else if (annotation instanceof g)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.shape_tool, NotesStringIds.shape_tool);
		else if (annotation instanceof m)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.image_view, NotesStringIds.image_view);
		else if (annotation instanceof l) {
			// The two titles for l are chosen by j().
			if (((l) annotation).j())
				setActionTitle(actionBar, activity, pageNum, DrawableRes.settings_shape_tool, NotesStringIds.settings_shape_tool);
			else
				setActionTitle(actionBar, activity, pageNum, DrawableRes.shape_view, NotesStringIds.shape_view);
		} else if (annotation instanceof v)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.sticky_note, NotesStringIds.sticky_note);
		else if (annotation instanceof w)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.comment, NotesStringIds.comment);
		else if (annotation instanceof k)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.text_note, NotesStringIds.text_note);
		else if (annotation instanceof o) {
			// Only j() values 3 and 1 get their own titles. Any other value falls back to the
			// generic markup title.
			if (((o) annotation).j() == 3)
				setActionTitle(actionBar, activity, pageNum, DrawableRes.strikethrough, NotesStringIds.strikethrough);
			else if (((o) annotation).j() == 1)
				setActionTitle(actionBar, activity, pageNum, DrawableRes.underline, NotesStringIds.underline);
			else
				setActionTitle(actionBar, activity, pageNum, DrawableRes.text_markup, NotesStringIds.text_markup);
		} else if (annotation instanceof s)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.image_tool, NotesStringIds.image_tool);
		else if (annotation instanceof ai)
			setActionTitle(actionBar, activity, pageNum, DrawableRes.file_attachment, NotesStringIds.file_attachment);
		else {
			// Unmatched annotations, including null, get just the prefix text. The action bar is
			// returned to its document state.
			activity.setTitle(activity.getString(pageNum));
			actionBar.onDocumentOpened();
		}
	}

	/**
	 * Same mapping as setAnnotationTitle, but for tools and with the tool prefix. The sticky note
	 * uses its own tool string. A null tool falls to the last branch.
	 */
	void setNoteViewTitle(AnnotationTool annotation, ActionBarHelper actionBar, Activity activity) {

		int pageNum = NotesStringIds.tool_title_prefix;

		if (annotation instanceof InkView) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.ink, NotesStringIds.ink);
		} else if (annotation instanceof ShapeTool) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.shape_tool, NotesStringIds.shape_tool);
		} else if (annotation instanceof ImageView2) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.image_view, NotesStringIds.image_view);
		} else if (annotation instanceof SettingsShapeTool) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.settings_shape_tool, NotesStringIds.settings_shape_tool);
		} else if (annotation instanceof ShapeView) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.shape_view, NotesStringIds.shape_view);
		} else if (annotation instanceof StickyNoteView) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.sticky_note, NotesStringIds.sticky_note_tool);
		} else if (annotation instanceof TextNoteTool) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.text_note, NotesStringIds.text_note);
		} else if (annotation instanceof CommentView) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.comment, NotesStringIds.comment);
		} else if (annotation instanceof TextMarkupView) {

			// The markup type is compared by reference. Types other than these two get the generic
			// markup title.
			if (((TextMarkupView) annotation).getMarkupType() == AnnotationType.STRIKETHROUGH) {
				setActionTitle(actionBar, activity, pageNum, DrawableRes.strikethrough, NotesStringIds.strikethrough);
			} else if (((TextMarkupView) annotation).getMarkupType() == AnnotationType.UNDERLINE) {
				setActionTitle(actionBar, activity, pageNum, DrawableRes.underline, NotesStringIds.underline);
			} else {
				setActionTitle(actionBar, activity, pageNum, DrawableRes.text_markup, NotesStringIds.text_markup);
			}
		} else if (annotation instanceof ImageTool) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.image_tool, NotesStringIds.image_tool);
		} else if (annotation instanceof FileAttachmentView) {
			setActionTitle(actionBar, activity, pageNum, DrawableRes.file_attachment, NotesStringIds.file_attachment);
		} else {
			// Unlike setAnnotationTitle, the window title is left as it was.
			actionBar.onDocumentOpened();
		}
	}
}
