/*
 * Gathers layout resource identifiers in one place: three fixed integers and named aliases of
 * R.layout entries for the tool property screens and the save file browser variants.
 */
package com.solvalio.activities.notes;

public final class LayoutIds
{
	/**
	 * These three are literals rather than R references, so they do not follow changes in the
	 * generated R class.
	 */
	public static final int firstResId = 2131034112;
	public static final int secondResId = 2131034113;
	public static final int thirdResId = 2131034114;

	/** Base layout of the tool property screens (AnnotToolPropertiesActivity). */
	public static final int toolProperties = R.layout.tool_properties;
	public static final int shapeToolProperties = R.layout.shape_tool_properties;
	public static final int lineToolProperties = R.layout.line_tool_properties;
	public static final int saveFileBrowser = R.layout.save_file_browser;
	public static final int saveFileBrowserTablet = R.layout.save_file_browser_tablet;
	public static final int saveFileBrowserTabletLegacy = R.layout.save_file_browser_tablet_legacy;
}
