/*
 * Reserves space above the first item of each section and draws that section's header there. It
 * also draws a pinned header for the section of the topmost child. getItemOffsets and onDrawOver
 * both ask the adapter for header ids and both go through getHeader, which builds, binds and lays
 * out one header view per id and keeps it in headerCache. getHeaderTop puts each header just above
 * its item. For the topmost child it holds the header at the top padding until the next section's
 * header pushes it up.
 */
package com.yy.bivideowallpaper.biz.contactlist.stickyheader;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 分组悬停标题：每组第一项上方留出标题的高度并画出标题；列表顶端始终画当前组的标题，下一组标题到达时把它顶上去。
 * Works with a vertical LinearLayoutManager.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    /**
     * Built header views by header id; each is created, bound and measured once.
     */
    private final Map<Long, RecyclerView.ViewHolder> headerCache = new HashMap<>();

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child being removed has no adapter position and gets no space.
        if (position != RecyclerView.NO_POSITION && isFirstOfSection(position)) {
            // The top offset equals the header's height; onDrawOver paints the header into that
            // gap.
            outRect.set(0, getHeader(parent, position).itemView.getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    private boolean isFirstOfSection(int position) {
        // Position 0 always starts a section; after that, a change of id from the previous item
        // does.
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headerCache.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            // A cached header stays bound to the position that first built it. Later positions
            // with the same id reuse it unchanged.
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            // Width is exactly the list's width less its padding. Height is unbounded, so the
            // header takes its own height, wrap_content when it has no layout params.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            header.measure(childWidth, childHeight);
            // Laying the header out at 0,0 lets onDrawOver place it by translating the canvas
            // alone.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerCache.put(headerId, holder);
        }
        return holder;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long previousHeaderId = -1;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long headerId = adapter.getHeaderId(position);
            // The top child draws its section's header even mid-section; below it, only the first
            // item of a section does.
            if (i == 0 || (headerId != previousHeaderId && isFirstOfSection(position))) {
                View header = getHeader(parent, position).itemView;
                int top = getHeaderTop(parent, child, header, position, i);
                canvas.save();
                canvas.translate(parent.getPaddingLeft(), top);
                header.draw(canvas);
                canvas.restore();
            }
            previousHeaderId = headerId;
        }
    }

    private int getHeaderTop(RecyclerView parent, View child, View header, int position, int layoutPos) {
        int headerHeight = header.getHeight();
        // This puts the header just above the child, inside the gap getItemOffsets left.
        int top = (int) child.getY() - headerHeight;
        if (layoutPos == 0) {
            // Sticks to the top, but is pushed up by the next section's header.
            top = Math.max(parent.getPaddingTop(), top);
            long currentId = adapter.getHeaderId(position);
            int count = parent.getChildCount();
            for (int i = 1; i < count; i++) {
                View next = parent.getChildAt(i);
                int nextPosition = parent.getChildAdapterPosition(next);
                if (nextPosition != RecyclerView.NO_POSITION && adapter.getHeaderId(nextPosition) != currentId) {
                    int nextHeaderTop = (int) next.getY() - getHeader(parent, nextPosition).itemView.getHeight();
                    // Example: 40 px headers, no top padding, and a top child mid-section at y
                    // -100, so top becomes 0. If the next section's first child is at y 60, its
                    // header starts at 20, which is under 40, so this header moves up to -20.
                    if (nextHeaderTop < top + headerHeight) {
                        top = nextHeaderTop - headerHeight;
                    }
                    // Only the first child of a different section is checked, since its header is
                    // the nearest one below.
                    break;
                }
            }
        }
        return top;
    }
}
