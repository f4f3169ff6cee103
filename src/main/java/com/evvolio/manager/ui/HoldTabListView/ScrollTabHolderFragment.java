package com.evvolio.manager.ui.HoldTabListView;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

/**
 * A page of a tabbed header screen. It reports its scroll to mScrollTabHolder, the host.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
    }
}
