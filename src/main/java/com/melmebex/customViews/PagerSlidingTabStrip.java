/*
 * setViewPager builds one TextView tab per adapter page in tabsContainer and registers
 * pageListener on the pager. pageListener marks the tab on each page selection and passes every
 * pager event on to the delegate. setTextSize and markSelected work on the container's children,
 * so they affect only the tabs from the last setViewPager call. Pages added to the adapter later
 * get no tab until setViewPager is called again.
 */
package com.melmebex.customViews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, one per page titled by the pager adapter's getPageTitle. Tapping a
 * tab shows its page; the current page's tab is marked and scrolled into view. The page change
 * listener set here hears the pager's changes too.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; it holds the tabs in page order, so child index equals page
     * index.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Receives each pager event after the strip has handled it; it may be null.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Kept so that tabs built later get the last size set; the default is 14 sp.
     */
    private int textSize = 14;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The tab is marked before the event is passed on, so the delegate already sees the
            // new tab selected.
            markSelected(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing the listener first keeps a second call with the same pager from registering
        // pageListener twice.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        // A pager without an adapter gets no tabs.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A final copy for the click listener, since the loop counter changes.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // This padding is in raw pixels, not density-independent units.
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager reports the change through onPageSelected, which then marks the
                    // tab; tapping the tab of the current page causes no change.
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        // Applies the stored text size to the tabs just built.
        setTextSize(textSize);
        // Marks the current page right away, since onPageSelected fires only when the page
        // changes.
        markSelected(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** The tabs' text size in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // The selected tab gets white text on a filled background; every other tab gets the
            // second text color on a transparent background.
            tab.setTextColor(i == position ? Color.WHITE : Color.parseColor("#FF3A4B5C"));
            tab.setBackgroundColor(i == position ? Color.parseColor("#FF2E6DA4") : Color.TRANSPARENT);
        }
        // Skips the scroll when the position has no tab, for example when there are no tabs at
        // all.
        if (position < tabsContainer.getChildCount()) {
            final View tab = tabsContainer.getChildAt(position);
            // Posted so that getLeft is read after layout; tabs that were just added still report
            // 0 until they have been laid out.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft(), 0);
                }
            });
        }
    }
}
