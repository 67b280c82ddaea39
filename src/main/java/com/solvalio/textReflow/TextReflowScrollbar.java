/*
 * Vertical scrollbar whose first child is a thumb sized and placed by hand. setRatio sets the
 * thumb length as a fraction of the bar's height, setOffset its position along the free track, and
 * onLayout places it against the right edge. Touches on the thumb become drag start, move and end
 * callbacks carrying y in the bar's coordinates.
 */
package com.solvalio.textReflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solvalio.activities.viewer.ViewerDrawables;
import com.solvalio.activities.viewer.ViewerIds;
import com.solvalio.viewer.util.ViewerUtils;

public class TextReflowScrollbar extends FrameLayout implements View.OnTouchListener {
    private View thumb;
    private float thumbLength;
    private int thumbOffset;
    private ScrollbarListener listener;

    public TextReflowScrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike onThumbMove, press and release do not test for a missing listener, so setListener
     * must be called before the thumb is touched.
     */
    private void onThumbRelease(View v) {
        v.setBackgroundResource(ViewerDrawables.SCROLL_THUMB);
        v.invalidate();
        listener.onDragEnd();
    }

    private void onThumbMove(View v, MotionEvent event) {
        if (listener != null) {
            // The touch y is relative to the thumb; adding its top converts it to the bar's
            // coordinates.
            float pos = event.getY() + thumb.getTop();
            listener.onDragMove(pos);
        }
    }

    View getThumb() {
        if (thumb == null) {
            thumb = findViewById(ViewerIds.SCROLL_THUMB);
        }
        return thumb;
    }

    void setRatio(float ratio) {
        if (getHeight() > 0) {
            // The thumb never gets shorter than its measured height: a 40 px thumb in a 400 px bar
            // turns a ratio of 0.05 into 0.1. Before the bar has a height, thumbLength comes out
            // as 0.
            ratio = Math.max(ratio, (float) getThumb().getMeasuredHeight() / getHeight());
        }
        thumbLength = getHeight() * ratio;
    }

    void onThumbPress(View v, MotionEvent event) {
        v.setBackgroundResource(ViewerDrawables.SCROLL_THUMB_PRESSED);
        v.invalidate();
        listener.onDragStart(event.getY() + thumb.getTop());
    }

    void setListener(ScrollbarListener listener) {
        this.listener = listener;
    }

    public void setOffset(float offset) {
        // Offset 0..1 maps onto the track the thumb does not cover: bar 400, thumb 100 and offset
        // 0.5 give a top of 150.
        thumbOffset = (int) ((getHeight() - thumbLength) * offset);
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        getThumb().setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View firstChild = getChildAt(0);
        int height = getHeight();
        // A thumb of zero length or one filling the whole bar is laid out with no size, hiding it.
        if (thumbLength < height && thumbLength > 0) {
            int padding = ViewerUtils.dpToPx(1, getContext());
            int width = getWidth();
            View thumb = getChildAt(0);
            thumb.layout(width - thumb.getMeasuredWidth() - padding, thumbOffset, width - padding, (int) (thumbOffset + thumbLength));
        } else {
            firstChild.layout(0, 0, 0, 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onThumbPress(v, event);
                break;

            case MotionEvent.ACTION_MOVE:
                onThumbMove(v, event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onThumbRelease(v);
                break;
        }
        // Returning true claims the touch, so the rest of the gesture reaches this listener.
        return true;
    }
}
