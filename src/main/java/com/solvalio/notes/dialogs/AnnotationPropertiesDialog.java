/*
 * Base dialog for editing a styled annotation's color, border width, transparency and note text,
 * laid out as two tabs above a set button. The constructor builds the view tree, then loadValues
 * copies the annotation's values into the original* fields and into the edit widgets. Pressing set
 * runs saveValues, which writes only changed values back to the annotation and reports whether any
 * changed; the subclass's applyChanges runs only after such a change. Widgets are created lazily
 * by their getters and cached in fields, so onClick and saveValues read those same instances.
 */
package com.solvalio.notes.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.solvalio.android.pdf.annotations.b.ContentsAnnot;
import com.solvalio.android.pdf.annotations.b.StyledAnnot;
import com.solvalio.notes.dialogs2.ColorPickerDialog;
import com.solvalio.notes.views.FormattedEditText;
import com.solvalio.notes.views.priv.ColorButton;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.annotation.AnnotationView;

import java.util.Vector;

abstract public class AnnotationPropertiesDialog extends Dialog implements View.OnClickListener {

	protected StyledAnnot annotation;

	protected EditText widthEdit, noteEdit, opacityEdit;
	protected ViewGroup contentLayout;
	protected ColorButton colorButton;
	protected Button setButton;
	protected TabHost tabHost;
	protected AnnotationView annotationView;

	protected boolean newAnnotation;
	protected Activity activity;
	/**
	 * originalColor and color carry no alpha. Opacity is kept separately as a transparency
	 * percent.
	 */
	protected int originalColor, color, originalWidth, originalOpacity;
	/**
	 * Field initializers run after Dialog's constructor returns, so getContext() is already usable
	 * here.
	 */
	protected int padding = ViewerUtils.dpToPx(5, getContext()); // Standard padding
	protected String originalNote;

	public AnnotationPropertiesDialog(Activity act, AnnotationView av, boolean newAnnotation) {
		super(act);
		setCanceledOnTouchOutside(true);

		this.newAnnotation = newAnnotation;
		activity = act;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (av != null)
			annotation = (StyledAnnot) av.getAnnotation();
		// The base loadValues reads annotation, so it expects a non-null av.
		annotationView = av;
		// The content is built before loadValues runs, although each getter also creates its
		// widget on demand.
		setContentView(buildContent());
		loadValues();

	}

	/**
	 * Apply the changed values to the annotation. Called after saveValues()
	 * reported a change.
	 */
	protected abstract void applyChanges();

	public void setColor(int clr) {
		color = clr;
	}

	/**
	 * Load the current annotation values into the properties dialog.
	 */
	protected void loadValues() {
		int clr = annotation.getColor();
		// Color.rgb sets alpha to 255, so color comparisons see only RGB; the original alpha goes
		// into originalOpacity instead.
		originalColor = color = Color.rgb(Color.red(clr), Color.green(clr), Color.blue(clr));
		originalWidth = (int) annotation.getBorderWidth();
		// Alpha 0..255 maps to transparency 100..0. Alpha 255 gives 0, and alpha 128 gives 100 -
		// 50.2 = 49.8, truncated to 49.
		originalOpacity = (int) (100 - (Color.alpha(clr) / 2.55f));
		// The annotation must also be a ContentsAnnot, or this cast throws.
		originalNote = ((ContentsAnnot) annotation).getContents();

		// The button shows the color by multiplying its background drawable with it; after a pick,
		// onClick uses colorButton.setColor instead.
		getColorButton().getBackground().setColorFilter(originalColor, PorterDuff.Mode.MULTIPLY);
		getWidthEdit().setText(String.valueOf(originalWidth));
		getOpacityEdit().setText(String.valueOf(originalOpacity));
	}

	/**
	 * Save the changed values
	 * 
	 * @return true if any of the values have been changed.
	 */
	protected boolean saveValues() {
		boolean dirty = false;

		// Empty or non-numeric text leaves width at 0, which counts as a change unless the
		// original width was 0.
		int width = 0;
		try {
			width = Integer.parseInt(widthEdit.getText().toString());
		} catch (NumberFormatException err) {
			// defaults set above
		}
		try {
			if (originalWidth != width) {
				dirty = true;
				annotation.setBorderWidth(width);
			}
		} catch (NumberFormatException e) {
		}

		// Same rule as width: unparsable text gives 0, which differs from any nonzero original.
		int opacity = 0;
		try {
			opacity = Integer.parseInt(opacityEdit.getText().toString());
		} catch (NumberFormatException err) {
			// defaults set above
		}
		try {
			if (originalOpacity != opacity) {
				dirty = true;
				// Transparency is converted back to alpha. For example, 49 becomes (100 - 49) *
				// 2.55 = 130.05, stored as 130.
				annotation.setOpacity((int) ((100 - opacity) * 2.55f));
			}
		} catch (NumberFormatException e) {
		}

		// color changes only through setColor or the color picker opened in onClick.
		if (originalColor != color) {
			annotation.setColor(color);
			dirty = true;
		}

		// The note is compared only when noteEdit has a parent, which it gets once the note tab's
		// content has been created and attached. If that tab was never opened, the contents stay
		// untouched.
		if (noteEdit.getParent() != null) {
			// Null text is treated as empty. With a null originalNote, an opened but untouched
			// note tab still compares unequal, writes empty contents and marks the dialog dirty.
			String newNote = noteEdit.getText() == null ? "" : (noteEdit.getText().toString() == null ? "" : noteEdit.getText().toString());
			if (!newNote.equals(originalNote)) {
				((ContentsAnnot) annotation).setContents(newNote);
				dirty = true;
			}
		}

		return dirty;
	}

	/**
	 * @return The layout view for the dialog
	 */
	protected View buildContent() {
		LinearLayout linLayout = new LinearLayout(getContext());
		linLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The set button spans the full width below the tabs, and the whole column sits in a
		// ScrollView so it can scroll when it does not fit.
		getSetButton().setLayoutParams(params);

		linLayout.addView(getTabHost());
		linLayout.addView(getSetButton());

		ScrollView scrollView = new ScrollView(getContext());
		scrollView.addView(linLayout);

		return scrollView;
	}

	/**
	 * @return The TabHost view containing the tabs used.
	 */
	public TabHost getTabHost() {
		if (tabHost == null) {
			TabWidget tabWidget = new TabWidget(getContext());
			// TabHost.setup() finds its tab widget and content frame by these platform ids, so the
			// ids must be set before setup runs and before any tab is added.
			tabWidget.setId(android.R.id.tabs);
			tabWidget.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

			FrameLayout frameLayout = new FrameLayout(getContext());
			frameLayout.setId(android.R.id.tabcontent);
			frameLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			layout.addView(tabWidget);
			layout.addView(frameLayout);

			// tabHost is assigned before createTabSpecs runs, because that method calls newTabSpec
			// on this field.
			tabHost = new TabHost(getContext(), null);
			layout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			tabHost.setId(android.R.id.tabhost);
			tabHost.addView(layout);

			tabHost.setup();

			Vector<TabHost.TabSpec> specs = createTabSpecs();
			for (TabHost.TabSpec spec : specs) {
				tabHost.addTab(spec);
			}

			// Each tab indicator's layout height is halved; the indicators exist only after addTab
			// has created them, hence this comes after the loop above.
			for (int i = 0; i < tabWidget.getChildCount(); ++i) {
				tabWidget.getChildAt(i).getLayoutParams().height /= 2;
			}

			// The content frame is sized to the measured properties layout, so the note tab gets
			// the same area.
			getPropertiesContent().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			getNoteEdit().measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			LayoutParams fparams = new LayoutParams(getPropertiesContent().getMeasuredWidth(), getPropertiesContent().getMeasuredHeight());
			frameLayout.setLayoutParams(fparams);
		}
		return tabHost;
	}

	/**
	 * Create the dialog tabs
	 * 
	 * @return The properties and note tab specs
	 */
	protected Vector<TabHost.TabSpec> createTabSpecs() {
		Vector<TabHost.TabSpec> specs = new Vector<TabHost.TabSpec>();

		{
			// Tab contents come from factories, so each view is fetched from its cached getter
			// when TabHost asks for it rather than built here.
			TabHost.TabSpec tab = tabHost.newTabSpec("tabprops");
			tab.setIndicator(com.solvalio.android.util.Localizer.getString("properties"));
			tab.setContent(new TabHost.TabContentFactory() {

				@Override
				public View createTabContent(String tag) {

					return getPropertiesContent();
				}
			});
			specs.add(tab);
		}

		{
			TabHost.TabSpec tab = tabHost.newTabSpec("tabnotescontents");
			tab.setIndicator(com.solvalio.android.util.Localizer.getString("note"));
			tab.setContent(new TabHost.TabContentFactory() {
				@Override
				public View createTabContent(String tag) {
					return getNoteTabContent();
				}

			});
			specs.add(tab);
		}
		return specs;
	}

	/**
	 * The Notes tab view. Fills in the original note if the edit box is
	 * still empty.
	 * 
	 * @return The Notes tab view.
	 */
	protected View getNoteTabContent() {
		// The original note is filled in only when one exists and the box is still empty.
		if (!ViewerUtils.isEmpty(originalNote) && ViewerUtils.isEmpty(getNoteEdit().getText().toString())) {
			// The text is set through post, so it is applied later from the UI thread's message
			// queue, after the view has been returned.
			getNoteEdit().post(new Runnable() {

				@Override
				public void run() {
					getNoteEdit().setText(originalNote);
				}

			});
		}
		return getNoteEdit();
	}

	/**
	 * The properties tab view with the color and transparency settings.
	 * 
	 * @return The Properties tab view.
	 */
	protected ViewGroup getPropertiesContent() {
		if (contentLayout == null) {
			// lastPad gives the color row a 2 dp bottom margin and is then reset to the standard
			// padding for the transparency row.
			int buttonWidth = ViewerUtils.dpToPx(ViewerUtils.BUTTON_WIDTH, getContext());
			int buttonHeight = ViewerUtils.dpToPx(ViewerUtils.BUTTON_HEIGHT, getContext());
			int lastPad = ViewerUtils.dpToPx(2, getContext()); // Small padding

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentLayout = new LinearLayout(getContext());
			((LinearLayout) contentLayout).setOrientation(LinearLayout.VERTICAL);
			contentLayout.setLayoutParams(params);

			LinearLayout.LayoutParams linparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			linparams.setMargins(padding, padding, padding, lastPad);
			LinearLayout layout = new LinearLayout(getContext());
			layout.setLayoutParams(linparams);

			linparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			linparams.weight = 1;
			TextView label = new TextView(getContext());
			label.setText(com.solvalio.android.util.Localizer.getString("color"));
			label.setTextColor(Color.LTGRAY);
			label.setLayoutParams(linparams);
			label.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(label);

			LinearLayout.LayoutParams buttonParams = new LayoutParams(buttonWidth, buttonHeight);
			buttonParams.weight = 0;
			getColorButton().setLayoutParams(buttonParams);
			layout.addView(getColorButton());
			contentLayout.addView(layout);

			lastPad = padding;
			linparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			linparams.setMargins(padding, 0, padding, lastPad);
			layout = new LinearLayout(getContext());
			layout.setLayoutParams(linparams);

			linparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			linparams.weight = 1;
			// The label's 70 dp right margin matches the 70 dp width given to the opacity box
			// below.
			linparams.rightMargin = ViewerUtils.dpToPx(70, getContext());
			label = new TextView(getContext());
			label.setText(com.solvalio.android.util.Localizer.getString("transparencypercent"));
			label.setTextColor(Color.LTGRAY);
			label.setLayoutParams(linparams);
			label.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(label);

			getOpacityEdit().setLayoutParams(new LayoutParams(ViewerUtils.dpToPx(70, getContext()), LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) getOpacityEdit().getLayoutParams()).weight = 0;
			layout.addView(getOpacityEdit());
			contentLayout.addView(layout);
		}

		return contentLayout;
	}

	/**
	 * @return The edit box used for entering the annotation width.
	 */
	public EditText getWidthEdit() {
		if (widthEdit == null) {
			// saveValues parses the text of this box and the opacity box without checking a range
			// itself.
			widthEdit = new FormattedEditText(getContext(), 0, 100);
		}
		return widthEdit;
	}

	/**
	 * 
	 * @return The button showing the selected color that opens the color
	 *         picker on click.
	 */
	public ColorButton getColorButton() {
		if (colorButton == null) {
			colorButton = new ColorButton(getContext());
			colorButton.setOnClickListener(this);
		}
		return colorButton;
	}

	/**
	 * @return The button used to "set" the changed annotation properties. This
	 *         value is saved to the annotation immediately.
	 */
	public Button getSetButton() {
		if (setButton == null) {
			setButton = new Button(getContext());
			setButton.setText(com.solvalio.android.util.Localizer.getString("set"));
			setButton.setOnClickListener(this);
		}
		return setButton;
	}

	/**
	 * @return The edit view used for entering the annotation note.
	 */
	public EditText getNoteEdit() {
		if (noteEdit == null) {
			noteEdit = new EditText(getContext());
			noteEdit.setSingleLine(false);
			noteEdit.setGravity(Gravity.TOP);
		}
		return noteEdit;
	}

	/**
	 * @return The edit view used for entering the annotation transparency.
	 */
	public EditText getOpacityEdit() {
		if (opacityEdit == null) {
			opacityEdit = new FormattedEditText(getContext(), 0, 100);
		}
		return opacityEdit;
	}

	/**
	 * Implementation of OnClickListener events.
	 */
	@Override
	public void onClick(View v) {
		// The dialog closes after set even when nothing changed; applyChanges and the redraw run
		// only when saveValues reported a change.
		if (v.equals(setButton)) {
			if (saveValues()) {
				applyChanges();

				if (annotationView != null) {
					annotationView.postInvalidate();
					annotationView.requestLayout();
				}
			}

			dismiss();
		} else if (v.equals(colorButton)) {
			final ColorPickerDialog picker = new ColorPickerDialog(getContext(), false);
			// The chosen color is read when the picker closes, and dismissing without a selection
			// keeps the current color.
			picker.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (picker.isColorSelected()) {
						color = picker.getSelectedColor();
						colorButton.setColor(color);
					}
				}
			});
			picker.show();
		}
	}

}
