/*
 * Adds timed auto-advance and endless rotation to the PageLayout pager. A main-looper Handler
 * posts a repeating message that calls nextPage. Touches, scroll starts and scroll ends each
 * cancel and re-post that message, so an advance comes a full interval after the latest activity.
 * After each scroll ends, children are reordered so paging can keep going in one direction.
 */
package com.galmero.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Banner container <br>
 * 
 * <ul>
 * <li>Enable pause scroll</li>
 * <li>Enable resume scroll</li>
 * <li>Set auto scroll interval</li>
 * </ul>
 */
public class BannerLayout extends PageLayout {
	private static final int MSG_AUTO_SCROLL = 1;
	private static final int MSG_SCROLL_END_FOR_CHILD_2 = 2;
	private int autoScrollInterval = 4000;
	private boolean paused = false;

	/**
	 * Each auto-scroll message advances one page and re-posts itself. The two-page message acts
	 * only if the pager still rests on page 1 when it arrives.
	 */
	final Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			final int what = msg.what;
			if (MSG_AUTO_SCROLL == what) {
				nextPage();
				messageHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, autoScrollInterval);
			} else if (MSG_SCROLL_END_FOR_CHILD_2 == what && getCurrentPage() == 1) {
				// with only two pages, rotate the first child to the end and snap back to page 0
				View child = getChildAt(0);
				// Example: pages A,B showing B become B,A. Scroll 0 then still shows B, and page 0
				// is reported, so the next nextPage moves on to A.
				removeViewAt(0);
				addView(child, 1);
				setScrollX(0);
				notifyPageChanged(0);
			}
			return false;
		}
	});

	public BannerLayout(final Context context) {
		this(context, null);
	}

	public BannerLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	private void resetAutoScrollTimer() {
		messageHandler.removeMessages(MSG_AUTO_SCROLL);
		// A paused banner stays paused until startScroll.
		if (!paused)
			messageHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, autoScrollInterval);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resetAutoScrollTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		messageHandler.removeMessages(MSG_AUTO_SCROLL);
	}

	@Override
	protected void onScrollEnd() {
		int index = getCurrentPage();
		int last = getTotalPage() - 1;

		if (getTotalPage() > 2) {
			// With pages A,B,C and index 0, C moves to the front, giving C,A,B. The jump to index
			// 1 without animation keeps A on screen. The last-page case mirrors this, so a
			// neighbour exists on both sides.
			if (index == 0) {
				View child = getChildAt(last);
				removeViewAt(last);
				addView(child, 0);
				index++;
				setPage(index, false);
			} else if (last == index) {
				View child = getChildAt(0);
				removeViewAt(0);
				addView(child, last);
				index--;
				setPage(index, false);
			}
		} else {
			// Two pages cannot keep a neighbour on both sides, so the rotation is deferred 500 ms
			// to the handler, and any earlier pending request is dropped first.
			messageHandler.removeMessages(MSG_SCROLL_END_FOR_CHILD_2);
			messageHandler.sendEmptyMessageDelayed(MSG_SCROLL_END_FOR_CHILD_2, 500);
		}
		resetAutoScrollTimer();
	}

	@Override
	protected void onScrollStart() {
		resetAutoScrollTimer();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		resetAutoScrollTimer();
		return super.onTouchEvent(event);
	}

	public void pauseScroll() {
		paused = true;
		messageHandler.removeMessages(MSG_AUTO_SCROLL);
	}

	public void setAutoInterval(final int interval) {
		autoScrollInterval = interval;
		resetAutoScrollTimer();
	}

	public void startScroll() {
		paused = false;
		messageHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, autoScrollInterval);
	}
}
