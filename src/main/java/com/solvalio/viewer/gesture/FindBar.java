/*
 * Builds and drives the viewer's toolbar and find bar. It creates a toolbar, with annotation tools
 * when notes are enabled, inside a scroll container, adds a hidden search row above it, and
 * handles the clicks, keys and text changes of its own views itself. Construction runs initViews,
 * then setup, then attaches the search-field listeners, so every view exists before a listener is
 * attached to it. Search state lives in a single SearchSession that findNext and findPrevious
 * reuse while the query text is unchanged and replace otherwise. setPosition swaps the container
 * between horizontal and vertical scrolling and re-anchors both the container and the search row
 * in the viewer's RelativeLayout.
 */
package com.solvalio.viewer.gesture;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solvalio.notes.host.NotesHost;
import com.solvalio.notes.views.ToolbarNotes;
import com.solvalio.notes.views.annotations.CommentView;
import com.solvalio.notes.views.annotations.FileAttachmentView;
import com.solvalio.notes.views.annotations.ImageView2;
import com.solvalio.notes.views.annotations.InkView;
import com.solvalio.notes.views.annotations.SettingsShapeTool;
import com.solvalio.notes.views.annotations.ShapeTool;
import com.solvalio.notes.views.annotations.ShapeView;
import com.solvalio.notes.views.annotations.StickyNoteView;
import com.solvalio.notes.views.annotations.TextMarkupView;
import com.solvalio.notes.views.annotations.TextNoteTool;
import com.solvalio.viewer.ToolbarPosition;
import com.solvalio.viewer.listeners.ViewerListener;
import com.solvalio.viewer.utils.SearchDirection;
import com.solvalio.viewer.utils.SearchSession;
import com.solvalio.viewer.utils.TextSearch;
import com.solvalio.viewer.util.ViewerUtils;
import com.solvalio.viewer.views.Toolbar;
import com.solvalio.viewer.views.custombuttons.QImageButton;

/**
 * One instance serves as the listener for all of its buttons, for the search field's editor, key
 * and text events, and for viewer callbacks, which lets setup pass this everywhere.
 */
public class FindBar implements TextWatcher, View.OnClickListener, View.OnKeyListener, TextView.OnEditorActionListener, ViewerListener {
	
	private EditText searchField;
	private QImageButton nextButton;
	private QImageButton prevButton;
	
	protected Viewer viewer;
	/**
	 * Set to the same Viewer as viewer in the constructor.
	 */
	protected Viewer controller;
	protected Toolbar toolbar;	
	/**
	 * Null until the first search and again after resetSearch or cancelSearch; its search text
	 * decides whether findNext and findPrevious continue it or start over.
	 */
	private SearchSession searchSession;
	/**
	 * Annotation tool button last selected in onToolClick, cleared by clearSelection.
	 */
	protected View previousSelectedButton;
	/**
	 * Field initialisers run before the constructor body, so the toolbar built during construction
	 * is always built for BOTTOM, which matches the bottom anchoring in initViews.
	 */
	private ToolbarPosition position = ToolbarPosition.BOTTOM;
	/**
	 * Either a HorizontalScrollView or a ScrollView wrapping the toolbar; setPosition replaces it
	 * when the scroll direction has to change.
	 */
	protected FrameLayout container;
	/**
	 * Holds the search field and the previous and next buttons; it starts out GONE.
	 */
	protected LinearLayout searchRow;
	
	public FindBar(Viewer viewer) {
		this.viewer = viewer;
		this.controller = viewer;
		// Builds views and wires listeners straight away, so it relies on the viewer's page view,
		// layout and notes setting being available at construction.
		setupListeners();
	}
	
	/**
	 * Starts a fresh search over the current field text in the given direction, replacing any
	 * earlier session; it does nothing while no document is loaded.
	 */
	private void startSearch(SearchDirection direction){
		if (viewer.getDocument() == null)
			return;
		
		if (searchSession != null) {
			searchSession.clear();
		}
		
		// Hide the keyboard
		InputMethodManager imm = (InputMethodManager) viewer.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getSearchField().getWindowToken(), 0);
		
		// The session captures the text as it is now; editing the field afterwards makes findNext
		// and findPrevious start a new search instead of stepping through this one.
		searchSession = new TextSearch(viewer, getSearchField().getText().toString(), direction, searchRow);
		searchSession.start();
	}
	
	private void handleNoteToolDeselect(View view) {
		
	}
	
	/**
	 * Both scroll builders wrap the one toolbar view, which must have no parent at this point.
	 * fillViewport stretches the toolbar to the scroll's size, and the background is black at
	 * alpha 90 out of 255.
	 */
	private ScrollView createVerticalScroll() {
		ScrollView scroll = new ScrollView(viewer.getPageView().getContext());
		scroll.setFillViewport(true);
		scroll.setBackgroundColor(Color.argb(90, 0, 0, 0));
		scroll.setVerticalScrollBarEnabled(false);
		scroll.addView(toolbar);
		scroll.setFadingEdgeLength(ViewerUtils.convertDpToPixels(50, viewer.getPageView().getContext()));
		return scroll;
	}
	
	/**
	 * Horizontal counterpart of createVerticalScroll, used by initViews and for TOP and BOTTOM,
	 * with the same 50 dp fading edge.
	 */
	private HorizontalScrollView createHorizontalScroll() {
		HorizontalScrollView scroll = new HorizontalScrollView(viewer.getPageView().getContext());
		scroll.setFillViewport(true);
		scroll.setBackgroundColor(Color.argb(90, 0, 0, 0));
		scroll.setHorizontalScrollBarEnabled(false);
		scroll.addView(toolbar);
		scroll.setFadingEdgeLength(ViewerUtils.convertDpToPixels(50, viewer.getPageView().getContext()));
		return scroll;
	}
	
	/**
	 * initViews creates the views, so getSearchField is non-null only after it returns.
	 */
	protected void setupListeners() {
		initViews();
		setup();
		
		getSearchField().setOnEditorActionListener(this);
		getSearchField().setOnKeyListener(this);
		// The text watcher is what enables or disables the step buttons as the query changes.
		getSearchField().addTextChangedListener(this);
	}
	
	@Override
	public void onZoomChanged(float zoom) {
	}
	
	/**
	 * Rebuilds the container only when the new position needs the other scroll direction; for
	 * example, a horizontal scroll moved to LEFT becomes a vertical ScrollView. Moving between TOP
	 * and BOTTOM, or between LEFT and RIGHT, only changes the layout params below.
	 */
	public void setPosition(ToolbarPosition position) {
		this.position = position;
		if ((container instanceof ScrollView) && (position == ToolbarPosition.TOP || position == ToolbarPosition.BOTTOM)) {
			toolbar.setOrientation(LinearLayout.HORIZONTAL);
			// The toolbar gets FrameLayout params because its parent is the scroll view, not the
			// RelativeLayout.
			toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			((ViewGroup)toolbar.getParent()).removeView(toolbar);
			((ViewGroup)container.getParent()).removeView(container);
			// The toolbar was detached from the old scroll first because a view can have only one
			// parent, and adding it to the new scroll would otherwise fail.
			container = createHorizontalScroll();
			// The search row's ABOVE rule refers to the container by this id.
			container.setId(10252005);
			// Index 1 inserts the container as the layout's second child rather than appending it
			// at the end.
			viewer.getLayout().addView(container, 1);
		} else if ((container instanceof HorizontalScrollView) && (position == ToolbarPosition.LEFT || position == ToolbarPosition.RIGHT)) {
			toolbar.setOrientation(LinearLayout.VERTICAL);
			toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
			((ViewGroup)toolbar.getParent()).removeView(toolbar);
			((ViewGroup)container.getParent()).removeView(container);
			container = createVerticalScroll();
			viewer.getLayout().addView(container, 1);
		}
		// BOTTOM keeps the search row above the container, as createSearchControls places it;
		// every other position pins the row to the parent's bottom.
		if(position == ToolbarPosition.TOP){
			RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			container.setLayoutParams(toolbarParams);
			if(searchRow!=null){
				RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				searchRow.setLayoutParams(searchParams);
				// Adding the rule after setLayoutParams still takes effect because the row holds
				// this same params object.
				searchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			// forceLayout marks the layout to be measured again on the next pass, so the new rules
			// apply.
			viewer.getLayout().forceLayout();
		} else if(position == ToolbarPosition.BOTTOM){
			RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The 5 dp top margin matches the one initViews gives the container at construction.
			toolbarParams.setMargins(0, ViewerUtils.convertDpToPixels(5, viewer.getPageView().getContext()), 0, 0);
			toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			container.setLayoutParams(toolbarParams);
			if(searchRow!=null){
				RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				searchRow.setLayoutParams(searchParams);
				// Depends on the container carrying the id that the search row is placed above.
				searchParams.addRule(RelativeLayout.ABOVE, container.getId());
			}
			viewer.getLayout().forceLayout();
		} else if(position == ToolbarPosition.LEFT){
			// LEFT and RIGHT give the container full height and let its width wrap the toolbar.
			RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			container.setLayoutParams(toolbarParams);
			if(searchRow!=null){
				RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				searchRow.setLayoutParams(searchParams);
				searchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			viewer.getLayout().forceLayout();
		} else if(position == ToolbarPosition.RIGHT){
			RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			container.setLayoutParams(toolbarParams);
			if(searchRow!=null){
				RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				searchRow.setLayoutParams(searchParams);
				searchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			viewer.getLayout().forceLayout();
		}
	}
	
	@Override
	public void onSearchText(String text) {
	}

	/**
	 * Handles the toolbar's file, search, zoom and page controls and returns true when v was one
	 * of them. The open/search check and the zoom/page chain are separate ifs, so both are tested
	 * on every click. Save and send are looked up on ToolbarNotes only when notes are enabled,
	 * because only then does createToolbar build one.
	 */
	protected boolean onViewClick(View v) {
		boolean handled = false;
		if(v.equals(toolbar.getOpenButton())){
			viewer.getPageView().showOpenDialog();
			handled = true;
		}else if(v.equals(toolbar.getSearchButton())){						
			viewer.getPageView().toggleSearch();		
			handled = true;
		}		
		if(v.equals(toolbar.getZoomInButton())){								
			viewer.getPageView().zoomIn(null);			
			handled = true;
		} else if(v.equals(toolbar.getZoomOutButton())){
			viewer.getPageView().zoomOut(null);
			handled = true;
		} else if(v.equals(toolbar.getPageLabel())){
			viewer.getPageView().showGoToPageDialog();
			handled = true;
		} else if(v.equals(toolbar.getPreviousPageButton())){
			previousPage();
			handled = true;
		} else if(v.equals(toolbar.getNextPageButton())){
			nextPage();
			handled = true;
		} else if (viewer.isNotesEnabled()) {
			if(v.equals(((ToolbarNotes)toolbar).getSaveButton())){
				viewer.save();				
				handled = true;
			}else if(v.equals(((ToolbarNotes)toolbar).getSendButton())){								
				viewer.send();				
				handled = true;
			}
		}

		return handled;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text disables both step buttons, so there is nothing to step through without a
		// query; any character enables both.
		if (s.toString().equals("")) {
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
			prevButton.setEnabled(true);
		}
	}

	/**
	 * Builds the search row: the field takes the spare width through weight 1, while the two
	 * buttons keep their natural width with weight 0.
	 */
	protected void createSearchControls() {
		prevButton = new QImageButton(viewer.getPageView().getContext(), "tsprev");
		prevButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.f));
	    
	    nextButton = new QImageButton(viewer.getPageView().getContext(), "tsnext");
		nextButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.f));

		searchField = new EditText(viewer.getPageView().getContext());
	    searchField.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.f));
	    // IME_ACTION_SEARCH makes the keyboard's action key report to onEditorAction as a search.
	    searchField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	    searchField.setSingleLine(true);
	    
	    searchRow = new LinearLayout(viewer.getPageView().getContext());
	    searchRow.setGravity(Gravity.CENTER);
	    searchRow.setBackgroundColor(Color.argb(90, 0, 0, 0));
	    // Hidden until toggleSearchBar shows it; isSearchVisible reads this visibility.
	    searchRow.setVisibility(View.GONE);
	    searchRow.addView(searchField);
	    searchRow.addView(prevButton);
	    searchRow.addView(nextButton);
		    
	    RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		searchParams.addRule(RelativeLayout.ABOVE, container.getId());
	    searchRow.setLayoutParams(searchParams);
		// The row is appended after the container among the layout's children.
		viewer.getLayout().addView(searchRow);
		
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}
	
	/**
	 * Acts only on ImageButton views and returns true when it acted. A click on an already
	 * selected button refreshes the page view and unselects it. Otherwise, if the document forbids
	 * annotation, a notice is shown and nothing is selected. Each tool branch follows the same
	 * order: refresh, record the button, mark it selected, then pass a new tool instance to the
	 * page view.
	 */
	protected boolean onToolClick(View v) {

		boolean handled = false;

		if ((v instanceof ImageButton)) {
			if (v.isSelected()) {
				((NotesHost)viewer.getPageView()).refreshView();
				v.setSelected(false);
				handled = true;
			} else if (!ViewerUtils.canAnnotate(viewer.getDocument())) {
				ViewerUtils.showAnnotationNotAllowed(viewer.getActivity());
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getSquareButton())){										
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new InkView(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getShapeToolButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new ShapeTool(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getImageButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new ImageView2(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getShapeButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new ShapeView(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getStickyNoteButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new StickyNoteView(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getTextNoteButton())){								
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new TextNoteTool(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getCommentButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new CommentView(viewer.getActivity()));
				handled = true;
			} else if (v.equals(((ToolbarNotes)toolbar).getSettingsShapeButton())) {
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new SettingsShapeTool(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getHighlightButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new TextMarkupView(viewer.getActivity(), "Highlight"));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getUnderlineButton())){
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new TextMarkupView(viewer.getActivity(), "Underline"));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getStrikeOutButton())){								
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new TextMarkupView(viewer.getActivity(), "StrikeOut"));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getFileAttachmentButton())){								
				((NotesHost)viewer.getPageView()).refreshView();
				previousSelectedButton = v;
				v.setSelected(true);
				((NotesHost)viewer.getPageView()).addAnnotation(new FileAttachmentView(viewer.getActivity()));
				handled = true;
			} else if(v.equals(((ToolbarNotes)toolbar).getDeselectButton())){			
				((NotesHost)viewer.getPageView()).refreshView();
				// Unlike the tool buttons, the deselect button is neither recorded nor marked
				// selected.
				handleNoteToolDeselect(v);
				handled = true;
			}
			
		}
		
		return handled;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * initViews must run before registerListeners, which dereferences the toolbar. Note buttons
	 * are wired only when notes are enabled, matching the ToolbarNotes casts elsewhere.
	 */
	protected void setup() {
		registerListeners();
						
		if (viewer.isNotesEnabled()) {
			((ToolbarNotes)toolbar).getSaveButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getSendButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getSquareButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getShapeToolButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getImageButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getShapeButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getStickyNoteButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getTextNoteButton().setOnClickListener(this);	
			((ToolbarNotes)toolbar).getCommentButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getSettingsShapeButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getHighlightButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getStrikeOutButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getUnderlineButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getFileAttachmentButton().setOnClickListener(this);
			((ToolbarNotes)toolbar).getDeselectButton().setOnClickListener(this);
		}
	}
	
	/**
	 * Wires the buttons that every Toolbar has, whether or not notes are enabled; all of them lead
	 * to onClick.
	 */
	protected void registerListeners() {
		toolbar.getOpenButton().setOnClickListener(this);
		toolbar.getSearchButton().setOnClickListener(this);
		toolbar.getZoomInButton().setOnClickListener(this);
		toolbar.getZoomOutButton().setOnClickListener(this);
		toolbar.getPreviousPageButton().setOnClickListener(this);
		toolbar.getNextPageButton().setOnClickListener(this);
		toolbar.getPageLabel().setOnClickListener(this);
	}
	
	protected Toolbar createToolbar() {
		// A ToolbarNotes is built exactly when notes are enabled, and the ToolbarNotes casts in
		// onViewClick, setup and onToolClick rely on that.
		return viewer.isNotesEnabled() ? new ToolbarNotes(viewer.getPageView().getContext(), position) : new Toolbar(viewer.getPageView().getContext(), position);
	}
	
	public void nextPage() {
		if (viewer.getDocument() != null && viewer.getCurrentPage() < viewer.getDocument().getPageCount()) {
			// Any scroll in progress is stopped before the jump so it does not carry on after it.
			viewer.getPageList().getScroller().stop();
			viewer.getPageList().goToPage(viewer.getCurrentPage() + 1);
		}		
	}

	public void previousPage() {
		// Moves back only while the current page index is above 0.
		if (viewer.getDocument() != null && viewer.getCurrentPage() > 0) {
			viewer.getPageList().getScroller().stop();
			viewer.getPageList().goToPage(viewer.getCurrentPage() - 1);
		}		
	}

	/**
	 * Called by updateControls once a document is loaded; nothing in this class disables these
	 * buttons again.
	 */
	public void enableZoomButtons() {
		getToolbar().getZoomInButton().setEnabled(true);
		getToolbar().getZoomOutButton().setEnabled(true);
	}
	
	/**
	 * Continues the existing session while the field still holds the text the session started
	 * with. For example, after searching "cat" another tap steps to the next match, but editing
	 * the query to "cats" starts a new forward search.
	 */
	public void findNext() {
		String searchStr = getSearchField().getText().toString();
		if (searchSession != null && searchStr.equals(searchSession.getSearchText())) {
			searchSession.findNext();
		} else {
			startSearch(SearchDirection.FORWARD);
		}		
	}

	/**
	 * Mirror of findNext: a changed query starts a new search going backward.
	 */
	public void findPrevious() {
		String searchStr = getSearchField().getText().toString();
		if (searchSession != null && searchStr.equals(searchSession.getSearchText())) {
			searchSession.findPrevious();
		} else {
			startSearch(SearchDirection.BACKWARD);
		}
	}

	public void toggleSearchBar() {
		// The search button's selected state is flipped first, so after this call it tracks the
		// row's visibility.
		toolbar.getSearchButton().setSelected(!toolbar.getSearchButton().isSelected());
		if (isSearchVisible()) {
			searchRow.setVisibility(View.GONE);
			//Hide the keyboard
			InputMethodManager imm = (InputMethodManager) viewer.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getSearchField().getWindowToken(), 0);
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
			// Resetting drops the session and empties the field, so a reopened bar starts clean.
			resetSearch();
		} else {
			// Clearing the text also fires afterTextChanged, which leaves both step buttons
			// disabled until something is typed.
			getSearchField().setText("");
			searchRow.setVisibility(View.VISIBLE);
			// The field is focused before the keyboard is asked for.
			getSearchField().requestFocus();
			
			//Show the keyboard
			InputMethodManager imm = (InputMethodManager) viewer.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(getSearchField(), 0, null);
		}
	}

	/**
	 * Clears the session's results only while the session still belongs to the viewer's current
	 * document, then forgets the session either way. The null checks let it run even when the
	 * search views are absent.
	 */
	public void resetSearch(){
		if(searchSession != null && searchSession.getDocument() == viewer.getDocument()){
			searchSession.clear();
		}		
		searchSession = null;

		if(getSearchField() != null)
			getSearchField().setText("");
		
		// prevButton is created together with nextButton, so one check covers both.
		if(nextButton != null){
			nextButton.setEnabled(false);
			prevButton.setEnabled(false);
		}
	}

	protected EditText getSearchField() {
		return searchField;
	}
	
	public boolean isSearchVisible() {
		return searchRow.getVisibility() == View.VISIBLE;
	}
	
	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public void onClick(View v) {
		// Toolbar buttons are tried first through onViewClick; only unhandled clicks are tested
		// against the search buttons and then, with notes enabled, against the annotation tools.
		if(!onViewClick(v)){
			if(v.equals(nextButton)){
		    	findNext();
			}
			else if(v.equals(prevButton)){
		    	findPrevious();
			}
			else if(viewer.isNotesEnabled()){
				onToolClick(v);
			}
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Unlike findNext, the keyboard's search action always starts a new forward search, even
		// when the text is unchanged.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			startSearch(SearchDirection.FORWARD);				
			handled = true;
		}
		return handled;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the key-down of Enter is consumed; the matching key-up is returned unhandled.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				startSearch(SearchDirection.FORWARD);				
				handled = true;
			}					
		}
		return handled;	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Shows or hides the whole toolbar container and calls the onToolbarShown or onToolbarHidden
	 * hook, which subclasses can override.
	 */
	public void toggleVisibility() {
		if(container.getVisibility() == View.VISIBLE) 
			hideToolbar();
		else {
			container.setVisibility(View.VISIBLE);
			onToolbarShown();
		}
	}

	public void hideToolbar() {
		container.setVisibility(View.GONE);
		onToolbarHidden();
	}

	protected void onToolbarShown() {
	}

	protected void onToolbarHidden() {
	}

	/**
	 * The position the toolbar is built for.
	 */
	protected ToolbarPosition getToolbarPosition() {
		return position;
	}

	/**
	 * Brings the controls up to date with the document.
	 */
	public void refresh() {
		updateControls();
	}

	protected void updateControls() {
		// Only ever enables; with no document the zoom buttons keep whatever state they already
		// had.
		if (viewer.getDocument() != null) {
			enableZoomButtons();
		}
	}

	public ToolbarPosition getPosition() {
		return position;
	}

	protected void initViews() {
		toolbar = createToolbar();				
		// The toolbar is wrapped in a horizontal scroll, anchored to the parent's bottom with a 5
		// dp top margin.
		container = createHorizontalScroll();
		
	    // The toolbar starts out aligned to the bottom of the layout
	    RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    toolbarParams.setMargins(0, ViewerUtils.convertDpToPixels(5, viewer.getPageView().getContext()), 0, 0);
	    toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    // The id must be set before createSearchControls reads it for the search row's ABOVE rule.
	    container.setId(10252005);
	    container.setLayoutParams(toolbarParams);
	    viewer.getLayout().addView(container);
	    
	    // Must come last, after the container exists and has its id.
	    createSearchControls();
	}

	public void clearSelection() {
		// Unselects the button recorded by onToolClick; calling it again does nothing because the
		// reference is cleared.
		if (previousSelectedButton != null) {
			previousSelectedButton.setSelected(false);
			previousSelectedButton = null;
		}
	}

	public TextView getPageLabel() {
		return getToolbar().getPageLabel();
	}

	/**
	 * Cancels the running session rather than clearing it, then drops it; unlike resetSearch, it
	 * leaves the field text and the buttons alone.
	 */
	public void cancelSearch() {
		if (searchSession != null) {
			searchSession.cancel();
			searchSession = null;
		}
	}

	@Override
	public void onViewerClosed() {
		// Resets first; if the bar is showing, toggleSearchBar then hides it and resets once more.
		this.resetSearch();
		if (this.isSearchVisible()) {
			this.toggleSearchBar();
		}
	}

}
