/*
 * Builds integer ValueAnimators that drive one field of a view's MarginLayoutParams, either one of
 * the four margins, the width or the height, and request a layout on each frame. Each property has
 * a two-argument form that reads the current value as the start and delegates to the
 * three-argument form, which attaches the update listener. Both forms throw
 * IllegalArgumentException unless the view already has MarginLayoutParams. The returned animator
 * has not been started, so the caller sets the duration and listeners and then calls start.
 */
package com.galmero.common;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

public class AnimationHelper {

    /**
     * No-op AnimatorListener, so callers can override only the callbacks they need.
     */
    public static class SimpleAnimatorListener implements AnimatorListener {

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

    }

    /**
     * The start value is read when the animator is built, not when it starts; if the margin
     * changes in between, the first frame jumps back to the value read here.
     */
    public static Animator bottomMarginAnimator(final View view, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        int start = ((MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        return bottomMarginAnimator(view, start, end);
    }

    /**
     * Example: start 0 and end 100 make each frame write an interpolated value such as 50 into
     * bottomMargin, and requestLayout then applies it.
     */
    public static Animator bottomMarginAnimator(final View view, int start, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        // ofInt interpolates integers, so each frame writes a whole-pixel value.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The layout params are fetched again on every frame, so a params object set on
                // the view later is still updated, but it must stay MarginLayoutParams or the cast
                // fails.
                int value = (Integer) animation.getAnimatedValue();
                ((MarginLayoutParams) view.getLayoutParams()).bottomMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * height may hold a negative constant such as MATCH_PARENT (-1) or WRAP_CONTENT (-2); used as
     * the start, the animation runs from that number and not from the measured size.
     */
    public static Animator layoutHeightAnimator(final View view, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        int start = ((MarginLayoutParams) view.getLayoutParams()).height;
        return layoutHeightAnimator(view, start, end);
    }

    /**
     * The type check is repeated here because direct callers of this form skip the two-argument
     * overload.
     */
    public static Animator layoutHeightAnimator(final View view, int start, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ((MarginLayoutParams) view.getLayoutParams()).height = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Same caveat as the height variant: a MATCH_PARENT or WRAP_CONTENT width is read as -1 or -2.
     */
    public static Animator layoutWidthAnimator(final View view, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        int start = ((MarginLayoutParams) view.getLayoutParams()).width;
        return layoutWidthAnimator(view, start, end);
    }

    public static Animator layoutWidthAnimator(final View view, int start, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ((MarginLayoutParams) view.getLayoutParams()).width = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    public static Animator leftMarginAnimator(final View view, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        int start = ((MarginLayoutParams) view.getLayoutParams()).leftMargin;
        return leftMarginAnimator(view, start, end);
    }

    public static Animator leftMarginAnimator(final View view, int start, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        // Negative end values are allowed and move the view left past its normal position.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ((MarginLayoutParams) view.getLayoutParams()).leftMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Same pattern as leftMarginAnimator, applied to rightMargin.
     */
    public static Animator rightMarginAnimator(final View view, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        int start = ((MarginLayoutParams) view.getLayoutParams()).rightMargin;
        return rightMarginAnimator(view, start, end);
    }

    public static Animator rightMarginAnimator(final View view, int start, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ((MarginLayoutParams) view.getLayoutParams()).rightMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Example: a current topMargin of 20 with end 0 gives an animator running from 20 down to 0.
     */
    public static Animator topMarginAnimator(final View view, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        int start = ((MarginLayoutParams) view.getLayoutParams()).topMargin;
        return topMarginAnimator(view, start, end);
    }

    public static Animator topMarginAnimator(final View view, int start, int end) {
        if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
            throw new IllegalArgumentException("View's LayoutParams is't instanceof MarginLayoutParams");
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ((MarginLayoutParams) view.getLayoutParams()).topMargin = value;
                view.requestLayout();
            }
        });
        return animator;
    }

}
