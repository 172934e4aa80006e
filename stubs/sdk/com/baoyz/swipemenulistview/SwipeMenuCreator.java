/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no registry serves:
 * the creator fills the menu of each row of a SwipeMenuListView.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
