/*
 * Static helpers that take a view's target height, by measuring it or reading its current height,
 * then run a ValueAnimator that writes each value into the view's layout params. At the end, the
 * height goes back to WRAP_CONTENT and the final visibility is applied.
 */
package com.melmebex.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/** Shows or hides a view by animating its height from or to 0. */
public class AnimUtils {

    public static void expand(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        View parent = (View) view.getParent();
        // The view is measured at the parent's exact width once the parent has been laid out, so
        // wrapped content gets its real height; otherwise the width is unconstrained.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animateHeight(view, 0, view.getMeasuredHeight(), duration, View.VISIBLE);
    }

    /** Ends GONE. */
    public static void collapse(View view, int duration) {
        animateHeight(view, view.getHeight(), 0, duration, View.GONE);
    }

    private static void animateHeight(final View view, int from, int to, int duration, final int endVisibility) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view needs layout params here, which it has once it is attached to a parent.
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The height returns to WRAP_CONTENT so later content changes resize the view. A
                // collapsed view ends GONE, so it still takes no space.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setVisibility(endVisibility);
                view.requestLayout();
            }
        });
        animator.start();
    }
}
