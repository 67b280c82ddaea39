/*
 * Vertical counterpart: re-lays out at the current zoom, then scrolls the content to y = offset *
 * scale / divisor, truncated to an int.
 */
package com.solvalio.viewer.gesture;

class ScrollVerticalTask implements Runnable {
	private final int offset;
	private final float divisor;
	final Viewer viewer;
	
	ScrollVerticalTask(Viewer viewer, int offset, float divisor){
		this.viewer = viewer;
		this.offset = offset;
		this.divisor = divisor;
	}	
	
	@Override
	public void run() {
		viewer.refreshLayout();
		viewer.zoomTo(viewer.zoom, null);
		viewer.pageDisplay.getScrollContainer().getContentView().scrollTo(0, (int)(offset * viewer.scale / divisor)); 
	}
}
