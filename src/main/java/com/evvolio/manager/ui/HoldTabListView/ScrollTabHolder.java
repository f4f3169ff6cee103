package com.evvolio.manager.ui.HoldTabListView;

import android.widget.AbsListView;

/**
 * A page of a tabbed header screen and its host: the host hears each page's scroll and lines up
 * the other pages with the header.
 */
public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
