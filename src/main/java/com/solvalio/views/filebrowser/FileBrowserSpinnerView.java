/*
 * Gives mode navigation to windows with a custom title bar instead of an ActionBar: a
 * LegacySpinner lists the modes, and four image buttons (up, delete, home and rename) sit in the
 * title container. prepareWindow must run before the content view is set, since it requests
 * FEATURE_CUSTOM_TITLE. bindViews runs after that: it fills the title and looks up the container,
 * buttons and spinner. updateVisibility swaps slot 0 of the container between the spinner and a
 * lazily inflated count header, based on the file adapter's selection count, and sets the buttons.
 * Button clicks go to the FileListAdapter behind the activity's file list view.
 */
package com.solvalio.views.filebrowser;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.LayoutIds;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.viewer.actionbar.legacy.MenuListener;
import com.solvalio.views.LegacySpinner;

import java.util.List;

public class FileBrowserSpinnerView extends FileBrowserBase implements View.OnClickListener, MenuListener {
    private LegacySpinner spinner;
    private String[] titles;
    /**
     * Looked up in bindViews; until then it is null, which updateVisibility checks.
     */
    protected ViewGroup container;

    private TextView countText;
    private ViewGroup headerView;
    private ImageButton headerButton;

    private ImageButton upButton, deleteButton, homeButton, renameButton;
    private String countLabel;

    public FileBrowserSpinnerView(FileBrowserActivity context, List<BrowseMode> modes) {
        super(context, modes);
    }

    /**
     * The header is inflated once and cached; its button clears the selection through onClick.
     */
    private ViewGroup getHeaderView() {
        if (null == headerView) {
            headerView = (ViewGroup) activity.getLayoutInflater().inflate(ViewerLayoutIds.headerLayout, null);
            headerButton = (ImageButton) headerView.findViewById(ViewerIds.headerButtonId);
            headerButton.setOnClickListener(this);
            countText = (TextView) headerView.findViewById(android.R.id.text1);
            countLabel = activity.getResources().getString(ViewerStrings.itemCountLabel);
        }

        return headerView;
    }

    @Override
    public void updateVisibility() {
        BrowseMode currentSection = activity.getCurrentSection();
        // Returns without changes if called before bindViews or before the activity has a file
        // adapter or section.
        if (null == currentSection || null == activity.getFileAdapter() || null == container) {
            return;
        }

        int itemsSelected = activity.getFileAdapter().getSelectedCount();

        int upVis = View.GONE;
        int deleteVis = View.GONE;
        int homeVis = View.GONE;
        int renameVis = View.GONE;

        if (itemsSelected > 0) {
            // show button header
            ViewGroup header = getHeaderView();
            // A header with no parent means the spinner still fills slot 0, so the two are
            // swapped; otherwise only the count text is updated.
            if (null == header.getParent()) {
                container.removeView(getSpinnerView());
                container.addView(header, 0);
            }

            countText.setText(new StringBuilder(String.valueOf(itemsSelected)).append(" ").append(countLabel).toString());

            // One selected item shows the delete and rename buttons; several show only delete.
            if (itemsSelected == 1) {
                deleteVis = View.VISIBLE;
                renameVis = View.VISIBLE;
            } else {
                deleteVis = View.VISIBLE;
            }
        } else {
            // show spinner
            if (container.getChildAt(0) instanceof RelativeLayout) {
                container.removeViewAt(0);
                container.addView(getSpinnerView(), 0);
            }

            // With nothing selected, the up and home buttons appear only for an available
            // mode; otherwise all four stay hidden.
            if (isModeAvailable(currentSection)) {
                upVis = View.VISIBLE;
                homeVis = View.VISIBLE;
            }
        }

        // Example: with 2 items selected, delete is visible and up, home and rename are gone.
        upButton.setVisibility(upVis);
        deleteButton.setVisibility(deleteVis);
        renameButton.setVisibility(renameVis);
        homeButton.setVisibility(homeVis);
    }

    @Override
    public void selectItem(BrowseMode item) {
        // The section is switched first; the title comes from titles, which runs parallel to
        // modes.
        activity.switchSection(item);
        spinner.setText(titles[modes.indexOf(item)]);
    }

    @Override
    public void setItems(List<BrowseMode> modes) {
        this.modes = modes;
        // Titles are rebuilt from the new modes so that the index lookups in selectItem line up
        // with the spinner entries.
        titles = getModeTitles();
        spinner.setItemsFromArrayAndSelect(titles, false);

        if (!modes.contains(activity.getCurrentSection())) {
            activity.showBrowseSection();
        }
    }

    @Override
    public boolean inflateMenu(Menu menu) {
        // The menu is only inflated; the title-bar buttons carry the selection actions here.
        activity.getMenuInflater().inflate(LayoutIds.firstId, menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item, int position) {
        // The menu position is used as the index into modes; a null mode or the current section
        // triggers no switch.
        BrowseMode mode = modes.get(position);
        if (mode != null && mode != activity.getCurrentSection()) {
            selectItem(mode);
        }

        return true;
    }

    @Override
    public void prepareWindow() {
        // The custom title feature has to be requested before the activity sets its content view.
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    @Override
    public void bindViews() {
        // getLayoutResId lets a subclass put its own layout into the custom title.
        activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, getLayoutResId());
        container = (ViewGroup) activity.findViewById(ViewerIds.containerId);

        upButton = (ImageButton) container.findViewById(ViewerIds.firstButtonId);
        deleteButton = (ImageButton) container.findViewById(ViewerIds.secondButtonId);
        homeButton = (ImageButton) container.findViewById(ViewerIds.thirdButtonId);
        renameButton = (ImageButton) container.findViewById(ViewerIds.fourthButtonId);

        upButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);

        // initSpinner is a hook, so a subclass can look up a different view in place of the
        // spinner.
        initSpinner();
        // Runs once so that the buttons start in the right state for any existing selection.
        updateVisibility();
    }

    protected void initSpinner() {
        spinner = (LegacySpinner) container.findViewById(ViewerIds.spinnerId);
        titles = getModeTitles();
        spinner.setMenuListener(this);
        spinner.setItemsFromArray(titles);
        // The spinner starts showing the shared section's title.
        spinner.setText(titles[modes.indexOf(activity.getSharedSection())]);
    }

    protected int getLayoutResId() {
        return ViewerLayoutIds.spinnerLayout;
    }

    protected View getSpinnerView() {
        return spinner;
    }

    @Override
    public void onClick(View v) {
        // The up, delete, rename and home buttons and the header button each call one action on
        // the list adapter; the header button clears the selection.
        if (v == upButton) {
            ((FileListAdapter) activity.getFileListView().getAdapter()).goUp();
        } else if (v == deleteButton) {
            ((FileListAdapter) activity.getFileListView().getAdapter()).confirmDelete();
        } else if (v == renameButton) {
            ((FileListAdapter) activity.getFileListView().getAdapter()).promptRename();
        } else if (v == homeButton) {
            ((FileListAdapter) activity.getFileListView().getAdapter()).goHome();
        } else if (v == headerButton) {
            ((FileListAdapter) activity.getFileListView().getAdapter()).clearSelection();
        }
    }
}
