/*
 * Reflows pages in the background. doInBackground pulls page indexes from the controller's shared
 * PageSequencer until it reports done, extracts each page's spanned text and publishes it, and
 * onProgressUpdate hands the text to the layout on the UI thread. On cancellation the page in
 * progress is returned and put back into the queue.
 */
package com.solvalio.textReflow;

import android.os.AsyncTask;
import android.text.Spanned;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.destinations.DocumentSnapshot;

public class ReflowTask extends AsyncTask<Void, ReflowProgress, Integer> {
    private DocumentSnapshot document;
    private TextReflowLayout layout;
    final ReflowController controller;


    public ReflowTask(ReflowController controller, DocumentSnapshot document, TextReflowLayout layout) {
        this.controller = controller;
        this.document = document;
        this.layout = layout;
    }

    protected Integer reflowPages(Void... params) {
        int page;
        while (!controller.pageQueue.isDone()) {
            page = controller.pageQueue.next();
            DocumentPage documentPage = document.getPage(page);
            // Cancellation is checked on both sides of the text extraction; returning the page
            // index marks it unfinished so onCancelled can requeue it.
            if (isCancelled()) {
                return page;
            }
            Spanned result = documentPage.getTextBlock().getSpanned();
            if (isCancelled()) {
                return page;
            }
            publishProgress(new ReflowProgress(this, page, result));
        }
        return null;
    }

    protected void finishCancelled(Integer result) {
        super.onCancelled();
        // result is null if doInBackground finished or never ran; otherwise that page index is
        // queued again.
        if (result != null) {
            controller.pageQueue.requeue(result.intValue());
        }
    }

    protected void applyProgress(ReflowProgress... progress) {
        // Only the first item is read; each publishProgress call in reflowPages passes exactly
        // one.
        layout.setPageText(progress[0].page, progress[0].text);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return reflowPages(params);
    }

    @Override
    protected void onCancelled(Integer result) {
        finishCancelled(result);
    }

    @Override
    protected void onProgressUpdate(ReflowProgress... values) {
        applyProgress(values);
    }
}
