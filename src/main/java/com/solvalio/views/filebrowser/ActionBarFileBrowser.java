/*
 * Drives mode navigation and selection feedback through the platform ActionBar. prepareWindow
 * switches the bar to list navigation, fed by an adapter of mode titles, and
 * onNavigationItemSelected passes a picked position to the activity as a section switch. Each
 * options-menu rebuild in inflateMenu reads the file adapter's selected count. With a selection it
 * shows a lazily inflated custom header holding the count; without one it restores the subclass's
 * display options and list navigation. The protected hooks getDisplayOptions,
 * setNavigationModeList and getCustomLayoutId let subclasses change those two states.
 */
package com.solvalio.views.filebrowser;

import android.app.ActionBar;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.LayoutIds;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.activities.viewer.ViewerStrings;

import java.util.List;

public class ActionBarFileBrowser extends FileBrowserBase implements ActionBar.OnNavigationListener {

    /**
     * Stays null until the first ensureCustomView call, which is how that method knows the header
     * still has to be inflated.
     */
    private TextView titleText;
    private String countLabel;

    public ActionBarFileBrowser(FileBrowserActivity context, List<BrowseMode> modes) {
        super(context, modes);
    }

    /**
     * A new adapter is built on every call, so the dropdown follows the current modes list;
     * dropdown position i stands for modes.get(i), which both selectItem and
     * onNavigationItemSelected rely on.
     */
    public void setupNavigationAdapter() {
        ArrayAdapter<String> navAdapter = new ArrayAdapter<String>(activity.getActionBar().getThemedContext(),
                android.R.layout.simple_spinner_dropdown_item, getModeTitles());
        activity.getActionBar().setListNavigationCallbacks(navAdapter, this);
    }

    /**
     * Inflates the header only once and caches the title view and the count label; clicks on the
     * header button go to the activity.
     */
    private void ensureCustomView() {
        if (null == titleText) {
            RelativeLayout v = (RelativeLayout) activity.getLayoutInflater().inflate(getCustomLayoutId(), null);
            activity.getActionBar().setCustomView(v);
            ImageButton header = (ImageButton) v.findViewById(ViewerIds.headerButtonId);
            header.setOnClickListener(activity);
            titleText = (TextView) v.findViewById(android.R.id.text1);
            countLabel = activity.getResources().getString(ViewerStrings.itemCountLabel);
        }
    }

    @Override
    public void updateVisibility() {
        // Here the button visibility lives in the options menu, so this only asks the platform to
        // rebuild the menu, which ends in inflateMenu.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void selectItem(BrowseMode mode) {
        // The dropdown position is the mode's index in the modes list.
        activity.getActionBar().setSelectedNavigationItem(modes.indexOf(mode));
    }

    @Override
    public void setItems(List<BrowseMode> modes) {
        this.modes = modes;
        // The adapter is rebuilt before the check so that selectItem indexes into the new list; if
        // the current section was dropped, the activity falls back to its browse section instead.
        setupNavigationAdapter();

        if (!modes.contains(activity.getCurrentSection())) {
            activity.showBrowseSection();
        } else {
            selectItem(activity.getCurrentSection());
        }
    }

    @Override
    public boolean inflateMenu(Menu menu) {
        activity.getMenuInflater().inflate(LayoutIds.firstId, menu);
        BrowseMode currentSection = activity.getCurrentSection();

        // With no current section the menu is inflated but no item's visibility is changed.
        if (null != currentSection) {
            boolean upVis = false;
            boolean deleteVis = false;
            boolean homeVis = false;
            boolean renameVis = false;

            int itemsSelected = activity.getFileAdapter().getSelectedCount();
            // Example: 3 selected items put "3 " plus the count label in the header and show
            // delete, while rename stays hidden because it needs exactly 1 item.
            if (itemsSelected > 0) {
                ensureCustomView();
                titleText.setText(new StringBuilder(String.valueOf(itemsSelected)).append(" ").append(countLabel).toString());
                deleteVis = true;
                activity.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                activity.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                renameVis = (itemsSelected == 1);
            } else {
                // With nothing selected the bar gets the subclass's display options (0 here) and
                // list navigation back, and up and home appear only for an available mode.
                activity.getActionBar().setDisplayOptions(getDisplayOptions());
                setNavigationModeList();
                upVis = isModeAvailable(currentSection);
                // The count is already 0 in this branch, so this equals upVis.
                homeVis = (activity.getFileAdapter().getSelectedCount() == 0 && isModeAvailable(currentSection));
            }

            menu.findItem(ViewerIds.menuPrimaryId).setVisible(upVis);
            menu.findItem(ViewerIds.menuDoneId).setVisible(deleteVis);
            menu.findItem(ViewerIds.menuSingleId).setVisible(renameVis);
            menu.findItem(ViewerIds.menuSecondaryId).setVisible(homeVis);
        }

        return true;
    }

    @Override
    public void prepareWindow() {
        // The title and home icon are hidden so the list-navigation dropdown takes their place.
        activity.getActionBar().setDisplayShowTitleEnabled(false);
        activity.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        activity.getActionBar().setDisplayShowHomeEnabled(false);

        setupNavigationAdapter();
        // The dropdown starts on the activity's shared section.
        selectItem(activity.getSharedSection());
    }

    @Override
    public void bindViews() {
        // nothing to do
    }

    protected int getDisplayOptions() {
        return 0;
    }

    protected void setNavigationModeList() {
        activity.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
    }

    protected int getCustomLayoutId() {
        return ViewerLayoutIds.headerLayout;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // No switch happens when the picked mode is already current, so a selection made by
        // selectItem does not reload the same section.
        if (modes.get(itemPosition) != activity.getCurrentSection()) {
            activity.switchSection(modes.get(itemPosition));
        }

        return true;
    }
}
