/*
 * Runs the notes screen with three changes: an ad banner factory is created right after the PDF
 * view, LauncherDropboxKeys replaces the default document store, and the remove-ads options item
 * is hidden whenever the menu is prepared.
 */
package com.solvalio.activities.noteskey;

import android.view.Menu;
import android.view.MenuItem;

import com.solvalio.ads.AdBannerFactory;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.cloud.LauncherDropboxKeys;

public class QPDFNotesFull extends NotesActivity {
    private AdBannerFactory adBannerFactory;

    @Override
    protected void createPdfView() {
        super.createPdfView();
        adBannerFactory = new AdBannerFactory(this);
    }

    @Override
    protected void createDocumentStore() {
        documentStore = new LauncherDropboxKeys();
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem removeAdsItem = menu.findItem(R.id.optionsmenunotesad);

        // findItem gives null when the menu has no such item, so hiding is skipped instead of
        // failing.
        if (removeAdsItem != null) {
            removeAdsItem.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }
}
