/*
 * A daemon thread, so it does not keep the JVM from exiting, with priority one below normal.
 */
package com.solvalio.viewer.common;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the page render thread: a low-priority daemon thread.
 */
class RenderThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r, "pagerender");
		t.setDaemon(true);
		t.setPriority(Thread.NORM_PRIORITY - 1);
		return t;
	}
}
