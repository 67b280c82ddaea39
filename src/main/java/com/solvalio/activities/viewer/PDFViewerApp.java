package com.solvalio.activities.viewer;

import android.app.Application;

import com.solvalio.android.destinations.DocumentSnapshot;

/**
 * Holds state for the whole process. Nothing here is saved, so a new process starts with no
 * document and all flags false.
 */
public class PDFViewerApp extends Application {

    /**
     * Null until setDocument is called.
     */
    private DocumentSnapshot document = null;
    private boolean premiumUnlocked = false;
    private boolean adsDisabled = false;
    /**
     * Set when a settings screen changed something that needs the viewer's views rebuilt.
     */
    private boolean reloadRequired = false;

    public DocumentSnapshot getDocument() {
        return document;
    }

    public void setDocument(DocumentSnapshot document) {
        this.document = document;
    }

    public void setPremiumUnlocked(boolean unlocked) {
        this.premiumUnlocked = unlocked;
    }

    public void setAdsDisabled(boolean disabled) {
        this.adsDisabled = disabled;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public void setReloadRequired(boolean required) {
        this.reloadRequired = required;
    }

    public boolean isPremiumUnlocked() {
        return premiumUnlocked;
    }

    public boolean isAdsDisabled() {
        return adsDisabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
