/*
 * Helpers for hit-testing a point against a view and for changing a view's layout width, height or
 * one margin. Each change is followed by requestLayout unless the caller passes false.
 */
package com.galmero.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

public class ViewUtil {


	/**
	 * Side selectors for setMargin; any other value leaves every margin unchanged.
	 */
	public static final int MARGIN_LEFT = 0;
	public static final int MARGIN_TOP = 1;
	public static final int MARGIN_RIGHT = 2;
	public static final int MARGIN_BOTTOM = 3;

	/**
	 * Throws IllegalArgumentException for a null view or for layout params that are not
	 * MarginLayoutParams, including a view that has no params yet.
	 */
	public static MarginLayoutParams getMarginLayoutParams(View view) {
		if (view == null)
			throw new IllegalArgumentException("view is null!");
		LayoutParams params = view.getLayoutParams();
		if (params instanceof MarginLayoutParams) {

		} else {
			throw new IllegalArgumentException(
					"view's layoutparams must be MarginLayoutParams!");
		}
		return (MarginLayoutParams) params;

	}

	/**
	 * 判断指定的点是否在该view内
	 */
	public static boolean isPointInView(float x, float y, View view) {
		if (view == null)
			throw new IllegalArgumentException("view is null!");
		// The bounds come from the view's position in its parent plus its translation, truncated
		// to int, so x and y must be in the parent's coordinates. Edges are inclusive: with left
		// 10 and width 50, any x from 10 to 60 passes.
		int top = view.getTop() + (int) view.getTranslationY();
		int left = view.getLeft() + (int) view.getTranslationX();
		int right = left + view.getWidth();
		int bottom = top + view.getHeight();

		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/**
	 * 判断指定的点是否在该view内
	 */
	public static boolean isRawPointInView(int x, int y, View view) {

		// Uses the view's visible rectangle in global coordinates, so a fully hidden view returns
		// false. Rect.contains excludes the right and bottom edges.
		Rect rect = new Rect();
		if (view.getGlobalVisibleRect(rect)) {
			return rect.contains(x, y);
		}
		return false;
	}

	public static void setLayoutHeight(View view, int height) {
		setLayoutHeight(view, height, true);
	}

	public static void setLayoutHeight(View view, int height,
			boolean requestLayout) {
		if (view == null)
			throw new IllegalArgumentException("view is null!");
		// The view must already have layout params for this assignment.
		view.getLayoutParams().height = height;
		if (requestLayout) {
			view.requestLayout();
		}
	}

	public static void setLayoutWidth(View view, int width) {
		setLayoutWidth(view, width, true);
	}

	public static void setLayoutWidth(View view, int width, boolean requestLayout) {
		if (view == null)
			throw new IllegalArgumentException("view is null!");
		view.getLayoutParams().width = width;
		if (requestLayout) {
			view.requestLayout();
		}
	}

	/**
	 * Same as the four-argument setMargin, with requestLayout true.
	 */
	public static void setMargin(View view, int margin, int side) {
		setMargin(view, margin, side, true);
	}

	public static void setMargin(View view, int margin, int side,
			boolean requestLayout) {
		MarginLayoutParams lp = getMarginLayoutParams(view);
		switch (side) {
		case MARGIN_LEFT:
			lp.leftMargin = margin;
			break;
		case MARGIN_TOP:
			lp.topMargin = margin;
			break;
		case MARGIN_RIGHT:
			lp.rightMargin = margin;
			break;
		case MARGIN_BOTTOM:
			lp.bottomMargin = margin;
			break;
		default:
			break;
		}
		if (requestLayout)
			view.requestLayout();
	}
}
