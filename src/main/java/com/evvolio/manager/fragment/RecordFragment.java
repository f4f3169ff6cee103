/*
 * Fetches the signed-in team's records with one POST and fills a vertical layout with four
 * RecordRankView blocks: the win, draw, loss and goal totals, then the goal, assist and MOM
 * rankings. onCreateView reads the stored Auth before getRecord uses its team id. show runs on the
 * Volley reply and rebuilds the layout. ranks turns each ranking array into Rank objects, picking
 * the count field by type.
 */
package com.evvolio.manager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Rank;
import com.evvolio.manager.model.Record;
import com.evvolio.manager.ui.RecordRankView;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record page: the team's totals, then its goal, assist and MOM rankings.
 */
public class RecordFragment extends Fragment {

    /**
     * These type values choose which count field ranks reads and which Rank setter it calls.
     */
    static final int TYPE_GOAL = 0;
    static final int TYPE_ASSIST = 1;
    static final int TYPE_MOM = 2;

    LinearLayout linRecord;
    Auth auth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record, container, false);
        linRecord = (LinearLayout) v.findViewById(R.id.lin_record);
        // This must be read before getRecord, which builds the URL from the team id.
        auth = AppController.getDatabase().getAuth();
        getRecord();
        return v;
    }

    public void getRecord() {
        StringRequest req = new StringRequest(Request.Method.POST, Constants.API.TEAM_RECORD + auth.getTeamId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            show(new JSONObject(json).getJSONObject("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        AppController.getInstance().addToRequestQueue(req);
    }

    void show(JSONObject result) throws JSONException {
        // The reply can arrive after the fragment has been detached. With no activity no view can
        // be built, so the reply is dropped.
        if (getActivity() == null) return;
        // Clears earlier blocks so that a repeated getRecord does not show them twice.
        linRecord.removeAllViews();
        JSONObject r = result.getJSONObject("record");
        RecordRankView total = new RecordRankView(getActivity(), null, 0);
        // All counts are read as strings and passed to Record unchanged.
        total.setting_gf_ga(new Record(r.getString("win_cnt"), r.getString("draw_cnt"), r.getString("lose_cnt"),
                r.getString("sum_gf"), r.getString("sum_ga"), r.getString("max_gf"), r.getString("max_ga")));
        linRecord.addView(total);

        RecordRankView goal = new RecordRankView(getActivity(), null, 0);
        goal.setting_gf(ranks(result.getJSONArray("goal"), TYPE_GOAL));
        linRecord.addView(goal);
        RecordRankView assist = new RecordRankView(getActivity(), null, 0);
        assist.setting_assist(ranks(result.getJSONArray("assist"), TYPE_ASSIST));
        linRecord.addView(assist);
        RecordRankView mom = new RecordRankView(getActivity(), null, 0);
        mom.setting_mom(ranks(result.getJSONArray("mom"), TYPE_MOM));
        linRecord.addView(mom);
    }

    /**
     * Keeps the array's order. Every element needs all the shared fields plus the count field for
     * its type, or a JSONException is thrown. Any type other than goal or assist reads mom_cnt. An
     * empty array gives an empty list.
     */
    static List<Rank> ranks(JSONArray array, int type) throws JSONException {
        List<Rank> list = new ArrayList<Rank>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject c = array.getJSONObject(i);
            Rank rank = new Rank();
            String id = c.getString("member_id"), team = c.getString("team_id"), name = c.getString("member_nm"),
                    position = c.getString("position"), back = c.getString("back_no"),
                    position_nm = c.getString("position_nm"), match = c.getString("match_cnt");
            if (type == TYPE_GOAL) {
                rank.setGoal(id, team, name, position, back, position_nm, c.getString("goal_cnt"), match);
            } else if (type == TYPE_ASSIST) {
                rank.setAs(id, team, name, position, back, position_nm, c.getString("as_cnt"), match);
            } else {
                rank.setMom(id, team, name, position, back, position_nm, c.getString("mom_cnt"), match);
            }
            list.add(rank);
        }
        return list;
    }
}
