/*
 * Configures the framework action bar for notes on API 11 and above. configureActionBarItems maps
 * the current ActionBarMode to a visibility for nine items and a show-as-action flag for four,
 * then applies them to the Menu. It then posts an ActionBarUpdater to the PDF view, which resets
 * the items' selected states afterwards. Title changes go through the AnnotationTitleUpdater from
 * initMenuHelper. The toggle item's icon and title follow ToggleDefaults.aspectLocked.
 */
package com.solvalio.notes.actionbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.solvalio.activities.notes.DrawableRes;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.annotations.AnyAnnotation;
import com.solvalio.settings.ToggleDefaults;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.ImageTool;
import com.solvalio.viewer.actionbar.ActionBarMode;
import com.solvalio.viewer.actionbar.modern.ModernActionBar;

@TargetApi(11) 
public class NotesActionBarHoneycomb extends ModernActionBar {

	public NotesActionBarHoneycomb(Activity activity) {
		super(activity);
	}
	
	@Override
	protected void initMenuHelper() {
		// The title callbacks below cast menuHelper to AnnotationTitleUpdater, so it must keep
		// that type.
		menuHelper = new AnnotationTitleUpdater();
	}
	
	@Override
	protected void configureActionBarItems(Menu menu) {
		
		// All thirteen locals are final and set in every branch, so Java's definite-assignment
		// check flags any branch that forgets one.
		final boolean navPanelVisible, outlineVisible, annotateVisible, toggleVisible, textVisible
			, shapeVisible, signVisible, widgetVisible, stampVisible;
		
		final int outlineAction, homeAction, annotateAction, navPanelAction;
		
		// With no document, the four standard items are pinned to the bar yet hidden, so only home
		// appears; it is made visible below.
		if (state == ActionBarMode.NODOCUMENT) {
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
			navPanelVisible = outlineVisible = annotateVisible = toggleVisible = textVisible = shapeVisible = signVisible
				= widgetVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.DEFAULT) {
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
			navPanelVisible = outlineVisible = annotateVisible = true;
			toggleVisible = textVisible = shapeVisible = signVisible = widgetVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.ANNOT) {
			// From here on, annotation and drawing states send the four standard items to the
			// overflow while keeping them visible.
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = shapeVisible = signVisible = widgetVisible = true;
			toggleVisible = textVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.ANNOT_SHAPE) {
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = shapeVisible = signVisible = widgetVisible = stampVisible = true;
			toggleVisible = textVisible = false;
		} 
		else if (state == ActionBarMode.ANNOT_WIDGET) {
			// A selected form widget shows text and sign next to the standard items, with shape,
			// widget, stamp and toggle hidden.
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = textVisible = signVisible = true;
			toggleVisible = shapeVisible = widgetVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.ANNOT_STAMP) {
			// Refreshes the toggle item's icon and title before it becomes visible. The toggle
			// item must exist in the menu, because onMenuItemSelected dereferences it.
			onMenuItemSelected(menu.findItem(NotesMenuIds.toggle));
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = toggleVisible = shapeVisible = true;
			textVisible = signVisible = widgetVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.ANNOT_SIGNATURE_UNSIGNED) {
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = shapeVisible = signVisible = true;
			toggleVisible = textVisible = widgetVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.ANNOT_UNSUPPORTED) {
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = shapeVisible = true;
			toggleVisible = textVisible = signVisible = widgetVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.DRAWINGTOOL && !(((NotesActivity)activity).getCurrentTool() instanceof ImageTool)) {
			// Image tools fall through to the default case below
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = signVisible = widgetVisible = true;
			toggleVisible = textVisible = shapeVisible = stampVisible = false;
		} 
		else if (state == ActionBarMode.DRAWINGTOOL_SHAPE) {
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = signVisible = widgetVisible = stampVisible = true;
			toggleVisible = textVisible = shapeVisible = false;
		} 
		else if (state == ActionBarMode.REFLOW) {
			// Reflow pins only the outline item to the bar and hides the nav panel and annotate
			// items.
			outlineAction = MenuItem.SHOW_AS_ACTION_ALWAYS;
			homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			outlineVisible = true;
			navPanelVisible = annotateVisible = toggleVisible = textVisible = shapeVisible = signVisible = widgetVisible
				= stampVisible = false;
		} 
		else {
		
			// Reached by THUMBNAIL, by DRAWINGTOOL with an image tool and by any other unmatched
			// state. The standard items stay visible in the overflow and the tool items are
			// hidden.
			outlineAction = homeAction = annotateAction = navPanelAction = MenuItem.SHOW_AS_ACTION_NEVER;
			navPanelVisible = outlineVisible = annotateVisible = true;
			toggleVisible = textVisible = shapeVisible = signVisible = widgetVisible = stampVisible = false;
		}
		
		// Home is visible in every state; only its show-as-action flag varies.
		menu.findItem(NotesMenuIds.home).setVisible(true);
		menu.findItem(NotesMenuIds.outline).setVisible(outlineVisible);
		menu.findItem(NotesMenuIds.annotate).setVisible(annotateVisible);
		menu.findItem(NotesMenuIds.navPanel).setVisible(navPanelVisible);
		menu.findItem(NotesMenuIds.home).setShowAsAction(homeAction);
		menu.findItem(NotesMenuIds.outline).setShowAsAction(outlineAction);
		menu.findItem(NotesMenuIds.annotate).setShowAsAction(annotateAction);
		menu.findItem(NotesMenuIds.navPanel).setShowAsAction(navPanelAction);
		menu.findItem(NotesMenuIds.shape).setVisible(shapeVisible);	
		menu.findItem(NotesMenuIds.stamp).setVisible(stampVisible);
		menu.findItem(NotesMenuIds.widget).setVisible(widgetVisible);
		menu.findItem(NotesMenuIds.text).setVisible(textVisible);
		menu.findItem(NotesMenuIds.sign).setVisible(signVisible);
		menu.findItem(NotesMenuIds.toggle).setVisible(toggleVisible);
		// Thumbnail mode deletes the selected pages with the delete item (NotesActivity).
		if (state == ActionBarMode.THUMBNAIL) {
			menu.findItem(NotesMenuIds.delete).setVisible(true);
		}

		// post queues the updater on the view's message queue, so it runs after this method
		// returns. Without a PDF view, the selection reset is skipped.
		if(((ViewerActivity)activity).getPdfView() != null) {
			((ViewerActivity)activity).getPdfView().post(new ActionBarUpdater(this));
		}
	}

	@Override
	public void onAnnotationChanged(AnyAnnotation annot) {
		((AnnotationTitleUpdater)menuHelper).setAnnotationTitle(annot, this, (ViewerActivity) activity);
	}
	
	@Override
	public void onDrawingToolChanged(AnnotationTool annot) {
		((AnnotationTitleUpdater)menuHelper).setToolTitle(annot, this, activity);
	}
	
	@Override
	public void onMenuItemSelected(MenuItem item) {
		// Unlike the legacy bar, this version needs a non-null item. Both icon and title follow
		// ToggleDefaults.aspectLocked.
		if (ToggleDefaults.aspectLocked) {
			item.setIcon(DrawableRes.toggleEnabledIcon);
			item.setTitle(NotesStringIds.toggleEnabledTitle);
		} else {
			item.setIcon(DrawableRes.toggleDisabledIcon);
			item.setTitle(NotesStringIds.toggleDisabledTitle);
		}
	}

}
