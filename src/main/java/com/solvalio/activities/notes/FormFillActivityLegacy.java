package com.solvalio.activities.notes;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.solvalio.viewer.actionbar.spinner.SpinnerItemListener;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.LegacySpinner;

/**
 * Form fill activity that is never a tablet layout, but instead allows the user
 * to select the page from a spinner in a custom title bar.
 */
public class FormFillActivityLegacy extends FormFillActivity implements SpinnerItemListener {

	private LegacySpinner spinner;
	
	@Override
    protected void selectPage(int index) {
       // The spinner is set only when it differs, so selecting the current page is a no-op.
       if (spinner.getSelectedIndex() != index)
           spinner.setSelectedIndex(index);
    }
    
    @Override
    protected boolean isTabletLayout() {
       return false;
    }
    
    @Override
    public boolean onSpinnerItemSelected(MenuItem item, int selectedIndex) {
        // The menu item's id, not selectedIndex, is used as the page index into pageOffsets.
        buildPageOffsets();
        scrollView.scrollTo(0, pageOffsets.get(item.getItemId()));
        spinner.setSelectedIndex(item.getItemId());
        return true;
    }
    

    @Override
    protected void setupWindow() {
        // The custom title must be requested before the base onCreate calls setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    @Override
    protected void populateNavigation() {
        /// nothing to be done.
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        
        // format the title and the navigation spinner based on the current layout.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, AppDefaults.customTitleLayout);
        ViewGroup spinnerContainer = (ViewGroup) findViewById(NotesMenuIds.spinnerContainerId);
        // This class never uses the tablet layout, so listView is always null and the spinner is
        // always added. pageLabels is already filled by onCreate.
        if (listView == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewerUtils.dpToPx(150, this), android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            spinner = new LegacySpinner(this, null, DimensionIds.resId, this);
            spinner.setLayoutParams(params);
            spinnerContainer.addView(spinner);
            spinner.setItems(pageLabels);
        }
    }
}
