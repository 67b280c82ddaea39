/*
 * Lets the user edit how a signature looks, on a working copy that reaches the caller's
 * SignatureAppearance only through OK. The constructor builds a preview, three tabs (text options,
 * image settings, drawn paths) and an OK button. It seeds every widget from the copy and only then
 * attaches listeners, so seeding changes nothing. Later edits come through onCheckedChanged or
 * through helper classes handed this dialog. Each edit updates the copy and re-renders the preview
 * from a PdfListener built with the key store, digital ID path and password. The updating flag
 * batches those refreshes.
 */
package com.solvalio.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvalio.activities.notes.NotesStringIds;
import com.solvalio.android.destinations.DocumentSnapshot;
import com.solvalio.android.destinations.render.PageRenderer;
import com.solvalio.android.impl.DocumentSnapshotImpl;
import com.solvalio.android.util.Localizer;
import com.solvalio.android.pdf.Alignment;
import com.solvalio.android.pdf.PdfListener;
import com.solvalio.android.pdf.SignatureAppearance;
import com.solvalio.android.pdf.document.DocumentEvent;
import com.solvalio.android.pdf.document.fields.XfaEvent;
import com.solvalio.cloud.CloudFileInfo;
import com.solvalio.notes.dialogs2.SingleChoiceDialog;
import com.solvalio.notes.views.FormattedEditText;
import com.solvalio.notes.views.UnEditableEditText;
import com.solvalio.viewer.files.chooser.FileTypeChooser;
import com.solvalio.viewer.util.ViewerUtils;

import java.security.KeyStore;
import java.util.Vector;

/**
 * The Class SignatureAppearanceDialog.
 */
public class SignatureAppearanceDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/** The source signature. */
	SignatureAppearance sourceAppearance;

	/** The digital ID. */
	private CloudFileInfo digitalId;

	/** The key store. */
	private KeyStore keyStore;

	/** The password. */
	private String password;

	/** The signature. */
	SignatureAppearance signature;

	/** The dialog width. */
	private int dialogWidth;

	/** The dialog height. */
	private int dialogHeight;

	/** The preview height. */
	private int previewHeight;

	/** The alignments. */
	private Vector<String> alignments;

	/** The activity. */
	Activity activity;

	/** The text size. */
	private float textSize;

	/** The updating. */
	boolean updating = false;

	/** The options table. */
	TableLayout optionsTable;

	/** The image tab. */
	LinearLayout imageTab;

	/** The custom tab. */
	LinearLayout customTab;

	/** The alignment field. */
	UnEditableEditText alignmentField;

	/** The image path field. */
	EditText imagePathField;

	/** The browse button. */
	private Button browseButton;

	/** The paths check. */
	CheckBox pathsCheck;

	/** The image check. */
	CheckBox imageCheck;

	/** The opacity field. */
	private EditText opacityField;

	/** The paths. */
	Vector<Vector<PointF>> paths;

	/** The signature pad. */
	PathPreviewView signaturePad;

	/** The preview view. */
	private BackgroundView previewView;

	/** The preview. */
	Bitmap preview;

	/** The name box. */
	private CheckBox nameBox;

	/** The location box. */
	private CheckBox locationBox;

	/** The date box. */
	private CheckBox dateBox;

	/** The url box. */
	private CheckBox urlBox;

	/** The signer box. */
	private CheckBox signerBox;

	/** The email box. */
	private CheckBox emailBox;

	/** The title box. */
	private CheckBox titleBox;

	/** The time box. */
	private CheckBox timeBox;

	/** The contact box. */
	private CheckBox contactBox;

	/** The reason box. */
	private CheckBox reasonBox;

	/**
	 * The label is Add or Update depending on whether a source annotation was given; clicks reach
	 * onClick, which copies back or asks for a name.
	 */
	private Button okButton;

	private Button cancelButton;

	/**
	 * Sits in the first row of the options table and checks all ten text boxes with a single
	 * preview refresh at the end.
	 */
	private Button selectAllButton;

	/**
	 * Counterpart of selectAllButton: unchecks all ten text boxes and then refreshes the preview
	 * once.
	 */
	private Button clearAllButton;

	/**
	 * Edits a working copy of the given annotation; the source changes only when OK copies the
	 * copy back. With no source a new annotation is built, and OK asks for a name instead.
	 */
	public SignatureAppearanceDialog(Activity activity, SignatureAppearance sourceAppearance, CloudFileInfo digitalId, KeyStore keyStore, String password) {
		// The activity is both the dialog's context and the source of the localized strings used
		// below.
		super(activity);
		// Touching outside closes the dialog without going through OK, so the source annotation
		// keeps its old values.
		setCanceledOnTouchOutside(true);

		// The key store, digital ID and password are used only by renderPreview, which builds its
		// PdfListener from them on every refresh.
		this.activity = activity;
		this.sourceAppearance = sourceAppearance;
		this.digitalId = digitalId;
		this.keyStore = keyStore;
		this.password = password;

		// Whether sourceAppearance is null also picks the OK label in createLayout and the OK
		// action in onClick.
		if (sourceAppearance == null) {
			signature = new SignatureAppearance();
		} else {
			signature = sourceAppearance.copy();
		}

		// Width is the window width, or 500dp on large screens. Height is the smaller of that
		// width and 250dp, and the preview takes 34% of it: at 2 px per dp, 1000 px wide gives
		// height 500 and preview 170.
		dialogWidth = ViewerUtils.getWindowWidth(getWindow());
		if (ViewerUtils.isLargeScreen(activity.getResources())) {
			dialogWidth = ViewerUtils.dpToPx(500, getContext());
		}
		dialogHeight = Math.min(dialogWidth, ViewerUtils.dpToPx(250, activity));
		previewHeight = (int) (dialogHeight * 0.34f);

		// The order is fixed: index 0 is center, 1 left and 2 right. The constructor's alignment
		// lookup and the picker's choice list both rely on these positions.
		alignments = new Vector<String>();
		alignments.add(this.activity.getString(NotesStringIds.alignCenter));
		alignments.add(this.activity.getString(NotesStringIds.alignLeft));
		alignments.add(this.activity.getString(NotesStringIds.alignRight));

		// Option labels use 80% of a default check box's text size.
		textSize = (new CheckBox(getContext())).getTextSize() * 0.8f;

		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Builds the check boxes and fields that the lines below read, so it has to come first.
		setContentView(createLayout());

		// State is seeded before any listener is attached, so these calls neither touch the
		// signature nor render a preview.
		nameBox.setChecked(signature.isShowName());
		locationBox.setChecked(signature.isShowLocation());
		dateBox.setChecked(signature.isShowDate());
		urlBox.setChecked(signature.isShowUrl());
		signerBox.setChecked(signature.isShowSigner());
		emailBox.setChecked(signature.isShowEmail());
		titleBox.setChecked(signature.isShowTitle());
		timeBox.setChecked(signature.isShowTime());
		contactBox.setChecked(signature.isShowContact());
		reasonBox.setChecked(signature.isShowReason());

		// The box is checked when the signature holds an image object, whatever its path is.
		imageCheck.setChecked(signature.getImage() != null ? true : false);
		imagePathField.setText(signature.getImagePath());
		// The field shows the label the picker and AlignmentWatcher use, not the enum name
		alignmentField.setText(alignments.get(signature.getAlignment() == Alignment.CENTER ? 0 : signature.getAlignment() == Alignment.LEFT ? 1 : 2));
		// Runs updateImagePath whenever the alignment's string form is non-empty. That call keeps
		// the path just put in the field only if imageCheck is checked; otherwise it sets the
		// signature's path to null.
		if (!ViewerUtils.isEmpty(signature.getAlignment().toString()))
			updateImagePath();
		// Shows (1 - alpha) as a whole percent, truncated: alpha 0.75 shows 25. OpacityWatcher
		// reverses this.
		opacityField.setText(String.valueOf((int) ((1 - signature.getAlpha()) * 100)));
		// The custom tab reads this field, and that tab is built only when it is first opened,
		// which is after this assignment.
		paths = signature.getPaths();

		// From here on, each change to a check box updates the working copy and re-renders the
		// preview unless updating is set.
		nameBox.setOnCheckedChangeListener(this);
		locationBox.setOnCheckedChangeListener(this);
		dateBox.setOnCheckedChangeListener(this);
		urlBox.setOnCheckedChangeListener(this);
		signerBox.setOnCheckedChangeListener(this);
		emailBox.setOnCheckedChangeListener(this);
		titleBox.setOnCheckedChangeListener(this);
		timeBox.setOnCheckedChangeListener(this);
		contactBox.setOnCheckedChangeListener(this);
		reasonBox.setOnCheckedChangeListener(this);
		// pathsCheck is absent from this list; createCustomTab attaches its listener when that tab
		// is built.
		imageCheck.setOnCheckedChangeListener(this);

		browseButton.setOnClickListener(this);
		// The field is not typed into; a click opens the single-choice picker in onClick, and the
		// chosen label is written back into this field.
		alignmentField.setClickable(true);
		alignmentField.setOnClickListener(this);

		// Watchers are added after the initial setText calls, so seeding does not fire them.
		imagePathField.addTextChangedListener(new ImagePathWatcher(this));
		opacityField.addTextChangedListener(new OpacityWatcher(this));
		alignmentField.addTextChangedListener(new AlignmentWatcher(this));

		// Runs on every dismissal, whether it comes from OK, from touching outside or from
		// anything else.
		setOnDismissListener(new RecycleOnDismiss(this));

		// First render, taken once the signature holds all seeded values.
		preview = renderPreview();

		// Fixes the window width to dialogWidth; the height follows the content.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = dialogWidth;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	/**
	 * Apply paths.
	 */
	final void applyPaths() {
		// Unchecking clears the signature's paths but keeps this.paths, so checking again restores
		// them.
		if (pathsCheck.isChecked()) {
			signature.setPaths(paths);
		} else {
			signature.setPaths(null);
		}
	}

	/**
	 * Used when OK is pressed for a new signature. The keyboard task is posted so it runs after
	 * the alert is shown.
	 */
	final void showInputDialog() {
		// The name prompt is a separate alert. AddNameClickListener receives this dialog and the
		// input field; CancelListener receives only this dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		final EditText input = new EditText(getContext());
		input.post(new ShowKeyboardTask(this, input));
		alert.setView(input);
		alert.setMessage(activity.getString(NotesStringIds.namePrompt) + ": ");
		alert.setIcon(null);
		alert.setPositiveButton(android.R.string.ok, new AddNameClickListener(this, input));
		alert.setNegativeButton(android.R.string.cancel, new CancelListener(this));
		alert.show();
	}

	/**
	 * Creates the layout.
	 *
	 * @return the view
	 */
	private View createLayout() {
		// Stacks the preview, the tabs and the OK button inside a ScrollView, so the content
		// scrolls when it is taller than the window.
		int padding = ViewerUtils.dpToPx(5, getContext());

		// The vertical content holds three children in order: the preview, the tab host and the OK
		// button.
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);

		previewView = new BackgroundView(this, getContext());
		// The preview is dialogHeight wide and previewHeight tall, the same size as the page that
		// renderPreview draws.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dialogHeight, previewHeight);
		// Only a right margin is set; the content padding supplies the space on the other sides.
		layoutParams.setMargins(0, 0, padding, 0);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		previewView.setLayoutParams(layoutParams);
		content.addView(previewView);

		content.addView(createTabs());

		okButton = new Button(getContext());
		if (sourceAppearance == null)
			okButton.setText(getContext().getString(NotesStringIds.addLabel));
		else
			okButton.setText(getContext().getString(NotesStringIds.updateLabel));
		okButton.setSingleLine();
		okButton.setOnClickListener(this);
		// FILL_PARENT is the older name for MATCH_PARENT, so the button spans the content width;
		// the 10dp top margin separates it from the tabs.
		LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		okButtonParams.setMargins(0, ViewerUtils.dpToPx(10, getContext()), 0, 0);
		okButton.setLayoutParams(okButtonParams);
		content.addView(okButton);

		content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		ScrollView sv = new ScrollView(getContext());
		sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		sv.addView(content);
		return sv;
	}

	/**
	 * Creates the tabs.
	 *
	 * @return the tab host
	 */
	private TabHost createTabs() {
		// A TabHost built in code needs these framework ids, because setup() finds its tab widget
		// and content frame by them. They must be set before setup().
		TabWidget tw = new TabWidget(getContext());
		tw.setId(android.R.id.tabs);
		tw.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		FrameLayout fl = new FrameLayout(getContext());
		fl.setId(android.R.id.tabcontent);
		fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		LinearLayout tll = new LinearLayout(getContext());
		tll.setOrientation(LinearLayout.VERTICAL);
		tll.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		tll.addView(tw);
		tll.addView(fl);

		// The host is built from code with no attribute set; the ids given below are what setup()
		// uses to find its parts.
		TabHost th = new TabHost(getContext(), null);
		// These params replace the FrameLayout params set a few lines above, before tll is added
		// to the host.
		tll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		th.setId(android.R.id.tabhost);
		th.addView(tll);
		th.setup();

		// The options and image tabs are also built below for measuring. The custom tab is built
		// only through its factory, when it is first selected.
		TabHost.TabSpec tabspec = th.newTabSpec("text1");
		tabspec.setIndicator(getContext().getString(NotesStringIds.textTabLabel));
		tabspec.setContent(new OptionsTabFactory(this));
		th.addTab(tabspec);

		tabspec = th.newTabSpec("image");
		tabspec.setIndicator(activity.getString(NotesStringIds.imageTabLabel));
		tabspec.setContent(new ImageTabFactory(this));
		th.addTab(tabspec);

		tabspec = th.newTabSpec("custom");
		tabspec.setIndicator(activity.getString(NotesStringIds.customTabLabel));
		tabspec.setContent(new CustomTabFactory(this));
		th.addTab(tabspec);

		// The content frame takes the taller of the two measured tabs, so switching tabs does not
		// change its height; the custom tab's pad fills that height. Repeated calls return the
		// cached views.
		createOptionsTable().measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		createImageTab().measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Example: an options table measured at 300 px and an image tab at 220 px give a 300 px
		// content frame.
		int h = Math.max(createOptionsTable().getMeasuredHeight(), createImageTab().getMeasuredHeight());

		fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h));

		// A measure spec of 0 is UNSPECIFIED with size 0, so each indicator reports its natural
		// height. Halving it gives a lower tab strip: 96 px becomes 48.
		for (int i = 0; i < tw.getChildCount(); i++) {
			tw.getChildAt(i).measure(0, 0);
			tw.getChildAt(i).getLayoutParams().height = tw.getChildAt(i).getMeasuredHeight() / 2;
		}

		return th;
	}

	/**
	 * Creates the options table.
	 *
	 * @return the table layout
	 */
	final TableLayout createOptionsTable() {
		// Built once and cached, so the table measured in createTabs is the same one the tab
		// factory returns.
		if (optionsTable == null) {
			// This method builds all ten text check boxes, so the constructor's seeding and
			// listener code depend on it having run inside createTabs.
			optionsTable = new TableLayout(getContext());

			int padding = ViewerUtils.dpToPx(5, getContext());

			// The first row holds Title and a two-column cell with the buttons, which keeps the
			// later three-box rows aligned to three columns.
			TableRow row = new TableRow(getContext());

			// Four rows of three check boxes. The first row holds Title plus the two buttons,
			// which span two columns.
			titleBox = new CheckBox(getContext());
			titleBox.setText(activity.getString(NotesStringIds.titleLabel));
			titleBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			// This params object is shared with urlBox and emailBox below, so changing it affects
			// all three.
			TableRow.LayoutParams boxParams = new TableRow.LayoutParams();
			boxParams.setMargins(0, 0, padding, 0);
			titleBox.setLayoutParams(boxParams);
			row.addView(titleBox);

			// The buttons use the same reduced text size as the boxes, so their measured widths
			// below reflect that size.
			selectAllButton = new Button(getContext());
			selectAllButton.setText(activity.getString(NotesStringIds.selectAllLabel));
			selectAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			selectAllButton.setOnClickListener(this);
			selectAllButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			clearAllButton = new Button(getContext());
			clearAllButton.setText(activity.getString(NotesStringIds.clearAllLabel));
			clearAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			clearAllButton.setOnClickListener(this);
			clearAllButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// Both buttons get the wider measured width, so they match.
			selectAllButton.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			clearAllButton.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Example: measured widths of 180 and 150 px set both buttons to 180 px.
			int w = Math.max(selectAllButton.getMeasuredWidth(), clearAllButton.getMeasuredWidth());
			selectAllButton.getLayoutParams().width = w;
			clearAllButton.getLayoutParams().width = w;

			((LinearLayout.LayoutParams) clearAllButton.getLayoutParams()).rightMargin = ViewerUtils.dpToPx(10, getContext());
			((LinearLayout.LayoutParams) clearAllButton.getLayoutParams()).leftMargin = ViewerUtils.dpToPx(10, getContext());

			// The cell spans two columns, is centered vertically in the row and pushes the buttons
			// to the right edge.
			LinearLayout buttonLayout = new LinearLayout(getContext());
			buttonLayout.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
			((TableRow.LayoutParams) buttonLayout.getLayoutParams()).span = 2;
			((TableRow.LayoutParams) buttonLayout.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
			buttonLayout.setGravity(Gravity.RIGHT);
			buttonLayout.addView(selectAllButton);
			buttonLayout.addView(clearAllButton);

			row.addView(buttonLayout);

			optionsTable.addView(row);

			TableRow row2 = new TableRow(getContext());

			dateBox = new CheckBox(getContext());
			// The Date label comes from Localizer with a literal key, while every other label uses
			// a string id.
			dateBox.setText(Localizer.localize("Date"));
			dateBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			row2.addView(dateBox);

			timeBox = new CheckBox(getContext());
			timeBox.setText(activity.getString(NotesStringIds.timeLabel));
			timeBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			row2.addView(timeBox);

			reasonBox = new CheckBox(getContext());
			reasonBox.setText(activity.getString(NotesStringIds.reasonLabel));
			reasonBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Boxes in the last column are ellipsized at the end, so a long label is cut off
			// rather than widening the table.
			reasonBox.setEllipsize(TextUtils.TruncateAt.END);
			row2.addView(reasonBox);

			optionsTable.addView(row2);

			TableRow row3 = new TableRow(getContext());

			nameBox = new CheckBox(getContext());
			nameBox.setText(activity.getString(NotesStringIds.nameLabel));
			nameBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			row3.addView(nameBox);

			contactBox = new CheckBox(getContext());
			contactBox.setText(activity.getString(NotesStringIds.contactLabel));
			contactBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			row3.addView(contactBox);

			locationBox = new CheckBox(getContext());
			locationBox.setText(activity.getString(NotesStringIds.locationLabel));
			locationBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			locationBox.setEllipsize(TextUtils.TruncateAt.END);
			row3.addView(locationBox);

			optionsTable.addView(row3);

			TableRow row4 = new TableRow(getContext());

			signerBox = new CheckBox(getContext());
			signerBox.setText(activity.getString(NotesStringIds.signerLabel));
			signerBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			row4.addView(signerBox);

			urlBox = new CheckBox(getContext());
			urlBox.setText(activity.getString(NotesStringIds.urlLabel));
			urlBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Reusing boxParams gives URL and Email the same 5dp right margin as Title.
			urlBox.setLayoutParams(boxParams);
			row4.addView(urlBox);

			emailBox = new CheckBox(getContext());
			emailBox.setText(activity.getString(NotesStringIds.emailLabel));
			emailBox.setEllipsize(TextUtils.TruncateAt.END);
			emailBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			emailBox.setLayoutParams(boxParams);
			row4.addView(emailBox);

			optionsTable.addView(row4);
		}

		return optionsTable;
	}

	/**
	 * Creates the image tab.
	 *
	 * @return the view
	 */
	final View createImageTab() {
		// Built once and cached, like the options table.
		if (imageTab == null) {
			// The image tab stacks three rows: the image check box, the path field with its browse
			// button, and a bottom row with alignment and opacity.
			imageTab = new LinearLayout(getContext());
			imageTab.setOrientation(LinearLayout.VERTICAL);
			imageTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			imageCheck = new CheckBox(getContext());
			imageCheck.setText(activity.getString(NotesStringIds.imageCheckLabel));
			imageCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			imageTab.addView(imageCheck);

			LinearLayout textLayout = new LinearLayout(getContext());
			textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			imagePathField = new EditText(getContext());
			imagePathField.setHint(activity.getString(NotesStringIds.imagePathHint));
			imagePathField.setSingleLine();
			// Weight 1 lets the path field take whatever width the weight-0 browse button leaves
			// in the row.
			imagePathField.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			textLayout.addView(imagePathField);

			// Clicks on the browse button reach onClick only after the constructor attaches the
			// listener.
			browseButton = new Button(getContext());
			browseButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
			browseButton.setText("...");
			textLayout.addView(browseButton);

			imageTab.addView(textLayout);

			// In this RelativeLayout the alignment block stays at the left and the opacity block
			// is pinned to the right.
			RelativeLayout bottomLayout = new RelativeLayout(getContext());

			LinearLayout alignment = new LinearLayout(getContext());
			alignment.setOrientation(LinearLayout.VERTICAL);
			TextView alignmentLabel = new TextView(getContext());
			alignmentLabel.setTextColor(Color.LTGRAY);
			alignmentLabel.setText(activity.getString(NotesStringIds.alignmentLabel));
			// This field cannot be edited directly; its text changes only through setText calls,
			// from the constructor or after a picker choice.
			alignmentField = new UnEditableEditText(getContext());
			// Starts on the first alignment; the constructor then sets the signature's own value.
			alignmentField.setText(alignments.get(0));
			alignmentField.setSingleLine();
			alignment.addView(alignmentLabel);
			alignment.addView(alignmentField);
			RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams.setMargins(0, 0, ViewerUtils.dpToPx(5, getContext()), 0);
			alignment.setLayoutParams(relativeLayoutParams);
			bottomLayout.addView(alignment);

			LinearLayout opacity = new LinearLayout(getContext());
			opacity.setOrientation(LinearLayout.VERTICAL);
			TextView opacityLabel = new TextView(getContext());
			opacityLabel.setTextColor(Color.LTGRAY);
			opacityLabel.setText(activity.getString(NotesStringIds.opacityLabel));
			// Digits only: no sign and no decimal point.
			opacityField = new FormattedEditText(getContext(), 0, 100);
			opacityField.setMinEms(2);
			opacityField.setKeyListener(new DigitsKeyListener(false, false));
			// This placeholder is overwritten in the constructor with the value derived from the
			// signature's alpha.
			opacityField.setText("0");
			opacity.addView(opacityLabel);
			opacity.addView(opacityField);
			relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			opacity.setLayoutParams(relativeLayoutParams);
			bottomLayout.addView(opacity);

			imageTab.addView(bottomLayout);
		}

		return imageTab;
	}

	/**
	 * Creates the custom tab.
	 *
	 * @return the view
	 */
	final View createCustomTab() {
		if (customTab == null) {
			// Built only when the TabHost first asks CustomTabFactory for the tab's content, which
			// is never during construction.
			customTab = new LinearLayout(getContext());
			customTab.setOrientation(LinearLayout.VERTICAL);
			customTab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// Until this runs, pathsCheck is null, so the pathsCheck branch in onCheckedChanged
			// cannot match and applyPaths runs only after the tab exists.
			pathsCheck = new CheckBox(getContext());
			// Checked before the listener is attached, so this does not call applyPaths.
			if (paths != null) {
				pathsCheck.setChecked(true);
			}
			pathsCheck.setOnCheckedChangeListener(this);
			pathsCheck.setText(activity.getString(NotesStringIds.pathsCheckLabel));
			pathsCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			customTab.addView(pathsCheck);

			TextView pathTitle = new TextView(getContext());
			pathTitle.setTextColor(Color.LTGRAY);
			pathTitle.setText(getContext().getString(NotesStringIds.pathsTitleLabel));
			pathTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			((LinearLayout.LayoutParams) pathTitle.getLayoutParams()).topMargin = ViewerUtils.dpToPx(3, getContext());
			customTab.addView(pathTitle);

			signaturePad = new PathPreviewView(this, getContext());
			signaturePad.setBackgroundColor(Color.WHITE);
			// A click on the pad opens InkDialog in onClick, starting from the current paths.
			signaturePad.setOnClickListener(this);
			signaturePad.setClickable(true);
			signaturePad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			customTab.addView(signaturePad);
			// Posted so the strokes are set after the pad has joined the layout.
			customTab.post(new PadRefresher(this));
		}

		return customTab;
	}

	/**
	 * Render preview.
	 *
	 * @return the bitmap
	 */
	private Bitmap renderPreview() {
		// Renders the current signature into a one-page snapshot whose signature field covers the
		// whole dialogHeight by previewHeight page. Any exception is shown to the user and yields
		// null.
		PdfListener pdfListener;
		// Stays null when rendering fails, and refreshPreview stores that null into preview as
		// well.
		Bitmap bm = null;
		try {
			DocumentSnapshot snapshot = new DocumentSnapshotImpl();
			// The page and the field share the preview size, so the field's render maps one to one
			// onto the bitmap size requested below.
			DocumentEvent field = snapshot.addPage(dialogHeight, previewHeight).addSignatureField("anewSigField", new RectF(0, 0, dialogHeight, previewHeight));

			// digitalId must be non-null here. If it is null, the NullPointerException is caught
			// below, shown to the user, and the preview becomes null.
			pdfListener = new PdfListener(keyStore, digitalId.getPath(), password);
			pdfListener.setSignature(signature);
			PageRenderer pr = new PageRenderer(pdfListener);
			// The field returned by addSignatureField is cast to XfaEvent for the renderer; if it
			// has another runtime type, the ClassCastException also ends in the catch.
			bm = pr.render(snapshot, (XfaEvent) field, pdfListener.getOptions(), null).toBitmap(dialogHeight, previewHeight, true);
		} catch (Exception e) {
			ViewerUtils.showException(activity, e);
			bm = null;
		}
		return bm;
	}

	/**
	 * Refresh preview.
	 */
	final void refreshPreview() {
		// Re-renders from the working copy every time, so every check-box change costs a full
		// render unless updating batches the changes.
		preview = renderPreview();
		// invalidate only schedules a redraw of previewView, after preview has been replaced.
		previewView.invalidate();
	}

	/**
	 * Update image path.
	 */
	final void updateImagePath() {
		// An image path is stored only while the image box is checked; unchecking clears it. A
		// failure reading the field also clears it.
		if (!imageCheck.isChecked()) {
			signature.setImagePath(null);
		} else {
			try {
				// The path is stored as typed, so an empty field stores an empty string, not null.
				String text = imagePathField.getText().toString();
				signature.setImagePath(text);
			} catch (Exception ignore) {
				signature.setImagePath(null);
			}
		}
	}

	/**
	 * Handles the ten text boxes, imageCheck and pathsCheck, matching by identity with the
	 * instances created in the tab builders.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// Each text box maps to exactly one show flag on the working copy, e.g. unchecking Date
		// calls setShowDate(false).
		if (nameBox == button) {
			signature.setShowName(checked);
		} else if (locationBox == button) {
			signature.setShowLocation(checked);
		} else if (dateBox == button) {
			signature.setShowDate(checked);
		} else if (urlBox == button) {
			signature.setShowUrl(checked);
		} else if (signerBox == button) {
			signature.setShowSigner(checked);
		} else if (emailBox == button) {
			signature.setShowEmail(checked);
		} else if (titleBox == button) {
			signature.setShowTitle(checked);
		} else if (timeBox == button) {
			signature.setShowTime(checked);
		} else if (contactBox == button) {
			signature.setShowContact(checked);
		} else if (reasonBox == button) {
			signature.setShowReason(checked);
		} else if (reasonBox == button) {
			signature.setShowReason(checked);
		} else if (imageCheck == button) {
			// The image box never changes the image object; it only stores or clears the path
			// taken from the field.
			updateImagePath();
		} else if (pathsCheck == button) {
			applyPaths();
		}

		// updating is true only inside the select-all and clear-all blocks of onClick, which
		// refresh once on their own.
		if (!updating) {
			refreshPreview();
		}
	}

	/**
	 * Dispatches by comparing the clicked view with the stored widget references; a view that
	 * matches none of them does nothing.
	 */
	@Override
	public void onClick(View view) {
		// An existing annotation receives the edits and the dialog closes; a new one first asks
		// for a name.
		if (view == okButton) {
			if (sourceAppearance != null) {
				// Copies the working state into the caller's object before dismissing, so the
				// dismiss listener runs after the source already holds the edits.
				sourceAppearance.copyFrom(signature);
				dismiss();
			} else {
				// This dialog is not dismissed here; it stays open behind the name prompt.
				showInputDialog();
			}
		} else if (view == cancelButton) {
			dismiss();
		} else if (alignmentField == view) {
			// The chosen label comes back through ChoiceDismissListener, which sets the field and
			// so fires AlignmentWatcher.
			final SingleChoiceDialog choice = new SingleChoiceDialog(getContext(), alignmentField.getText().toString(), alignments);
			// ChoiceDismissListener receives both this dialog and the picker, so it can read the
			// choice after the picker closes.
			choice.setOnDismissListener(new ChoiceDismissListener(this, choice));
			choice.show();
		} else if (browseButton == view) {
			// Only these image extensions are offered.
			Vector<String> extensions = new Vector<String>();
			// Example: a file named logo.png is offered and logo.bmp is not.
			extensions.add("png");
			extensions.add("gif");
			extensions.add("jpeg");
			extensions.add("jpg");
			final FileTypeChooser fileChooser = new FileTypeChooser(getContext(), extensions);
			// ImageChooserDismissListener gets the chooser itself, so the selection is read once
			// the chooser has been dismissed.
			fileChooser.setOnDismissListener(new ImageChooserDismissListener(this, fileChooser));
			fileChooser.show();
		} else if (signaturePad == view) {
			// The ink dialog starts from the current paths.
			final InkDialog ink = new InkDialog(getContext(), activity, paths);
			// InkDialogDismissListener receives this dialog and the ink dialog, so the drawn
			// strokes are handled once it closes.
			ink.setOnDismissListener(new InkDialogDismissListener(this, ink));
			ink.show();
		} else if (view == selectAllButton) {
			// updating suppresses the refresh for each box, and a single refresh follows.
			updating = true;
			nameBox.setChecked(true);
			locationBox.setChecked(true);
			dateBox.setChecked(true);
			urlBox.setChecked(true);
			signerBox.setChecked(true);
			emailBox.setChecked(true);
			titleBox.setChecked(true);
			timeBox.setChecked(true);
			contactBox.setChecked(true);
			reasonBox.setChecked(true);
			updating = false;
			// setChecked fires the listener only for boxes whose state actually changes, so boxes
			// that were already checked trigger nothing, and this single refresh covers the rest.
			refreshPreview();
		} else if (view == clearAllButton) {
			// Same batching as select all: each cleared box still updates its flag, and one
			// refresh follows.
			updating = true;
			nameBox.setChecked(false);
			locationBox.setChecked(false);
			dateBox.setChecked(false);
			urlBox.setChecked(false);
			signerBox.setChecked(false);
			emailBox.setChecked(false);
			titleBox.setChecked(false);
			timeBox.setChecked(false);
			contactBox.setChecked(false);
			reasonBox.setChecked(false);
			updating = false;
			refreshPreview();
		}
	}
}
