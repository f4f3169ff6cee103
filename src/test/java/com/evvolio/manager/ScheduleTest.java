/*
 * Tests the schedule page of the main screen against the replacement server. Each test sets main,
 * and the helpers reach the page's list, unwrap its adapter and turn each row into a short string,
 * so a whole page can be compared at once. The tests cover the empty state, creating a match from
 * the menu, month sections with win, draw and loss counts, paging when the last row comes into
 * view, and the join-code card above a full list.
 */
package com.evvolio.manager;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvolio.manager.adapter.ScheduleAdapter;
import com.evvolio.manager.fragment.ScheduleFragment;
import com.evvolio.manager.model.Schedule;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The schedule page of the main screen, against the replacement server. */
public class ScheduleTest extends AppTest {

    /**
     * Set by each test before list, schedule or rows is used.
     */
    MainActivity main;

    ListView list() {
        return (ListView) main.findViewById(R.id.frame_container).findViewById(R.id.listView);
    }

    ScheduleAdapter schedule() {
        ListAdapter adapter = list().getAdapter();
        // With header views the list wraps the adapter in a HeaderViewListAdapter, so the
        // ScheduleAdapter has to be taken out of it.
        return (ScheduleAdapter) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** The rows: "# month record" for a section, "title gf:ga" for a match. */
    List<String> rows() {
        List<String> rows = new ArrayList<String>();
        ScheduleAdapter adapter = schedule();
        // A missing adapter gives an empty list instead of an exception.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Schedule s = adapter.getItem(i);
            // View type 1 marks a month section row.
            rows.add(s.getViewType() == 1 ? "# " + s.getMonth() + " " + s.getRecord() : s.getTitle() + " " + s.getGf() + ":" + s.getGa());
        }
        return rows;
    }

    @Test
    public void emptyThenAMatchCreatedFromTheMenuThenItsResult() throws Exception {
        main = joinTeam("schedule.one", "Schedule One");
        // A team with no matches shows the empty-state view.
        waitUntil(() -> main.findViewById(R.id.scrollView_default) != null && main.findViewById(R.id.scrollView_default).getVisibility() == View.VISIBLE);
        assertTrue(main.findViewById(R.id.txv_default_title).isShown());

        click(main, R.id.btn_match_create_match);
        waitUntil(() -> app.shown() instanceof CreateMatchActivity);
        final CreateMatchActivity c = (CreateMatchActivity) app.shown();
        c.edtVs.setText("Menu Rovers");
        c.setDate(2026, 11, 19);
        c.setTime(15, 0);
        c.edtStadium.setText("Central Stadium");
        // The stadium fields are set as a pick from the stadium screen would set them.
        c.stadium_nm = "Central Stadium";
        c.stadium_id = "2";
        c.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_done));
        // A match without a result shows as "null:null".
        waitUntil(() -> app.shown() == main && rows().contains("Menu Rovers null:null"));
        assertFalse(main.findViewById(R.id.txv_default_title).isShown());

        // a row opens the match; its saved result reloads the list
        ListView list = list();
        int row = list.getHeaderViewsCount() + rows().indexOf("Menu Rovers null:null");
        list.getAdapter().getView(row, null, list).performClick();
        waitUntil(() -> app.shown() instanceof MatchActivity && ((MatchActivity) app.shown()).fragmentMatchDetail != null);
        final MatchActivity m = (MatchActivity) app.shown();
        click(m, R.id.rel_save);
        waitUntil(() -> m.fragmentMatchDetailFinish != null);
        m.finish();
        // Leaving the match after saving reloads the list, and the match now shows 0:0.
        waitUntil(() -> app.shown() == main && rows().contains("Menu Rovers 0:0"));
    }

    @Test
    public void monthSectionsCountWinsDrawsAndLosses() throws Exception {
        joinTeam("schedule.two", "Schedule Two");
        String team = session("schedule.two");
        match(team, "Dec Win", "20261205140000", "3", "1");
        match(team, "Dec Loss", "20261212140000", "0", "2");
        match(team, "Nov Draw", "20261120140000", "1", "1");
        match(team, "Dec Next", "20261227140000", null, null);
        main = open(MainActivity.class, new Intent());
        // Four matches across two months give two section rows and four match rows.
        waitUntil(() -> rows().size() == 6);
        // Months run newest first, and so do matches within a month; December counts the 3:1 win
        // and the 0:2 loss, while the match without a result counts in no column.
        assertEquals(java.util.Arrays.asList("# 12 1W 0D 1L", "Dec Next null:null", "Dec Loss 0:2", "Dec Win 3:1",
                "# 11 0W 1D 0L", "Nov Draw 1:1"), rows());
    }

    @Test
    public void loadMoreStopsAtTheLastPage() throws Exception {
        joinTeam("schedule.three", "Schedule Three");
        String team = session("schedule.three");
        for (int day = 1; day <= 21; day++) {
            match(team, "Game " + day, String.format("202610%02d140000", day), null, null);
        }
        main = open(MainActivity.class, new Intent());
        // The first page stops at 21 rows even though 21 matches exist, so the oldest match needs
        // one more page.
        waitUntil(() -> rows().size() == 21);
        // the last row comes into view: the next page, then no more
        for (int i = 0; i < 3; i++) {
            schedule().notifyDataSetChanged();
            // A 20000-pixel height brings the last row into view, which asks for the next page;
            // the later passes show that no page comes after it.
            list().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list().layout(0, 0, 480, 20000);
            app.settle(300, 2000);
        }
        assertEquals(22, rows().size());
        // The oldest match, loaded last, ends the list.
        assertEquals("Game 1 null:null", rows().get(21));
    }

    /** Lays the list out again at its size in the window, as the next frame does. */
    void layout() {
        ListView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void aFullScheduleUnderTheJoinCodeCardPinsItsMonthsAndTheCardClosesForGood() throws Exception {
        joinTeam("schedule.four", "Schedule Four");
        String team = session("schedule.four");
        for (int day = 1; day <= 21; day++) {
            // Days 1 to 10 fall in one month and days 11 to 21 in the next.
            match(team, "Game " + day, String.format("2026%02d%02d140000", day <= 10 ? 10 : 11, day), null, null);
        }
        main = open(MainActivity.class, new Intent());
        waitUntil(() -> rows().size() == 22 && list().getHeight() > 0);
        // The single header view is the join-code card.
        assertEquals(1, list().getHeaderViewsCount());
        assertTrue(list().getHeight() > 300);

        // the month's row stays pinned while its matches scroll under it
        java.lang.reflect.Field pinned = com.evvolio.manager.ui.PinnedSectionListView.class.getDeclaredField("pinnedPosition");
        // The pinned position is private, so it is read through reflection.
        pinned.setAccessible(true);
        list().setSelectionFromTop(3, 0);
        layout();
        // With position 3 scrolled to the top, the section row at position 1 stays pinned above
        // it.
        assertEquals(1, pinned.getInt(list()));

        list().setSelection(0);
        layout();
        click(main, R.id.btn_header);
        // The card's button opens the join-code screen, and returning leaves the card in place.
        waitUntil(() -> app.shown() instanceof JoinCodeActivity);
        app.shown().finish();
        waitUntil(() -> app.shown() == main);

        click(main, R.id.btn_header_close);
        layout();
        // Closing the card is stored in the database.
        assertFalse(AppController.getDatabase().isHeaderView());
        main.finish();
        app.step();
        main = open(MainActivity.class, new Intent());
        waitUntil(() -> rows().size() == 22);
        // Reopened, the page has no header view and no card button.
        assertEquals(0, list().getHeaderViewsCount());
        assertTrue(main.findViewById(R.id.btn_header) == null);

        // pulled to refresh, the list is scrolled before the reply comes
        ((ScheduleFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container)).refresh();
        list().scrollListBy(300);
        // Scrolling before the refresh replies still ends with the same 22 rows.
        waitUntil(() -> rows().size() == 22);
    }
}
