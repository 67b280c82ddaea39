/*
 * Builds an action bar for the viewer out of ordinary views placed in a custom window title.
 * onCreate requests the custom title feature. onPostCreate installs the title layout, adds a home
 * button and a stretching title text, then fills an ActionMenu through the activity's own menu
 * callbacks and turns chosen items into image buttons. The button references kept by
 * createMenuButton are what refreshActionBar, setHomeIcon and the document callbacks later change,
 * so onPostCreate has to run before them. Menu item visibility is decided separately, in
 * prepareMenu, from the current mode.
 */
package com.solvalio.viewer.actionbar.legacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.AttrIds;
import com.solvalio.activities.viewer.ImageIds;
import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.viewer.actionbar.ActionBarHelper;
import com.solvalio.viewer.actionbar.ActionBarMode;
import com.solvalio.viewer.actionbar.MenuHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * An action bar helper that creates an action bar using a custom ui, used for older android versions.
 *
 */
public class LegacyActionBar extends ActionBarHelper {

	protected ImageButton homeButton;
	protected ImageButton reflowButton;
	protected ImageButton optionButton;
	protected ImageButton sidebarButton;
	protected TextView titleView;

	// Record for each item id, whether its custom menu button should be created
	protected Set<Integer> visibleItemIds = new HashSet<Integer>();

	public LegacyActionBar(Activity activity) {
		super(activity);
	}

	@Override
	public MenuInflater wrapMenuInflater(MenuInflater inflater) {
		return new ActionMenuInflater(this, activity, inflater);
	}

	/**
	 * Makes one image button for the item, appends it to the end of the button container and
	 * returns it. It returns null and adds nothing when the container is not found. The home item
	 * gets a different style attribute and width dimension from every other item.
	 */
	protected View createMenuButton(MenuItem item) {
		int id = item.getItemId();
		ViewGroup container = getButtonContainer();

		View menuButton = null;
		if (container != null)
		{
			ImageButton imageButton = new ImageButton(activity, null, id == android.R.id.home ? AttrIds.firstAttr: AttrIds.secondAttr );
			imageButton.setLayoutParams(new ViewGroup.LayoutParams((int)activity.getResources().getDimension(id == android.R.id.home ? ImageIds.firstId : ImageIds.secondId), ViewGroup.LayoutParams.MATCH_PARENT));
			imageButton.setScaleType(ImageView.ScaleType.CENTER);
			imageButton.setContentDescription(item.getTitle());
			imageButton.setId(id);
			imageButton.setOnClickListener(new ItemActionListener(this, item));

			// Reflow and sidebar use fixed drawables; any other item takes the icon set on its
			// menu item.
			if (id == ViewerIds.reflowItem){
				imageButton.setImageResource(ViewerDrawables.reflowIcon);
			} else if (id == ViewerIds.sidebarItem){
				imageButton.setImageResource(ViewerDrawables.sidebarIcon);
			} else {
				imageButton.setImageDrawable(item.getIcon());
			}

			container.addView(imageButton);
			menuButton = imageButton;

			//Save home button, reflow button, sidebar button and options button references
			if (item.getItemId() == ViewerIds.reflowItem){
				reflowButton = (ImageButton) menuButton;
			} else if (item.getItemId() == ViewerIds.sidebarItem){
				sidebarButton = (ImageButton) menuButton;
				// Sidebar and option buttons start hidden; refreshActionBar makes them visible
				// outside reflow mode.
				sidebarButton.setVisibility(View.GONE);
			} else if (item.getItemId() == ViewerIds.optionItem){
				optionButton = (ImageButton) menuButton;
				optionButton.setVisibility(View.GONE);
			} else if (item.getItemId() == android.R.id.home){
				// Home is kept so setHomeIcon and onDocumentOpened can swap its image later.
				homeButton = (ImageButton) menuButton;
				//Prevent home button from being clickable
				homeButton.setClickable(false);
			}

			imageButton.setOnClickListener(new MenuItemClickListener(this, item));
		}

		return menuButton;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires the custom title feature to be requested before the activity sets its
		// content view; onPostCreate then supplies the layout for it.
		activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}

	protected void updateMenuVisibility(Menu menu) {
		// findItem results are used directly, so the menu must contain reflow, sidebar and
		// document items. Example: in THUMBNAIL mode reflow is hidden and document shown, in
		// REFLOW mode the reverse, and sidebar is hidden in every mode.
		menu.findItem(ViewerIds.reflowItem).setVisible(state == ActionBarMode.REFLOW);
		menu.findItem(ViewerIds.sidebarItem).setVisible(false);
		menu.findItem(ViewerIds.documentItem).setVisible(state != ActionBarMode.NODOCUMENT && state != ActionBarMode.REFLOW);
	}

	@Override
	protected void onTitleUpdated(CharSequence title, int color) {
		// Looks the title up by id instead of using the titleView field; when no such view exists
		// the title is left unchanged.
		TextView titleView = (TextView) activity.findViewById(ViewerIds.titleText);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	protected boolean isCustomButton(int id) {
		return id == ViewerIds.reflowItem || id == ViewerIds.sidebarItem || id == ViewerIds.optionItem;
	}

	@Override
	protected void refreshActionBar() {
		// Needs all button fields set by onPostCreate with a container present. In reflow mode, home,
		// title and sidebar keep whatever visibility they already had.
		if (state == ActionBarMode.REFLOW) {
			reflowButton.setVisibility(View.GONE);
			optionButton.setVisibility(View.GONE);
		} else {
			homeButton.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			reflowButton.setVisibility(View.VISIBLE);
			sidebarButton.setVisibility(View.VISIBLE);
			optionButton.setVisibility(View.VISIBLE);
			optionButton.setSelected(((ViewerActivity)activity).isSidePanelVisible());
		}
	}

	@Override
	public void setHomeIcon(int iconRes) {
		// Does nothing before addTitleView has created the home button.
		if (homeButton != null)
			homeButton.setImageResource(iconRes);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// Use the custom title layout for the action bar
		activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, ViewerLayoutIds.customTitle);

		// Added first so home and title sit at the start of the container, ahead of the item
		// buttons created below.
		addTitleView();

		// Create menu items
		ActionMenu menu = new ActionMenu(activity);
		// The activity's own menu callbacks fill and prepare this ActionMenu, so the buttons come
		// from the same menu definition as the options menu.
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPrepareOptionsMenu(menu);

		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// Only items whose ids are in visibleItemIds get a button; while the set is empty the
			// loop adds nothing, leaving just home and title.
			if (visibleItemIds.contains(item.getItemId())) {
				createMenuButton(item);
			}
		}
	}

	@Override
	public boolean populateMenu(Menu menu) {
		// No items are added here; the legacy bar builds its buttons in onPostCreate instead.
		return true;
	}

	@Override
	public boolean prepareMenu(Menu menu) {
		// Mode-based visibility is set before the base class runs its own preparation.
		updateMenuVisibility(menu);
		return super.prepareMenu(menu);
	}

	@Override
	public void onDocumentOpened() {
		if (homeButton != null)
			homeButton.setImageResource(ViewerDrawables.legacyHomeIcon);
	}

	@Override
	public void onDocumentClosed() {
		// The selected state mirrors the side panel only while the option button is shown.
		if (optionButton != null) {
			if (optionButton.getVisibility() == View.VISIBLE) {
				optionButton.setSelected(((ViewerActivity)activity).isSidePanelVisible());
			}
		}
	}

	/**
	 * Inserts the action bar title into the button list, between the home and option buttons.
	 */
	protected void addTitleView()
	{
		ViewGroup container = getButtonContainer();
		// Without the container neither the home button nor titleView is created, so those fields
		// stay null.
		if(container != null)
		{
			MenuItem homeItem = MenuHelper.createItem(activity, android.R.id.home);
			homeItem.setIcon(ViewerDrawables.legacyHomeIcon);
			createMenuButton(homeItem);

			// Zero width with weight 1 lets the title take whatever width the buttons leave in the
			// row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			titleView = new TextView(activity, null, AttrIds.thirdAttr);
			titleView.setLayoutParams(params);
			titleView.setText(activity.getTitle());

			container.addView(titleView);
		}
	}

	protected ViewGroup getButtonContainer() {
		// Returns null while no view with this id is present, for example before the custom title
		// layout is installed.
		return (ViewGroup)activity.findViewById(ViewerIds.actionBarContainer);
	}
}
