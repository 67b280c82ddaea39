/*
 * Maps names used by the notes screens to layout resource ids from this package's R class; the
 * values are compile-time constants.
 */
package com.solvalio.activities.notes;

/**
 * Layouts of the notes screens and dialogs.
 */
public final class AppDefaults
{
	public static final int ROW_LAYOUT = R.layout.file_row;
	public static final int annotationsLayout = R.layout.annotations_preferences;
	public static final int checkBoxRowLayout = R.layout.form_checkbox_row;
	public static final int customChoiceDialog = R.layout.custom_choice_dialog;
	public static final int customTitleLayout = R.layout.form_custom_title;
	public static final int dateFieldRowLayout = R.layout.form_date_row;
	public static final int deleteAnnotationsDialog = R.layout.delete_annotations_dialog;
	/**
	 * Same layout as typewriterLayout.
	 */
	public static final int freeTextToolLayout = R.layout.typewriter_tool_properties;
	public static final int helpDialogLayout = R.layout.help_features;
	public static final int listBoxRowLayout = R.layout.form_choice_row;
	/**
	 * Uses form_js_date_row, a different layout from dateFieldRowLayout.
	 */
	public static final int multilineTextFieldLayout = R.layout.form_js_date_row;
	public static final int optionsDialog = R.layout.options_dialog;
	public static final int pageHeaderLayout = R.layout.form_page_header;
	/**
	 * phoneLayout and tabletLayout are two separate form layouts, form_fill and form_fill_tablet.
	 */
	public static final int phoneLayout = R.layout.form_fill;
	/**
	 * Uses the radio row layout.
	 */
	public static final int pushButtonRowLayout = R.layout.form_radio_row;
	public static final int singleLineTextFieldLayout = R.layout.form_text_row;
	public static final int spinnerItemLayout = R.layout.form_spinner_item;
	public static final int tabletLayout = R.layout.form_fill_tablet;
	public static final int toolPropertiesDialog = R.layout.tool_properties_dialog;
	public static final int typewriterLayout = R.layout.typewriter_tool_properties;
}
