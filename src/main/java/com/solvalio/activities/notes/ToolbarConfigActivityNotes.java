/*
 * Lets the user choose which annotation tools appear on the notes toolbar, where the toolbar sits
 * in each orientation, and how large the toolbar and navigation buttons are. onCreate inflates the
 * preference XML, looks up each row by its key, seeds it from the static ToolbarPrefs and
 * ViewerSettings fields and registers this activity as the change listener for every row.
 * onPreferenceChange writes each change straight back into those static fields and flags the
 * application for a reload.
 */
package com.solvalio.activities.notes;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.solvalio.activities.viewer.PDFViewerApp;
import com.solvalio.settings.ToolbarPrefs;
import com.solvalio.settings.ViewerSettings;
import com.solvalio.viewer.ToolbarPosition;

/**
 * Where you set up which toolbar/menu options are displayed to the user
 *
 */
public class ToolbarConfigActivityNotes extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	/**
	 * The square annotation preference
	 */
	private CheckBoxPreference squareCheckBox;

	/**
	 * The circle annotation preference
	 */
	private CheckBoxPreference circleCheckBox;

	/**
	 * The line annotation preference
	 */
	private CheckBoxPreference lineCheckBox;

	/**
	 * The ink annotation preference
	 */
	private CheckBoxPreference inkCheckBox;

	/**
	 * The note annotation preference
	 */
	private CheckBoxPreference stickyCheckBox;

	/**
	 *  The freetext preference
	 */
	private CheckBoxPreference freetextCheckBox;

	/**
	 * The freehand highlight preference
	 */
	private CheckBoxPreference freehighlightCheckBox;

	/**
	 * The highlight annotation preference
	 */
	private CheckBoxPreference highlightCheckBox;

	/**
	 * The underline annotation preference
	 */
	private CheckBoxPreference underlineCheckBox;
        
        /**
	 * The strikethrough annotation preference
	 */
	private CheckBoxPreference strikethroughCheckBox;
        
        /**
         * The type writer annotation preference
         */
        private CheckBoxPreference typewriterCheckBox;
        
        /**
         * The image annotation preference
         */
        private CheckBoxPreference imageCheckBox;
        
        /**
         * The signature annotation preference
         */
        private CheckBoxPreference signatureCheckBox;

	/**
	 * When display in landscape the spinner chooses where to display the
	 * toolbar
	 */
	private ListPreference landscapePositionList;

	/**
	 * When displayed in portrait the spinner chooses where to display the
	 * toolbar
	 */
	private ListPreference portraitPositionList;

	/**
	 * The size of the navigation button
	 */
	private ListPreference navSizeList;

	/**
	 * The size of the toolbar button
	 */
	private ListPreference toolbarSizeList;

	/* (non-Javadoc)
	 * @see android.preference.PreferenceActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getTitle() + " - " + getString(NotesStringIds.toolbarSettingsTitle));
		// The rows must be added before the lookups below, because findPreference finds nothing
		// until this resource has been inflated.
		addPreferencesFromResource(XmlIds.toolbarSettings);

		//Retrieve the specific preferences here
		squareCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowSquare");
		// Each key must match one in the toolbar settings XML. A key missing there makes
		// findPreference return null, and the matching setChecked call below then throws a
		// NullPointerException.
		circleCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowCircle");
		lineCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowLine");
		inkCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowInk");
		stickyCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowSticky");
		freetextCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowFreetext");
		freehighlightCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowFreehighlight");
		highlightCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowHighlight");
		underlineCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowUnderline");
                strikethroughCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowStrikethrough");
                typewriterCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowTypewriter");
                imageCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowImage");
                signatureCheckBox = (CheckBoxPreference) getPreferenceManager().findPreference("toolbarSettingsShowSignature");

		//Set values
		squareCheckBox.setChecked(ToolbarPrefs.showSquare);
		// Checkbox states come from the in-memory ToolbarPrefs flags, so the screen shows the
		// values the viewer is currently using.
		circleCheckBox.setChecked(ToolbarPrefs.showCircle);
		lineCheckBox.setChecked(ToolbarPrefs.showLine);
		inkCheckBox.setChecked(ToolbarPrefs.showInk);
		// The sticky row is backed by ToolbarPrefs.showNote, the same flag that onPreferenceChange
		// writes for it.
		stickyCheckBox.setChecked(ToolbarPrefs.showNote);
		freetextCheckBox.setChecked(ToolbarPrefs.showFreeText);
		freehighlightCheckBox.setChecked(ToolbarPrefs.showFreeHighlight);
		highlightCheckBox.setChecked(ToolbarPrefs.showNewHighlight);
		underlineCheckBox.setChecked(ToolbarPrefs.showUnderline);
                strikethroughCheckBox.setChecked(ToolbarPrefs.showStrikethrough);
                typewriterCheckBox.setChecked(ToolbarPrefs.showTypewriter);
                imageCheckBox.setChecked(ToolbarPrefs.showImage);
                signatureCheckBox.setChecked(ToolbarPrefs.showSignature);

		// All thirteen checkboxes share one listener; onPreferenceChange tells them apart by
		// comparing the preference reference, not its key.
		squareCheckBox.setOnPreferenceChangeListener(this);
		circleCheckBox.setOnPreferenceChangeListener(this);
		lineCheckBox.setOnPreferenceChangeListener(this);
		inkCheckBox.setOnPreferenceChangeListener(this);
		stickyCheckBox.setOnPreferenceChangeListener(this);
		freetextCheckBox.setOnPreferenceChangeListener(this);
		freehighlightCheckBox.setOnPreferenceChangeListener(this);
		highlightCheckBox.setOnPreferenceChangeListener(this);
		underlineCheckBox.setOnPreferenceChangeListener(this);
                strikethroughCheckBox.setOnPreferenceChangeListener(this);
                typewriterCheckBox.setOnPreferenceChangeListener(this);
                imageCheckBox.setOnPreferenceChangeListener(this);
                signatureCheckBox.setOnPreferenceChangeListener(this);

		portraitPositionList = (ListPreference) getPreferenceManager().findPreference("toolbarSettingsPositionPortrait");
		landscapePositionList = (ListPreference) getPreferenceManager().findPreference("toolbarSettingsPositionLandscape");
		navSizeList = (ListPreference) getPreferenceManager().findPreference("toolbarSettingsSizeNav");
		toolbarSizeList = (ListPreference) getPreferenceManager().findPreference("toolbarSettingsSizeToolbar");

		// Value and summary are both set to the localized label, so the list's entry values must
		// be these same strings for onPreferenceChange to match them. Any landscape position other
		// than BOTTOM or TOP is shown as left.
		if (ToolbarPrefs.landscapeLocation == ToolbarPosition.BOTTOM) {
			landscapePositionList.setValue(getString(NotesStringIds.bottom));
			landscapePositionList.setSummary(getString(NotesStringIds.bottom));
		} else if (ToolbarPrefs.landscapeLocation == ToolbarPosition.TOP) {
			landscapePositionList.setValue(getString(NotesStringIds.top));
			landscapePositionList.setSummary(getString(NotesStringIds.top));
		} else {
			landscapePositionList.setValue(getString(NotesStringIds.left));
			landscapePositionList.setSummary(getString(NotesStringIds.left));
		}

		// Portrait uses the same mapping: BOTTOM and TOP get their own labels, and every other
		// position shows the left label.
		if (ToolbarPrefs.portraitLocation == ToolbarPosition.BOTTOM) {
			portraitPositionList.setValue(getString(NotesStringIds.bottom));
			portraitPositionList.setSummary(getString(NotesStringIds.bottom));
		} else if (ToolbarPrefs.portraitLocation == ToolbarPosition.TOP) {
			portraitPositionList.setValue(getString(NotesStringIds.top));
			portraitPositionList.setSummary(getString(NotesStringIds.top));
		} else {
			portraitPositionList.setValue(getString(NotesStringIds.left));
			portraitPositionList.setSummary(getString(NotesStringIds.left));
		}

		// The toolbar size is a boolean shown as one of two labels: true gives the large label,
		// false the small one.
		if (ToolbarPrefs.buttonSizeLarge) {
			toolbarSizeList.setValue(getString(NotesStringIds.large));
			toolbarSizeList.setSummary(getString(NotesStringIds.large));
		} else {
			toolbarSizeList.setValue(getString(NotesStringIds.small));
			toolbarSizeList.setSummary(getString(NotesStringIds.small));
		}

		// The navigation button size lives in ViewerSettings rather than ToolbarPrefs, but this
		// screen edits it the same way.
		if (ViewerSettings.navButtonSizeLarge) {
			navSizeList.setValue(getString(NotesStringIds.large));
			navSizeList.setSummary(getString(NotesStringIds.large));
		} else {
			navSizeList.setValue(getString(NotesStringIds.small));
			navSizeList.setSummary(getString(NotesStringIds.small));
		}

		// Set listeners
		portraitPositionList.setOnPreferenceChangeListener(this);
		landscapePositionList.setOnPreferenceChangeListener(this);
		navSizeList.setOnPreferenceChangeListener(this);
		toolbarSizeList.setOnPreferenceChangeListener(this);
	}

	/* (non-Javadoc)
	 * @see android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange (android.preference.Preference, java.lang.Object)
	 */
	@Override
	public boolean onPreferenceChange (Preference iPreference, Object iNewValue) {
		((PDFViewerApp) getApplication()).setReloadRequired(true);
		// The reload flag above is set for every change before any branch runs, even a change that
		// no branch matches. The instanceof Boolean test guards each checkbox cast; a non-Boolean
		// value from a checkbox matches no branch, so nothing is stored, yet true is still
		// returned.
		if (iPreference==squareCheckBox && (iNewValue instanceof Boolean)) {
			ToolbarPrefs.showSquare = (Boolean) iNewValue;
		} else if (iPreference==circleCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showCircle = (Boolean) iNewValue;
		} else if (iPreference==lineCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showLine = (Boolean) iNewValue;
		} else if (iPreference==inkCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showInk = (Boolean) iNewValue;
		} else if (iPreference==stickyCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showNote = (Boolean) iNewValue;
		} else if (iPreference==freetextCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showFreeText = (Boolean) iNewValue;
		} else if (iPreference==freehighlightCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showFreeHighlight = (Boolean) iNewValue;
		} else if (iPreference==highlightCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showNewHighlight = (Boolean) iNewValue;
		} else if (iPreference ==underlineCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showUnderline = (Boolean) iNewValue;
		} else if (iPreference ==strikethroughCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showStrikethrough = (Boolean) iNewValue;
                } else if (iPreference ==typewriterCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showTypewriter = (Boolean) iNewValue;
                } else if (iPreference ==signatureCheckBox && (iNewValue instanceof Boolean)){
			// Signature is tested before image, unlike the registration order in onCreate. Each
			// branch compares a distinct preference, so the order does not change the result.
			ToolbarPrefs.showSignature = (Boolean) iNewValue;
                } else if (iPreference ==imageCheckBox && (iNewValue instanceof Boolean)){
			ToolbarPrefs.showImage = (Boolean) iNewValue;
		} else if (iPreference==landscapePositionList) {
			// The summary shows the raw new value, which is the localized label that onCreate also
			// used.
			iPreference.setSummary((String) iNewValue);

			// The new value is compared with localized labels. Anything that is neither the top
			// nor the bottom label becomes LEFT, so both the left label and an unexpected string
			// store LEFT.
			if (iNewValue.equals(getString(NotesStringIds.top))) {
				ToolbarPrefs.landscapeLocation = ToolbarPosition.TOP;
			} else if (iNewValue.equals(getString(NotesStringIds.bottom))) {
				ToolbarPrefs.landscapeLocation = ToolbarPosition.BOTTOM;
			} else {
				ToolbarPrefs.landscapeLocation = ToolbarPosition.LEFT;
			}
		} else if (iPreference==portraitPositionList) {
			iPreference.setSummary((String) iNewValue);

			// Portrait follows the same label matching as landscape, with LEFT as the fallback.
			if (iNewValue.equals(getString(NotesStringIds.top))) {
				ToolbarPrefs.portraitLocation = ToolbarPosition.TOP;
			} else if (iNewValue.equals(getString(NotesStringIds.bottom))) {
				ToolbarPrefs.portraitLocation = ToolbarPosition.BOTTOM;
			} else {
				ToolbarPrefs.portraitLocation = ToolbarPosition.LEFT;
			}
		} else if (iPreference==navSizeList) {
			iPreference.setSummary((String) iNewValue);

			// Set the value based on selection
			if (iNewValue.equals(getString(NotesStringIds.large))) {
				// Any value other than the large label, including the small one, stores false.
				ViewerSettings.navButtonSizeLarge = true;
			} else {
				ViewerSettings.navButtonSizeLarge = false;
			}
		} else if (iPreference==toolbarSizeList) {
			iPreference.setSummary((String) iNewValue);

			// Set the value based on user selection
			if (iNewValue.equals(getString(NotesStringIds.large))) {
				// The toolbar buttons follow the same rule: only the large label sets
				// buttonSizeLarge to true.
				ToolbarPrefs.buttonSizeLarge = true;
			} else {
				ToolbarPrefs.buttonSizeLarge = false;
			}
		}

		// Returning true accepts the change so the preference keeps the new value; this listener
		// never rejects a change.
		return true;
	}
}
