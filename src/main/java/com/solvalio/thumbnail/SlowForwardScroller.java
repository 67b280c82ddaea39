/*
 * Scrolls the thumbnail grid down by the slow distance, then reposts itself until
 * DragController.stopScroll removes it.
 */
package com.solvalio.thumbnail;

class SlowForwardScroller implements Runnable
{
	final DragController controller;

	SlowForwardScroller(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		ThumbnailGridView gridView = controller.panel.getGridView();
		gridView.smoothScrollBy(controller.slowScrollDistance,
				controller.scrollStep);
		controller.handler.post(controller.slowForwardTask);
	}
}
