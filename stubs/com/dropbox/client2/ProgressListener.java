// Stand-in for the Dropbox Core SDK v1 (its servers are retired): progress callback of a transfer.
package com.dropbox.client2;

public abstract class ProgressListener {
	public abstract void onProgress(long bytes, long total);
}
