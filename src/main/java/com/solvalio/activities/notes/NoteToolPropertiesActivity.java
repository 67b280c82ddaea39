package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.UnderlineStyle;

/**
 * Where you set the default sticky notes settings
 *
 */
public class NoteToolPropertiesActivity extends AnnotToolPropertiesActivity {

    /* (non-Javadoc)
     * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getColor()
     */
    @Override
    protected int getColor () {
	// The sticky note tool (StickyNoteView) draws with the static UnderlineStyle fields (stored
	// under the "note" keys); they are shared by every instance of this screen.
	return UnderlineStyle.color;
    }
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setColor(int)
	 */
	@Override
	protected void setColor (int iColor) {
		UnderlineStyle.color = iColor;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getSize()
	 */
	@Override
	protected int getSize () {
		// Sticky notes have no size. This always reports 0 and setSize ignores its input.
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setOpacity(int)
	 */
	@Override
	protected void setOpacity (int iOpacity) {
		UnderlineStyle.opacity = iOpacity;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getOpacity()
	 */
	@Override
	protected int getOpacity () {
		return UnderlineStyle.opacity;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setSize(int)
	 */
	@Override
	protected void setSize (int iSize) {}
    
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate (Bundle iSavedInstanceState) {
		super.onCreate(iSavedInstanceState);
		
		// Set our title
		setTitle(getTitle() + " - " + getString(NotesStringIds.noteToolTitle));
		
		// This must come after super.onCreate, which builds the layout that holds the size
		// controls.
		hideSizeControls();
	}
}
