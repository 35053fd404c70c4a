/*
 * Lets the app decide, per view type, which buttons a row's menu holds.
 */
package com.alvovia.james.ft.baoyz.swipemenulistview;

/**
 * Builds the swipe menu of a row; called once for each new row with an empty menu of the row's view type.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
