package com.brimeren.videoplayer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.brimeren.videoplayer.R;

import ui.tab.PageContainer;
import ui.tab.PageSelectionListener;
import ui.tab.InvalidPageException;
import ui.tab.TabItem;
import ui.tab.TabsView;

import java.util.ArrayList;
import java.util.List;

public class CircularPager extends FrameLayout implements View.OnTouchListener, PageContainer {

	public enum SwipeDirection {
		NONE, HORIZONTAL, VERTICAL
	}

	/**
	 * The constructor reads these by index (0 swipeMinDistance, 1 swipeMinVelocity, 2 durration, 3
	 * in interpolator, 4 durrationQuick, 5 out interpolator, 6 swipeTrigger, 7 moveTrigger, 8
	 * useQuickSwipe), so reordering the array changes which attribute each field gets.
	 */
	public int[] styleableAttrs = new int[] { R.attr.swipeMinDistance, R.attr.swipeMinVelocity, R.attr.swipeDurration, R.attr.swipeInterpolator, R.attr.swipeDurrationQuick, R.attr.swipeInterpolatorQuick, R.attr.swipeTrigger,
			R.attr.moveTrigger, R.attr.useQuickSwipe, R.attr.switcher };
	public int currentPageId = 0;
	public int durration = 1000;
	public int durrationQuick = 1000;
	public int touchStartX;
	public int touchStartY;
	public SwipeDirection swipeDirection = SwipeDirection.NONE;
	public Animation inAnimation = null;
	public Interpolator swipeInterpolator = null;
	public Interpolator swipeInterpolatorQuick = null;
	public List<PageSelectionListener> listeners = new ArrayList<PageSelectionListener>();
	public boolean swiping = false;
	/**
	 * Pixels the finger must move horizontally from the down point before the pages start to
	 * follow it.
	 */
	public int moveTrigger = 10;
	public Animation outAnimation = null;
	public List<View> pages = new ArrayList<View>();
	public GestureDetector gestureDetector = null;
	public int swipeMinDistance = 10;
	public int swipeMinVelocity = 300;
	/**
	 * Percentage of page width the drag must reach at release to switch pages. With 35 on a 400 px
	 * page, that is 140 px.
	 */
	public int swipeTrigger = 35; // 1 = 1%
	public TabsView switcher = null;
	public boolean useQuickSwipe = false;

	/**
	 * initializing variables
	 * 
	 * @param context
	 *            Context for this view
	 * @param attrs
	 *            Attributes from xml declaration
	 */
	public CircularPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		final TypedArray styledAttrs = context.obtainStyledAttributes(attrs, styleableAttrs, 0, 0);
		durration = styledAttrs.getInteger(2, 1000);
		durrationQuick = styledAttrs.getInteger(4, 1000);
		swipeMinDistance = styledAttrs.getInteger(0, 10);
		swipeMinVelocity = styledAttrs.getInteger(1, 300);
		swipeTrigger = styledAttrs.getInteger(6, 35);
		moveTrigger = styledAttrs.getInteger(7, 10);
		// Index 3 feeds the drag-release interpolator and index 5 the fling interpolator.
		swipeInterpolator = AnimationUtils.loadInterpolator(context, styledAttrs.getResourceId(3, android.R.anim.bounce_interpolator));
		swipeInterpolatorQuick = AnimationUtils.loadInterpolator(context, styledAttrs.getResourceId(5, android.R.anim.decelerate_interpolator));
		swipeInterpolator = AnimationUtils.loadInterpolator(context, styledAttrs.getResourceId(3, android.R.anim.bounce_interpolator));
		swipeInterpolatorQuick = AnimationUtils.loadInterpolator(context, styledAttrs.getResourceId(5, android.R.anim.decelerate_interpolator));
		useQuickSwipe = styledAttrs.getBoolean(8, false);
		// Flings are detected only when useQuickSwipe is set. Otherwise pages change only by
		// dragging past swipeTrigger.
		if (useQuickSwipe) {
			gestureDetector = new GestureDetector(new SwipeGestureListener());
		}
		styledAttrs.recycle();
	}

	/**
	 * Shows only 2 pages: first and second parameters
	 * 
	 * @param first
	 *            page id to show
	 * @param second
	 *            page id to show
	 */
	public void showPair(int first, int second) {
		// hiding all items except current and next
		for (int i = 0; i < getPagesCount(); i++) {
			View item = getPageView(i);
			if ((i != first) && (i != second) && (item.getVisibility() == View.VISIBLE)) {
				item.setVisibility(View.INVISIBLE);
			}
		}
		// making current and next page visible
		View firstView = pages.get(first);
		// Both ids must be valid page indices, or pages.get throws IndexOutOfBoundsException.
		View secondView = pages.get(second);
		if (firstView.getVisibility() != View.VISIBLE) {
			firstView.setVisibility(View.VISIBLE);
		}
		if (secondView.getVisibility() != View.VISIBLE) {
			// The first page is raised above the others only when the second was just made
			// visible.
			firstView.bringToFront();
			secondView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Animation listener that resets the pages when the in animation ends
	 */
	public Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Only the end of the in animation resets state; the end of the out animation does
			// nothing.
			if (animation.equals(inAnimation)) {
				// hide all pages except current
				hidePagesExcept(getCurrentPageId());
				View currentPage = getCurrentPageView();
				// Puts the page back at the origin, dropping any offset left from dragging.
				currentPage.layout(0, 0, currentPage.getWidth(), currentPage.getHeight());
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};

	/**
	 * Called immediately after ContentView is inflated from XML.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// obtain pages and add to the list if this CircularPager
		collectPages();
		int count = getPagesCount();
		for (int i = 0; i < count; i++) {
			View page = getPageView(i);
			page.setClickable(true);
			// attach touch listener to current page and all children of this
			// page
			attachTouchListeners(page);
		}
		// hiding all pages except current
		hidePagesExcept(getCurrentPageId());
	}

	/**
	 * Handles touch events
	 * 
	 * @param event
	 *            current MotionEvent
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// While either page animation runs, touches are consumed and ignored, so a drag cannot
		// move views mid-animation.
		boolean animating = ((outAnimation != null) && (outAnimation.hasStarted()) && (!outAnimation.hasEnded())) || ((inAnimation != null) && (inAnimation.hasStarted()) && (!inAnimation.hasEnded())) ? true : false;
		// we don't try to handle touch event while animating
		if (animating) {
			return true;
		}
		// The gesture detector is skipped once the gesture is judged vertical, but always gets the
		// down of a new gesture. A fling it recognizes consumes the event instead of the drag
		// handling, and the pages dragged before it go back to rest, so its relative animations
		// start from the page edges.
		if (((swipeDirection != SwipeDirection.VERTICAL) || (event.getAction() == MotionEvent.ACTION_DOWN)) && (gestureDetector != null)) {
			// passing even to gesture detector
			if (gestureDetector.onTouchEvent(event)) {
				for (View page : pages) {
					page.layout(0, 0, page.getWidth(), page.getHeight());
				}
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchStartX = (int) event.getRawX();
			this.touchStartY = (int) event.getRawY();
			this.swipeDirection = SwipeDirection.NONE;
			this.swiping = false;
			return false; // event should reach other components
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int l = 0;
			int t = 0;
			int r = 0;
			int b = 0;
			// calculating delta in x and y
			int dx = (int) event.getRawX() - this.touchStartX;
			int dy = (int) event.getRawY() - this.touchStartY;
			switch (swipeDirection) {
			// if we have not determined direction yet
			case NONE:
				// Ties go to vertical, for example dx 5 and dy 5.
				if (Math.abs(dx) > Math.abs(dy)) {
					// setting current direction as horizontal
					swipeDirection = SwipeDirection.HORIZONTAL;
				} else {
					// setting current direction as vertical
					swipeDirection = SwipeDirection.VERTICAL;
					return false;
				}
				break;
			// if we have determined direction before, this time we don't know
			// if it's still correct
			case HORIZONTAL:
				break;
			// direction is vertical
			case VERTICAL:
				// Leaving vertical needs clear horizontal dominance: with dy 20, dx must exceed
				// 30.
				if (Math.abs(dx) > Math.abs(dy) * 1.5) {
					// if direction is no longer vertical setting direction as
					// horizontal
					swipeDirection = SwipeDirection.HORIZONTAL;
				} else {
					// continue receiving vertical swipe
					return false;
				}
				break;
			}
			// moveTrigger applies only to the first move of a drag. Once swiping, every step moves
			// the page.
			if (!swiping) {
				if (Math.abs(dx) < moveTrigger) {
					return false;
				}
				swiping = true;
			}
			// swap touch points for new accuracy
			this.touchStartX = (int) event.getRawX();
			// getting current view
			View v = getCurrentPageView();
			// geting direction of swipe
			// positive - to the right, negative - to the left
			// calculating new position for page movement
			int candidateX = v.getLeft() + dx;
			View nextView = null;
			int currentPageId = 0;
			// animating page
			// swiping to the right
			if (candidateX > 0) {
				currentPageId = getPreviousPageId();
				// With one page, previous and next both equal the current id, so there is nothing
				// to reveal and the event is not consumed.
				if (currentPageId == getCurrentPageId()) {
					return false;
				}
				nextView = getPageView(currentPageId);
				l = candidateX;
				r = v.getWidth() + candidateX;
				t = 0;
				b = v.getHeight();
				// set current page left to candidate
				v.layout(l, t, r, b);
				// putting next page to the left of old page
				// should have the same height and width
				nextView.layout(candidateX - nextView.getWidth(), 0, candidateX, nextView.getHeight());
			} else if (candidateX >= 0) {
				// no swiping at all - just restore previous state
				// for current page
				r = v.getWidth();
				// Reached only when candidateX is exactly 0. The page is restored at the origin (l
				// and t are still 0) and the others are hidden.
				b = v.getHeight();
				v.layout(l, t, r, b);
				hidePagesExcept(getCurrentPageId());
				return true;
				// swiping to the left
			} else {
				// Page dragged left: the next page, wrapping from last to first, follows at its
				// right edge.
				currentPageId = getNextPageId();
				if (currentPageId == getCurrentPageId()) {
					return false;
				}
				nextView = getPageView(currentPageId);
				l = candidateX;
				r = candidateX + v.getWidth();
				t = 0;
				b = v.getHeight();
				// set current page left to candidate
				v.layout(l, t, r, b);
				// putting next page to the right of old page
				// should have the same height and width
				l = candidateX + v.getWidth();
				r = l + nextView.getWidth();
				b = nextView.getHeight();
				nextView.layout(l, t, r, b);
			}
			// hiding all pages except current page and next page
			showPair(getCurrentPageId(), currentPageId);
			return true;
		}
		if ((event.getAction() == MotionEvent.ACTION_UP) && swiping) {
			// decide what to do with pages here
			return endSwipe();
		}
		return false;
	}

	/**
	 * Method sets up current page
	 */
	public void setCurrentPage(int pageNum) {

		final View oldView = getCurrentPageView();
		final View newView = pages.get(pageNum);
		newView.setVisibility(View.VISIBLE);
		// currentPageId must change before the animations start, because the in animation's end
		// handler hides every page except the current one. The in and out animations must already
		// be set for this move. Listeners are told at once, not when the animation ends.
		currentPageId = pageNum;
		oldView.startAnimation(outAnimation);
		newView.startAnimation(inAnimation);
		for (final PageSelectionListener listener : listeners) {
			listener.onPageSelected(pageNum);
		}
	}

	/**
	 * @return current page number
	 */
	public int getActivePageNumber() {
		return getCurrentPageId();
	}

	/**
	 * @return id number of the page accessible by swiping to the left
	 */
	public int getNextPageId() {
		int currentPageNum = getCurrentPageId();
		// Wraps around: with 3 pages, next of 2 is 0.
		return (currentPageNum < getPagesCount() - 1) ? currentPageNum + 1 : 0;
	}

	/**
	 * @return id number of the page accessible by swiping to the right
	 */
	public int getPreviousPageId() {
		int currentPageNum = getCurrentPageId();
		int maxPageNum = getPagesCount() - 1;
		// With 3 pages, previous of 0 is 2. With one page, both methods return 0.
		return (currentPageNum < 1) ? maxPageNum : currentPageNum - 1;
	}

	/**
	 * @return View of the current page
	 */
	public View getCurrentPageView() {
		return pages.get(getCurrentPageId());
	}

	/**
	 * @return View corresponding to the given page id
	 */
	public View getPageView(int num) {
		return pages.get(num);
	}

	/**
	 * Collects the child views as pages
	 */
	public void collectPages() {
		// Appends to pages without clearing it, so each call adds every child again.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			pages.add(child);
		}
	}

	/**
	 * Quick slide animation used when a fling switches pages
	 * 
	 * @param fromXType
	 *            start x position
	 * @param toXType
	 *            end x position
	 * @param fromYType
	 *            start y position
	 * @param toYType
	 *            end y position
	 * @param curveXY
	 *            how the positions are interpreted
	 */
	public Animation createQuickSlideAnimation(float fromXType, float toXType, float fromYType, float toYType, int curveXY) {
		// create animation
		Animation animation = new TranslateAnimation(curveXY, fromXType, curveXY, toXType, curveXY, fromYType, curveXY, toYType);
		animation.setDuration(durrationQuick);
		animation.setInterpolator(swipeInterpolatorQuick);
		return animation;
	}

	/**
	 * Slide animation for switching current page and next page
	 * 
	 * @param fromXType
	 *            start x position
	 * @param toXType
	 *            end x position
	 * @param fromYType
	 *            start y position
	 * @param toYType
	 *            end y position
	 * @param curveXY
	 *            how the positions are interpreted
	 */
	public Animation createSlideAnimation(float fromXType, float toXType, float fromYType, float toYType, int curveXY) {
		// create animation
		Animation animation = new TranslateAnimation(curveXY, fromXType, curveXY, toXType, curveXY, fromYType, curveXY, toYType);
		// endSwipe uses this for every release, so settle and restore moves run at durration with
		// swipeInterpolator.
		animation.setDuration(durration);
		animation.setInterpolator(swipeInterpolator);
		return animation;
	}

	/**
	 * Handles touch events
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return onTouchEvent(event);
	}

	/**
	 * It handles exiting from swiping mode
	 */
	public boolean endSwipe() {
		// processing only horizontal scrolling
		if (swipeDirection != SwipeDirection.HORIZONTAL) {
			return false;
		}
		swipeDirection = SwipeDirection.NONE;
		// getting current page
		View currentView = getCurrentPageView();
		// r and b hold width and height, not right and bottom edges, since the pages are laid back
		// at 0 below.
		int l = currentView.getLeft();
		int t = currentView.getTop();
		int r = currentView.getWidth();
		int b = currentView.getHeight();
		// case when one of the pages is moved to the right
		if (l > 0) {
			int currentPageId = getPreviousPageId();
			// nothing to do if there is no other page
			if (currentPageId == getCurrentPageId()) {
				return false;
			}
			View nextView = getPageView(currentPageId);
			// choosing between the final movement to right and restore of
			// previous state
			int l2 = nextView.getLeft();
			int t2 = nextView.getTop();
			int r2 = nextView.getWidth();
			int b2 = nextView.getHeight();
			// Fraction of the width dragged. For example, l 150 on width 400 gives 0.375, which
			// passes the default trigger of 35.
			double dx = (double) l / (double) r;
			boolean allowChange = dx >= (double) swipeTrigger / 100.0;
			// Both views are laid out at rest first, and the absolute animations start from the
			// dragged offsets. The move therefore looks continuous while the final layout is
			// already in place.
			currentView.layout(0, 0, r, b);
			nextView.layout(0, 0, r2, b2);
			if (allowChange) {
				// final movement animation
				setInAnimation(createSlideAnimation(l2, 0.0f, t2, t2, Animation.ABSOLUTE));
				// The current page leaves from l to one width right, while the previous page comes
				// from its negative left to 0.
				setOutAnimation(createSlideAnimation(l, r, t, t, Animation.ABSOLUTE));
				setCurrentPage(currentPageId);
			} else {
				// restore animation
				setInAnimation(createSlideAnimation(l, 0.0f, t, t, Animation.ABSOLUTE));
				setOutAnimation(createSlideAnimation(l2, -r2, t2, t2, Animation.ABSOLUTE));
				// Restore: the current page slides back to 0 and the other page returns
				// off-screen. currentPageId is unchanged and listeners are not told.
				currentView.startAnimation(inAnimation);
				nextView.startAnimation(outAnimation);
			}
			// case when one of the pages is moved to the left
		} else if (l < 0) {
			int currentPageId = getNextPageId();
			// nothing to do if there is no other page
			if (currentPageId == getCurrentPageId()) {
				return false;
			}
			View nextView = getPageView(currentPageId);
			// choosing between the final movement to left and restore of
			// previous state
			int l2 = nextView.getLeft();
			int r2 = nextView.getWidth();
			int t2 = nextView.getTop();
			int b2 = nextView.getHeight();
			// Negated because l is negative here; this is the same fraction test as the right-hand
			// case.
			double dx = (double) -l / (double) r;
			boolean allowChange = dx >= (double) swipeTrigger / 100.0;
			if (allowChange) {
				// final movement animation
				currentView.layout(0, 0, r, b);
				nextView.layout(0, 0, r2, b2);
				setInAnimation(createSlideAnimation(l2, 0.0f, t2, t2, Animation.ABSOLUTE));
				setOutAnimation(createSlideAnimation(l, -r, t, t, Animation.ABSOLUTE));
				setCurrentPage(currentPageId);
			} else {
				// restore animation
				nextView.layout(0, 0, r2, b2);
				currentView.layout(0, 0, r, b);
				setInAnimation(createSlideAnimation(l, 0.0f, t, t, Animation.ABSOLUTE));
				setOutAnimation(createSlideAnimation(l2, r2, t2, t2, Animation.ABSOLUTE));
				currentView.startAnimation(inAnimation);
				nextView.startAnimation(outAnimation);
			}
		} else {
			// An l of 0 means the page was not moved, so there is nothing to animate.
			return false;
		}
		return true;
	}

	/**
	 * Hides all pages except the given one
	 * 
	 * @param pageNum
	 *            page id to keep visible
	 */
	public void hidePagesExcept(int pageNum) {
		// INVISIBLE rather than GONE, so hidden pages keep their place in layout.
		for (int i = 0; i < this.getPagesCount(); i++) {
			View page = this.getPageView(i);
			int visibility = page.getVisibility();
			if (i != pageNum) {
				if (visibility == VISIBLE) {
					page.setVisibility(View.INVISIBLE);
				}
			} else {
				if (visibility != VISIBLE) {
					page.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Attaches this pager as touch listener to the view and all its children
	 * 
	 * @param view
	 *            view to attach to
	 */
	public void attachTouchListeners(final View view) {
		// Every descendant forwards touches to onTouch, so a drag starting on any child still
		// moves the pager.
		view.setOnTouchListener(this);
		if (view instanceof ViewGroup) {
			ViewGroup group = ((ViewGroup) view);
			for (int i = 0; i < group.getChildCount(); i++) {
				attachTouchListeners(group.getChildAt(i));
			}
		}
	}

	/**
	 * Handles quick fling gestures to switch pages
	 */
	public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling needs another page to move to.
			if (getPagesCount() < 2) {
				return false;
			}
			// setting up direction if user is swiping to the left
			if (e1.getX() - e2.getX() > swipeMinDistance && Math.abs(velocityX) > swipeMinVelocity) {
				// With RELATIVE_TO_SELF, 1.0 is one page width, so the next page enters from the
				// right while the current one leaves left (0 to -1).
				setInAnimation(createQuickSlideAnimation(1.0f, 0.0f, 0.0f, 0.0f, Animation.RELATIVE_TO_SELF));
				setOutAnimation(createQuickSlideAnimation(0.0f, -1.0f, 0.0f, 0.0f, Animation.RELATIVE_TO_SELF));
				setCurrentPage(getNextPageId());
				return true;
				// setting up direction if user is swiping to the right
			} else if (e2.getX() - e1.getX() > swipeMinDistance && Math.abs(velocityX) > swipeMinVelocity) {
				setInAnimation(createQuickSlideAnimation(-1.0f, 0.0f, 0.0f, 0.0f, Animation.RELATIVE_TO_SELF));
				setOutAnimation(createQuickSlideAnimation(0.0f, 1.0f, 0.0f, 0.0f, Animation.RELATIVE_TO_SELF));
				setCurrentPage(getPreviousPageId());
				return true;
			}
			return false;
		}
	}

	/**
	 * @return the count of pages
	 */
	public int getPagesCount() {
		return pages.size();
	}

	/**
	 * @return the durration
	 */
	public int getDurration() {
		return durration;
	}

	/**
	 * @return the currentPage
	 */
	public int getCurrentPageId() {
		return currentPageId;
	}

	/**
	 * @param currentPage
	 *            the currentPage to set
	 */
	public void setInitialPage(final int currentPage) {
		// Switches without animation or listener calls, updating only the switcher. The same id
		// does nothing; an id at or past the page count throws InvalidPageException.
		if (currentPage != getCurrentPageId()) {
			if (currentPage < getPagesCount()) {
				this.currentPageId = currentPage;
				hidePagesExcept(currentPage);
				if (switcher != null) {
					switcher.setCurrentPage(currentPage);
				}
			} else {
				throw new InvalidPageException();
			}
		}
	}

	/**
	 * @param inAnimation
	 *            the inAnimation to set
	 */
	public void setInAnimation(final Animation inAnimation) {
		this.inAnimation = inAnimation;
		// The shared listener is attached to every animation set here, but acts only on the end of
		// inAnimation.
		this.inAnimation.setAnimationListener(animationListener);
	}

	/**
	 * @param outAnimation
	 *            the outAnimation to set
	 */
	public void setOutAnimation(final Animation outAnimation) {
		this.outAnimation = outAnimation;
		outAnimation.setAnimationListener(animationListener);
	}

	/**
	 * @return the swipeMinDistance
	 */
	public int getSwipeMinDistance() {
		return swipeMinDistance;
	}

	/**
	 * @param swipeMinDistance
	 *            the swipeMinDistance to set
	 */
	public void setSwipeMinDistance(final int swipeMinDistance) {
		this.swipeMinDistance = swipeMinDistance;
	}

	/**
	 * @return the swipeMinVelocity
	 */
	public int getSwipeMinVelocity() {
		return swipeMinVelocity;
	}

	/**
	 * @param swipeMinVelocity
	 *            the swipeMinVelocity to set
	 */
	public void setSwipeMinVelocity(final int swipeMinVelocity) {
		this.swipeMinVelocity = swipeMinVelocity;
	}

	/**
	 * @param durration
	 *            the durration to set
	 */
	public void setDurration(final int durration) {
		this.durration = durration;
	}

	/**
	 * @return the durrationQuick
	 */
	public int getDurrationQuick() {
		return durrationQuick;
	}

	/**
	 * @param durrationQuick
	 *            the durrationQuick to set
	 */
	public void setDurrationQuick(final int durrationQuick) {
		this.durrationQuick = durrationQuick;
	}

	/**
	 * Tabs are added only for entries already in pages: titles and icons come from TabItem pages,
	 * nulls otherwise. Before inflation finishes, no tabs are added.
	 */
	public void setSwitcher(final TabsView switcher) {
		this.switcher = switcher;
		if (switcher != null) {
			// Registering as a listener keeps the switcher in step with setCurrentPage.
			this.listeners.add(switcher);
			this.switcher.isItemVisible(this);
			int count = getPagesCount();
			for (int i = 0; i < count; i++) {
				View page = getPageView(i);
				if (page instanceof TabItem) {
					TabItem titem = (TabItem) page;
					this.switcher.addTab(i, titem.getTitle(), titem.getDrawable());
				} else {
					this.switcher.addTab(i, null, null);
				}
			}
		}
	}

}
