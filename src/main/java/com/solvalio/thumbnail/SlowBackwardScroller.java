/*
 * Scrolls the thumbnail grid up by the slow distance, then reposts itself until
 * DragController.stopScroll removes it.
 */
package com.solvalio.thumbnail;

class SlowBackwardScroller implements Runnable
{
	final DragController controller;

	SlowBackwardScroller(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		ThumbnailGridView gridView = controller.panel.getGridView();
		gridView.smoothScrollBy(-controller.slowScrollDistance,
				controller.scrollStep);
		controller.handler.post(controller.slowBackwardTask);
	}
}
