/*
 * Replaces the spinner with a row of six tab TextViews, one per BrowseMode, while keeping
 * FileBrowserSpinnerView's selection header and buttons. bindNavigationView looks up the tabs and
 * hides any whose mode is missing from modes. A tab click switches the section and moves the
 * highlight, a solid background on the single selected tab. initSpinner and getSpinnerView are
 * overridden so that updateVisibility's header swap trades places with a tab view instead of a
 * LegacySpinner.
 */
package com.solvalio.views.filebrowser;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.List;

public class TabFileBrowser extends FileBrowserSpinnerView {
    private TextView allTab, browseTab, favoritesTab, recentTab, driveTab, dropboxTab;
    /**
     * The highlighted tab; its background is cleared before another tab is highlighted.
     */
    private TextView selectedTab = null;
    private View rootView;
    private TextView spinnerTab;

    public TabFileBrowser(FileBrowserActivity context, List<BrowseMode> modes) {
        super(context, modes);
    }

    private void highlightTab(BrowseMode mode) {
        if (null != selectedTab) {
            selectedTab.setBackgroundDrawable(null);
        }

        // Each of the six modes maps to its own tab.
        switch (mode) {
        case All:
            selectedTab = allTab;
            break;
        case Browse:
            selectedTab = browseTab;
            break;
        case Favorites:
            selectedTab = favoritesTab;
            break;
        case Recent:
            selectedTab = recentTab;
            break;
        case Drive:
            selectedTab = driveTab;
            break;
        case Dropbox:
            selectedTab = dropboxTab;
            break;
        }

        // The chosen tab gets a solid color background, and invalidate asks for a redraw.
        selectedTab.setBackgroundColor(Color.rgb(0x33, 0xb5, 0xe5));
        selectedTab.invalidate();
    }

    private void updateTabVisibility() {
        // A tab is shown only when its mode is in the current modes list.
        int allVis = modes.contains(BrowseMode.All) ? View.VISIBLE : View.GONE;
        int browseVis = modes.contains(BrowseMode.Browse) ? View.VISIBLE : View.GONE;
        int favVis = modes.contains(BrowseMode.Favorites) ? View.VISIBLE : View.GONE;
        int recentVis = modes.contains(BrowseMode.Recent) ? View.VISIBLE : View.GONE;
        int driveVis = modes.contains(BrowseMode.Drive) ? View.VISIBLE : View.GONE;
        int dropboxVis = modes.contains(BrowseMode.Dropbox) ? View.VISIBLE : View.GONE;

        allTab.setVisibility(allVis);
        browseTab.setVisibility(browseVis);
        favoritesTab.setVisibility(favVis);
        recentTab.setVisibility(recentVis);
        driveTab.setVisibility(driveVis);
        dropboxTab.setVisibility(dropboxVis);
    }

    @Override
    public void bindNavigationView(View rootView) {
        this.rootView = rootView;
        allTab = (TextView) this.rootView.findViewById(ViewerIds.allTabId);
        browseTab = (TextView) this.rootView.findViewById(ViewerIds.browseTabId);
        favoritesTab = (TextView) this.rootView.findViewById(ViewerIds.favoritesTabId);
        recentTab = (TextView) this.rootView.findViewById(ViewerIds.recentTabId);
        driveTab = (TextView) this.rootView.findViewById(ViewerIds.driveTabId);
        dropboxTab = (TextView) this.rootView.findViewById(ViewerIds.dropboxTabId);

        allTab.setOnClickListener(this);
        browseTab.setOnClickListener(this);
        favoritesTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);
        driveTab.setOnClickListener(this);
        dropboxTab.setOnClickListener(this);

        updateTabVisibility();
        dimBackground();
    }

    @Override
    public void selectItem(BrowseMode mode) {
        // Only moves the highlight; the parent's selectItem also switches the section and sets
        // spinner text.
        highlightTab(mode);
    }

    @Override
    public void setItems(List<BrowseMode> modes) {
        this.modes = modes;
        updateTabVisibility();

        // If the current section was removed, the activity falls back to its browse section.
        if (!modes.contains(activity.getCurrentSection())) {
            activity.showBrowseSection();
        }
    }

    @Override
    public void bindViews() {
        // The parent binds the title layout and buttons and runs initSpinner and updateVisibility;
        // highlightTab then needs the tab fields set by bindNavigationView.
        super.bindViews();
        highlightTab(activity.getCurrentSection());
    }

    @Override
    protected void initSpinner() {
        // This tab view fills the spinner's slot for the header swap in updateVisibility.
        spinnerTab = (TextView) container.findViewById(ViewerIds.tabSpinnerId);
    }

    @Override
    protected int getLayoutResId() {
        return ViewerLayoutIds.tabLayout;
    }

    @Override
    protected View getSpinnerView() {
        return spinnerTab;
    }

    public void dimBackground() {
        ViewerUtils.dimBackground(rootView, activity.getWindow(), 0.25f);
    }

    @Override
    public void onClick(View v) {
        // The parent handles button clicks first; for those views no tab matches, so mode stays
        // current and no switch follows.
        super.onClick(v);
        BrowseMode mode = activity.getCurrentSection();

        if (v == allTab) {
            mode = BrowseMode.All;
        } else if (v == browseTab) {
            mode = BrowseMode.Browse;
        } else if (v == driveTab) {
            mode = BrowseMode.Drive;
        } else if (v == dropboxTab) {
            mode = BrowseMode.Dropbox;
        } else if (v == favoritesTab) {
            mode = BrowseMode.Favorites;
        } else if (v == recentTab) {
            mode = BrowseMode.Recent;
        }

        // Clicking the tab of the current section does nothing further.
        if (mode != activity.getCurrentSection()) {
            activity.switchSection(mode);
            highlightTab(mode);
        }
    }
}
