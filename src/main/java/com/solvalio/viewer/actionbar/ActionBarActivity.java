package com.solvalio.viewer.actionbar;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.solvalio.activities.viewer.LayoutIds;
import com.solvalio.viewer.actionbar.legacy.LegacyActionBar;
import com.solvalio.viewer.actionbar.modern.IceCreamSandwichActionBar;
import com.solvalio.viewer.actionbar.modern.ModernActionBar;

/**
 * Activity whose action bar behaviour is delegated to a helper chosen by platform version.
 */
public abstract class ActionBarActivity extends Activity {

	private ActionBarHelper mActionBarHelper;

	/**
	 * Returns an instance of {@link com.solvalio.viewer.actionbar.ActionBarHelper} that can be used
	 * to perform actions on the action bar and query
	 * information about it.
	 */
	public ActionBarHelper getActionBarHelper() {
		// Created on first use, so any callback that runs first still gets a helper.
		if (mActionBarHelper == null) {
			mActionBarHelper = createActionBarHelper();
		}
		return mActionBarHelper;
	}

	@Override
	public MenuInflater getMenuInflater() {
		return getActionBarHelper().wrapMenuInflater(super.getMenuInflater());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBarHelper().onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(LayoutIds.secondId, menu);
		boolean result = false;
		// |= does not short-circuit, so super still runs; the menu is shown if either returns
		// true.
		result |= getActionBarHelper().populateMenu(menu);
		result |= super.onCreateOptionsMenu(menu);
		// setHomeButtonEnabled is only available from Ice Cream Sandwich on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(false);
		}
		return result;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (menu != null) {
			getActionBarHelper().configureMenu(menu);
		}
		return super.onMenuOpened(featureId, menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The bundle passed to onPostCreate is null on a fresh start, so the helper's onPostCreate can receive
		// null.
		getActionBarHelper().onPostCreate(savedInstanceState);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		getActionBarHelper().prepareMenu(menu);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		getActionBarHelper().onTitleUpdated(title, color);
		super.onTitleChanged(title, color);
	}

	/**
	 * Subclasses can override this method to supply their own implementation of ActionBarHelper, if they need to.
	 */
	protected ActionBarHelper createActionBarHelper() {
		// Newest version is checked first, since Ice Cream Sandwich also passes the Honeycomb
		// test.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return new IceCreamSandwichActionBar(this);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new ModernActionBar(this);
		} else {
			return new LegacyActionBar(this);
		}
	}
}
