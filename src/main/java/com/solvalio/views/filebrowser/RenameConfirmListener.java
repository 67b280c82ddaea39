/*
 * Handles the rename dialog's OK button. Empty text does nothing; otherwise the new name is
 * resolved in the same parent folder. An existing target goes to confirmOverwrite, while a free
 * name is renamed at once through renameEntry, and exceptions from either path are reported
 * through ViewerUtils.
 */
package com.solvalio.views.filebrowser;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.views.filebrowser.items.LocalFileItem;

import java.io.File;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    final FileBrowserOperations owner;
    private final EditText input;
    private final LocalFileItem item;

    RenameConfirmListener(FileBrowserOperations operations, EditText input, LocalFileItem item) {
        owner = operations;
        this.input = input;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Editable newName = input.getText();

        // An empty name returns without a rename.
        if (newName == null || newName.toString() == null || newName.toString().equals("")) {
            return;
        }

        try {
            File oldFile = item.getFile();
            // Example: old file /a/b.txt with input c.txt gives /a/c.txt.
            File newFile = new File(oldFile.getParentFile(), newName.toString());

            if (newFile.exists()) {
                owner.confirmOverwrite(oldFile, newFile);
            } else {
                owner.renameEntry(oldFile, newFile);
            }
        } catch (Exception e) {
            ViewerUtils.reportError(owner.activity, e);
        }
    }
}
