/*
 * Wraps a StickyListHeadersAdapter passed to setAdapter in SectionAdapter, whose rows are vertical
 * LinearLayouts holding the section header above the item's own view, with the header shown only
 * on a section's first row. After the normal drawing, dispatchDraw asks the wrapped adapter for
 * the header of the first visible position, measures and lays it out by hand, and paints it over
 * the top of the list. When the next visible row opens a new section, it pushes the painted header
 * up. startsSection is the rule both share.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView used just as a normal one. With a StickyListHeadersAdapter each section's first row
 * shows the section header above it, and the header of the section at the top stays pinned there
 * until the next section's header pushes it up. getAdapter() gives the rows and items of the
 * adapter that was set.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Painted over the list but never added as a child. It is handed back to getHeaderView as the
     * view to reuse, so one instance can serve every frame.
     */
    private View pinnedHeader;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter goes to ListView unchanged, and dispatchDraw then paints no pinned
        // header.
        super.setAdapter(adapter instanceof StickyListHeadersAdapter ? new SectionAdapter((StickyListHeadersAdapter) adapter) : adapter);
    }

    /**
     * E.g. header ids 5, 5, 7 give true, false, true. position must be a valid index, since
     * getHeaderId is called on it.
     */
    private boolean startsSection(StickyListHeadersAdapter adapter, int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The return comes after super.dispatchDraw, so the rows are still drawn without a pinned
        // header.
        if (!(getAdapter() instanceof SectionAdapter) || getChildCount() == 0) {
            return;
        }
        StickyListHeadersAdapter adapter = ((SectionAdapter) getAdapter()).adapter;
        int first = getFirstVisiblePosition();
        // Using the first visible position keeps the top section's header pinned after that
        // section's own first row has scrolled away.
        pinnedHeader = adapter.getHeaderView(first, pinnedHeader, this);
        pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        int offset = 0;
        // With a 40px header and the second row opening a section at top 25, offset is 25 - 40 =
        // -15 and the header moves up 15px. At top 60, min caps it at 0.
        if (getChildCount() > 1 && startsSection(adapter, first + 1)) {
            offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getHeight());
        }
        // save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(0, offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }

    /** Puts the section header above the first row of each section. */
    private class SectionAdapter extends BaseAdapter {

        final StickyListHeadersAdapter adapter;

        SectionAdapter(StickyListHeadersAdapter adapter) {
            this.adapter = adapter;
            // The list observes this wrapper, so the wrapped adapter's change and invalidation
            // notices are passed on to it.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        /**
         * The wrapped adapter's types are kept, so a recycled box comes from a row of the same
         * type and its item view can be handed back to getView.
         */
        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout box = (LinearLayout) convertView;
            View header = null;
            View row = null;
            if (box == null) {
                box = new LinearLayout(getContext());
                box.setOrientation(LinearLayout.VERTICAL);
            } else {
                // The old header and row are read before removeAllViews so the wrapped adapter can
                // reuse them.
                header = box.getChildAt(0);
                row = box.getChildAt(1);
                box.removeAllViews();
            }
            header = adapter.getHeaderView(position, header, box);
            // GONE, not INVISIBLE, so the other rows of a section leave no gap where the header
            // would be.
            header.setVisibility(startsSection(adapter, position) ? View.VISIBLE : View.GONE);
            // Header at index 0 and item at 1: recycling a box reads its children back in this
            // order.
            box.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            box.addView(adapter.getView(position, row, box), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            return box;
        }
    }
}
