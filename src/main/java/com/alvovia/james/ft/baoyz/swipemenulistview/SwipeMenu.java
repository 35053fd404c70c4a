/*
 * Collects, in insertion order, the buttons of one row's swipe menu together with the adapter view
 * type it was built for. Only this package can create a menu or read its items.
 */
package com.alvovia.james.ft.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one row when it is swiped, for the row's adapter view type.
 */
public class SwipeMenu {
    private final int viewType;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
