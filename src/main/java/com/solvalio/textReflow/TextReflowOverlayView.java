/*
 * Overlay over the reflowed text holding the page label, next and previous buttons, a scrollbar
 * and a font size label. onFinishInflate looks up each of those children by id, so the inflated
 * layout must contain them before any other method runs. Scrollbar drags and button taps are
 * forwarded to the gesture handler once setGestureHandler has been called; until then they are
 * dropped. Setters let the owner push the current page, page count, scroll ratio, scroll position
 * and font size.
 */
package com.solvalio.textReflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.settings.ViewerSettings;

public class TextReflowOverlayView extends RelativeLayout implements
        View.OnClickListener, ScrollbarListener {
    private TextReflowScrollbar scrollbar;
    private TextView pageLabel;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextReflowGestureHandler handler;

    int currentPage;
    private int pageCount;

    private TextView fontSizeLabel;

    public TextReflowOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        scrollbar = (TextReflowScrollbar) this.findViewById(ViewerIds.SCROLLBAR);
        scrollbar.setListener(this);

        pageLabel = (TextView) this.findViewById(ViewerIds.PAGE_LABEL);
        pageLabel.setOnClickListener(this);

        nextButton = (ImageButton) this.findViewById(ViewerIds.NEXT_BUTTON);
        nextButton.setOnClickListener(this);

        prevButton = (ImageButton) this.findViewById(ViewerIds.PREV_BUTTON);
        prevButton.setOnClickListener(this);

        // Icons follow ViewerSettings.navButtonSizeLarge as read at inflate time; a later change
        // to the setting does not show here.
        updateButtonIcons();

        fontSizeLabel = (TextView) this.findViewById(ViewerIds.FONT_SIZE_LABEL);
    }

    private void updateButtonIcons() {
        if (ViewerSettings.navButtonSizeLarge) {
            nextButton.setImageResource(ViewerDrawables.NEXT_LARGE);
            prevButton.setImageResource(ViewerDrawables.PREV_LARGE);
        } else {
            nextButton.setImageResource(ViewerDrawables.NEXT_SMALL);
            prevButton.setImageResource(ViewerDrawables.PREV_SMALL);
        }
    }

    private void updatePageLabel() {
        // Shows, for example, "3/10". setPageCount does not refresh the label, so a new count
        // appears on the next setCurrentPage.
        pageLabel.setText(currentPage + "/" + pageCount);
        pageLabel.invalidate();
    }

    public void reset() {
        // Clears the count but keeps currentPage, so a later next or previous tap still steps from
        // the old page.
        pageCount = 0;
        pageLabel.setText("-/0");
    }

    void setScrollRatio(float ratio) {
        scrollbar.setRatio(ratio);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        updatePageLabel();
    }

    public void setGestureHandler(TextReflowGestureHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDragEnd() {
        if (handler != null) {
            handler.onDragEnd();
        }
    }

    public void setScrollPosition(float offset) {
        scrollbar.setOffset(offset);
    }

    void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    @Override
    public void onDragStart(float value) {
        if (handler != null) {
            handler.onDragStart(value);
        }
    }

    /**
     * Covers the navigation controls only; the font size label is switched separately by
     * setPanelVisibility.
     */
    public void setOverlayVisibility(int visibility) {
        pageLabel.setVisibility(visibility);
        scrollbar.setVisibility(visibility);
        nextButton.setVisibility(visibility);
        prevButton.setVisibility(visibility);
    }

    @Override
    public void onDragMove(float position) {
        if (handler != null) {
            handler.onDragMove(position);
        }
    }

    public void setPanelVisibility(int visibility) {
        fontSizeLabel.setVisibility(visibility);
    }

    void setFontSize(float size) {
        fontSizeLabel.setText("Font Size: " + (int) size);
        fontSizeLabel.requestLayout();

    }

    @Override
    public void onClick(View v) {
        if (handler == null) {
            return;
        }
        // The page label registers the handler as a page listener with the viewer; next and
        // previous ask the handler to move one page from currentPage, so from page 3 next requests
        // 4.
        if (v == pageLabel) {
            handler.registerListener();
        } else if (v == nextButton) {
            handler.onPageChanged(currentPage + 1);
        } else if (v == prevButton) {
            handler.onPageChanged(currentPage - 1);
        }
    }
}
