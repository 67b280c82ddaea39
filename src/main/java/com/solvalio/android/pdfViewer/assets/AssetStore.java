/*
 * A global, mutable holder for the asset manager. It stays null until some code assigns it.
 */
package com.solvalio.android.pdfViewer.assets;

import android.content.res.AssetManager;

/**
 * The asset manager used for engine fonts and resources.
 */
public class AssetStore {
	public static AssetManager assets;
}
