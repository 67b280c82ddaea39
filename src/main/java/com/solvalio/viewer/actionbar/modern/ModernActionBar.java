/*
 * Drives the platform action bar. Menu items are shown, hidden or moved into the overflow
 * according to the current mode. Refreshing only invalidates the options menu so the framework
 * rebuilds it. After the menu is configured, a MenuRefreshTask posted to the PDF view syncs the
 * selected state of the item views.
 */
package com.solvalio.viewer.actionbar.modern;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.solvalio.activities.viewer.ViewerActivity;
import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.viewer.actionbar.ActionBarHelper;
import com.solvalio.viewer.actionbar.ActionBarMode;

/**
 * An action bar helper for modern android versions.
 *
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ModernActionBar extends ActionBarHelper {
	
	public ModernActionBar(Activity activity) {
		super(activity);
	}
	
	/**
	 * Only a view that exists and is visible gets its selected state changed; otherwise the call
	 * has no effect.
	 */
	public void setItemSelected(int id, boolean selected){
		if (activity.findViewById(id) != null){
			if (activity.findViewById(id).getVisibility() == View.VISIBLE){
				activity.findViewById(id).setSelected(selected);
			}
		}
	}
	
	protected void configureActionBarItems(Menu menu) {
		int flag = MenuItem.SHOW_AS_ACTION_NEVER;
		boolean optionVisible = true;
		boolean sidebarVisible = true;
		
		// Traced per mode: DEFAULT shows reflow always with both items visible. NODOCUMENT shows
		// reflow always and hides sidebar and option. THUMBNAIL leaves reflow in the overflow with
		// both visible. REFLOW leaves reflow in the overflow and hides option. Any other mode
		// shows reflow always.
		if (state != ActionBarMode.DEFAULT) {
			if (state == ActionBarMode.NODOCUMENT) {
				flag = MenuItem.SHOW_AS_ACTION_ALWAYS;
				optionVisible = false;
				sidebarVisible = false;
			} else if (state == ActionBarMode.THUMBNAIL) {
				sidebarVisible = true;
			} else if (state == ActionBarMode.REFLOW) {
				optionVisible = false;
			} else {
				flag = MenuItem.SHOW_AS_ACTION_ALWAYS;
			}
		} else {
			flag = MenuItem.SHOW_AS_ACTION_ALWAYS;
		}
		
		// Set how the reflow and sidebar items are shown in the action bar.
		menu.findItem(ViewerIds.reflowItem).setShowAsAction(flag);
		menu.findItem(ViewerIds.sidebarItem).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// Show or hide the sidebar and option items for the current mode.
		menu.findItem(ViewerIds.sidebarItem).setVisible(sidebarVisible);
		menu.findItem(ViewerIds.optionItem).setVisible(optionVisible);
		
		// Posting runs the task later on the view's queue, after this method returns; with no PDF
		// view the selection sync is skipped.
		if (((ViewerActivity)activity).getPdfView() != null) {
			((ViewerActivity)activity).getPdfView().post(new MenuRefreshTask(this));
		}
	}
	
	@Override
	protected void refreshActionBar() {
		// The framework recreates the options menu, so state changes reach the bar through the
		// menu callbacks rather than by touching views here.
		activity.invalidateOptionsMenu();
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setHomeIcon(int resId) {
		// Below this version the home ImageView is looked up by the platform home id instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			ActionBar actionBar = activity.getActionBar();
			actionBar.setIcon(resId);
		} else {
			ImageView home = ((ImageView) activity.findViewById(android.R.id.home));
			home.setImageResource(resId);
		}
	}
	
    @Override
    public boolean populateMenu(Menu menu) {
    	configureActionBarItems(menu);
    	return true;
    }
    
    @Override
    public boolean prepareMenu(Menu menu) {
		MenuItem item = menu.findItem(ViewerIds.documentItem);
		// Unlike configureActionBarItems, a missing document item is tolerated here.
		if (item != null) {
			item.setVisible(state != ActionBarMode.NODOCUMENT && state != ActionBarMode.REFLOW);
		}
		return super.prepareMenu(menu);
    }

	@Override
	public void onDocumentOpened() {
		setHomeIcon(ViewerDrawables.homeIcon);
	}
	
	@Override
	public void onDocumentClosed() {
		// Closing a document only rebuilds the menu; the home icon set in onDocumentOpened is left
		// as is.
		refreshActionBar();
	}
}
