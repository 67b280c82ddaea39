/*
 * Supplies the page navigation for the form fill screen. On tablets it uses a list view of page
 * labels, and elsewhere it uses the action bar's list navigation. Scrolling the form calls
 * selectPage so the visible page is shown in that control. Picking an entry scrolls the form to
 * that page's stored offset.
 */
package com.solvalio.activities.notes;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.widget.ArrayAdapter;

import com.solvalio.viewer.util.ViewerUtils;

/**
 * Form fill activity that navigates between pages with the action bar list navigation,
 * or with a list view of all page labels on tablets.
 */
public class FormFillActivityModern extends FormFillActivity implements ActionBar.OnNavigationListener {
    /**
     * Set just before a programmatic selection, so the navigation callback that follows skips
     * scrolling. Without it, the form would jump back while the user scrolls.
     */
    boolean suppressNavigation = false;

    @SuppressLint("NewApi")
    @Override
    protected void selectPage(int index) {
        // listView is only set in the tablet layout, so null means action bar navigation is in
        // use.
        if (listView == null) {
            if (index != getActionBar().getSelectedNavigationIndex()) {
                suppressNavigation = true;
                getActionBar().setSelectedNavigationItem(index);
            }
        } else if (listView.getCheckedItemPosition() != index) {
            // getCheckedItemPosition is -1 when nothing is checked, so only a real previous item
            // is unchecked.
            if (listView.getCheckedItemPosition() >= 0)
                listView.setItemChecked(listView.getCheckedItemPosition(), false);
            // Keeping selectedIndex equal to the checked row lets onItemClick ignore taps on the
            // page already shown.
            selectedIndex = index;
            listView.setItemChecked(index, true);
        }
    }

    @Override
    protected boolean isTabletLayout() {
        return ViewerUtils.isTablet(this);
    }

    @Override
    protected void setupWindow() {
        /// nothing to be done.
    }

    @SuppressLint("NewApi")
    @Override
    protected void populateNavigation() {
        if (listView == null) {
            getActionBar().setDisplayShowTitleEnabled(false);
            getActionBar().setDisplayShowHomeEnabled(false);
            ArrayAdapter<CharSequence> navAdapter = new ArrayAdapter<CharSequence>(getActionBar().getThemedContext(), AppDefaults.spinnerItemLayout, pageLabels);
            getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            getActionBar().setListNavigationCallbacks(navAdapter, this);
        } else {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_activated_1, pageLabels);
            listView.setAdapter(adapter);
            // Checks the first row only when at least one page has visible fields, since an empty
            // adapter has no row 0.
            if (pageLabels.size() > 0) {
                listView.setItemChecked(0, true);
                selectedIndex = 0;
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // pageOffsets is built lazily on first use, so it must exist before it is indexed by the
        // list position.
        buildPageOffsets();
        // The flag is cleared once consumed, so the next selection made by the user scrolls
        // normally.
        if (suppressNavigation)
            suppressNavigation = false;
        else
            scrollView.scrollTo(0, pageOffsets.get(itemPosition));
        return true;
    }
}
