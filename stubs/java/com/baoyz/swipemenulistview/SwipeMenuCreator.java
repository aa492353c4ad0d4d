// Replacement for SwipeMenuListView (com.baoyz.swipemenulistview), written from this project's callers.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
