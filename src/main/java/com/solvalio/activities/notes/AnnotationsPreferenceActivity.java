/*
 * Shows one settings screen for annotation defaults: a pair of check boxes per annotation style,
 * one button per tool that opens that tool's properties screen, and a field for the author name.
 * onCreate binds every widget, registers this activity as the listener for all of them, then loads
 * each check box from a static flag on a style class in com.solvalio.notes.defaults. Toggling a
 * box writes straight back to that static flag through onCheckedChanged, so a change takes effect
 * at once and this class has no save step. After every edit to the author text, afterTextChanged
 * pushes the name into ViewerPrefs and PdfLibrary.
 */
package com.solvalio.activities.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.solvalio.android.pdf.PdfLibrary;
import com.solvalio.settings.ViewerPrefs;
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
import com.solvalio.viewer.util.ViewerUtils;

/**
 * Acts as its own listener for text, clicks and check changes, so each callback tells widgets
 * apart by comparing the incoming view against the fields below.
 */
public class AnnotationsPreferenceActivity extends Activity implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Two check boxes per annotation type: the first box of each pair is bound to a style's sticky
	 * flag and the second to its saveAsDefault flag. The Locked, Hidden, Italic, Bold or Open
	 * wording in a name does not choose the flag; for example, circleHiddenCheck drives
	 * CircleStyle.saveAsDefault.
	 */
	private CheckBox circleLockedCheck;
	private CheckBox circleHiddenCheck;
	private CheckBox freeTextItalicCheck;
	private CheckBox freeTextBoldCheck;
	private CheckBox noteLockedCheck;
	private CheckBox noteOpenCheck;
	private CheckBox highlightLockedCheck;
	private CheckBox highlightHiddenCheck;
	private CheckBox lineLockedCheck;
	private CheckBox lineHiddenCheck;
	private CheckBox inkLockedCheck;
	private CheckBox inkHiddenCheck;
	private CheckBox strikethroughLockedCheck;
	private CheckBox strikethroughHiddenCheck;
	private CheckBox squareLockedCheck;
	private CheckBox squareHiddenCheck;
	private CheckBox underlineLockedCheck;
	private CheckBox underlineHiddenCheck;
	private CheckBox typewriterItalicCheck;
	private CheckBox typewriterBoldCheck;
	private CheckBox freehandLockedCheck;
	private CheckBox freehandHiddenCheck;
	/**
	 * onClick maps each of these buttons to the properties activity it starts; the buttons hold no
	 * state.
	 */
	private Button circleToolButton;
	private Button freeTextToolButton;
	private Button freeHighlightToolButton;
	private Button highlightToolButton;
	private Button inkToolButton;
	private Button lineToolButton;
	private Button noteToolButton;
	private Button squareToolButton;
	private Button strikethroughToolButton;
	private Button typeWriterToolButton;
	private Button underlineToolButton;
	/**
	 * Loaded with the library's current author name in onCreate; edits leave through
	 * afterTextChanged.
	 */
	private EditText authorNameEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Activity requires this call; leaving it out makes the platform throw when onCreate
		// returns.
		super.onCreate(savedInstanceState);
		
		// Appends " - " and the annotations string to whatever title the activity already carries.
		setTitle(getTitle() + " - " + getString(NotesStringIds.annotationsTitle));
		// The layout must be set before the findViewById calls below, otherwise each lookup
		// returns null and the listener registration throws a NullPointerException.
		setContentView(AppDefaults.annotationsLayout);
		
		// Each id must name a widget of the cast type in the layout; a view of another type fails
		// with ClassCastException.
		circleLockedCheck = (CheckBox) findViewById(NotesMenuIds.circleLockedCheck);
		circleHiddenCheck = (CheckBox) findViewById(NotesMenuIds.circleHiddenCheck);
		freeTextItalicCheck = (CheckBox) findViewById(NotesMenuIds.freeTextItalicCheck);
		freeTextBoldCheck = (CheckBox) findViewById(NotesMenuIds.freeTextBoldCheck);
		noteLockedCheck = (CheckBox) findViewById(NotesMenuIds.noteLockedCheck);
		noteOpenCheck = (CheckBox) findViewById(NotesMenuIds.noteOpenCheck);
		highlightLockedCheck = (CheckBox) findViewById(NotesMenuIds.highlightLockedCheck);
		highlightHiddenCheck = (CheckBox) findViewById(NotesMenuIds.highlightHiddenCheck);
		lineLockedCheck = (CheckBox) findViewById(NotesMenuIds.lineLockedCheck);
		lineHiddenCheck = (CheckBox) findViewById(NotesMenuIds.lineHiddenCheck);
		inkLockedCheck = (CheckBox) findViewById(NotesMenuIds.inkLockedCheck);
		inkHiddenCheck = (CheckBox) findViewById(NotesMenuIds.inkHiddenCheck);
		strikethroughLockedCheck = (CheckBox) findViewById(NotesMenuIds.strikethroughLockedCheck);
		strikethroughHiddenCheck = (CheckBox) findViewById(NotesMenuIds.strikethroughHiddenCheck);
		squareLockedCheck = (CheckBox) findViewById(NotesMenuIds.squareLockedCheck);
		squareHiddenCheck = (CheckBox) findViewById(NotesMenuIds.squareHiddenCheck);
		underlineLockedCheck = (CheckBox) findViewById(NotesMenuIds.underlineLockedCheck);
		underlineHiddenCheck = (CheckBox) findViewById(NotesMenuIds.underlineHiddenCheck);
		typewriterItalicCheck = (CheckBox) findViewById(NotesMenuIds.typewriterItalicCheck);
		typewriterBoldCheck = (CheckBox) findViewById(NotesMenuIds.typewriterBoldCheck);
		freehandLockedCheck = (CheckBox) findViewById(NotesMenuIds.freehandLockedCheck);
		freehandHiddenCheck = (CheckBox) findViewById(NotesMenuIds.freehandHiddenCheck);
		circleToolButton = (Button) findViewById(NotesMenuIds.circleToolButton);
		freeTextToolButton = (Button) findViewById(NotesMenuIds.freeTextToolButton);
		freeHighlightToolButton = (Button) findViewById(NotesMenuIds.freeHighlightToolButton);
		highlightToolButton = (Button) findViewById(NotesMenuIds.highlightToolButton);
		inkToolButton = (Button) findViewById(NotesMenuIds.inkToolButton);
		lineToolButton = (Button) findViewById(NotesMenuIds.lineToolButton);
		noteToolButton = (Button) findViewById(NotesMenuIds.noteToolButton);
		squareToolButton = (Button) findViewById(NotesMenuIds.squareToolButton);
		strikethroughToolButton = (Button) findViewById(NotesMenuIds.strikethroughToolButton);
		typeWriterToolButton = (Button) findViewById(NotesMenuIds.typeWriterToolButton);
		underlineToolButton = (Button) findViewById(NotesMenuIds.underlineToolButton);
		authorNameEdit = (EditText) findViewById(NotesMenuIds.authorNameEdit);
		// Filled before the text watcher is attached at the end of onCreate, so loading the stored
		// name does not itself trigger afterTextChanged and rewrite the preferences.
		authorNameEdit.setText(PdfLibrary.getAuthorName());

		// Listeners are attached before the boxes are loaded below, so every setChecked that
		// changes a box's state fires onCheckedChanged; that call only writes back the value just
		// read, so the flags stay as they were.
		circleLockedCheck.setOnCheckedChangeListener(this);
		circleHiddenCheck.setOnCheckedChangeListener(this);
		freeTextItalicCheck.setOnCheckedChangeListener(this);
		freeTextBoldCheck.setOnCheckedChangeListener(this);
		noteLockedCheck.setOnCheckedChangeListener(this);
		noteOpenCheck.setOnCheckedChangeListener(this);
		highlightLockedCheck.setOnCheckedChangeListener(this);
		highlightHiddenCheck.setOnCheckedChangeListener(this);
		lineLockedCheck.setOnCheckedChangeListener(this);
		lineHiddenCheck.setOnCheckedChangeListener(this);
		inkLockedCheck.setOnCheckedChangeListener(this);
		inkHiddenCheck.setOnCheckedChangeListener(this);
		strikethroughLockedCheck.setOnCheckedChangeListener(this);
		strikethroughHiddenCheck.setOnCheckedChangeListener(this);
		squareLockedCheck.setOnCheckedChangeListener(this);
		squareHiddenCheck.setOnCheckedChangeListener(this);
		underlineLockedCheck.setOnCheckedChangeListener(this);
		underlineHiddenCheck.setOnCheckedChangeListener(this);
		typewriterItalicCheck.setOnCheckedChangeListener(this);
		typewriterBoldCheck.setOnCheckedChangeListener(this);
		freehandLockedCheck.setOnCheckedChangeListener(this);
		freehandHiddenCheck.setOnCheckedChangeListener(this);
		circleToolButton.setOnClickListener(this);
		freeTextToolButton.setOnClickListener(this);
		freeHighlightToolButton.setOnClickListener(this);
		highlightToolButton.setOnClickListener(this);
		inkToolButton.setOnClickListener(this);
		lineToolButton.setOnClickListener(this);
		noteToolButton.setOnClickListener(this);
		squareToolButton.setOnClickListener(this);
		strikethroughToolButton.setOnClickListener(this);
		typeWriterToolButton.setOnClickListener(this);
		underlineToolButton.setOnClickListener(this);
		
		// Each box reads the same static field that onCheckedChanged writes for it, so a change to
		// one mapping must be mirrored in the other, or the screen will show one flag and edit
		// another.
		circleLockedCheck.setChecked(CircleStyle.sticky);
		circleHiddenCheck.setChecked(CircleStyle.saveAsDefault);
		freeTextItalicCheck.setChecked(FreeTextStyle.sticky);
		freeTextBoldCheck.setChecked(FreeTextStyle.saveAsDefault);
		noteLockedCheck.setChecked(UnderlineStyle.sticky);
		noteOpenCheck.setChecked(UnderlineStyle.saveAsDefault);
		highlightLockedCheck.setChecked(HighlightStyle.sticky);
		highlightHiddenCheck.setChecked(HighlightStyle.saveAsDefault);
		lineLockedCheck.setChecked(InkStyle.sticky);
		lineHiddenCheck.setChecked(InkStyle.saveAsDefault);
		inkLockedCheck.setChecked(LineStyle.sticky);
		inkHiddenCheck.setChecked(LineStyle.saveAsDefault);
		strikethroughLockedCheck.setChecked(StrikethroughStyle.sticky);
		strikethroughHiddenCheck.setChecked(StrikethroughStyle.saveAsDefault);
		squareLockedCheck.setChecked(SquareStyle.sticky);
		squareHiddenCheck.setChecked(SquareStyle.saveAsDefault);
		underlineLockedCheck.setChecked(FreehandStyle.sticky);
		underlineHiddenCheck.setChecked(FreehandStyle.saveAsDefault);
		typewriterItalicCheck.setChecked(TypewriterStyle.sticky);
		typewriterBoldCheck.setChecked(TypewriterStyle.saveAsDefault);
		freehandLockedCheck.setChecked(NoteStyle.sticky);
		freehandHiddenCheck.setChecked(NoteStyle.saveAsDefault);
		
		authorNameEdit.addTextChangedListener(this);
	}

	/**
	 * Finds the style field to update by comparing widget identity. A widget not listed here is
	 * ignored. Each row sets the style its tool reads, the one its settings are stored under (note:
	 * UnderlineStyle, underline: FreehandStyle, free highlight (freehand): NoteStyle, line: InkStyle,
	 * ink: LineStyle).
	 */
	@Override
	public void onCheckedChanged(CompoundButton v, boolean val) {
		// Widgets are matched by reference, not by id, so only the instances stored in onCreate
		// are recognised; val goes straight into a static field shared with the style classes, and
		// this class keeps no copy of its own.
		if (v == circleLockedCheck)
			CircleStyle.sticky = val;
		else if (v == circleHiddenCheck)
			CircleStyle.saveAsDefault = val;
		else if (v == freeTextItalicCheck)
			FreeTextStyle.sticky = val;
		else if (v == freeTextBoldCheck)
			FreeTextStyle.saveAsDefault = val;
		else if (v == noteLockedCheck)
			UnderlineStyle.sticky = val;
		else if (v == noteOpenCheck)
			UnderlineStyle.saveAsDefault = val;
		else if (v == highlightLockedCheck)
			HighlightStyle.sticky = val;
		else if (v == highlightHiddenCheck)
			HighlightStyle.saveAsDefault = val;
		else if (v == lineLockedCheck)
			InkStyle.sticky = val;
		else if (v == lineHiddenCheck)
			InkStyle.saveAsDefault = val;
		else if (v == inkLockedCheck)
			LineStyle.sticky = val;
		else if (v == inkHiddenCheck)
			LineStyle.saveAsDefault = val;
		else if (v == strikethroughLockedCheck)
			StrikethroughStyle.sticky = val;
		else if (v == strikethroughHiddenCheck)
			StrikethroughStyle.saveAsDefault = val;
		else if (v == squareLockedCheck)
			SquareStyle.sticky = val;
		else if (v == squareHiddenCheck)
			SquareStyle.saveAsDefault = val;
		else if (v == underlineLockedCheck)
			FreehandStyle.sticky = val;
		else if (v == underlineHiddenCheck)
			FreehandStyle.saveAsDefault = val;
		else if (v == typewriterItalicCheck)
			TypewriterStyle.sticky = val;
		else if (v == typewriterBoldCheck)
			TypewriterStyle.saveAsDefault = val;
		else if (v == freehandLockedCheck)
			NoteStyle.sticky = val;
		else if (v == freehandHiddenCheck)
			NoteStyle.saveAsDefault = val;
	}

	/**
	 * Starts the properties screen for the pressed tool on top of this one, leaving this activity
	 * in the back stack so going back returns here. Views other than the eleven tool buttons fall
	 * through with no effect.
	 */
	@Override
	public void onClick(View v) {
		if (v == circleToolButton) {
			startActivity(new Intent(this, CircleToolPropertiesActivity.class));
		} else if (v == freeTextToolButton) {
			startActivity(new Intent(this, FreeTextToolPropertiesActivity.class));
		} else if (v == freeHighlightToolButton) {
			startActivity(new Intent(this, FreeHighlightPropertiesActivity.class));
		} else if (v == highlightToolButton) {
			startActivity(new Intent(this, HighlightToolPropertiesActivity.class));
		} else if (v == inkToolButton) {
			startActivity(new Intent(this, InkToolPropertiesActivity.class));
		} else if (v == lineToolButton) {
			startActivity(new Intent(this, LineToolPropertiesActivity.class));
		} else if (v == noteToolButton) {
			startActivity(new Intent(this, NoteToolPropertiesActivity.class));
		} else if (v == squareToolButton) {
			startActivity(new Intent(this, SquareToolPropertiesActivity.class));
		} else if (v == strikethroughToolButton) {
			startActivity(new Intent(this, StrikethroughToolPropertiesActivity.class));
		} else if (v == typeWriterToolButton) {
			startActivity(new Intent(this, TypeWriterToolPropertiesActivity.class));
		} else if (v == underlineToolButton) {
			startActivity(new Intent(this, UnderlineToolPropertiesActivity.class));
		}		
	}

	/**
	 * Required by TextWatcher but unused; all the work happens once the edit is applied, in
	 * afterTextChanged.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/**
	 * Reads the field rather than s; both hold the same text, because this watcher is attached
	 * only to authorNameEdit.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String authorName = authorNameEdit.getText().toString();
		// For an empty name the preference stores the literal "Default" while PdfLibrary still
		// receives the empty text, so the two can differ; for "Reviewer" both receive "Reviewer".
		if (ViewerUtils.isEmpty(authorName)) {
			ViewerPrefs.annotationAuthor = "Default";
			PdfLibrary.setAuthorName(authorName);
		} else {
			ViewerPrefs.annotationAuthor = authorName;
			PdfLibrary.setAuthorName(authorName);
		}
	}
	
}
