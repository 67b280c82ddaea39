package com.solvalio.activities.notes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solvalio.activities.viewer.PDFViewerApp;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.types.WidgetAnnotation;
import com.solvalio.android.pdf.form.DateType;
import com.solvalio.android.pdf.form.fields.AcroForm;
import com.solvalio.android.pdf.form.fields.CheckBoxField;
import com.solvalio.android.pdf.form.fields.ChoiceField;
import com.solvalio.android.pdf.xfa.FieldPath;
import com.solvalio.android.pdf.form.fields.RadioButtonField;
import com.solvalio.android.pdf.form.fields.TextField;
import com.solvalio.dialogs.formfilldialog.CustomChoiceDialog;
import com.solvalio.dialogs.formfilldialog.DateFieldRow;
import com.solvalio.dialogs.formfilldialog.FieldRow;
import com.solvalio.dialogs.formfilldialog.FormScrollView;
import com.solvalio.dialogs.formfilldialog.JSDateFieldRow;
import com.solvalio.dialogs.formfilldialog.OptionsDialog;
import com.solvalio.dialogs.formfilldialog.OptionsFieldRow;
import com.solvalio.dialogs.formfilldialog.TextFieldRow;
import com.solvalio.notes.javascript.DateTimeField.JSFormatType;
import com.solvalio.notes.javascript.dialogs.JSDatePickerDialog;
import com.solvalio.viewer.dialogs.DateTimeListener;
import com.solvalio.viewer.dialogs.DateTimePickerDialog;
import com.solvalio.viewer.util.ViewerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**
 * Shows the form fields of the document page by page so that they can be filled in.
 * Subclasses supply the page navigation.
 */
public abstract class FormFillActivity extends Activity implements DatePickerDialog.OnDateSetListener,
		TimePickerDialog.OnTimeSetListener, DialogInterface.OnDismissListener, GestureDetector.OnGestureListener,
		View.OnKeyListener, View.OnTouchListener, AdapterView.OnItemClickListener, DateTimeListener {

	LinearLayout container;
	protected ScrollView scrollView;
	protected ListView listView;
	private DateFieldRow dateRow;
	protected int selectedIndex = -1;
	private int scrollPosition;
	protected List<Integer> pageOffsets;
	protected List<CharSequence> pageLabels;
	protected GestureDetector gestureDetector;
    private View touchedView;


    /**
     * Prepares the window before the content view is set.
     */
	protected abstract void setupWindow();

    /**
     * Populates the main activity nav section with the list of page labels.
     */
	protected abstract void populateNavigation();

    /**
     * Selects the specified page when the user scrolls between pages.
     * @param index The page index.
     */
	protected abstract void selectPage(int index);



    /**
     * Sets the supplied page label to the main activity UI. Derived objects
     * are responsible for updating their custom navigation mechanisms.
     * @param index The page number.
     * @param isFirst Set to false to add spacing above the page heading.
     */
	private void addPageHeader(int index, boolean isFirst) {
		// The label is 1-based, so index 0 becomes "Page 1". Each header adds exactly one entry to
		// pageLabels, so a label's position matches the header's position in pageOffsets.
		String label = "Page " + (index + 1);
		TextView header = (TextView) getLayoutInflater().inflate(AppDefaults.pageHeaderLayout, null);
		header.setText(label);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = ViewerUtils.dpToPx(10, this);
		// Only a heading that is not the first one gets the extra top margin, equal to the 10dp
		// bottom margin.
		if (!isFirst)
			params.topMargin = params.bottomMargin;
		header.setLayoutParams(params);
		container.addView(header);
		pageLabels.add(label);
	}

    /**
     * Add a field row view to the main activity UI.
     * @param field The form field associated with the UI and the row type generated.
     * @param lastField Set to true to indicate that this field is the last field for the page.
     */
	private void addFieldRow(FieldPath field, boolean lastField) {
		// Fields of any other type get no row and no spacer, so they never appear in the form.
		FieldRow row = null;
		if (field instanceof TextField) {
			TextField textField = (TextField) field;
			DateType type = textField.getDateType();
			// Date, datetime and time fields get the date row that onSingleTapUp opens pickers
			// for. Other JavaScript date fields use the multiline layout.
			if (type == DateType.DATE || type == DateType.DATETIME || type == DateType.TIME)
				row = (FieldRow) getLayoutInflater().inflate(AppDefaults.dateFieldRowLayout, null);
			else if (textField.isJSDateField())
				row = (FieldRow) getLayoutInflater().inflate(AppDefaults.multilineTextFieldLayout, null);
			else
				row = (FieldRow) getLayoutInflater().inflate(AppDefaults.singleLineTextFieldLayout, null);
		} else if (field instanceof CheckBoxField)
			row = (FieldRow) getLayoutInflater().inflate(AppDefaults.checkBoxRowLayout, null);
		else if (field instanceof ChoiceField)
			row = (FieldRow) getLayoutInflater().inflate(AppDefaults.listBoxRowLayout, null);
        // Radio groups get the RadioButtonFieldRow of pushButtonRowLayout; push buttons hold no value.
        else if (field instanceof RadioButtonField)
            row = (FieldRow) getLayoutInflater().inflate(AppDefaults.pushButtonRowLayout, null);
		// No spacer follows the last field of a page, so the next page heading sits directly below
		// it.
		if (row != null) {
			row.bind(field, this);
			container.addView(row);

            // add a spacer view
			if (!lastField)
				container.addView(new FormFillSpacerView(this, this));
			
			// Numeric JavaScript text fields route their touches through onTouch, so a tap reaches
			// onSingleTapUp and installs the digit key listener. The cast assumes that layout
			// inflates a TextFieldRow.
			if (field instanceof TextField) {
				TextField textField = (TextField) field;
				if (textField.getJSFormat() == JSFormatType.NUMERIC) {
					TextFieldRow textRow = (TextFieldRow) row;
					textRow.getEditText().setOnTouchListener(this);
				}
			}
		}
	}

    /**
     * (non-Javadoc)
     * @see DateTimeListener#setDateTimeValues(int, int, int, int, int)
     */
    @Override
    public void setDateTimeValues(int year, int month, int day, int hour, int minute) {
        // dateRow is the row saved by showDatePicker before the dialog opened.
        try {
            dateRow.setDateFromFields(year, month, day, hour, minute);
        } catch (PdfException e) {
            ViewerUtils.showError(this, e);
        }
    }

    /**
     * (non-Javadoc)
     * @see DatePickerDialog.OnDateSetListener#onDateSet(DatePicker, int, int, int)
     */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		try {
			// Only the date parts come from the picker here; hour and minute are passed as 0.
			dateRow.setDateFromFields(year, monthOfYear, dayOfMonth, 0, 0);
		} catch (PdfException e) {
			ViewerUtils.showError(this, e);
		}
	}

    /**
     * Shows the date picker dialog to specify date values based on
     * datetime field types.
     * @param row The date field row.
     */
	private void showDatePicker(DateFieldRow row) {
		// The row is remembered so the picker callbacks know which field to write.
		dateRow = row;
		Calendar cal = row.getCalendar();
		DateType type = row.getDateField().getDateType();
		// Calendar.HOUR runs 0 to 11, so 12 is added for PM to get the 0 to 23 hour the pickers
		// take. For example, 3 PM gives 3 + 12 = 15.
		int hour = cal.get(Calendar.HOUR);
		if (cal.get(Calendar.AM_PM) == Calendar.PM)
			hour += 12;

		// Any other date type opens no dialog.
		if (type == DateType.DATE)
			new DatePickerDialog(this,
					this, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DATE)).show();
		else if (type == DateType.TIME) {
			TimePickerDialog dialog = new TimePickerDialog(this, this, hour, cal.get(Calendar.MINUTE), false);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		} else if (type == DateType.DATETIME) {
			DateTimePickerDialog dateDialog = new DateTimePickerDialog(this, this, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DATE),
					hour,
					cal.get(Calendar.MINUTE));
			dateDialog.show();
		}
	}

    /**
     * (non-Javadoc)
     * @see TimePickerDialog.OnTimeSetListener#onTimeSet(TimePicker, int, int)
     */
	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		try {
			// Only hour and minute come from the picker here; the date parts are passed as 0.
			dateRow.setDateFromFields(0, 0, 0, hourOfDay, minute);
		} catch (PdfException e) {
			ViewerUtils.showError(this, e);
		}
	}

    /**
     * Shows the options dialog for list box fields and combo boxes.
     * If the user assumes control over list items, we launch a
     * special dialog to handle this.
     * @param row The field row view.
     */
	private void showOptionsDialog(FieldRow row) {
		Dialog dialog;
		// Editable choice fields get the dialog that accepts custom entries. Either branch
		// requires the row to be an OptionsFieldRow.
		if (row.getField() instanceof ChoiceField && ((ChoiceField) row.getField()).isEditable())
			dialog = new CustomChoiceDialog(this, (OptionsFieldRow) row);
		else
			dialog = new OptionsDialog(this, (OptionsFieldRow) row);

        // record the current scroll position.
		scrollPosition = scrollView.getScrollY();

		// Dismissing the dialog restores the scroll offset saved just above.
		dialog.setOnDismissListener(this);
		dialog.show();
	}

    /**
     * (non-Javadoc)
     * @see android.content.DialogInterface.OnDismissListener#onDismiss(android.content.DialogInterface)
     */
	@Override
	public void onDismiss(DialogInterface dialog) {
        // scroll the view back to it's original position
		scrollView.scrollTo(0, scrollPosition);
	}

    /**
     * Checks to see if the field row is a numeric field.
     * @param row The field row view.
     * @return true if the row is a text field with a numeric format.
     */
	private boolean isNumericTextField(FieldRow row) {
		if (row instanceof TextFieldRow) {
			TextField textField = (TextField) row.getField();
			Object format = textField.getWidget().getActions().getFormatAction();
			// Both a format action and the NUMERIC JavaScript format are required.
			return (format != null) && (textField.getJSFormat() == JSFormatType.NUMERIC);
		}
		return false;
	}

    /**
     * Runs the form fields task for the current document on a background thread.
     */
	private void commitFieldsInBackground() {
		DocumentSnapshot doc = ((PDFViewerApp) this.getApplicationContext()).getDocument();
		FormFillFieldsRunnable runnable = new com.solvalio.activities.notes.FormFillFieldsRunnable(this, doc);
		// The thread starts only once onCreate has found the container; the runnable is created
		// either way.
		if (container != null) {
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}

    /**
     * Refreshes all field rows in the form.
     */
	private void refreshFieldRows() {
		try {
			// Headers and spacers are skipped. The first failing row stops the refresh of the rows
			// after it.
			for (int i = 0; i < container.getChildCount(); i++)
				if (container.getChildAt(i) instanceof FieldRow) {
					FieldRow row = (FieldRow) container.getChildAt(i);
					row.refresh();
				}
		} catch (Exception e) {
			ViewerUtils.showError(this, e);
		}
	}

    /**
     * Determines if the device is a tablet based on the page layout for the
     * activity
     * @return true to use the tablet layout.
     */
	protected abstract boolean isTabletLayout();

    /**
     * Lays out the page list relative to the window.
     */
	private void sizeWindow() {
		// Re-applied on configuration changes because the window size can change.
		ViewerUtils.applyWindowRatio(listView, getWindow(), 0.25f);
	}

    /**
     * Cancels the activity and returns to the viewer screen.
     */
    protected void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Updates and returns the viewer to the desired page index determined
     * by the current scroll view position.
     */
	public void updateCurrentPage() {
		buildPageOffsets();
		// The page that holds the vertical midpoint of the visible area wins. With offsets [0,
		// 800, 1600], scrollY 500 and height 800, the midpoint is 900, so index 1 is chosen. With
		// no offsets the index stays 0.
		int scrollY = scrollView.getScrollY() + scrollView.getHeight() / 2;
		int index = 0;
		for (int i = 1; i < pageOffsets.size(); i++)
			if (pageOffsets.get(i) > scrollY)
				break;
			else
				index = i;
		selectPage(index);
	}

    /**
     * Build the page y-offset collection to determine where pages exist in the scroll view.
     */
	protected void buildPageOffsets() {
		// Built once and cached. Child tops are only real after layout, so the first call must
		// come after the form has been laid out.
		if (pageOffsets == null) {
			pageOffsets = new ArrayList<Integer>();
			// Only direct TextView children count; page headers are added that way, so offsets
			// line up with pageLabels.
			for (int i = 0; i < container.getChildCount(); i++)
				if (container.getChildAt(i) instanceof TextView)
					pageOffsets.add(container.getChildAt(i).getTop());
		}
	}

    /**
     * (non-Javadoc)
     * @see Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. The background
        // thread may keep running after the activity closes.
        commitFieldsInBackground();
        setResult(RESULT_OK);
        super.onBackPressed();

    }

    /**
     * (non-Javadoc)
     * @see Activity#onConfigurationChanged(android.content.res.Configuration)
     */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listView != null)
			sizeWindow();
	}

    /**
     * (non-Javadoc)
     * @see Activity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this runs first.
		setupWindow();

        // create the gesture detector
        gestureDetector = new GestureDetector(this);

		// Only the tablet layout has the page list; listView stays null otherwise, and subclasses
		// test for that.
		if (isTabletLayout()) {
			setContentView(AppDefaults.tabletLayout);
			listView = (ListView) findViewById(NotesMenuIds.optionsListId);
			listView.setOnItemClickListener(this);
			sizeWindow();
		} else
			setContentView(AppDefaults.phoneLayout);

		scrollView = (ScrollView) findViewById(NotesMenuIds.scrollViewId);
		container = (LinearLayout) findViewById(NotesMenuIds.containerId);
		pageLabels = new ArrayList<CharSequence>();

		((FormScrollView) scrollView).setFormFillActivity(this);
		DocumentSnapshot document = ((PDFViewerApp)getApplicationContext()).getDocument();
		AcroForm formModel = (AcroForm) document.getAcroForm();

		// load all form fields.
		try {
			for (int i = 0; i < document.getPageCount(); i++) {
				boolean hasPageHeading = false;
				boolean isFirst = true;
				Vector<FieldPath> pageFields = new Vector<FieldPath>();
				Vector<WidgetAnnotation> pageAnnots = new Vector<WidgetAnnotation>();
				for (Annotation annot : document.getPage(i).getAnnotations())
					if (annot instanceof WidgetAnnotation)
						pageAnnots.add((WidgetAnnotation) annot);

                // read annotations for the specified page and populate fields
                // based on supported form field types
				if (pageAnnots.size() > 0) {
					// Widgets are put in the page's tab order. A field with several widgets is
					// listed once, at its first widget.
					Vector<WidgetAnnotation> pageWidgets = formModel.sortWidgets(pageAnnots, document.getPage(i).getTabOrder());
					for (WidgetAnnotation annot : pageWidgets)
						if (!pageFields.contains(annot.getField()))
							pageFields.add((FieldPath) annot.getField());
				}

				if (pageFields != null && pageFields.size() > 0) {
                    
					// add the page heading when there are fields
					for (int j = 0; j < pageFields.size(); j++)
						if (!pageFields.get(j).isHidden()) {
							if (!hasPageHeading) {
								addPageHeader(i, isFirst);
								hasPageHeading = true;
								isFirst = false;
							}
                            
							addFieldRow(pageFields.get(j), j == pageFields.size() - 1);
						}
				}
			}
			// If a page throws PdfException, the later pages are not loaded and navigation is not
			// populated.
			populateNavigation();
		} catch (PdfException e) {
			ViewerUtils.showError(this, e);
		}
	}

    /**
     * (non-Javadoc)
     * @see Activity#onCreateOptionsMenu(Menu)
     */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(ToolbarIds.resId, menu);
		return true;
	}

    /**
     * (non-Javadoc)
     * @see View.OnKeyListener#onKey(View, int, KeyEvent)
     */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Enter on key release opens the options dialog of the spinner's parent row, which must
		// be an OptionsFieldRow. Returning false leaves the key unconsumed.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER && (view instanceof Spinner)) {
			FieldRow row = (FieldRow) view.getParent();
			showOptionsDialog(row);
		}
		return false;
	}

    /**
     * (non-Javadoc)
     * @see Activity#onOptionsItemSelected(android.view.MenuItem)
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == NotesMenuIds.doneItemId) {
            onBackPressed();
        } else if (item.getItemId() == NotesMenuIds.refreshItemId) {
            refreshFieldRows();
        } else if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return true;
	}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
    
    /**
     * (non-Javadoc)
     * @see GestureDetector.OnGestureListener#onFling(MotionEvent, MotionEvent, float, float)
     */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
    
    /**
     * (non-Javadoc)
     * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes pageOffsets directly. Selecting the page already shown does
		// nothing.
		if (position != selectedIndex) {
			buildPageOffsets();
			selectedIndex = position;
			scrollView.scrollTo(0, pageOffsets.get(position));
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	
	@Override
	public void onShowPress(MotionEvent e) {
	}

    /**
     * (non-Javadoc)
     * @see GestureDetector.OnGestureListener#onSingleTapUp(MotionEvent)
     */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
        
		// touchedView was set by onTouch just before the gesture detector ran.
		if (touchedView.getParent() instanceof FieldRow) {
            
			FieldRow row = (FieldRow) touchedView.getParent();
			// Focus is moved to the tapped row before any dialog opens.
			row.getParent().requestChildFocus(row, row);

			if (row instanceof OptionsFieldRow)
                showOptionsDialog(row);
            
			else if (row instanceof DateFieldRow)
				showDatePicker((DateFieldRow) row);
            
            else if (row instanceof JSDateFieldRow) {
            
                // launch the JavaScript date picker when the field has a format action
                TextField dateField = (TextField) row.getField();
                // The JavaScript picker opens only when the field has a format action and is a
                // JavaScript date field.
                if (dateField.getWidget().getActions().getFormatAction() != null && dateField.isJSDateField())
                    new JSDatePickerDialog((JSDateFieldRow) row, this).show(
                            ((JSDateFieldRow) row).getCalendar());
                
            } else if (isNumericTextField(row)) {
                TextFieldRow textRow = (TextFieldRow) row;
                // Allows a sign and a decimal point as well as digits. The listener is installed
                // again on every tap.
                textRow.getEditText().setKeyListener(new DigitsKeyListener(true, true));
            }
		}
        
		return false;
	}

    /**
     * (non-Javadoc)
     * @see View.OnTouchListener#onTouch(View, MotionEvent)
     */
	@Override
	public boolean onTouch(View v, MotionEvent e) {
        // The view is stored first because onSingleTapUp receives only the event, not the view.
        this.touchedView = v;
		return gestureDetector.onTouchEvent(e);
	}
}
