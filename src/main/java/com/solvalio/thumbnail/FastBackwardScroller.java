/*
 * Scrolls the thumbnail grid up by the fast distance, then reposts itself until
 * DragController.stopScroll removes it.
 */
package com.solvalio.thumbnail;

class FastBackwardScroller implements Runnable
{
	final DragController controller;

	FastBackwardScroller(DragController controller)
	{
		this.controller = controller;
	}

	@Override
	public void run()
	{
		ThumbnailGridView gridView = controller.panel.getGridView();
		gridView.smoothScrollBy(-controller.fastScrollDistance,
				controller.scrollStep);
		controller.handler.post(controller.fastBackwardTask);
	}
}
