/*
 * Deletes the selected entries once the delete dialog's positive button is pressed. Each item is
 * removed from the listing, from favorites and from recent files, and its file is then deleted.
 * After that the selection is cleared and the list refreshed; an exception stops the loop and is
 * reported through ViewerUtils.
 */
package com.solvalio.views.filebrowser;

import android.content.DialogInterface;

import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.views.filebrowser.items.LocalFileItem;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileBrowserOperations owner;

    DeleteConfirmListener(FileBrowserOperations operations) {
        owner = operations;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            for (FileItem item : owner.selectedItems) {
                owner.items.remove(item);
                // Favorites and recent files are keyed by path, so both are cleaned by
                // item.getPath().
                ViewerSettings.removeFavoriteFile(item.getPath());
                ViewerSettings.getRecentFiles().remove(item.getPath());
                ((LocalFileItem) item).getFile().delete();
            }

            // The selection is cleared before the refresh so the redrawn list shows no removed
            // item as selected.
            owner.selectedItems.clear();
            owner.activity.refresh();
            owner.notifyDataSetChanged();
        } catch (Exception e) {
            ViewerUtils.reportError(owner.activity, e);
        }
    }
}
