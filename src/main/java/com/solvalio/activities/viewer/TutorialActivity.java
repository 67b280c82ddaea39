/*
 * Shows a short image tutorial one page at a time in an ImageSwitcher with fade animations, with
 * dot buttons marking the current page. Pages change by tapping a dot, by a horizontal swipe on
 * the root view, or through onNextClicked and onPreviousClicked. All of these go through showPage,
 * which updates the dots, currentPage and the image together. imageIds is loaded before the layout
 * is inflated, and the skip button closes the activity.
 */
package com.solvalio.activities.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.solvalio.viewer.util.ViewerUtils;

public class TutorialActivity extends Activity implements View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory {
	/**
	 * Drawable ids for the pages, filled by loadImageIds. The array's length limits forward
	 * navigation.
	 */
	protected Integer[] imageIds;

	private ImageSwitcher imageSwitcher;
	private Button skipButton;
	private ImageButton dotButton1;
	private ImageButton dotButton2;
	private ImageButton dotButton3;

	protected ImageButton dotButton4;
	/**
	 * Coordinates of the last finger down and finger up on the root view, compared in onTouch to
	 * detect a swipe.
	 */
	private float touchDownX;
	private float touchDownY;
	private float touchUpX;
	private float touchUpY;

	/**
	 * Index into imageIds of the page on screen. Only showPage changes it.
	 */
	int currentPage = 0;

	/**
	 * Pages 0, 1 and 2 each light their own dot, and any other value lights the fourth. The page
	 * is recorded, then the image is swapped, which plays the fade animations.
	 */
	private void showPage(int page) {
		if (page == 0) {
			dotButton1.setImageResource(ViewerDrawables.dotActive);
			dotButton2.setImageResource(ViewerDrawables.dotInactive);
			dotButton3.setImageResource(ViewerDrawables.dotInactive);
			dotButton4.setImageResource(ViewerDrawables.dotInactive);
		} else if(page == 1) {
			dotButton1.setImageResource(ViewerDrawables.dotInactive);
			dotButton2.setImageResource(ViewerDrawables.dotActive);
			dotButton3.setImageResource(ViewerDrawables.dotInactive);
			dotButton4.setImageResource(ViewerDrawables.dotInactive);

		} else if(page == 2){
			dotButton1.setImageResource(ViewerDrawables.dotInactive);
			dotButton2.setImageResource(ViewerDrawables.dotInactive);
			dotButton3.setImageResource(ViewerDrawables.dotActive);
			dotButton4.setImageResource(ViewerDrawables.dotInactive);

		}
		else {
			dotButton1.setImageResource(ViewerDrawables.dotInactive);
			dotButton2.setImageResource(ViewerDrawables.dotInactive);
			dotButton3.setImageResource(ViewerDrawables.dotInactive);
			dotButton4.setImageResource(ViewerDrawables.dotActive);
		}
		currentPage = page;
		imageSwitcher.setImageResource(imageIds[page]);
	}

	/**
	 * Stops at the last entry of imageIds. With three images, page 2 stays where it is.
	 */
	private void showNextPage() {
		if (currentPage == imageIds.length - 1)
			return;
		showPage(currentPage + 1);
	}

	private void showPreviousPage() {
		if (currentPage == 0)
			return;
		showPage(currentPage - 1);
	}

	/**
	 * Chooses tablet or phone artwork based on device size. A subclass can override this to supply
	 * other pages, since paging reads only imageIds.
	 */
	protected void loadImageIds() {
		imageIds = new Integer[3];
		if (ViewerUtils.isTablet(this)) {
			imageIds[0] = ViewerDrawables.tutorialTablet1;
			imageIds[1] = ViewerDrawables.tutorialTablet2;
			imageIds[2] = ViewerDrawables.tutorialTablet3;
		} else {
			imageIds[0] = ViewerDrawables.tutorialPhone1;
			imageIds[1] = ViewerDrawables.tutorialPhone2;
			imageIds[2] = ViewerDrawables.tutorialPhone3;
		}
	}

	public void onNextClicked(View view) {
		showNextPage();
	}

	public void onPreviousClicked(View view) {
		showPreviousPage();
	}

	/**
	 * The ImageSwitcher calls this to create the views it alternates between. Each view fills the
	 * switcher and scales its image to fit inside while keeping its proportions.
	 */
	@Override
	public View makeView() {
		ImageView view = new ImageView(this);
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v == skipButton) {
			finish();
		} else if (v == dotButton1) {
			// Tapping the dot of the page already shown returns early, so the fade does not
			// replay.
			if (currentPage == 0)
				return;
			showPage(0);
		} else if (v == dotButton2) {
			if (currentPage == 1)
				return;
			showPage(1);
		} else if (v == dotButton3) {
			if (currentPage == 2)
				return;
			showPage(2);}
		else if (v == dotButton4) {
			if (currentPage == 3)
				return;
			showPage(3);
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadImageIds();
		View view = getLayoutInflater().inflate(ViewerLayoutIds.tutorialLayout, null);
		setContentView(view);
		view.setOnTouchListener(this);

		imageSwitcher = (ImageSwitcher) findViewById(ViewerIds.tutorialSwitcher);
		// The factory must be set before the first setImageResource, which needs the switcher's
		// child views.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		skipButton = (Button) findViewById(ViewerIds.tutorialSkip);
		dotButton1 = (ImageButton) findViewById(ViewerIds.tutorialDot1);
		dotButton2 = (ImageButton) findViewById(ViewerIds.tutorialDot2);
		dotButton3 = (ImageButton) findViewById(ViewerIds.tutorialDot3);
		dotButton4 = (ImageButton) findViewById(ViewerIds.tutorialDot4);

		skipButton.setOnClickListener(this);
		dotButton1.setOnClickListener(this);
		dotButton2.setOnClickListener(this);
		dotButton3.setOnClickListener(this);
		dotButton4.setOnClickListener(this);
		// Sets the first image directly instead of through showPage, so the dots keep the images
		// the layout gives them.
		imageSwitcher.setImageResource(imageIds[currentPage]);
	}

	/**
	 * Returning true for the down event makes the root view receive the matching up event. A
	 * horizontal move of more than 100 pixels counts as a swipe. For example, moving from x 300 to
	 * x 150 gives a deltaX of 150, a leftward swipe that shows the next page. A rightward swipe
	 * shows the previous page, and shorter moves return false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			touchDownX = event.getX();
			touchDownY = event.getY();
			return true;
		}
		case MotionEvent.ACTION_UP: {
			touchUpX = event.getX();
			touchUpY = event.getY();

			float deltaX = touchDownX - touchUpX;
			if (Math.abs(deltaX) > 100) {
				if (deltaX < 0)
					onPreviousClicked(view);
				else if (deltaX > 0)
					onNextClicked(view);
				return true;
			}
			return false;
		}
		default:
			return false;
		}
	}
}
