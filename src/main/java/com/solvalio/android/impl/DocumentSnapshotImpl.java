/*
 * A concrete DocumentSnapshot with no pages and no file, made through the protected no-argument
 * constructor.
 */
package com.solvalio.android.impl;

import com.solvalio.android.destinations.DocumentSnapshot;

/**
 * An empty in-memory document.
 */
public class DocumentSnapshotImpl extends DocumentSnapshot {

	public DocumentSnapshotImpl() {
		super();
	}
}
