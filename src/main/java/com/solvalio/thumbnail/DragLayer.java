/*
 * Frame layout that hands touch and key events to a DragController once one is set; until then it
 * acts as a plain FrameLayout and never intercepts touches.
 */
package com.solvalio.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout
{
	private DragController controller;

	public DragLayer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDragController(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Keys are swallowed while the controller reports a drag; otherwise normal dispatch runs.
		return controller == null ? super.dispatchKeyEvent(event) :
				controller.handleKeyEvent(event) || super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return controller == null ? false :
			controller.onInterceptTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		return controller == null ? false : controller.handleTouch(ev);
	}
}
