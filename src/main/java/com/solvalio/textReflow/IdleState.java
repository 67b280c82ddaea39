/*
 * Idle gesture state: a fling or a drag start puts the handler into dragging via startScrolling,
 * and a release hides the overlay and panel unless the navigation overlay is locked.
 */
package com.solvalio.textReflow;

import com.solvalio.settings.ViewerSettings;

class IdleState extends GestureState {
    final TextReflowGestureHandler handler;

    IdleState(TextReflowGestureHandler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onFling(float velocity) {
        handler.startScrolling(false, velocity, true);
    }

    @Override
    public void onRelease() {
        // Same monitor resetState holds while reading the lock setting.
        synchronized (handler) {
            if (!ViewerSettings.navOverlayLocked) {
                handler.layout.hideOverlay();
                handler.layout.hidePanel();
            }
        }
    }

    @Override
    public void onDragStart(float value) {
        handler.startScrolling(true, value, false);
    }
}
