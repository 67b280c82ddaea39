/*
 * Maps view id names to this package's R.id values, for lookups with findViewById.
 */
package com.solvalio.activities.notes;

/**
 * View ids of the tool property and save screens.
 */
public final class ViewIds
{
	/**
	 * This is not the id the base tool screen uses; AnnotToolPropertiesActivity finds its colour
	 * button by mainColorButton.
	 */
	public static final int colorButton = R.id.colorButton;
	public static final int filenameEdit = R.id.filenameEdit;
	public static final int optionalRow = R.id.optionalRow;
	public static final int optionalRowDivider = R.id.optionalRowDivider;
	public static final int primaryStyleField = R.id.primaryStyleField;
	public static final int saveButton = R.id.saveButton;
	public static final int secondaryStyleField = R.id.secondaryStyleField;
	/** Base tool properties layout (LayoutIds.toolProperties). */
	public static final int mainColorButton = R.id.mainColorButton;
	public static final int strokeWidthField = R.id.strokeWidthField;
	public static final int opacityField = R.id.opacityField;
	/**
	 * hideSizeControls and hideOpacityControls hide these rows as a whole.
	 */
	public static final int sizeRow = R.id.sizeRow;
	public static final int opacityRow = R.id.opacityRow;
}
