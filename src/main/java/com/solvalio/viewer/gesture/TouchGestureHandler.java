/*
 * Handles touch for the PDF viewer pages and their annotations. onTouch splits raw events into
 * onTouchDown, onTouchMove, onTouchRelease and onSecondPointerDown. While touchMode is 0, it also
 * lets the scroll view scroll the page container. It then feeds the GestureDetector, whose tap,
 * double-tap and long-press callbacks act on the activeView chosen at touch down and are forwarded
 * to gestureListener when one is set. The state is shared across calls: touchMode, activeView,
 * tapHandled, selectionPending, the swipe start, and the pinch focus point and offsets. Subclasses
 * extend the protected hooks.
 */
package com.solvalio.viewer.gesture;

import android.app.Dialog;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvalio.android.destinations.DocumentPage;
import com.solvalio.android.pdf.PdfException;
import com.solvalio.android.pdf.annotations.Annotation;
import com.solvalio.android.pdf.annotations.impl.AnnotationImpl;
import com.solvalio.android.pdf.annotations.impl.IconAnnotation;
import com.solvalio.android.pdf.annotations.impl.WidgetAnnotation;
import com.solvalio.android.pdfViewer.actions.Action;
import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.tools.BaseTool;
import com.solvalio.notes.views.tools.NotesAnnotationView;
import com.solvalio.notes.views.annotation.AnnotationAction;
import com.solvalio.notes.views.annotations.AnnotationTool;
import com.solvalio.notes.views.annotations.ShapeView;
import com.solvalio.viewer.ViewMode;
import com.solvalio.viewer.listeners.ViewerGestureListener;
import com.solvalio.viewer.util.MultiTouchEvent;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.PageView;
import com.solvalio.viewer.views.annotation.AnnotationView;
import com.solvalio.viewer.views.annotation.SubAnnotationsView;
import com.solvalio.viewer.views.priv.QScrollView;

import java.util.List;
import java.util.Vector;

public class TouchGestureHandler implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnTouchListener {	
	protected Viewer host;
	protected View activeView = null;
	protected boolean tapHandled = false;
	private boolean selectionPending = false;
	protected boolean pinching;
	protected GestureDetector gestureDetector;
	private AnnotationTool annotationEditor = null;
	/**
	 * 0 means no pinch and the container may scroll; 1 means a pinch is in progress; 2 is set when
	 * a pinch ends. It is reset to 0 only by a touch down on a layout container or a page.
	 */
	protected int touchMode = 0;
	/**
	 * Pinch midpoint in zoomTarget's coordinates. scrollOffset holds the same point relative to
	 * the scroll view's visible area; finishPinchZoom uses both to keep that point in place.
	 */
	protected PointF focusPoint = new PointF();
	protected PointF scrollOffset = new PointF();
	protected float pinchSpan;
	protected View zoomTarget = null;
	private float swipeStartX = 0;
	private boolean swipePending = false;
	View touchedView;
	/**
	 * When false, onTouch consumes every event without acting on it.
	 */
	private boolean touchEnabled = true;
	private ViewerGestureListener gestureListener;


	public TouchGestureHandler(Viewer host) {
		this.host = host;
		gestureDetector = new GestureDetector(this);
		gestureDetector.setOnDoubleTapListener(this);
	}

	private void loadAnnotationAsync(AnnotationImpl annotation) {
		AsyncTask task = new AnnotationActionTask(this, annotation);
		
		// Only widget annotations are loaded. Any exception thrown while starting the task is
		// ignored.
		if (annotation instanceof WidgetAnnotation) {
			try {
				task.execute();
			} catch (Exception e) {			
			}
		}
	}
	
	private void startAnnotationThread(WidgetAnnotation annot) {
		
		// Starts a new thread on every call.
		new Thread(new AnnotationLoader(this, annot)).start();
	}

	/**
	 * Precedence: the actions for the default trigger come first, then the target's destination,
	 * then the target's single action. A PdfException is shown to the user instead of being
	 * thrown.
	 */
	private void runAnnotationActions(AnnotationImpl annotation) {
		try {
			List<Action> actions = annotation.getActions(annotation.getDefaultTrigger());
			
			if (actions != null) {
				host.getPdfViewer().runActions(actions);
			} else if (annotation.getTarget() != null && annotation.getTarget().getDestination() != null) {
				host.getPdfViewer().goToDestination(annotation.getTarget().getDestination());
			} else if (annotation.getTarget() != null && annotation.getTarget().getAction() != null) {
				host.getPdfViewer().runAction(annotation.getTarget().getAction());
			}
		} catch (PdfException e) {
			ViewerUtils.showError(host.getActivity(), e);
		}
	}
	
	/**
	 * Euclidean distance between the first two pointers. For example, points (0,0) and (30,40)
	 * give 50.
	 */
	protected float pointerSpan(MultiTouchEvent points) {    	
    	float x = points.getX(0) - points.getX(1);
    	float y = points.getY(0) - points.getY(1);
    	
    	return FloatMath.sqrt(x * x + y * y);
    }
	
	/**
	 * Convert a point from screen coordinates to PDF page coordinates and find the annotation
	 * there.
	 */
	
	protected Annotation findAnnotationAt(DocumentPage page, float x, float y) {
		float scale = host.getDisplayScale();
		
		// Only the page lookup uses the scaled point; the icon fallback below compares against the
		// unscaled x and y.
		float screenX = x * scale;
		float screenY = y * scale;
		
		PointF pt = page.toPageCoordinates(screenX, screenY);
		
		Annotation ret = null;
		
		try {
			ret = page.getAnnotationAt(pt.x, pt.y);
			
			if (ret != null) {
				return ret;
			}	
		} catch (PdfException ex) {
			ViewerUtils.showError(host.getActivity(), ex);
			return ret;			
		}
		
		try {		
			// fallback: look for icon annotations within an enlarged hit area
			for (Annotation annot : page.getAnnotations()) {
				if (annot instanceof IconAnnotation) {
					// A copy, so mapping the rectangle to the view leaves the annotation's own
					// bounds unchanged.
					RectF bnds = new RectF(annot.getBounds());
					ViewerUtils.mapToView(bnds, page, host.getPdfViewer(), 5);
					if (bnds.contains(x, y)) {
						// Returns the first icon annotation in list order whose bounds, mapped to
						// the view with a margin of 5, contain the point.
						return (AnnotationImpl) annot;
					}
				}
			}
			
			return ret;
		} catch (PdfException ex) {
			ViewerUtils.showError(host.getActivity(), ex);
			return ret;	
		}
	}
	
	/**
	 * Only the first selected view is tested, and only when it belongs to pv. Its bounds carry
	 * the page's left edge (AnnotationView.transformRect), so they are shifted back by it before
	 * the hit test, in every mode: a page narrower than the container stands away from its left.
	 */
	protected AnnotationView findOverlayAt(PageView pv, float x, float y) {
		if (host.getSelectionModel().getSelectedViews().size() > 0) {
			AnnotationView view = (AnnotationView) host.getSelectionModel().getSelectedViews().get(0);
			if (view.getPageView() == pv) {
				RectF bnds = view.computeBounds();
				bnds.offset(-pv.getLeft(), 0);
				if (bnds.contains((int) x, (int) y)) {
					return view;
				}
			}
		}
		
		return null;
	}
	
	protected void clearSelection() {
		host.getPdfViewer().clearSelection();
	}
	
	/**
	 * Sets only the live preview scale relative to the start of the pinch; finishPinchZoom commits
	 * the real zoom.
	 */
	protected void zoomBy(float factor) {
		host.getLayoutStrategy().getScrollView().setPinchScale(factor);
	}
	
	protected void zoomAtPoint(PointF pt) {
		host.zoomToPoint(pt);
	}
	
	protected void onTouchRelease(View v, MotionEvent event) {		
		selectionPending = false;
		
		if (annotationEditor != null && annotationEditor.getAttachedPage() != null) {
			annotationEditor.toolUp(event);
		}
		
		if (activeView instanceof BaseTool) {
			((BaseTool) activeView).touchUp(event);
		}
		
		// Runs for the first pointer lifted as well, so lifting one finger ends the pinch and sets
		// touchMode to 2.
		if (touchMode == 1) {
			finishPinchZoom();
			// A pinch is no swipe: the finger's sideways travel turns no page.
			swipePending = false;
		}
		
		if (swipePending) {
			// A finger moving right gives a negative delta and shows the previous page. For
			// example, a start of 300 and an end of 150 give a delta of 150 and show the next
			// page. Travel of exactly 100 px turns no page.
			float deltaX = swipeStartX - event.getX();
			if (Math.abs(deltaX) > 100) {
				if (deltaX < 0) {
					host.getPdfViewer().showPreviousPage();
				}
				
				if (deltaX > 0) {
					host.getPdfViewer().showNextPage();
				}
			}
		}
		
		swipePending = false;
		
		// The annotation under the release point is looked up again; loadAnnotationAsync acts only
		// on widgets.
		if (v instanceof PageView) {
			AnnotationImpl annot = (AnnotationImpl) findAnnotationAt(((PageView) v).getPage(), event.getX(), event.getY());
			if (annot != null) {				
				loadAnnotationAsync(annot);
			}
		}
	}
	
	protected void selectAnnotation(Annotation annot, MotionEvent e) {
		// activeView must still be the PageView chosen at touch down, because it is cast here; it
		// is then replaced by the annotation's view.
		activeView = host.getPdfViewer().getAnnotationView((AnnotationImpl) annot, ((PageView) activeView).getPage().getPageIndex());
		if (activeView != null) {
			if (!(annot instanceof WidgetAnnotation)) {
				runAnnotationActions((AnnotationImpl) annot);
			} else {
				((AnnotationView) activeView).onTap(e);
			}
		}
		
		// Set even when no view was found, so onSingleTapConfirmed does not clear the selection
		// after this tap.
		tapHandled = true;
	}
	
	public void setAnnotationEditor(AnnotationTool tool) {
		annotationEditor = tool;
	}
	
	public boolean shouldInterceptTouch(MotionEvent ev, View view) {
		// Any touch is intercepted while an editor is set. Otherwise only moves are intercepted,
		// and only when the first selected view is a BaseTool or touchMode is 1 or 2.
		return annotationEditor != null ||
				(ev.getAction() == MotionEvent.ACTION_MOVE &&
					((host.getSelectionModel().getSelectedViews().size() > 0 && host.getSelectionModel().getSelectedViews().get(0) instanceof BaseTool) ||
										touchMode == 1 || touchMode == 2));
	}
	
	protected void finishPinchZoom() {	
		// Set first, so the container stays unscrolled for the rest of this gesture.
		touchMode = 2;
		host.getLayoutStrategy().getScrollView().endPinch();
		
		float scaleChange = host.getLayoutStrategy().getScrollView().getPinchScale();
		// The new zoom is clamped to the layout's range, and scaleChange is recomputed so the
		// scroll math matches the clamped zoom. For example, a zoom of 1.0, a pinch of 3.0 and a
		// maximum of 2.0 give a zoom of 2 and a scaleChange of 2.
		float newZoom = host.getZoom() * scaleChange;
		
		if (newZoom < host.getLayoutStrategy().getMinZoom()) {
			newZoom = host.getLayoutStrategy().getMinZoom();
			scaleChange = newZoom / host.getZoom();
		}
		
		if (newZoom > host.getLayoutStrategy().getMaxZoom()) {
			newZoom = host.getLayoutStrategy().getMaxZoom();
			scaleChange = newZoom / host.getZoom();
		}
		
		// An unchanged scale skips the relayout and the scroll.
		if (scaleChange != 1) {
			host.setZoom(newZoom, null);
			host.getLayoutStrategy().relayout();

			int newX;
			int newY;
			
			if (host.getViewMode() == ViewMode.HORIZONTAL_SINGLE) {
				// The new scroll puts the scaled focus point back at its previous place on screen:
				// its scaled position minus its offset from the visible area. Outside single-page
				// horizontal mode, zoomTarget's left and top are added and the page container's
				// are subtracted.
				newX =  Math.round(focusPoint.x * scaleChange - scrollOffset.x);
				newY = Math.round(focusPoint.y * scaleChange - scrollOffset.y);
			} else {
				newX = Math.round(-host.getLayoutStrategy().getPageContainer().getLeft() + zoomTarget.getLeft() + 
						focusPoint.x * scaleChange - scrollOffset.x);
				newY = Math.round(-host.getLayoutStrategy().getPageContainer().getTop() + zoomTarget.getTop() + 
						focusPoint.y * scaleChange - scrollOffset.y);
			}
			
			host.getLayoutStrategy().getScrollView().scrollTo(newX, newY);
		}
		
		// startPinchZoom must set zoomTarget again before the next finishPinchZoom.
		zoomTarget = null;
	}
	
	protected void onPinchZoom(MotionEvent event) {
    	MultiTouchEvent points = MultiTouchEvent.wrap(event);
    	
		float newSpan = pointerSpan(points);
		
		// Spans of 10 px or less are ignored. For a start span of 200 and a current span of 300,
		// zoomBy receives 1.5.
		if (newSpan > 10) {
    		zoomBy(newSpan / pinchSpan);
    	}
	}
	
	protected void onTouchDown(View v, MotionEvent event) {
		// Remembers the active widget annotation so it can be deactivated below, unless the same
		// annotation stays active.
		WidgetAnnotation previousAnnotation = null;
		if (activeView instanceof AnnotationAction) {
			previousAnnotation = (WidgetAnnotation) ((AnnotationAction) activeView).getAnnotation();
		}
		touchedView = v;
		
		// An editor already attached to a page takes the touch. A ShapeView touched on another
		// page, or touched off any page, is finished instead.
		if (annotationEditor != null && annotationEditor.getAttachedPage() != null) {
			if (v instanceof PageView) {
				if (annotationEditor instanceof ShapeView && annotationEditor.getAttachedPage() != v) {
					((ShapeView) annotationEditor).finish();
				} else {
					annotationEditor.toolDown(event);
					activeView = annotationEditor;
				}
			} else {
				if (annotationEditor instanceof ShapeView) {
					((ShapeView) annotationEditor).finish();
				}
			}
		} else if (annotationEditor != null && v instanceof PageView) {
			host.getPdfViewer().deselectAnnotation();
			annotationEditor.attach(new PointF(event.getX(), event.getY()), (PageView) v);
			host.getLayoutStrategy().getPageContainer().addView(annotationEditor);			
			tapHandled = true;
			activeView = null;
		} else if (v instanceof FrameLayout || v instanceof LinearLayout || v instanceof RelativeLayout) {
			activeView = v;
			touchMode = 0;
		} else if (v instanceof PageView) {						
			tapHandled = false;				
			touchMode = 0;
			
			activeView = null;	
			
			// The selected overlay has priority over the annotations stored in the page.
			AnnotationView sel = findOverlayAt((PageView) v, event.getX(), event.getY());
			if (sel != null) {
				activeView = sel;
				
				if (sel instanceof AnnotationAction) {
					startAnnotationThread((WidgetAnnotation) ((AnnotationAction) sel).getAnnotation());
				}
			}
			
			if (activeView == null){
				activeView = v;
				Annotation annot = findAnnotationAt(((PageView) activeView).getPage(), event.getX(), event.getY());
				if (annot == null) {
					// When nothing is hit, tapHandled becomes true only if a selection was
					// removed, so the later tap does not clear it again.
					tapHandled = host.getPdfViewer().deselectAnnotation();
				} else {
					Vector selected = host.getPdfViewer().getSelectedAnnotations();
					// A different annotation than the selected one is only marked here;
					// onTouchMove deselects on the first move.
					if (selected.size() > 0 && selected.get(0) != annot) {
						selectionPending  = true;
					}
					
					if (annot instanceof WidgetAnnotation) {
						startAnnotationThread((WidgetAnnotation) annot);
					}
				}
			} 
			
			if (activeView instanceof BaseTool) {
				((BaseTool) activeView).touchDown(event);
			} else {
				// Start swipe
				swipePending = true;
				swipeStartX  = event.getX();
			}				
		} else if (v instanceof AnnotationAction) {
			startAnnotationThread((WidgetAnnotation) ((AnnotationAction) v).getAnnotation());
		}
		
		
		// The previous widget is deactivated unless the new activeView is an AnnotationAction for
		// the same annotation.
		if (previousAnnotation != null && !(activeView instanceof AnnotationAction && previousAnnotation.equals(((AnnotationAction) activeView).getAnnotation()))) {
			previousAnnotation.deactivate();
		}
	}
	
	public void cancelAnnotationEditor() {
		// A ShapeView is finished before the editor is dropped.
		if (annotationEditor instanceof ShapeView) {
			((ShapeView) annotationEditor).finish();
		}
		
		annotationEditor = null;
	}
	
	protected boolean onTouchMove(View v, MotionEvent event) {	
		boolean ret = false;
		
		if (selectionPending) {
			host.getPdfViewer().deselectAnnotation();
			selectionPending = false;
		}
		
		// Returns true when an editor, a selected view or a pinch consumed the move. Otherwise it
		// returns false, which ScrollbarZoomHandler uses to decide whether to drag its handle.
		if (annotationEditor != null && annotationEditor.getAttachedPage() != null) {
			annotationEditor.toolMove(event);				
		} else if (host.getSelectionModel().getSelectedViews().size() > 0) {
			AnnotationView tool = (AnnotationView) host.getSelectionModel().getSelectedViews().get(0);
			if (tool instanceof BaseTool) {
				((BaseTool) tool).touchMove(event);
			}
		} else if (touchMode == 1) {
			// multi-touch zooming
			onPinchZoom(event);
		} else {
			return ret;
		}	
		
		return true;
	}
	
    public AnnotationTool getAnnotationEditor() {
    	return annotationEditor;
    }
    
    protected void onSecondPointerDown(View view, MotionEvent event) {
    	// No pinch starts while an editor is set, and a pinch starts only on pages, LinearLayouts
    	// and FrameLayouts.
    	if (annotationEditor != null) {
    		return;
    	}
    	
    	if (view instanceof PageView || view instanceof LinearLayout || view instanceof FrameLayout) {
			startPinchZoom(view, event);					    		
		}
    }
    
    protected void startPinchZoom(View view, MotionEvent event) {
    	host.getPdfViewer().deselectAnnotation();
    	MultiTouchEvent points = MultiTouchEvent.wrap(event);	
		
		pinchSpan = pointerSpan(points);
		
		// If the two fingers are 10 px apart or less, no pinch starts and touchMode keeps its
		// value.
		if (pinchSpan > 10) {
			touchMode = 1;

			float startX2 = points.getX(1);
			float startX = points.getX(0);
			float startY2 = points.getY(1);
			float startY = points.getY(0);
			zoomTarget = view;
			QScrollView scrollView = host.getLayoutStrategy().getScrollView();
			// Below fit zoom, the focus is centred horizontally on the container. When the touch
			// is on the container itself, zoomTarget becomes the first page whose bottom lies
			// below the first finger; if no page does, zoomTarget stays the touched view.
			if (host.getZoom() < host.getFitZoom()) {
				startX2 = startX = host.getLayoutStrategy().getPageContainer().getWidth() / 2;
				if (activeView == host.getLayoutStrategy().getPageContainer()) {
					for (int i = 0; i < host.getLayoutStrategy().getPageViewCount(); i++) {
						float scrollY = scrollView.getScrollY() + startY;
						PageView child = host.getLayoutStrategy().getPageViewAt(i);		
						if (child.getBottom() > scrollY) {
							zoomTarget = child;
							break;
						}
					}			
	
					// Converts to the target page's coordinates. For example, a scroll of 500, a
					// finger at 100 and a page top of 400 give 200.
					startY = scrollView.getScrollY() + startY - zoomTarget.getTop();
					startY2 = scrollView.getScrollY() + startY2 - zoomTarget.getTop();
				} 
			}
	
			focusPoint.x = (startX + startX2) / 2f;
			focusPoint.y = (startY + startY2) / 2f;
			pinchSpan = pointerSpan(points);
			
			// The focus point relative to the visible area; it serves both as the preview pinch
			// centre and in finishPinchZoom.
			scrollOffset.x = focusPoint.x + view.getLeft() - scrollView.getScrollX();
			scrollOffset.y = focusPoint.y + zoomTarget.getTop() - scrollView.getScrollY();
			
			scrollView.setPinchCenter(scrollOffset.x, scrollOffset.y);
			scrollView.setPinchScale(1);
		} 			
    }

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onDoubleTap(e);
		}
		
		// An editor takes precedence over an annotation view, which takes precedence over zoom.
		if (annotationEditor != null) {
			annotationEditor.toolDoubleTap(e);
		} else if (activeView instanceof AnnotationView) {
			((AnnotationView) activeView).handleDoubleTap(e);
		} else if (activeView instanceof LinearLayout || activeView instanceof PageView) {
			QScrollView scrollView = host.getLayoutStrategy().getScrollView();
			// Converts the tap from activeView's coordinates to coordinates relative to the scroll
			// view's visible area.
			PointF position = new PointF(e.getX() + activeView.getLeft() - scrollView.getScrollX(), e.getY() + activeView.getTop() - scrollView.getScrollY());
			zoomAtPoint(position);
		}
		return true;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onDoubleTapEvent(e);
		}
		return true;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onDown(e);
		}
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,	float velocityY) {
		if (gestureListener != null) {
			gestureListener.onFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onLongPress(e);
		}
		// Long presses act only while no annotation editor is set.
		if (annotationEditor == null) {
			if (activeView instanceof NotesAnnotationView) {
				// The PDF viewer is cast to NotesHost; a null dialog is simply not shown.
				Dialog dlg = ((NotesHost) host.getPdfViewer()).showDialog((AnnotationView) activeView);
				if (dlg != null) {
					dlg.show();
				}
			} else if (activeView instanceof PageView) {
				Annotation sel = findAnnotationAt(((PageView) activeView).getPage(), e.getX(), e.getY());
				if (sel != null) {
					activeView = host.getPdfViewer().getAnnotationView((AnnotationImpl) sel, ((PageView) activeView).getPage().getPageIndex());
					// Action and sub-annotation views treat a long press as a tap; other
					// annotation views get handleLongPress.
					if (activeView instanceof AnnotationAction || activeView instanceof SubAnnotationsView) {
						((AnnotationView) activeView).onTap(e);
					} else if (activeView instanceof AnnotationView) {
						((AnnotationView) activeView).handleLongPress(e);
					}
				}
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,	float distanceY) {
		if (gestureListener != null) {
			gestureListener.onScroll(e1, e2, distanceX, distanceY);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onShowPress(e);
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onSingleTapConfirmed(e);
		}
		// Runs only after the double-tap timeout, so a double tap never triggers this.
		if (activeView instanceof AnnotationView) {
			((AnnotationView) activeView).onTap(e);
			tapHandled = true;
		} else if (activeView instanceof PageView) {					
			Annotation sel = findAnnotationAt(((PageView) activeView).getPage(), e.getX(), e.getY());					
			
			if (sel != null) {
				selectAnnotation(sel, e);
			}
		}
		
		
		// A tap that nothing handled clears the selection.
		if (tapHandled == false) {
			clearSelection();
		}
		
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onSingleTapUp(e);
		}
		return true;
	}
	
	
	
    /* 
     * 
     *  View.OnTouchListener
     * 
     */
    
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		
    	// Starts as true, so events arriving while touch is disabled are still consumed.
    	boolean ret = true;
    	
    	if (touchEnabled) {    	
    	
	    	final int action = event.getAction();  	
	    	// Masking strips the pointer index, so a second finger's down and up events match the
	    	// POINTER cases.
	    	switch (action & MotionEvent.ACTION_MASK) {   	
			case MotionEvent.ACTION_DOWN:				
				onTouchDown(v, event);
				pinching = event.getPointerCount() > 1;
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
				// Lifting any pointer counts as a release.
				onTouchRelease(v, event);				
				break;
				
			case MotionEvent.ACTION_MOVE: {				
	
				// The result is not used; the return value comes from the gesture detector below.
				onTouchMove(v, event);
				break;
			}
				
			case MotionEvent.ACTION_POINTER_DOWN:
				onSecondPointerDown(v, event);				
				pinching = event.getPointerCount() > 1;
				break;
			}    	
	    	
	    	/*
	    	 *  Let the page layout scroll while no zoom gesture is active
	    	 */
	    	
	    	if (v == host.getLayoutStrategy().getPageContainer() && touchMode == 0) {
	    		QScrollView scrollView = host.getLayoutStrategy().getScrollView();
	        	if (scrollView != null) {
	        		scrollView.handleTouch(event);
	        	}
	    	}
	
	    	// Every event reaches the detector, including those handled above, so taps and long
	    	// presses are detected alongside them.
	    	ret = gestureDetector.onTouchEvent(event);
    	}
    	
    	return ret;
	}

}
