package com.solvalio.activities.notes;

import android.os.Bundle;

import com.solvalio.notes.defaults.StrikethroughStyle;

/**
 * Where you set the default strikethrough annotation settings
 *
 */
public class StrikethroughToolPropertiesActivity extends AnnotToolPropertiesActivity {

    /* (non-Javadoc)
     * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getColor()
     */
    @Override
    protected int getColor () {
	// Strikethrough settings live in static StrikethroughStyle fields, shared by every instance of
	// this screen.
	return StrikethroughStyle.color;
    }
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setColor(int)
	 */
	@Override
	protected void setColor (int iColor) {
	    StrikethroughStyle.color = iColor;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getSize()
	 */
	@Override
	protected int getSize () {
	    // Strikethrough has no size. This always reports 0 and setSize ignores its input.
	    return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#setOpacity(int)
	 */
	@Override
	protected void setOpacity (int iOpacity) {
	    StrikethroughStyle.opacity = iOpacity;
	}
	
	/* (non-Javadoc)
	 * @see com.solvalio.activities.notes.AnnotToolPropertiesActivity#getOpacity()
	 */
	@Override
	protected int getOpacity () {
	    return StrikethroughStyle.opacity;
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
		setTitle(getTitle() + " - " + getString(NotesStringIds.strikethroughToolTitle));
		
		// This must come after super.onCreate, which builds the layout that holds the size
		// controls.
		hideSizeControls();
	}
}
