/*
 * Adds file operations to the list adapter: opening items, deleting, renaming and overwriting
 * through alert dialogs. The dialog buttons are separate listener classes that call back into this
 * object. A click on a folder goes to the abstract openPath; a click on a file stores its parent
 * as the last directory and returns the resolved path to the activity. confirmDelete and
 * promptRename act on the adapter's selectedItems, and a confirmed rename reaches renameEntry, or
 * confirmOverwrite first when the target name exists. Favorites and recent files in ViewerSettings
 * follow deletes and renames by path.
 */
package com.solvalio.views.filebrowser;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.FileBrowserActivity;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.activities.viewer.ViewerLayoutIds;
import com.solvalio.activities.viewer.ViewerStrings;
import com.solvalio.android.util.Localizer;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.FileItem;
import com.solvalio.views.filebrowser.items.LocalFileItem;

import java.io.File;

public abstract class FileBrowserOperations extends FileListAdapter {

    public FileBrowserOperations(FileBrowserActivity context) {
        super(context);
    }

    /**
     * Favorite and recent entries under the old path are moved to the new path, then reloadFolder
     * runs.
     */
    final void renameEntry(File oldFile, File newFile) {
        String oldPath = oldFile.getPath();
        // A refused rename is reported and changes no entry.
        if (!oldFile.renameTo(newFile)) {
            ViewerUtils.showError(activity, "Could not rename " + oldFile.getName() + " to " + newFile.getName());
            return;
        }

        // oldPath is the path before the rename. The entry is removed and the new path added.
        if (ViewerSettings.getFavoriteFiles().contains(oldPath)) {
            ViewerSettings.getFavoriteFiles().remove(oldPath);
            ViewerSettings.getFavoriteFiles().add(newFile.getPath());
        }

        if (ViewerSettings.getRecentFiles().contains(oldPath)) {
            ViewerSettings.getRecentFiles().remove(oldPath);
            ViewerSettings.getRecentFiles().add(newFile.getPath());
        }

        // The folder is reloaded only after a successful rename, so the listing shows the new
        // name.
        reloadFolder();
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's current items list.
        FileItem file = items.get(position);

        if (file.isFolder()) {
            openPath(file.getPath());
        } else {
            // Any item that is not a folder is handled as a local file here.
            openFile(((LocalFileItem) file).getFile());
        }
    }

    protected void openFile(File file) {
        // The parent directory is stored before the result is returned; getParentPath is public
        // and can be overridden.
        ViewerSettings.setLastDir(getParentPath(file));
        String path = FileBrowserActivity.resolvePath(file);
        // The same resolved path is passed as both of the first two arguments.
        activity.returnResult(path, path, null);
    }

    public void confirmOverwrite(final File oldFile, final File newFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The message is the localized question, a space, the target file name and "?";
        // overwriting goes to OverwriteConfirmListener with both files.
        builder.setMessage(new StringBuilder(String.valueOf(Localizer.getString("areyousureoverwrite"))).append(" ")
                .append(newFile.getName()).append("?").toString()).setCancelable(false).setPositiveButton(Localizer.getString("overwrite"), new OverwriteConfirmListener(this, oldFile, newFile))
                .setNegativeButton(android.R.string.cancel, new OverwriteCancelListener(this));

        AlertDialog alert = builder.show();
        alert.setCanceledOnTouchOutside(true);
    }

    /**
     * Subclasses decide how a path is opened; folder clicks, onItemSelected and goHome all route
     * through here.
     */
    protected abstract void openPath(String path);

    public String getParentPath(File file) {
        // File.getParent returns null for a file with no parent.
        return file.getParent();
    }

    @Override
    public void onItemSelected(FileItem item) {
        openPath(item.getPath());
    }

    @Override
    public void goHome() {
        openPath(ViewerUtils.getDefaultDirectory().getPath());
    }

    @Override
    public void confirmDelete() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The dialog lists one TextView per selected item's name inside the deleteListId layout.
        View dialogView = inflater.inflate(ViewerLayoutIds.deleteConfirmLayout, null);
        LinearLayout fileList = (LinearLayout) dialogView.findViewById(ViewerIds.deleteListId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        for (int i = 0; i < selectedItems.size(); i++) {
            TextView text = new TextView(fileList.getContext());
            text.setLayoutParams(params);
            text.setText(selectedItems.get(i).getName());

            // Only devices before Honeycomb get an explicit light gray text color.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                text.setTextColor(Color.LTGRAY);
            }

            fileList.addView(text);
        }

        // The positive button deletes through DeleteConfirmListener; the negative one goes to
        // DeleteCancelListener.
        AlertDialog alert = new AlertDialog.Builder(activity).setTitle(ViewerStrings.deleteTitle).setView(dialogView)
                .setPositiveButton(activity.getString(ViewerStrings.deleteLabel), new DeleteConfirmListener(this))
                .setNegativeButton(activity.getString(android.R.string.no), new DeleteCancelListener(this)).create();
        alert.show();
        alert.setCanceledOnTouchOutside(true);
    }

    @Override
    public void promptRename() {
        // Only the first selected item is renamed; the menus and buttons offer rename only when
        // exactly one item is selected.
        final LocalFileItem item = (LocalFileItem) selectedItems.get(0);

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        final EditText input = new EditText(activity);
        // The edit field starts with the item's current name.
        input.setText(item.getName());
        alert.setView(input);

        alert.setMessage(ViewerStrings.renameMessage);
        alert.setPositiveButton(android.R.string.ok, new RenameConfirmListener(this, input, item));

        alert.setNegativeButton(android.R.string.cancel, new RenameCancelListener(this));

        AlertDialog dlg = alert.show();
        dlg.setCanceledOnTouchOutside(true);
        // Posted to the input's message queue so the keyboard request runs after the dialog has
        // been shown.
        input.post(new ShowKeyboardRunnable(this, input));
    }

    @Override
    protected boolean isDetailed() {
        return true;
    }
}
