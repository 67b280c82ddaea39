/*
 * Draws the appearance preview: a white fill over the whole measured area, then the owner's
 * preview bitmap, when one is set, at the top-left corner at its own pixel size.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

class BackgroundView extends View {
	Paint paint;
	final SignatureAppearanceDialog owner;
	
	public BackgroundView( SignatureAppearanceDialog appearanceDialog, Context context ) {
		super( context );
		owner = appearanceDialog;
		
		paint = new Paint();
		paint.setStyle( Paint.Style.FILL );
		paint.setColor( Color.WHITE );
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		canvas.drawRect( 0, 0, getMeasuredWidth(), getMeasuredHeight(), paint );
		
		if ( owner.preview != null ) {
			// An identity Matrix keeps the bitmap unscaled and unshifted.
			canvas.drawBitmap( owner.preview, new Matrix(), null );
		}
	}
}
