/*
 * Adds swipe-to-reveal menus to a ListView by wrapping the app's adapter and screening touches
 * before the list sees them. MenuAdapter puts every row in a SwipeMenuLayout. For each gesture,
 * dispatchTouchEvent decides whether the list gets the events, whether a horizontal drag moves one
 * row's offset, or whether the gesture only closes the open menu. At most one row is remembered as
 * open, and rebinding or closing that row forgets it.
 */
package com.alvovia.james.ft.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows can carry a swipe menu. Each row is wrapped with the menu that the
 * creator builds for its view type; a drag to the left past the touch slop opens it, a tap on a
 * button reports (position, menu, index), and a menu closes with the close interpolator.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private Interpolator closeInterpolator;
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * The touched row's offset at ACTION_DOWN, so dragging an already open row continues from
     * where it stands.
     */
    private float startOffset;
    private boolean swiping;
    /**
     * Set for a whole gesture that began away from the open menu's buttons; all of that gesture's
     * later events are consumed.
     */
    private boolean swallowing;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old rows go with the old adapter, so no remembered open row still applies.
        openLayout = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout layout, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(layout.position, layout.menu, index);
        if (!keepOpen) {
            close(layout);
        }
    }

    private void close(SwipeMenuLayout layout) {
        layout.smoothTo(0, closeInterpolator);
        // close also runs on rows that are not the remembered one, such as a row just dragged, so
        // openLayout is cleared only on a match.
        if (openLayout == layout) {
            openLayout = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Off any row, pointToPosition gives -1, the child lookup yields null and touchLayout
            // stays null; header and footer views also leave it null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchLayout = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
            // With a menu open, a touch anywhere but on its buttons only closes it.
            swallowing = openLayout != null && !(touchLayout == openLayout && downX >= getWidth() - openLayout.menuWidth);
            // Example: on a 1080 px list with a 300 px open menu, a down on that row at x 800
            // reaches the buttons, while one at x 700 only closes the menu.
            if (swallowing) {
                close(openLayout);
                return true;
            }
            startOffset = touchLayout == null ? 0 : touchLayout.offset;
        } else if (swallowing) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = downX - ev.getX();
            // A drag is claimed only on a row with buttons, past the touch slop, and more
            // horizontal than vertical; once claimed, it is not tested again.
            if (!swiping && touchLayout != null && touchLayout.menuWidth > 0
                    && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                // The list gets a cancel copied from this event, so it drops the press, long-press
                // and click it was tracking.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                // Clamped to 0..menuWidth: from a closed 300 px menu, a 420 px leftward drag gives
                // 300, and any rightward drag gives 0.
                touchLayout.setOffset(Math.max(0, Math.min(touchLayout.menuWidth, startOffset + dx)));
                return true;
            }
        } else if (swiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            swiping = false;
            // On release, any net leftward movement from the down point opens the row fully and
            // remembers it; a release at or right of that point, or a cancel, closes it.
            if (action == MotionEvent.ACTION_UP && downX - ev.getX() > 0) {
                touchLayout.smoothTo(touchLayout.menuWidth, null);
                openLayout = touchLayout;
            } else {
                close(touchLayout);
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Wraps each row of the app's adapter in a SwipeMenuLayout; everything else is passed on. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = (SwipeMenuLayout) convertView;
            // The inner adapter recycles the old content view. If it returns a different view, a
            // new wrapper with a freshly built menu is made, since a layout is tied to one content
            // view.
            View content = adapter.getView(position, layout == null ? null : layout.content, parent);
            if (layout == null || layout.content != content) {
                SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(content, menu, SwipeMenuListView.this);
            }
            // The wrapper now shows another position, so it cannot stay the open row; reset closes
            // it at once.
            if (openLayout == layout) {
                openLayout = null;
            }
            layout.reset();
            layout.position = position;
            return layout;
        }

        @Override public ListAdapter getWrappedAdapter() { return adapter; }
        @Override public boolean areAllItemsEnabled() { return adapter.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return adapter.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver observer) { adapter.registerDataSetObserver(observer); }
        @Override public void unregisterDataSetObserver(DataSetObserver observer) { adapter.unregisterDataSetObserver(observer); }
        @Override public int getCount() { return adapter.getCount(); }
        @Override public Object getItem(int position) { return adapter.getItem(position); }
        @Override public long getItemId(int position) { return adapter.getItemId(position); }
        @Override public boolean hasStableIds() { return adapter.hasStableIds(); }
        @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }
        @Override public int getViewTypeCount() { return adapter.getViewTypeCount(); }
        @Override public boolean isEmpty() { return adapter.isEmpty(); }
    }
}
