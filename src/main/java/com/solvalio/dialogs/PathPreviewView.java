/*
 * Shows handwritten strokes as one black outline sized to fit the view. setStrokes turns each
 * stroke's points into a moveTo followed by lineTo segments, then fitPath scales the path
 * uniformly and centres it. fitPath reads the measured size, so it only gives a sensible fit after
 * layout.
 */
package com.solvalio.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import java.util.Vector;

class PathPreviewView extends View {
	private Paint paint;
	private Path path;
	final SignatureAppearanceDialog owner;
	
	public PathPreviewView( SignatureAppearanceDialog appearanceDialog, Context context ) {
		super( context );
		owner = appearanceDialog;

		paint = new Paint();
		paint.setColor( Color.BLACK );
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeWidth( 1f );
	}
	
	void fitPath(Path p) {
		path = p;

		RectF bounds = new RectF();
		path.computeBounds(bounds, true);
		Matrix m = new Matrix();
		// Takes the smaller ratio so both axes fit. Example: a 200x100 view and a 50x50 path give
		// min(4, 2) = 2, scaling the path to 100x100.
		float scaler = Math.min( getMeasuredWidth() / bounds.width(), getMeasuredHeight() / bounds.height() );
		// A single tap has no size to fit; it keeps its scale and is centred.
		if ( Float.isInfinite( scaler ) )
			scaler = 1;
		
		float dx, dy;
		// Continuing that example, dx = (200 - 100) / 2 = 50 and dy = 0.
		if ( getMeasuredWidth() > bounds.width()  * scaler )
			dx = (getMeasuredWidth() - bounds.width() * scaler ) / 2;
		else
			dx = 0;
		
		if ( getMeasuredHeight() > bounds.height()  * scaler )
			dy = (getMeasuredHeight() - bounds.height() * scaler ) / 2;
		else
			dy = 0;
	
		// Because of the pre-ordering, points are first scaled about the origin and then shifted
		// by dx and dy.
		m.preTranslate( dx , dy );
		m.preScale( scaler, scaler );
		path.transform(m);
	}
	
	void setStrokes( Vector<Vector<PointF>> strokes ) {
		path = null;
		// No path is built unless the first stroke has a point. After that, empty strokes are
		// simply skipped.
		if ( strokes != null && strokes.size() > 0 && strokes.get( 0 ).size() > 0 ) {
			path = new Path();
			for ( Vector<PointF> stroke : strokes ) {
				if ( stroke.size() > 0 ) {
					path.moveTo( stroke.get( 0 ).x, stroke.get( 0 ).y );
					for ( int i = 1; i < stroke.size(); i++ )
						path.lineTo( stroke.get( i ).x, stroke.get( i ).y );
				}
			}
		}
		
		if ( path != null ) {
			fitPath(path);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw( canvas );
		if ( path != null ) {
			canvas.drawPath( path, paint );
		}
	}
}
