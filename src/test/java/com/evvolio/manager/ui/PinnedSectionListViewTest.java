/*
 * Checks the load-more contract of PinnedSectionListView. The listener fires once while the last
 * row is in view, however many layouts follow. It fires again only after onLoadMoreComplete(false)
 * and a new row, and not after onLoadMoreComplete(true). show adds an optional row and lays the
 * list out at a fixed 480 by 800.
 */
package com.evvolio.manager.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PinnedSectionListViewTest {

    @Test
    public void loadMoreFiresOnceALoadAndStopsAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedSectionListView listView = new PinnedSectionListView(activity, null);
        activity.setContentView(listView);
        // A one-element array, so the anonymous listener can increment a count the test reads.
        final int[] loads = {0};
        listView.setOnLoadMoreListener(new PinnedSectionListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        List<String> rows = new ArrayList<String>();
        rows.add("a");
        rows.add("b");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);

        // the last row is in view: one load, however often the list lays out before it ends
        show(listView, adapter, null);
        show(listView, adapter, null);
        assertEquals(1, loads[0]);

        // Passing false leaves more to load; the next layout with a new row fires the listener
        // again, making two.
        listView.onLoadMoreComplete(false);
        show(listView, adapter, "c");
        assertEquals(2, loads[0]);

        // Passing true ends loading: a new row and another layout leave the count at two.
        listView.onLoadMoreComplete(true);
        show(listView, adapter, "d");
        assertEquals(2, loads[0]);
    }

    /** Adds a row, if any, and lays the list out again, as after a page arrives. */
    private static void show(PinnedSectionListView listView, ArrayAdapter<String> adapter, String row) {
        if (row != null) adapter.add(row);
        adapter.notifyDataSetChanged();
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 800);
    }
}
