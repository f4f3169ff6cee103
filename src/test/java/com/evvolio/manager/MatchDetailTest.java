package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvolio.manager.model.Event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer match screen, started as the schedule starts it in builds above versionCode 165. */
public class MatchDetailTest extends AppTest {

    /** A match with a result (our goal at 12', a conceded one at 30') and two attending, recorded in the app. */
    int playedMatch() throws Exception {
        login();
        int id = createMatch(1, "Detail Wanderers", "Central");
        Intent open = new Intent();
        open.putExtra("match_id", id);
        final MatchActivity m = open(MatchActivity.class, open);
        waitUntil(() -> m.fragmentMatchDetail != null && MatchActivity.memberList.size() > 1);
        click(m, R.id.btn_away_goal);
        pickMember("Alex Kim");
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 1);
        m.getGoalList().get(0).setGoalTime("30");
        click(m, R.id.btn_home_goal);
        pickMember("Dan Choi");
        pickMember("Ben Park");
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 2);
        m.getGoalList().get(0).setGoalTime("12");
        click(m, R.id.rel_save);
        waitUntil(() -> m.fragmentMatchDetailFinish != null);
        click(m, R.id.rel_lineup);
        waitUntil(() -> app.shown() instanceof AttendAddActivity);
        AttendAddActivity attend = (AttendAddActivity) app.shown();
        for (com.evvolio.manager.model.Member member : attend.memberList) {
            member.setSelect(member.getMemberName().matches("Ben Park|Dan Choi"));
        }
        attend.done();
        waitUntil(() -> app.shown() == m && m.getAttendList().size() == 2);
        return id;
    }

    MatchDetailActivity detail(int id) throws Exception {
        Intent i = new Intent();
        i.putExtra("match_id", id);
        final MatchDetailActivity d = open(MatchDetailActivity.class, i);
        waitUntil(() -> d.pages[1] != null && d.pages[1].getView() != null && d.pages[0].getView() != null);
        return d;
    }

    static List<String> events(MatchDetailActivity d) {
        ListAdapter adapter = ((ListView) d.pages[1].getView().findViewById(R.id.listView)).getAdapter();
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Event) {
                Event e = (Event) adapter.getItem(i);
                events.add(e.getEventTime() + "' " + e.getEventFirstName());
            }
        }
        return events;
    }

    @Test
    public void showsTheOverviewAndTheRecordOfAMatchTheServerHolds() throws Exception {
        int id = playedMatch();
        final MatchDetailActivity d = detail(id);
        assertEquals("1 : 1", d.txvScore.getText().toString());
        View header = d.findViewById(R.id.lin_header);
        assertEquals("Demo FC", text(header, R.id.txv_home_name));
        assertEquals("Detail Wanderers", text(header, R.id.txv_away_name));
        com.evvolio.manager.model.NewHth hth = AppController.getDatabase().getHth(id);
        assertTrue(hth.getDraw() > 0 && hth.getGf() == hth.getGa());
        assertEquals(d.getString(R.string.match_hth, 0, hth.getDraw(), 0, hth.getGf(), hth.getGa()), text(header, R.id.txv_hth));
        assertEquals("0", MatchDetailActivity.memberList.get(0).getMemberId());

        View overview = d.pages[0].getView();
        assertEquals("Demo FC", text(overview, R.id.edt_team_name));
        assertEquals("Central Stadium", text(overview, R.id.edt_stadium));
        assertEquals(new com.evvolio.library.util.DateTimeFormat(d).getTime("2026-12-20 12:30:00"), text(overview, R.id.edt_time));
        assertNotNull(withText(overview, "Ben Park"));
        assertNotNull(withText(overview, "Dan Choi"));
        waitUntil(() -> withText(overview, "Dan Choi").getHeight() > 0 && d.pages[1].getView().findViewById(R.id.listView).getHeight() > 0);

        assertEquals(java.util.Arrays.asList("12' Dan Choi", "30' Alex Kim"), events(d));

        // after another draw with the same opponent, reopening shows the new head-to-head
        playedMatch();
        detail(id);
        assertEquals(hth.getDraw() + 1, AppController.getDatabase().getHth(id).getDraw());
    }

    @Test
    public void resultsOfTheRecordPagesRequestsReachIt() throws Exception {
        final MatchDetailActivity d = detail(playedMatch());

        // 22: a new event from the event screen
        d.pages[1].getView().findViewById(R.id.txv_event1).performClick();
        waitUntil(() -> app.shown() instanceof MatchEventActivity2);
        Activity add = app.shown();
        Event added = new Event();
        added.setGoal(40, 11, 4, 0, "Dan Choi", "");
        add.setResult(Activity.RESULT_OK, new Intent().putExtra("event", added));
        add.finish();
        waitUntil(() -> events(d).size() == 3);
        assertEquals("40' Dan Choi", events(d).get(2));

        // 33: an edited event, moved to its new minute
        ListView list = (ListView) d.pages[1].getView().findViewById(R.id.listView);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        waitUntil(() -> app.shown() instanceof EventModifyActivity);
        click(app.shown(), R.id.btn_done);
        waitUntil(() -> app.shown() == d && events(d).get(2).equals("66' Dan Choi"));
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }
}
