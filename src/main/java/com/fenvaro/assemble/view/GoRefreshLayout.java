/*
 * A vertical LinearLayout that tracks downward drags on its content while the content is at its
 * top, moving header and content down together. When the drag is released past the header height,
 * it asks the listener to refresh. The header then stays shown until finishRefresh is called.
 */
package com.fenvaro.assemble.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fenvaro.assemble.interfaces.RefreshListener;

// Pull-to-refresh around its one XML child, with the header kept just above it.
public class GoRefreshLayout extends LinearLayout {

    /**
     * 60 dp in pixels, which is 180 at density 3. It is both the hidden header's height and the
     * pull needed to refresh.
     */
    private final int headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private View header;
    private RefreshListener listener;
    private float downY;
    private boolean dragging, refreshing;

    public GoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHeaderView(View view) {
        header = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        lp.topMargin = -headerHeight;
        // Adding at index 0 pushes the XML child to index 1, which setOffset and canPull read, and
        // the negative margin hides the header above it.
        addView(view, 0, lp);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        refreshing = false;
        setOffset(0);
    }

    private void setOffset(float offset) {
        header.setTranslationY(offset);
        getChildAt(1).setTranslationY(offset);
    }

    private boolean canPull() {
        // A pull can start only when a header is set, no refresh is running and the content cannot
        // scroll further up.
        return header != null && !refreshing && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (!dragging && ev.getY() - downY > touchSlop) {
            dragging = canPull();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = Math.max(0, ev.getY() - downY);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = canPull();
        } else if (dragging && action == MotionEvent.ACTION_MOVE) {
            setOffset(pulled);
        } else if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            dragging = false;
            // A cancel never refreshes. Releasing at 200 pixels with a 180-pixel header parks the
            // header at 180 and calls the listener, which must be set.
            refreshing = action == MotionEvent.ACTION_UP && pulled > headerHeight;
            setOffset(refreshing ? headerHeight : 0);
            if (refreshing) listener.onRefresh();
            return true;
        }
        return dragging;
    }
}
