/*
 * Scrolls the thumbnail grid down by the fast distance, then reposts itself until
 * DragController.stopScroll removes it.
 */
package com.solvalio.thumbnail;

class FastForwardScroller implements Runnable
{
	final DragController controller;

	FastForwardScroller(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		ThumbnailGridView gridView = controller.panel.getGridView();
		gridView.smoothScrollBy(controller.fastScrollDistance,
				controller.scrollStep);
		controller.handler.post(controller.fastForwardTask);
	}
}
