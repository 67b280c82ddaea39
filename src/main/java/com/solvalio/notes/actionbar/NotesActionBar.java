/*
 * Custom-view action bar for notes on the legacy bar. createMenuButton captures the seven notes
 * buttons and hides them. refreshActionBar then shows a subset chosen from the current
 * ActionBarMode, and updateMenuVisibility sets the matching Menu items. Annotation and tool title
 * changes go to the AnnotationTitleUpdater from initMenuHelper, and the toggle icon follows
 * ToggleDefaults.aspectLocked. refreshActionBar dereferences every captured button, so
 * createMenuButton must already have run for all seven ids.
 */
package com.solvalio.notes.actionbar;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.solvalio.activities.notes.DrawableRes;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.android.pdf.annotations.AnyAnnotation;
import com.solvalio.settings.ToggleDefaults;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.ImageTool;
import com.solvalio.viewer.actionbar.ActionBarMode;
import com.solvalio.viewer.actionbar.legacy.LegacyActionBar;

public class NotesActionBar extends LegacyActionBar {
	
	/**
	 * These buttons are assigned only in createMenuButton and stay null until the matching menu
	 * item has been built.
	 */
	private ImageButton textButton;
	private ImageButton signButton;
	private ImageButton widgetButton;
	private ImageButton stampButton;
	private ImageButton shapeButton;
	private ImageButton annotateButton;
	private ImageButton toggleButton;

	public NotesActionBar(Activity activity) {
		super(activity);
	}
	
	/**
	 * Super builds the view. For the seven notes ids that view must be an ImageButton, and it
	 * starts GONE so nothing shows before refreshActionBar picks a state. Only the annotate button
	 * also gets its icon here.
	 */
	@Override
	protected View createMenuButton(MenuItem mItem) {
		View menuLayout = super.createMenuButton(mItem);
		if (mItem.getItemId() == NotesMenuIds.annotate) {
			annotateButton = (ImageButton)menuLayout;
			annotateButton.setImageResource(DrawableRes.annotateIcon);
			annotateButton.setVisibility(View.GONE);
		}
		else if (mItem.getItemId() == NotesMenuIds.shape) {
			shapeButton = (ImageButton)menuLayout;
			shapeButton.setVisibility(View.GONE);
		}
		else if (mItem.getItemId() == NotesMenuIds.sign) {
			signButton = (ImageButton)menuLayout;
			signButton.setVisibility(View.GONE);
		}
		else if (mItem.getItemId() == NotesMenuIds.stamp) {
			stampButton = (ImageButton)menuLayout;
			stampButton.setVisibility(View.GONE);
		}
		else if (mItem.getItemId() == NotesMenuIds.widget) {
			widgetButton = (ImageButton)menuLayout;
			widgetButton.setVisibility(View.GONE);
		}
		else if (mItem.getItemId() == NotesMenuIds.text) {
			textButton = (ImageButton)menuLayout;
			textButton.setVisibility(View.GONE);
		}
		else if (mItem.getItemId() == NotesMenuIds.toggle) {
			toggleButton = (ImageButton)menuLayout;
			toggleButton.setVisibility(View.GONE);
		}
		return menuLayout;
	}

	@Override
	protected void initMenuHelper() {
		// onAnnotationChanged and onDrawingToolChanged cast menuHelper to AnnotationTitleUpdater,
		// so it must keep that type.
		menuHelper = new AnnotationTitleUpdater();
	}
	
	@Override
	protected void updateMenuVisibility(Menu menu) {
		// Annotation and drawing-tool states show home, outline and annotate. REFLOW shows only
		// home, and any other state, DEFAULT included, hides all three.
		if (state == ActionBarMode.ANNOT || state == ActionBarMode.ANNOT_SHAPE
				|| state == ActionBarMode.ANNOT_SIGNATURE_UNSIGNED
				|| state == ActionBarMode.ANNOT_STAMP || state == ActionBarMode.ANNOT_UNSUPPORTED
				|| state == ActionBarMode.ANNOT_WIDGET || state == ActionBarMode.DRAWINGTOOL
				|| state == ActionBarMode.DRAWINGTOOL_SHAPE
				|| state == ActionBarMode.DRAWINGTOOL_SIGNATURE) {
			
			menu.findItem(NotesMenuIds.home).setVisible(true);
			menu.findItem(NotesMenuIds.outline).setVisible(true);
			menu.findItem(NotesMenuIds.annotate).setVisible(true);
		} else if (state == ActionBarMode.REFLOW) {
			menu.findItem(NotesMenuIds.home).setVisible(true);
			menu.findItem(NotesMenuIds.outline).setVisible(false);
			menu.findItem(NotesMenuIds.annotate).setVisible(false);
		} else {
			menu.findItem(NotesMenuIds.home).setVisible(false);
			menu.findItem(NotesMenuIds.outline).setVisible(false);
			menu.findItem(NotesMenuIds.annotate).setVisible(false);
		}
		// The document-actions item is hidden only in NODOCUMENT and REFLOW.
		menu.findItem(NotesMenuIds.documentActions).setVisible(state == ActionBarMode.NODOCUMENT || state == ActionBarMode.REFLOW ? false : true);
	}

	@Override
	public void onAnnotationChanged(AnyAnnotation annotation) {
		((AnnotationTitleUpdater)menuHelper).setAnnotationTitle(annotation, this, (ViewerActivity)activity);
	}
	
	@Override
	public void onDrawingToolChanged(AnnotationTool annot) {
		((AnnotationTitleUpdater)menuHelper).setToolTitle(annot, this, activity);
	}
	
	@Override
	protected boolean isCustomButton(int button) {
		// The seven notes ids always count as custom buttons; any other id is decided by the
		// superclass.
		return (button != NotesMenuIds.annotate && button != NotesMenuIds.shape && button != NotesMenuIds.sign && button != NotesMenuIds.stamp 
				&& button != NotesMenuIds.widget && button != NotesMenuIds.text && button != NotesMenuIds.toggle) 
				? super.isCustomButton(button) : true;
	}
	
	@Override
	protected void refreshActionBar() {
		
		// Each of the ten values is final and set in every branch, so Java's definite-assignment
		// check rejects a new branch that forgets one.
		final int reflowVisibility, annotateVisibility, sidebarVisibility, optionVisibility, toggleVisibility,
			textVisibility, shapeVisibility, signVisibility, widgetVisibility, stampVisibility;
		
		// With no document open, only the reflow button shows.
		if (state == ActionBarMode.NODOCUMENT) {
			reflowVisibility = View.VISIBLE;
			annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility = shapeVisibility
					= signVisibility = widgetVisibility = stampVisibility = View.GONE;
		}
		else if (state == ActionBarMode.DEFAULT) {
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = View.VISIBLE;
			toggleVisibility = textVisibility = shapeVisibility = signVisibility = widgetVisibility = stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.ANNOT) {
			shapeVisibility = signVisibility = widgetVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility
					= stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.ANNOT_SHAPE) {
			shapeVisibility = signVisibility = widgetVisibility = stampVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.ANNOT_WIDGET) {
			textVisibility = signVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = shapeVisibility
					= widgetVisibility = stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.ANNOT_STAMP) {
			// Refreshes the toggle icon from ToggleDefaults.aspectLocked before the toggle is
			// shown. Null is accepted because this class's onMenuItemSelected ignores its
			// argument.
			onMenuItemSelected(null);
			toggleVisibility = shapeVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = textVisibility = signVisibility
					= widgetVisibility = stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.ANNOT_SIGNATURE_UNSIGNED) {
			shapeVisibility = signVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility
					= widgetVisibility = stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.ANNOT_UNSUPPORTED) {
			shapeVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility
					= signVisibility = widgetVisibility = stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.DRAWINGTOOL && !(((NotesActivity)activity).getCurrentTool() instanceof ImageTool)) {
			// Image tools fall through to the all-hidden case below
			signVisibility = widgetVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility
					= shapeVisibility = stampVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.DRAWINGTOOL_SHAPE) {
			signVisibility = widgetVisibility = stampVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility
					= shapeVisibility = View.GONE;
		} 
		else if (state == ActionBarMode.REFLOW) {
			sidebarVisibility = View.VISIBLE;
			reflowVisibility = annotateVisibility = optionVisibility = toggleVisibility = textVisibility = shapeVisibility
					= signVisibility = widgetVisibility = stampVisibility = View.GONE;
			
		} 
		else {
			// Any state not matched above, including THUMBNAIL or DRAWINGTOOL with an image tool,
			// hides all ten.
			reflowVisibility = annotateVisibility = sidebarVisibility = optionVisibility = toggleVisibility = textVisibility
					= shapeVisibility = signVisibility = widgetVisibility = stampVisibility = View.GONE;
		}

		// For example, ANNOT_SHAPE shows shape, sign, widget and stamp, and hides reflow, sidebar,
		// annotate, option, toggle and text.
		reflowButton.setVisibility(reflowVisibility);
		sidebarButton.setVisibility(sidebarVisibility);
		annotateButton.setVisibility(annotateVisibility);
		// Home and title show in every state, outside the table above.
		homeButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		
		shapeButton.setVisibility(shapeVisibility);
		stampButton.setVisibility(stampVisibility);
		widgetButton.setVisibility(widgetVisibility);
		textButton.setVisibility(textVisibility);
		signButton.setVisibility(signVisibility);
		
		toggleButton.setVisibility(toggleVisibility);
		
		optionButton.setVisibility(optionVisibility);		
		// The option button's selected state mirrors whether the side panel is open and is re-read
		// on every refresh.
		optionButton.setSelected(((ViewerActivity)activity).isSidePanelVisible());

	}
	
	@Override
	public void onMenuItemSelected(MenuItem item) {
		// The item is ignored; the toggle button's icon alone reflects ToggleDefaults.aspectLocked.
		if (ToggleDefaults.aspectLocked)
			toggleButton.setImageResource(DrawableRes.toggleEnabledIcon);
		else
			toggleButton.setImageResource(DrawableRes.toggleDisabledIcon);
	}
}
