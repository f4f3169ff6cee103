/*
 * Tests the record page of the main screen. Matches, members, goals, attendance and the man of the
 * match are posted straight to the server first, then the main screen opens the record page from
 * the side menu. One match has a 3:1 result with goals, one is 1:1 and one has no result, so the
 * asserted totals show which matches count.
 */
package com.evvolio.manager;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvolio.manager.fragment.RecordFragment;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The record page of the main screen, over matches the team has played. */
public class RecordTest extends AppTest {

    static String member(String team, String name, String position, String backNo) throws Exception {
        // Adds a member to the team and returns the "result" field of the reply, which the later
        // calls use as the member id.
        return new JSONObject(call("member/add", team, "member_nm", name, "position", position, "back_no", backNo)).getString("result");
    }

    @Test
    public void totalsAndRankingsOfThePlayedMatches() throws Exception {
        joinTeam("record.fc", "Record FC");
        String team = session("record.fc");
        String kai = member(team, "Kai Moon", "ST", "10"), leo = member(team, "Leo Han", "CMF", "6");
        int first = match(team, "Rec One", "20261105140000", null, null);
        // Four goals: three own goals with scorers and assists, and one of type "0" with no
        // member.
        call("match/result/" + first, team, "gf", "3", "ga", "1", "last_round", "0", "last_time", "0",
                "member_id[]", kai, "as_member_id[]", leo, "type[]", "1", "goal_time[]", "10",
                "member_id[]", kai, "as_member_id[]", "0", "type[]", "1", "goal_time[]", "20",
                "member_id[]", leo, "as_member_id[]", kai, "type[]", "1", "goal_time[]", "30",
                "member_id[]", "0", "as_member_id[]", "0", "type[]", "0", "goal_time[]", "40");
        call("match/attend/" + first, team, "member_id[]", kai, "member_id[]", leo);
        call("match/result_detail/" + first, team, "mom", leo);
        // The second match is 1:1 with no goals listed, and the third has no result.
        match(team, "Rec Two", "20261112140000", "1", "1");
        match(team, "Rec Three", "20261119140000", null, null);

        final MainActivity main = open(MainActivity.class, new Intent());
        ((ListView) main.findViewById(R.id.lin_sidemenu).findViewById(R.id.listView)).performItemClick(null, 1, 1);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof RecordFragment
                && withText(main.getWindow().getDecorView(), "Kai Moon") != null);
        View page = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();

        // Goals total 3 + 1 = 4 for and 1 + 1 = 2 against, and the match without a result adds
        // nothing.
        assertEquals("4", text(page, R.id.txv_gf_cnt));
        assertEquals("2", text(page, R.id.txv_ga_cnt));
        // Four goals over the two matches with results averages 2.0.
        assertNotNull(withText(page, "2.0" + main.getString(R.string.record_goal)));
        assertNotNull(withText(page, "3" + main.getString(R.string.record_goal)));
        // the scorers ranking: Kai Moon with two goals
        assertNotNull(withText(page, "2" + main.getString(R.string.record_goal)));
        assertNotNull(withText(page, "Leo Han"));
    }
}
