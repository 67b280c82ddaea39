/*
 * Property screen for the typewriter tool, built on the shape tool screen, where every setting
 * reads and writes static fields of TypewriterStyle. onCreate builds the font list and sets up the
 * views. It then wires the font color button to a color picker, the size field to
 * TypeWriterTextWatcher and the font name view to a gesture detector, whose single tap opens a
 * font choice dialog. Fill, fill color and stroke width setters do nothing, and the fill getters
 * return false and 0, so the inherited shape controls for these have no effect here.
 */
package com.solvalio.activities.notes;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.notes.defaults.TypewriterStyle;

import java.util.Vector;

public class TypeWriterToolPropertiesActivity extends ShapeAnnotToolPropertiesActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener
{
	private Button fontColorButton;
	private EditText textSizeField;
	private TextView fontNameView;
	/**
	 * Display names offered in the font dialog; onCreate fills the list, so it is null before
	 * then.
	 */
	private Vector<String> fontNames;
	protected GestureDetector gestureDetector;

	protected String getTitleSuffix()
	{
		return " - " + getString(NotesStringIds.TYPEWRITER_ANNOTATION); //$NON-NLS-1$
	}

	@Override
	protected int getColor()
	{
		return TypewriterStyle.color;
	}

	@Override
	protected void setColor(int color)
	{
		TypewriterStyle.color = color;
	}

	/**
	 * Maps a display name to the stored family: "Courier" to courier, "Times New Roman" to
	 * times-roman, and anything else, "Helvetica" included, to helvetica. A null value throws.
	 */
	protected void setFontName(String value)
	{
		String family = "helvetica"; //$NON-NLS-1$

		if (value.equals("Courier")) //$NON-NLS-1$
		{
			family = "courier"; //$NON-NLS-1$
		}
		else if (value.equals("Times New Roman")) //$NON-NLS-1$
		{
			family = "times-roman"; //$NON-NLS-1$
		}

		TypewriterStyle.fontName = family;
	}

	/**
	 * Typewriter text has no fill or stroke width, so this setter and those for stroke width and
	 * fill color are empty.
	 */
	@Override
	protected void setFilled(boolean filled)
	{
	}

	@Override
	protected int getMinOpacity()
	{
		return 0;
	}

	@Override
	protected void setOpacity(int opacity)
	{
		TypewriterStyle.opacity = opacity;
	}

	@Override
	protected int getOpacity()
	{
		return TypewriterStyle.opacity;
	}

	@Override
	protected void setStrokeWidth(int strokeWidth)
	{
	}

	@Override
	protected int getLayoutId()
	{
		return AppDefaults.typewriterLayout;
	}

	@Override
	protected void setFillColor(int color)
	{
	}

	@Override
	protected void updateColorButton()
	{
		// super runs first; the font controls are then refreshed from TypewriterStyle, reversing
		// setFontName's mapping, so an unknown family shows as Helvetica.
		super.updateColorButton();

		getFontColorButton().getBackground().setColorFilter(getFontColor(), PorterDuff.Mode.MULTIPLY);

		// Fractional sizes are truncated for display: 12.5 shows as 12.
		int currentFontSize = (int) getFontSize();
		getTextSizeField().setText(String.valueOf(currentFontSize));

		String fontName = getFontName();
		String displayName = "Helvetica"; //$NON-NLS-1$

		if (fontName.equals("courier")) //$NON-NLS-1$
		{
			displayName = "Courier"; //$NON-NLS-1$
		}
		else if (fontName.equals("times-roman")) //$NON-NLS-1$
		{
			displayName = "Times New Roman"; //$NON-NLS-1$
		}

		getFontNameView().setText(displayName);
	}

	protected void setFontSize(int fontSize)
	{
		TypewriterStyle.fontSize = fontSize;
	}

	protected float getFontSize()
	{
		return TypewriterStyle.fontSize;
	}

	/**
	 * Writes the same field that setColor writes and getFontColor reads, so the text color and the
	 * tool color cannot differ.
	 */
	protected void setTextColor(int textColor)
	{
		TypewriterStyle.color = textColor;
	}

	@Override
	protected int getFillColor()
	{
		return 0;
	}

	@Override
	protected boolean isFilled()
	{
		return false;
	}

	/**
	 * Initialize the views
	 */
	protected void initViews()
	{
		setupValues();
		setupViews();
		hideOptionalViews();
		setupListeners();
	}

	protected int getFontColor()
	{
		return TypewriterStyle.color;
	}

	protected String getFontName()
	{
		return TypewriterStyle.fontName;
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(getFontColorButton()))
		{
			TypeWriterColorListener listener = new TypeWriterColorListener(this);

			com.solvalio.notes.dialogs2.ColorPickerDialog dialog = new com.solvalio.notes.dialogs2.ColorPickerDialog(this, listener, getFontColor(), false);
			dialog.show();
		}
		else
		{
			super.onClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setTitle(getTitle() + getTitleSuffix());

		fontNames = new Vector<String>();
		fontNames.add("Courier"); //$NON-NLS-1$
		fontNames.add("Helvetica"); //$NON-NLS-1$
		fontNames.add("Times New Roman"); //$NON-NLS-1$

		// The activity is its own gesture listener; of its callbacks, only onSingleTapUp does
		// anything.
		gestureDetector = new GestureDetector(this);

		initViews();

		// Clicks reach this activity's onClick, which handles the font color button and passes
		// every other view to the superclass.
		getFontColorButton().setOnClickListener(this);

		getTextSizeField().addTextChangedListener(new TypeWriterTextWatcher(this, getTextSizeField()));

		getFontNameView().setOnTouchListener(this);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Opens the font dialog with the current display name and the three font names;
		// TypeWriterDismissListener applies the choice when the dialog closes.
		SingleChoiceDialog dialog = new SingleChoiceDialog(this, getFontNameView().getText().toString(), fontNames);

		dialog.setListBackground(Color.WHITE);
		dialog.setOnDismissListener(new TypeWriterDismissListener(this));

		dialog.show();

		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Forwards each touch on the font name view to the gesture detector, whose result decides
		// whether the touch counts as consumed.
		return gestureDetector.onTouchEvent(event);
	}

	protected Button getFontColorButton()
	{
		// Looked up in contentView on the first call and cached after that; getTextSizeField and
		// getFontNameView work the same way.
		if (fontColorButton == null)
		{
			fontColorButton = (Button) contentView.findViewById(NotesMenuIds.fontColorButton);
		}

		return fontColorButton;
	}

	protected EditText getTextSizeField()
	{
		if (textSizeField == null)
		{
			textSizeField = (EditText) contentView.findViewById(NotesMenuIds.fontSizeField);
		}

		return textSizeField;
	}

	/**
	 * Get the font name textview
	 * 
	 * @return textview
	 */
	protected TextView getFontNameView()
	{
		if (fontNameView == null)
		{
			fontNameView = (TextView) contentView.findViewById(NotesMenuIds.fontNameView);
		}

		return fontNameView;
	}
}
