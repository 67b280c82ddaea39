/*
 * Shows the modes as two lists in a navigation panel instead of a dropdown. Titles matching the
 * Dropbox or Drive names go to secondaryList and all others to primaryList. A click is mapped back
 * to an index in modes by adding primaryList's row count to positions in the second list.
 * selectedIndex and firstCloudIndex keep the checked row in step. The menu logic comes from
 * ActionBarFileBrowser, with hooks overridden so the bar shows title and home and never enters
 * list navigation.
 */
package com.solvalio.views.filebrowser;

import android.app.ActionBar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.ArrayList;
import java.util.List;

public class ListFileBrowser extends ActionBarFileBrowser implements AdapterView.OnItemClickListener {

    private ListView primaryList, secondaryList;
    private View rootView;
    /**
     * selectedIndex is the checked mode's index in modes and firstCloudIndex the index of the
     * first cloud title; -1 means none.
     */
    private int selectedIndex = -1, firstCloudIndex = -1;
    /**
     * Set in setupLists to 20 dp converted to pixels.
     */
    int paddingPx;

    public ListFileBrowser(FileBrowserActivity context, List<BrowseMode> modes) {
        super(context, modes);
    }

    private void selectItemAt(int index) {
        // Choosing the mode that is already current changes neither the checked row nor the
        // section.
        if (modes.get(index) != activity.getCurrentSection()) {
            uncheckSelectedItem();
            selectedIndex = index;
            checkSelectedItem();

            activity.switchSection(modes.get(index));
        }
    }

    private boolean isCloudProvider(String provider) {
        // Compares a title string with the two enum constant names.
        return provider.equals(BrowseMode.Dropbox.name()) || provider.equals(BrowseMode.Drive.name());
    }

    private void setupLists() {
        // Reset so that a new mode list with no cloud titles does not keep an earlier index.
        firstCloudIndex = -1;
        List<String> primary = new ArrayList<String>();
        List<String> secondary = new ArrayList<String>();
        String[] titles = getModeTitles();

        // Example: titles Browse, Recent, Dropbox, Drive give firstCloudIndex 2, with Browse and
        // Recent in primary and Dropbox and Drive in secondary.
        for (int i = 0; i < titles.length; i++) {
            if (isCloudProvider(titles[i])) {
                if (firstCloudIndex == -1) {
                    firstCloudIndex = i;
                }

                secondary.add(titles[i]);
            } else {
                primary.add(titles[i]);
            }
        }

        paddingPx = ViewerUtils.dpToPx(20, activity);
        primaryList.setAdapter(new CategoryListAdapter(this, activity, android.R.layout.simple_list_item_activated_1, primary));
        secondaryList.setAdapter(new CategoryListAdapter(this, activity, android.R.layout.simple_list_item_activated_1, secondary));
    }

    private void checkSelectedItem() {
        if (firstCloudIndex > -1) {
            // Example: with 3 primary rows and firstCloudIndex 3, a selectedIndex of 4 checks row
            // 1 of the secondary list.
            if (selectedIndex >= firstCloudIndex) {
                secondaryList.setItemChecked(selectedIndex - primaryList.getCount(), true);
            } else {
                primaryList.setItemChecked(selectedIndex, true);
            }
        } else {
            primaryList.setItemChecked(selectedIndex, true);
        }
    }

    private void uncheckSelectedItem() {
        // At -1 nothing has been checked yet, so there is nothing to clear.
        if (selectedIndex >= 0) {
            if (firstCloudIndex > -1) {
                if (selectedIndex >= firstCloudIndex) {
                    secondaryList.setItemChecked(selectedIndex - primaryList.getCount(), false);
                } else {
                    primaryList.setItemChecked(selectedIndex, false);
                }
            } else {
                primaryList.setItemChecked(selectedIndex, false);
            }
        }
    }

    @Override
    public void bindNavigationView(View rootView) {
        this.rootView = rootView;

        primaryList = (ListView) rootView.findViewById(ViewerIds.primaryListId);
        secondaryList = (ListView) rootView.findViewById(ViewerIds.secondaryListId);

        // The lists are filled before click listeners are attached.
        setupLists();

        primaryList.setOnItemClickListener(this);
        secondaryList.setOnItemClickListener(this);

        dimBackground();
    }

    @Override
    public void selectItem(BrowseMode mode) {
        selectItemAt(modes.indexOf(mode));
    }

    @Override
    public void setItems(List<BrowseMode> modes) {
        this.modes = modes;
        setupLists();

        if (!modes.contains(activity.getCurrentSection())) {
            activity.showBrowseSection();
        } else {
            // The index is recomputed because the current section can sit at a different position
            // in the new list.
            selectedIndex = this.modes.indexOf(activity.getCurrentSection());
            checkSelectedItem();
        }
    }

    @Override
    public void prepareWindow() {
    }

    @Override
    public void bindViews() {
        // Checks the row of the current section once the views exist.
        selectedIndex = modes.indexOf(activity.getCurrentSection());
        checkSelectedItem();
    }

    @Override
    protected int getDisplayOptions() {
        // With nothing selected, inflateMenu gives the bar its title and home icon.
        return ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME;
    }

    @Override
    protected void setNavigationModeList() {
    }

    @Override
    protected int getCustomLayoutId() {
        return ViewerLayoutIds.listLayout;
    }

    public void dimBackground() {
        ViewerUtils.dimBackground(rootView, activity.getWindow(), 0.25f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 3 primary rows, a click on position 1 of the secondary list resolves to
        // index 4.
        int resolvedIndex = 0;

        if (parent == secondaryList) {
            resolvedIndex += primaryList.getCount();
        }

        resolvedIndex += position;
        selectItemAt(resolvedIndex);
    }
}
