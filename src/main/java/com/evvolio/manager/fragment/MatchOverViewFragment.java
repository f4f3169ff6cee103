/*
 * A pager page that lists one match's overview below a header placeholder. Each scroll is
 * forwarded to the host ScrollTabHolder, and adjustScroll moves the list into line with the shared
 * header when the host asks.
 */
package com.evvolio.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvolio.manager.R;
import com.evvolio.manager.adapter.MatchOverViewAdapter;
import com.evvolio.manager.ui.HoldTabListView.ScrollTabHolderFragment;

/**
 * Page 0 of the match detail: the overview of the match_id argument in a list under the header.
 */
public class MatchOverViewFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_match_overview, container, false);
        // This placeholder takes position 0 and sits where the host draws its header, so the first
        // real row starts beneath it. adjustScroll counts on this.
        listView.addHeaderView(inflater.inflate(R.layout.view_event_holder, listView, false));
        // match_id defaults to 0 when the arguments do not hold it.
        listView.setAdapter(new MatchOverViewAdapter(getActivity(), getArguments().getInt("match_id", 0)));
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // When the host asks for 0 and the list has already scrolled past the header row, the
        // current scroll is kept instead of snapping back.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }
        // Places row 1, the first row after the header, scrollHeight pixels below the top. For
        // example, 120 leaves 120 px of header space showing.
        listView.setSelectionFromTop(1, scrollHeight);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollTabHolder != null) {
            // This page always reports itself as pager position 0.
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, 0);
        }
    }
}
