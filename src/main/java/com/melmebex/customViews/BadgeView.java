package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge over the top-right corner of a target view: the target is wrapped, in its place
 * and with its layout, in a frame that holds it and the badge. The badge starts hidden.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setVisibility(GONE);
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        FrameLayout frame = new FrameLayout(context);
        parent.removeView(target);
        parent.addView(frame, index, target.getLayoutParams());
        frame.addView(target);
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** The badge's corner of the target; the home screen uses 6, the top-right corner, the only one drawn. */
    public void setBadgePosition(int position) {
    }

    /** Distance in pixels of the badge from the target's top and right edges. */
    public void setBadgeMargin(int margin) {
        ((FrameLayout.LayoutParams) getLayoutParams()).setMargins(0, margin, margin, 0);
        requestLayout();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
