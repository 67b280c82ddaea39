/*
 * Owns the reflow view and the work that fills it. getView creates the TextReflowLayout and the
 * PageSequencer together on first use, both sized by the document's page count, which is zero when
 * there is no document. loadText starts a ReflowTask that drains the sequencer. Page changes and
 * scrolls reach the sequencer only once it exists, so calls made before getView are ignored.
 */
package com.solvalio.textReflow;

import android.view.View;

import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.common.PageLocation;
import com.solvalio.viewer.gesture.Viewer;

public class ReflowController {
    private Viewer viewer;
    protected TextReflowLayout layout;
    private ReflowTask task;
    PageSequencer pageQueue;

    public ReflowController(Viewer viewer) {
        this.viewer = viewer;
    }

    public View getView() {
        if (layout == null) {
            DocumentSnapshot doc = viewer.getDocument();
            int pageCount = 0;
            if (doc != null) {
                pageCount = doc.getPageCount();
            }
            layout = new TextReflowLayout(this, viewer.getActivity(), pageCount);
            pageQueue = new PageSequencer(this, pageCount);
        }
        return layout;
    }

    public PageLocation getPageLocation(float scrollPosition) {
        return ((TextReflowLayout) getView()).getPageLocation(scrollPosition);
    }

    public void setScrollOffset(int offset) {
        getView();
        layout.setScrollOffset(offset);
    }

    public void loadText() {
        DocumentSnapshot doc = viewer.getDocument();
        if (doc != null) {
            getView();
            // The previous task is cancelled before a new one starts; it checks isCancelled
            // between pages and stops pulling from the shared sequencer.
            cancelTask();
            task = new ReflowTask(this, doc, layout);
            task.execute();
        }
    }

    /**
     * The reflow view shows another page: pages around it are reflowed first.
     */
    public void onPageChanged(int page) {
        if (pageQueue != null) {
            // The page is shifted down by one before it reaches the sequencer: page 3 focuses
            // index 2.
            pageQueue.setFocus(page - 1);
        }
    }

    public void onScroll(int y) {
        if (pageQueue != null) {
            pageQueue.onScroll(y);
        }
    }

    public void cancelTask() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    public void reset() {
        cancelTask();
        if (layout != null) {
            layout.reset();
        }
    }

    public Viewer getViewer() {
        return viewer;
    }

    public int getCurrentPage() {
        return ((TextReflowLayout) getView()).getCurrentPage();
    }

}
