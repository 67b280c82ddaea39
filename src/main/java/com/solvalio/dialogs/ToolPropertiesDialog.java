/*
 * Edits two per-tool flags, sticky and saveAsDefault, that live as static fields on style classes,
 * and links to a separate settings activity for each annotation tool. setAnnotationType must run
 * before any button is clicked: it records the type, sets the title and loads both checkboxes from
 * that type's static flags. Apply writes the boxes back through saveSettings, Cancel closes
 * without writing, and Properties launches the type's activity, saves the boxes and refreshes the
 * notes view. Because the flags are static, any change is seen by every later reader of those
 * classes.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solvalio.activities.notes.AppDefaults;
import com.solvalio.activities.notes.CircleToolPropertiesActivity;
import com.solvalio.activities.notes.FreeHighlightPropertiesActivity;
import com.solvalio.activities.notes.FreeTextToolPropertiesActivity;
import com.solvalio.activities.notes.HighlightToolPropertiesActivity;
import com.solvalio.activities.notes.InkToolPropertiesActivity;
import com.solvalio.activities.notes.LineToolPropertiesActivity;
import com.solvalio.activities.notes.NoteToolPropertiesActivity;
import com.solvalio.activities.notes.NotesActivity;
import com.solvalio.activities.notes.NotesMenuIds;
import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.activities.notes.SquareToolPropertiesActivity;
import com.solvalio.activities.notes.StrikethroughToolPropertiesActivity;
import com.solvalio.activities.notes.TypeWriterToolPropertiesActivity;
import com.solvalio.activities.notes.UnderlineToolPropertiesActivity;
import com.solvalio.notes.NotesView;
import com.solvalio.notes.annotations.AnnotationType;
import com.solvalio.notes.defaults.CircleStyle;
import com.solvalio.notes.defaults.FreeTextStyle;
import com.solvalio.notes.defaults.FreehandStyle;
import com.solvalio.notes.defaults.HighlightStyle;
import com.solvalio.notes.defaults.InkStyle;
import com.solvalio.notes.defaults.LineStyle;
import com.solvalio.notes.defaults.NoteStyle;
import com.solvalio.notes.defaults.SquareStyle;
import com.solvalio.notes.defaults.StrikethroughStyle;
import com.solvalio.notes.defaults.TypewriterStyle;
import com.solvalio.notes.defaults.UnderlineStyle;

public class ToolPropertiesDialog extends BaseDialog
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Button applyButton, cancelButton, propertiesButton;
	private CheckBox firstCheckBox, secondCheckBox;
	private AnnotationType annotationType;
	/**
	 * Used for titles and for launching activities. The Properties branch casts it to
	 * NotesActivity, so the dialog must be built with one for that path to work.
	 */
	private Context context;

	public ToolPropertiesDialog(Context context) {
		super(context, 0);
		this.context = context;
		
		setContentView(AppDefaults.toolPropertiesDialog);
		
		// These lookups can only succeed after setContentView above; each listener then routes
		// clicks and check changes back to this dialog.
		applyButton = (Button) findViewById(NotesMenuIds.toolApplyButton);
		cancelButton = (Button) findViewById(NotesMenuIds.toolCancelButton);
		firstCheckBox = (CheckBox) findViewById(NotesMenuIds.toolFirstCheckBox);
		secondCheckBox = (CheckBox) findViewById(NotesMenuIds.toolSecondCheckBox);
		propertiesButton = (Button) findViewById(NotesMenuIds.toolPropertiesButton);

		applyButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		firstCheckBox.setOnCheckedChangeListener(this);
		secondCheckBox.setOnCheckedChangeListener(this);
		propertiesButton.setOnClickListener(this);
	}
	
	/**
	 * Writes back to the same static fields that setAnnotationType reads. A case here must stay
	 * paired with its case there, or the dialog will show one flag and save another. Each type's
	 * fields are those its tool reads and its settings are stored under (note: UnderlineStyle).
	 */
	private void saveSettings() {
		// Switching on a null annotationType throws NullPointerException, so setAnnotationType
		// must run first. In every case the first box maps to sticky and the second to
		// saveAsDefault.
		switch (annotationType) {
			case CIRCLE:
				CircleStyle.sticky = firstCheckBox.isChecked();
				CircleStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case FREETEXT:
				FreeTextStyle.sticky = firstCheckBox.isChecked();
				FreeTextStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case FREEHIGHLIGHT:
				NoteStyle.sticky = firstCheckBox.isChecked();
				NoteStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case HIGHLIGHT:
				HighlightStyle.sticky = firstCheckBox.isChecked();
				HighlightStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case INK:
				LineStyle.sticky = firstCheckBox.isChecked();
				LineStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case LINE:
				InkStyle.sticky = firstCheckBox.isChecked();
				InkStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case NOTE:
				UnderlineStyle.sticky = firstCheckBox.isChecked();
				UnderlineStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case SQUARE:
				SquareStyle.sticky = firstCheckBox.isChecked();
				SquareStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case STRIKETHROUGH:
				StrikethroughStyle.sticky = firstCheckBox.isChecked();
				StrikethroughStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case TYPEWRITER:
				TypewriterStyle.sticky = firstCheckBox.isChecked();
				TypewriterStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			case UNDERLINE:
				FreehandStyle.sticky = firstCheckBox.isChecked();
				FreehandStyle.saveAsDefault = secondCheckBox.isChecked();
				break;
			// A type with no case leaves every flag untouched, but the dialog is still dismissed
			// below.
			default:
				break;
		}

		// Closing here means Apply and Properties both end with the dialog gone.
		dismiss();
	}
	
	/**
	 * Reads the flags into the checkboxes without writing them back; a type without a case is
	 * still recorded but keeps the previous title and checkbox states.
	 */
	public void setAnnotationType(AnnotationType annotationType) {
		this.annotationType = annotationType;
		
		switch (this.annotationType) {
			case CIRCLE:
				// Example: CIRCLE titles the dialog with the circle tool string and sets the boxes
				// from CircleStyle.sticky and CircleStyle.saveAsDefault; each case below follows
				// the same pattern.
				setTitle(context.getString(NotesStringIds.circleTool));
				
				firstCheckBox.setChecked(CircleStyle.sticky);
				secondCheckBox.setChecked(CircleStyle.saveAsDefault);
				break;

			case FREETEXT:
				setTitle(context.getString(NotesStringIds.freeTextTool)); 

				firstCheckBox.setChecked(FreeTextStyle.sticky);
				secondCheckBox.setChecked(FreeTextStyle.saveAsDefault);
				break;

			case FREEHIGHLIGHT:
				setTitle(context.getString(NotesStringIds.freeHighlightTool));

				firstCheckBox.setChecked(NoteStyle.sticky);
				secondCheckBox.setChecked(NoteStyle.saveAsDefault);
				break;

			case HIGHLIGHT:
				setTitle(context.getString(NotesStringIds.highlightTool)); 

				firstCheckBox.setChecked(HighlightStyle.sticky);
				secondCheckBox.setChecked(HighlightStyle.saveAsDefault);
				break;

			case INK:
				setTitle(context.getString(NotesStringIds.inkTool)); 

				firstCheckBox.setChecked(LineStyle.sticky);
				secondCheckBox.setChecked(LineStyle.saveAsDefault);
				break;

			case LINE:
				setTitle(context.getString(NotesStringIds.lineTool)); 

				firstCheckBox.setChecked(InkStyle.sticky);
				secondCheckBox.setChecked(InkStyle.saveAsDefault);
				break;

			case NOTE:
				setTitle(context.getString(NotesStringIds.noteTool)); 

				firstCheckBox.setChecked(UnderlineStyle.sticky);
				secondCheckBox.setChecked(UnderlineStyle.saveAsDefault);
				break;

			case SQUARE:
				setTitle(context.getString(NotesStringIds.squareTool)); 

				firstCheckBox.setChecked(SquareStyle.sticky);
				secondCheckBox.setChecked(SquareStyle.saveAsDefault);
				break;

			case STRIKETHROUGH:
				setTitle(context.getString(NotesStringIds.strikethroughTool)); 

				firstCheckBox.setChecked(StrikethroughStyle.sticky);
				secondCheckBox.setChecked(StrikethroughStyle.saveAsDefault);
				break;

			case TYPEWRITER:
				setTitle(context.getString(NotesStringIds.typewriterTool)); 

				firstCheckBox.setChecked(TypewriterStyle.sticky);
				secondCheckBox.setChecked(TypewriterStyle.saveAsDefault);
				break;

			case UNDERLINE:
				setTitle(context.getString(NotesStringIds.underlineTool)); 

				firstCheckBox.setChecked(FreehandStyle.sticky);
				secondCheckBox.setChecked(FreehandStyle.saveAsDefault);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Checkbox changes have no immediate effect; they reach the static flags only when Apply or
	 * Properties calls saveSettings.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View view) {
		// Cancel leaves the static flags as they were; the next setAnnotationType reloads the
		// boxes from them.
		if (view == cancelButton) {
			dismiss();
		} else if (view == applyButton) {
			saveSettings();
		} else if (view == propertiesButton) {
			Intent intent = null;
			// Each listed type has its own settings activity; a type outside this switch leaves
			// intent null, and the click does nothing.
			switch (annotationType) {
				case CIRCLE:
					intent = new Intent(context, CircleToolPropertiesActivity.class);
					break;
				case FREETEXT:
					intent = new Intent(context, FreeTextToolPropertiesActivity.class);
					break;
				case LINE:
					intent = new Intent(context, LineToolPropertiesActivity.class);
					break;
				case HIGHLIGHT:
					intent = new Intent(context, HighlightToolPropertiesActivity.class);
					break;
				case STRIKETHROUGH:
					intent = new Intent(context, StrikethroughToolPropertiesActivity.class);
					break;
				case UNDERLINE:
					intent = new Intent(context, UnderlineToolPropertiesActivity.class);
					break;
				case TYPEWRITER:
					intent = new Intent(context, TypeWriterToolPropertiesActivity.class);
					break;
				case NOTE:
					intent = new Intent(context, NoteToolPropertiesActivity.class);
					break;
				case INK:
					intent = new Intent(context, InkToolPropertiesActivity.class);
					break;
				case FREEHIGHLIGHT:
					intent = new Intent(context, FreeHighlightPropertiesActivity.class);
					break;
				case SQUARE:
					intent = new Intent(context, SquareToolPropertiesActivity.class);
					break;
				default:
					break;
			}
			
			if (intent != null) {
				// startActivity only queues the launch, so saveSettings still runs here and stores
				// the boxes before this dialog is dismissed.
				context.startActivity(intent);
				saveSettings();

				// The notes view is redrawn with the just-saved flags. This cast requires the
				// stored context to be a NotesActivity and its PDF view to be a NotesView.
				NotesView notesView = (NotesView)((NotesActivity)context).getPdfView();
				notesView.refreshView();
			}
		}
	}
}
