/*
 * Wraps one list row: the content view plus a strip of buttons built from the menu, with a single
 * float offset deciding how far both are slid left. The list view sets the offset directly while a
 * finger drags and uses smoothTo for animated opening and closing. Button taps are reported back
 * to the list with the button's index.
 */
package com.alvovia.james.ft.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of SwipeMenuListView: the adapter's content view with the menu's buttons behind its right
 * edge. Both are shifted left by the open offset (0 = closed, menuWidth = fully open).
 */
class SwipeMenuLayout extends FrameLayout {
    final View content;
    final SwipeMenu menu;
    final LinearLayout menuView;
    /**
     * Sum of the item widths in px; zero for an empty menu, which SwipeMenuListView treats as not
     * swipeable.
     */
    final int menuWidth;
    /**
     * Adapter position of the row, rewritten on every bind and reported on button clicks.
     */
    int position;
    float offset;
    private ValueAnimator animator;

    SwipeMenuLayout(View content, SwipeMenu menu, final SwipeMenuListView listView) {
        super(content.getContext());
        this.content = content;
        this.menu = menu;
        addView(content);
        menuView = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            // Copied into a final local so each listener reports its own button's index.
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    listView.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
            width += item.width;
        }
        menuWidth = width;
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        setOffset(0);
    }

    void setOffset(float offset) {
        this.offset = offset;
        content.setTranslationX(-offset);
        // With menuWidth 300 and offset 0, the strip is shifted 300 px right, just outside the
        // row. At offset 120 the content moves 120 px left and the strip's first 120 px show.
        menuView.setTranslationX(menuWidth - offset);
    }

    /** Closes at once, as when the row is bound again. */
    void reset() {
        stop();
        setOffset(0);
    }

    /** Slides to the given offset with the given interpolator (the default one when null). */
    void smoothTo(float target, Interpolator interpolator) {
        stop();
        // Starts from the current offset, so an interrupted slide carries on smoothly; calling
        // stop first keeps two animators from fighting over the offset.
        animator = ValueAnimator.ofFloat(offset, target).setDuration(350);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator a) {
                setOffset((Float) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
