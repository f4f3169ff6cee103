/*
 * Tests the match detail screen and its event screens. playedMatch records a match through the
 * match screen, with one goal each way and two members attending, and returns its id. detail opens
 * the detail screen for that id and waits until both of its pages have views. events and times
 * flatten the list adapters into short strings or minutes that the assertions compare whole.
 * Screens load and answer asynchronously, so every step waits on an observable condition before it
 * acts or asserts.
 */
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
        // Waits for the detail fragment and for at least two members, so the named picks below
        // have a list to choose from.
        waitUntil(() -> m.fragmentMatchDetail != null && MatchActivity.memberList.size() > 1);
        // The conceded goal takes one pick, the keeper, before the screen returns.
        click(m, R.id.btn_away_goal);
        pickMember("Alex Kim");
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 1);
        // The goal's minute is written straight onto the model rather than through the timer.
        m.getGoalList().get(0).setGoalTime("30");
        click(m, R.id.btn_home_goal);
        // An own goal takes two picks, the scorer and then the assist.
        pickMember("Dan Choi");
        pickMember("Ben Park");
        waitUntil(() -> app.shown() == m && m.getGoalList().size() == 2);
        // The newer goal now sits at index 0, so this gives the own goal minute 12 and leaves the
        // conceded goal at 30.
        m.getGoalList().get(0).setGoalTime("12");
        // Saving swaps in the finished-match fragment, which holds the line-up action used next.
        click(m, R.id.rel_save);
        waitUntil(() -> m.fragmentMatchDetailFinish != null);
        click(m, R.id.rel_lineup);
        waitUntil(() -> app.shown() instanceof AttendAddActivity);
        AttendAddActivity attend = (AttendAddActivity) app.shown();
        for (com.evvolio.manager.model.Member member : attend.memberList) {
            // Selects exactly the two named members and clears every other selection.
            member.setSelect(member.getMemberName().matches("Ben Park|Dan Choi"));
        }
        attend.done();
        // Waits until control is back on the match screen and both attendees are held, so the
        // caller sees a complete record.
        waitUntil(() -> app.shown() == m && m.getAttendList().size() == 2);
        return id;
    }

    MatchDetailActivity detail(int id) throws Exception {
        Intent i = new Intent();
        i.putExtra("match_id", id);
        final MatchDetailActivity d = open(MatchDetailActivity.class, i);
        // pages[1] is the record page and pages[0] the overview, and the helpers below read from
        // both views.
        waitUntil(() -> d.pages[1] != null && d.pages[1].getView() != null && d.pages[0].getView() != null);
        return d;
    }

    static List<String> events(MatchDetailActivity d) {
        // The adapter can hold rows that are not Event, and those are skipped, so only real events
        // are compared.
        ListAdapter adapter = ((ListView) d.pages[1].getView().findViewById(R.id.listView)).getAdapter();
        List<String> events = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Event) {
                Event e = (Event) adapter.getItem(i);
                // Each event becomes minute, apostrophe and first name, for example "12' Dan
                // Choi".
                events.add(e.getEventTime() + "' " + e.getEventFirstName());
            }
        }
        return events;
    }

    @Test
    public void showsTheOverviewAndTheRecordOfAMatchTheServerHolds() throws Exception {
        int id = playedMatch();
        final MatchDetailActivity d = detail(id);
        // One goal each way gives the score "1 : 1".
        assertEquals("1 : 1", d.txvScore.getText().toString());
        View header = d.findViewById(R.id.lin_header);
        assertEquals("Demo FC", text(header, R.id.txv_home_name));
        assertEquals("Detail Wanderers", text(header, R.id.txv_away_name));
        com.evvolio.manager.model.NewHth hth = AppController.getDatabase().getHth(id);
        // So far the only result against this opponent is a draw, so the draw count is positive
        // and goals for equal goals against.
        assertTrue(hth.getDraw() > 0 && hth.getGf() == hth.getGa());
        // The expected line is built from the stored head-to-head, with zero in the two slots that
        // are not draws.
        assertEquals(d.getString(R.string.match_hth, 0, hth.getDraw(), 0, hth.getGf(), hth.getGa()), text(header, R.id.txv_hth));
        // The detail's member list begins with an entry whose id is "0".
        assertEquals("0", MatchDetailActivity.memberList.get(0).getMemberId());

        View overview = d.pages[0].getView();
        assertEquals("Demo FC", text(overview, R.id.edt_team_name));
        assertEquals("Central Stadium", text(overview, R.id.edt_stadium));
        assertEquals(new com.evvolio.library.util.DateTimeFormat(d).getTime("2026-12-20 12:30:00"), text(overview, R.id.edt_time));
        assertNotNull(withText(overview, "Ben Park"));
        assertNotNull(withText(overview, "Dan Choi"));
        // Waits until the rows have been laid out with real heights before the event list is read.
        waitUntil(() -> withText(overview, "Dan Choi").getHeight() > 0 && d.pages[1].getView().findViewById(R.id.listView).getHeight() > 0);

        // Events come out in minute order, 12 before 30, even though the 30' goal was recorded
        // first.
        assertEquals(java.util.Arrays.asList("12' Dan Choi", "30' Alex Kim"), events(d));

        // after another draw with the same opponent, reopening shows the new head-to-head
        playedMatch();
        detail(id);
        // Reopening re-reads the head-to-head, and the stored draw count has grown by exactly one.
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
        // The add screen answers with a goal at minute 40, which sorts after the 12' and 30'
        // events.
        added.setGoal(40, 11, 4, 0, "Dan Choi", "");
        add.setResult(Activity.RESULT_OK, new Intent().putExtra("event", added));
        add.finish();
        waitUntil(() -> events(d).size() == 3);
        assertEquals("40' Dan Choi", events(d).get(2));

        // 33: an edited event, moved to its new minute
        ListView list = (ListView) d.pages[1].getView().findViewById(R.id.listView);
        // The first row after the headers is the 12' event, and clicking it opens the modify
        // screen.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        waitUntil(() -> app.shown() instanceof EventModifyActivity);
        click(app.shown(), R.id.btn_done);
        // The edited event comes back at 66', so it now sorts last, after the 30' and 40' rows.
        waitUntil(() -> app.shown() == d && events(d).get(2).equals("66' Dan Choi"));
        // A changed record leaves the detail screen with RESULT_OK set.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
    }

    @Test
    public void theEventScreenShowsTheEventsOfItsMatchsRound() throws Exception {
        // the event screen opened from the record page is that match's
        final MatchDetailActivity d = detail(playedMatch());
        d.pages[1].getView().findViewById(R.id.txv_event1).performClick();
        waitUntil(() -> app.shown() instanceof MatchEventActivity2);
        // The event screen carries the id of the match the detail was opened with.
        assertEquals(d.getIntent().getIntExtra("match_id", 0), ((MatchEventActivity2) app.shown()).match.getMatchId());

        // a match of two 45-minute rounds: its second round holds the marker at 45' and a goal in its last minute
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The match is written straight into the local database: round 2 of rounds that last 45
        // minutes each.
        AppController.getDatabase().createMatch(gson.fromJson("{match_id:77,round:2,time_per_round:45}", com.evvolio.manager.model.NewMatch.class));
        // Goals at 30 and 89: the 30' goal falls in round one and is not expected, the second
        // round's marker sits at 1 × 45 = 45, and the 89' goal follows it.
        for (int minute : new int[]{30, 89}) {
            AppController.getDatabase().createGoal(gson.fromJson("{match_id:77,type:1,goal_time:" + minute + "}", com.evvolio.manager.model.NewGoal.class));
        }
        MatchEventActivity2 events = open(MatchEventActivity2.class, new Intent().putExtra("match_id", 77));
        List<Integer> minutes = new ArrayList<Integer>();
        for (Event e : events.eventList) minutes.add(e.getEventTime());
        assertEquals(java.util.Arrays.asList(45, 89), minutes);
    }

    @Test
    public void aRecreatedEventScreenKeepsItsOneFragment() {
        org.robolectric.android.controller.ActivityController<EventActivity> c =
                org.robolectric.Robolectric.buildActivity(EventActivity.class, new Intent().putExtra("event_type", 0)).setup();
        c.recreate();
        EventActivity e = c.get();
        // After recreation the container holds exactly one child, so the fragment was not added a
        // second time.
        assertEquals(1, ((android.view.ViewGroup) e.findViewById(R.id.container)).getChildCount());
        assertTrue(e.fragment.isAdded());
    }

    @Test
    public void theEventTimelineListsRoundsAndGoalsAndTakesAddedAndMovedEvents() throws Exception {
        // Round 2 with a play time of 25 gives markers at 0 and 25, with the goals at 12 and 30
        // between them, which is the expected [0, 12, 25, 30].
        Intent i = new Intent().putExtra("match_id", playedMatch()).putExtra("round", 2).putExtra("play_time", 25);
        final MatchEventActivity t = open(MatchEventActivity.class, i);
        waitUntil(() -> times(t).equals(java.util.Arrays.asList(0, 12, 25, 30)));

        // a line-up event is added at 20'; a row that showed a goal shows no icon for it
        ListView list = (ListView) t.findViewById(R.id.listView);
        // Keeps the view built for the goal at position 1 so it can be passed back as a recycled
        // view.
        View goalRow = t.adapter.getView(1, null, list);
        Event lineUp = new Event();
        // A line-up event at minute 20 slots in between 12 and 25.
        lineUp.setEvent(20, 4, 0, "", null);
        answerEvent(t.findViewById(R.id.txv_event4), lineUp);
        waitUntil(() -> times(t).equals(java.util.Arrays.asList(0, 12, 20, 25, 30)));
        // Position 2 is now the line-up event, drawn into the goal's old row, and that row must
        // lose the goal's icon.
        android.widget.ImageView icon = (android.widget.ImageView) t.adapter.getView(2, goalRow, list).findViewById(R.id.imv_event_type);
        assertEquals(null, icon.getDrawable());

        // the second round's marker, edited to 26'
        Event moved = new Event();
        moved.setEvent(26, 0, 0, "ROUND 1", null);
        // Position 3 is the second round's marker at 25, and it is answered back as 26.
        answerEvent(t.adapter.getView(3, null, list), moved);
        waitUntil(() -> times(t).equals(java.util.Arrays.asList(0, 12, 20, 26, 30)));
    }

    /** Taps the view, then answers the event screen it opens with this event. */
    void answerEvent(View tap, Event event) throws Exception {
        tap.performClick();
        waitUntil(() -> app.shown() instanceof EventActivity);
        // The event is answered the way the event screen would answer it, then that screen is
        // finished.
        app.shown().setResult(Activity.RESULT_OK, new Intent().putExtra("event", event));
        app.shown().finish();
        // Advances the app one step so the result reaches the screen that asked for it.
        app.step();
    }

    static List<Integer> times(MatchEventActivity t) {
        List<Integer> times = new ArrayList<Integer>();
        // Every adapter item is read, round markers as well as events.
        for (int i = 0; i < t.adapter.getCount(); i++) times.add(t.adapter.getItem(i).getEventTime());
        return times;
    }
}
