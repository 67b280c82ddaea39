/*
 * Builds a property screen for one annotation tool. onCreate inflates the subclass's layout and
 * fills the colour button, line width field and opacity field from the subclass getters. It then
 * attaches the text watchers and the colour click handler. Subclasses supply colour and opacity,
 * and override either the size pair or the line width pair; setStrokeWidth calls setSize, which by
 * default calls setLineWidth. The field getters look up their views lazily in rootView, so nothing
 * may call them before onCreate has inflated it.
 */
package com.solvalio.activities.notes;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solvalio.notes.dialogs2.ColorPickerDialog;

/**
 * Base of the tool property screens: a colour button, a line width field and an opacity field,
 * each bound to a tool's static style defaults. Every edit takes effect at once; there is no save
 * step. The opacity field shows transparency in percent.
 */
public abstract class AnnotToolPropertiesActivity extends Activity implements View.OnClickListener
{
	protected View rootView;
	/**
	 * The same view as rootView.
	 */
	protected View contentView;
	private Button colorButton;
	private EditText strokeWidthField;
	private EditText opacityField;
	private AnnotTextWatcher strokeWidthWatcher;

	protected abstract int getColor();

	protected abstract void setColor(int color);

	/**
	 * Alpha, 0 to 255.
	 */
	protected abstract int getOpacity();

	protected abstract void setOpacity(int opacity);

	/**
	 * The tools name their line width either size or line width; both reach the same value.
	 */
	protected int getSize()
	{
		return getLineWidth();
	}

	protected void setSize(int size)
	{
		setLineWidth(size);
	}

	protected int getLineWidth()
	{
		// This default applies to tools that override neither pair, so the field then shows 0.
		return 0;
	}

	/**
	 * This does nothing by default, so width edits are dropped unless a subclass overrides this or
	 * setSize.
	 */
	protected void setLineWidth(int width)
	{
	}

	/**
	 * Called by the line width field.
	 */
	protected void setStrokeWidth(int width)
	{
		setSize(width);
	}

	/**
	 * The lowest opacity the tool accepts.
	 */
	protected int getMinOpacity()
	{
		return 0;
	}

	protected int getLayoutId()
	{
		return LayoutIds.toolProperties;
	}

	Button getColorButton()
	{
		if (colorButton == null)
		{
			colorButton = (Button) rootView.findViewById(ViewIds.mainColorButton);
		}
		return colorButton;
	}

	EditText getStrokeWidthField()
	{
		if (strokeWidthField == null)
		{
			strokeWidthField = (EditText) rootView.findViewById(ViewIds.strokeWidthField);
		}
		return strokeWidthField;
	}

	EditText getOpacityField()
	{
		if (opacityField == null)
		{
			opacityField = (EditText) rootView.findViewById(ViewIds.opacityField);
		}
		return opacityField;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		rootView = getLayoutInflater().inflate(getLayoutId(), null);
		contentView = rootView;
		setContentView(rootView);

		// The values are shown before the watchers are attached, so showing them changes nothing.
		setupValues();
		setupListeners();
	}

	protected void setupValues()
	{
		updateControls();
	}

	/**
	 * Hides the line width, for tools that have none.
	 */
	protected void setupViews()
	{
		hideSizeControls();
	}

	/**
	 * Attaches the listeners once; later calls change nothing.
	 */
	protected void setupListeners()
	{
		getColorButton().setOnClickListener(this);
		// The stroke watcher also serves as the marker for both watchers, so neither field gets a
		// second watcher; the colour listener is simply set again.
		if (strokeWidthWatcher == null)
		{
			strokeWidthWatcher = new AnnotTextWatcher(this, getStrokeWidthField());
			getStrokeWidthField().addTextChangedListener(strokeWidthWatcher);
			getOpacityField().addTextChangedListener(new AnnotTextWatcher(this, getOpacityField()));
		}
	}

	protected void updateControls()
	{
		updateColorButton();
		show(getStrokeWidthField(), getSize());
		// Alpha is turned into a transparency percent: 255 shows 0, 128 shows round(100 - 50.2) =
		// 50, and 0 shows 100.
		show(getOpacityField(), Math.round(100 - getOpacity() * 100f / 255));
	}

	/**
	 * Text that is already shown is not set again, so a refresh does not pass back through the
	 * watchers.
	 */
	private static void show(EditText field, int value)
	{
		if (!field.getText().toString().equals(String.valueOf(value)))
		{
			field.setText(String.valueOf(value));
		}
	}

	protected void updateColorButton()
	{
		// mutate gives this button its own drawable state, so the multiply tint does not reach
		// other views that share the same background.
		getColorButton().getBackground().mutate().setColorFilter(getColor(), PorterDuff.Mode.MULTIPLY);
	}

	@Override
	public void onClick(View v)
	{
		// Only the colour button opens the picker, which starts at the current colour.
		if (v == getColorButton())
		{
			new ColorPickerDialog(this, new AnnotColorListener(this), getColor(), false).show();
		}
	}

	protected void hideSizeControls()
	{
		// Hides the whole row with GONE, so it also takes no layout space.
		rootView.findViewById(ViewIds.sizeRow).setVisibility(View.GONE);
	}

	protected void hideLineWidthControls()
	{
		hideSizeControls();
	}

	protected void hideOpacityControls()
	{
		rootView.findViewById(ViewIds.opacityRow).setVisibility(View.GONE);
	}
}
