/*
 * Lays its children side by side as full-size pages and moves between them by horizontal
 * scrolling. onMeasure gives each child the pager's size and an offset of its index times the page
 * width, and onLayout places it there. A touch is claimed once it moves past the touch slop. Drags
 * scroll directly, and a release picks a target page by fling speed or distance. setPage reports
 * that page and starts a Scroller animation, which computeScroll plays frame by frame while
 * calling the onScrollStart and onScrollEnd hooks.
 */
package com.galmero.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * android sliding view group
 * <ul>
 * <li>enable scroll velocity and animation</li>
 * <li>change page to specific page</li>
 * </ul>
 */
public class PageLayout extends ViewGroup {

	private static final String TAG = "PageLayout";
	/**
	 * Page index last passed to notifyPageChanged; it changes before the scroll animation starts,
	 * not when it finishes.
	 */
	private int currentPage;
	float lastFocusX;
	float lastMotionDownX;
	public OnPageChangerListener onPageChangerListener;
	int pageHeight;
	int pageWidth;
	boolean scrolling = false;
	/**
	 * Child count captured in onMeasure, so children added or removed since the last measure are
	 * not counted yet.
	 */
	private int totalPage;
	int totalWidth;
	VelocityTracker velocityTracker;
	private boolean userScrollEnable = true;
	/**
	 * Scroller using an ease-out interpolator
	 */
	private Scroller mScroller;
	int measurePageIndex = 0;
	boolean isDragAutoScroll = false;
	boolean isBeingDragged = false;
	private int touchSlop;

	public PageLayout(final Context context) {
		this(context, null);
	}

	public PageLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(getContext(), new EaseOutQuintInterpolator());
		touchSlop = ViewConfiguration.getTouchSlop();
	}

	private boolean computeScrollOffset() {
		return mScroller.computeScrollOffset();
	}

	private VelocityTracker initAndResetVelocityTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.clear();
		return velocityTracker;
	}

	/**
	 * Stays on the last page when already there, which only settles the scroll back onto it;
	 * prevPage mirrors this at page 0.
	 */
	private void nextPage(final float velocity) {
		int page = currentPage;
		if (page < totalPage - 1) {
			page += 1;
		}

		setPage(page, velocity, true);
	}

	private void prevPage(final float velocity) {
		int page = currentPage;
		if (page > 0) {
			page -= 1;
		}
		setPage(page, velocity, true);
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
	}

	private void scrollBy(final int dx) {
		scrollBy(dx, 0);
	}

	private void scrollTo() {
		scrollTo(mScroller.getCurrX(), 0);
	}

	private void setPage(final int page, final float velocity, final boolean smoothScroll) {
		notifyPageChanged(page);
		// Pixels from the current scroll to the target page's left edge; for example, page 2 at
		// width 1080 from scrollX 1300 gives 2160 - 1300 = 860.
		final int distance = page * pageWidth - getScrollX();
		if (!mScroller.isFinished())
			mScroller.abortAnimation();

		// A zero duration when not smooth makes the Scroller finish on its first computeScroll, so
		// the page jumps in one frame.
		int duration = 0;
		if (smoothScroll) {
			if (velocity != 0) {
				// Distance over velocity in px/s, times 1000 and then 4: 860 px at 2000 px/s gives
				// 430, so 1720 ms. Without velocity the duration equals the pixel distance, 860
				// ms.
				duration = (int) (Math.round(Math.abs(distance / velocity) * 1000)) * 4;
			} else {
				duration = Math.abs(distance);
			}
		}
		mScroller.startScroll(getScrollX(), 0, distance, 0, duration);
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		// Called by the framework while drawing, and postInvalidate requests the next frame. The
		// scrolling flag yields one onScrollStart when motion begins and one onScrollEnd when it
		// stops.
		if (computeScrollOffset()) {
			scrollTo();
			postInvalidate();
			if (!scrolling)
				onScrollStart();
			scrolling = true;
		} else {
			isDragAutoScroll = false;
			if (scrolling)
				onScrollEnd();
			scrolling = false;
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new SlideGroupParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public LayoutParams generateLayoutParams(final AttributeSet attrs) {
		return new SlideGroupParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(final LayoutParams p) {
		return new SlideGroupParams(p);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * get child sum
	 */
	public int getTotalPage() {
		return totalPage;
	}

	public boolean isUserScrollEnable() {
		return userScrollEnable;
	}

	public void nextPage() {
		nextPage(0.0f);
	}

	void notifyPageChanged(final int page) {
		// Rejects negative pages and pages above totalPage. An unchanged page returns early, so
		// the listener hears only real changes.
		if (page > totalPage || page < 0) {
			throw new IndexOutOfBoundsException("page " + page + " > " + totalPage);
		}
		if (page == currentPage) {
			return;
		}
		currentPage = page;
		if (onPageChangerListener != null) {
			onPageChangerListener.onPageChange(page);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		if (!userScrollEnable) {
			return super.onInterceptTouchEvent(event);
		}
		// idle is false during a drag or an unfinished animation; a move in that state is
		// intercepted at once, so a finger can grab a moving pager.
		final boolean idle = !isBeingDragged && mScroller.isFinished();
		final int actionMasked = event.getActionMasked();

		if (!idle && actionMasked == MotionEvent.ACTION_MOVE) {
			return true;
		}
		if (isBeingDragged && actionMasked == MotionEvent.ACTION_MOVE) {
			return true;
		}
		switch (event.getActionMasked()) {
		// lastMotionDownX and lastFocusX are set only here; onTouchEvent's drag and release logic
		// measures from this down point.
		case MotionEvent.ACTION_DOWN:
			isBeingDragged = false;
			velocityTracker = initAndResetVelocityTracker();
			lastMotionDownX = event.getX();
			lastFocusX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float xDiff = lastMotionDownX - x;
			// Once horizontal travel passes the touch slop the gesture is claimed, and the parent
			// is told not to intercept, so a scrolling ancestor cannot take it.
			if (!isBeingDragged && Math.abs(xDiff) > touchSlop) {
				final ViewParent parent = getParent();
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
				isBeingDragged = true;
			}
			if (isBeingDragged) {
				velocityTracker = initAndResetVelocityTracker();
				velocityTracker.addMovement(event);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
		final int count = getChildCount();
		for (int index = 0; index < count; index++) {
			final View child = getChildAt(index);
			final int width = child.getMeasuredWidth();
			final int height = child.getMeasuredHeight();
			final SlideGroupParams slideGroupParams = (SlideGroupParams) child.getLayoutParams();
			final int left = slideGroupParams.left;
			final int top = slideGroupParams.top;
			child.layout(left, top, left + width, top + height);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		pageWidth = MeasureSpec.getSize(widthMeasureSpec);
		pageHeight = MeasureSpec.getSize(heightMeasureSpec);
		totalPage = getChildCount();
		for (int i = 0, len = totalPage; i < len; i++) {
			final View child = getChildAt(i);
			child.setId(i);
			child.setTag(child.getClass().getName());
			final SlideGroupParams slideGroupParams = (SlideGroupParams) child.getLayoutParams();
			slideGroupParams.width = pageWidth;
			slideGroupParams.height = pageHeight;

			child.setLayoutParams(slideGroupParams);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			measurePageIndex = i;
			slideGroupParams.left = pageWidth * i;
		}

		totalWidth = totalPage * pageWidth;

		// Under an EXACTLY spec the view takes the spec width, and under AT_MOST at most the spec
		// width, while the children span totalWidth and are reached by scrolling.
		final int measuredWidth = ViewGroup.resolveSize(totalWidth, widthMeasureSpec);
		final int measuredHeight = ViewGroup.resolveSize(pageHeight, heightMeasureSpec);

		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	protected void onScrollEnd() {
	}

	protected void onScrollStart() {
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!userScrollEnable) {
			return super.onTouchEvent(event);
		}

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = initAndResetVelocityTracker();
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			velocityTracker.addMovement(event);
			if (!isBeingDragged && Math.abs(x - lastMotionDownX) > touchSlop) {
				isBeingDragged = true;
				final ViewParent parent = getParent();
				if (parent != null)
					parent.requestDisallowInterceptTouchEvent(true);
			}
			if (isBeingDragged) {
				// Scrolls by the finger's movement since the last event; a move from 300 to 280
				// raises scrollX by 20, toward the next page.
				scrollBy((int) ((int) lastFocusX - x));
			}
			lastFocusX = x;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isBeingDragged = false;
			velocityTracker.addMovement(event);

			velocityTracker.computeCurrentVelocity(1000);
			boolean fling = false;
			int initialVelocity = (int) velocityTracker.getXVelocity();
			// Above 1500 px/s counts as a fling; the direction comes from total displacement since
			// the down event, not the velocity's sign.
			if (Math.abs(initialVelocity) > 1500) {
				fling = true;
				if (lastMotionDownX > event.getX()) {
					nextPage(initialVelocity);
				} else {
					prevPage(initialVelocity);
				}
			}
			if (!fling) {
				// Otherwise the gesture must cover more than half a page: at width 1080 that is
				// over 540 px. Shorter gestures animate the current page back into place.
				if (lastMotionDownX - event.getX() > pageWidth / 2) {
					nextPage();
				} else if (event.getX() - lastMotionDownX > pageWidth / 2) {
					prevPage();
				} else
					setPage(getCurrentPage(), 0, true);
			}
			recycleVelocityTracker();
			break;
		}
		return true;
	}

	public void prevPage() {
		prevPage(0.0f);
	}

	public void setOnPageChangerListener(final OnPageChangerListener l) {
		onPageChangerListener = l;
	}

	public void setPage(final int page, final boolean smoothScroll) {
		setPage(page, 0, smoothScroll);
	}

	public void setUserScrollEnable(final boolean userScrollEnable) {
		this.userScrollEnable = userScrollEnable;
	}

	private static class EaseOutQuintInterpolator implements Interpolator {
		public EaseOutQuintInterpolator() {

		}

		@Override
		public float getInterpolation(final float input) {
			// Ease-out quint, f(t) = (t-1)^5 + 1: f(0)=0, f(1)=1 and f(0.5)≈0.97, so most movement
			// happens early and the end slows down.
			return ((input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f) * (input - 1.0f) + 1.0f);
		}
	}

	public interface OnPageChangerListener {
		void onPageChange(int page);
	}

	public static class SlideGroupParams extends MarginLayoutParams {
		public SlideGroupParams(final Context c, final AttributeSet attrs) {
			super(c, attrs);
		}

		public SlideGroupParams(final int width, final int height) {
			super(width, height);
		}

		public SlideGroupParams(final LayoutParams source) {
			super(source);
		}

		public int left = 0, top = 0;
	}
}
