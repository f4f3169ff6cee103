/*
 * Shows a transparent, title-less member picker and returns the chosen member to its caller
 * through setResult. The state extra decides the flow. In goal state a pick launches this same
 * activity in assist state with the scorer's id and name. The assist pick returns scorer and
 * assist together, and onActivityResult in the first copy forwards that pair to the original
 * caller. In goalkeeper state a single pick returns gk_id and gk_nm directly. The choices come
 * from MatchActivity.memberList, filtered to goalkeepers in that state.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.adapter.GoalAddAdapter;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalAddActivity extends Activity {
    /**
     * Values of the state extra; they choose the header look, the list filter and what a pick
     * does.
     */
    private static final int STATE_GOAL = 1;
    private static final int STATE_ASSIST = 2;
    private static final int STATE_GA = 3;
    /**
     * Request code for the nested assist picker started from goal state.
     */
    private static final int REQUEST_GOAL = 1;

    /**
     * Scorer carried in from the goal step; it is only set in assist state, where it is sent back
     * next to the assist.
     */
    String goal_id;
    String asist_id;
    String goal_nm;
    /**
     * Holds the int team_id extra as a string; it is parsed back to an int when passed to the
     * assist step.
     */
    String team_id;
    public int state = 0;

    List<Member> memberList;
    GoalAddAdapter adapter;
    ListView listView;
    Resize re;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goal);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A recreated instance, for example after rotation, closes itself instead of restoring;
        // the rest of onCreate still runs for it.
        if(savedInstanceState!=null) finish();

        re = new Resize(getApplicationContext());

        Intent intent = getIntent();
        goal_id = intent.getStringExtra("goal_id");
        goal_nm = intent.getStringExtra("goal_nm");
        // A missing extra gives "0".
        team_id = Integer.toString(intent.getIntExtra("team_id", 0));
        // Defaults to goal state when no state extra is given.
        state = intent.getIntExtra("state",STATE_GOAL);
        memberList = new ArrayList<>();
        // Copies from the static list in MatchActivity, so that list's contents at launch decide
        // the choices.
        for(int i=0;i<MatchActivity.memberList.size();i++) {
            Member member = MatchActivity.memberList.get(i);
            String position = MatchActivity.memberList.get(i).getPositionCd();
            // Goalkeeper state keeps entries whose position code is GK plus the entry at index 0,
            // added once even if it is also a GK; for [A FW, B GK, C DF] that gives [A, B].
            if(state==STATE_GA) {
                // goalkeepers only, plus the first entry
                if(position.equals("GK")) memberList.add(member);
                else if(i==0) memberList.add(member);
            }else{
                memberList.add(member);
            }
        }
        ImageView imvTitle = (ImageView)findViewById(R.id.imv_title);
        TextView headerSummary = (TextView)findViewById(R.id.txv_header_summary);
        LinearLayout relHeader = (LinearLayout)findViewById(R.id.rel_header);
        // Header image, caption and gradient follow the state; any other state leaves the layout's
        // defaults.
        if(state==STATE_GOAL) {
            imvTitle.setBackgroundResource(R.drawable.match_select_goal_title);
            headerSummary.setText(R.string.match_select_goal);
            relHeader.setBackgroundResource(R.drawable.gradient_red);
        }else if(state==STATE_ASSIST) {
            imvTitle.setBackgroundResource(R.drawable.match_select_assist_title);
            headerSummary.setText(R.string.match_select_assist);
            relHeader.setBackgroundResource(R.drawable.gradient_green);
        }else if(state==STATE_GA) {
            imvTitle.setBackgroundResource(R.drawable.match_select_goal_title);
            headerSummary.setText(R.string.match_select_gk);
            relHeader.setBackgroundResource(R.drawable.gradient_yellow);
        }

        CustomClickListener l = new CustomClickListener();

        listView = (ListView)findViewById(R.id.listView);
        adapter = new GoalAddAdapter(getApplicationContext(), R.layout.row_goal, memberList);
        adapter.setOnGoalClickListener(l);
        listView.setAdapter(adapter);

        listView.getLayoutParams().width = re.size(760);
        listView.getLayoutParams().height = re.size(1260);

        relHeader.getLayoutParams().height = re.size(210);

        imvTitle.getLayoutParams().width = re.size(222);
        imvTitle.getLayoutParams().height = re.size(52);

        headerSummary.setPadding(0,re.size(20),0,0);
        headerSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));


    }
    /**
     * Handles a row tap according to state, so the same class serves every step of the chain.
     */
    public class CustomClickListener implements GoalAddAdapter.OnGoalClickListener {
        public void onGoal(String member_id, String member_nm) {
            Intent i;
            if(state==STATE_GOAL){
                // Starts a second copy in assist state carrying the scorer and waits for its
                // result under REQUEST_GOAL.
                i = new Intent(GoalAddActivity.this, GoalAddActivity.class);
                i.putExtra("goal_id", member_id);
                i.putExtra("goal_nm", member_nm);
                i.putExtra("team_id", Integer.parseInt(team_id));
                i.putExtra("state", STATE_ASSIST);
                startActivityForResult(i, REQUEST_GOAL);
            }else if(state==STATE_ASSIST){
                // Returns the assist together with the scorer received at launch, so the caller
                // gets the full pair.
                i = new Intent();
                i.putExtra("asist_id", member_id);
                i.putExtra("asist_nm", member_nm);
                i.putExtra("goal_id", goal_id);
                i.putExtra("goal_nm", goal_nm);
                setResult(Activity.RESULT_OK, i);
                finish();
            }else if(state ==STATE_GA){
                i = new Intent();
                i.putExtra("gk_id", member_id);
                i.putExtra("gk_nm", member_nm);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        }
    }
    public void getMemberList() {
        // Same endpoint form as the lineup screen: MEMBER_ALL, the team id, a slash and the
        // language code; the reply is handled by success().
        String url = Constants.API.MEMBER_ALL + team_id + "/" + Locale.getDefault().getLanguage().toString();
        StringRequest req = new StringRequest(Request.Method.POST,
                url, success(), error());
        AppController.getInstance().addToRequestQueue(req);
    }

    private Response.Listener<String> success() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("memberList", response);
                try {
                    // Clears memberList before parsing, so the reply replaces the list instead of
                    // adding to it; the adapter is not notified here.
                    memberList.clear();
                    JSONObject obj = new JSONObject(response);
                    JSONArray result = obj.getJSONArray("result");
                    for(int i=0; i<result.length(); i++) {
                        JSONObject c = result.getJSONObject(i);

                        String member_id = c.getString("member_id");
                        String team_id = c.getString("team_id");
                        String member_nm = c.getString("member_nm");
                        String position_cd = c.getString("position_cd");
                        String back_no = c.getString("back_no");
                        String order = c.getString("order");

                        // This constructor is given an empty string first, followed by the parsed
                        // fields.
                        Member member = new Member("", member_id, team_id, member_nm, position_cd, back_no, order);
                        memberList.add(member);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener error() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Any non-OK result, including a cancelled assist picker, also closes this picker without
         // setting a result, so its caller sees it as cancelled.
         if(resultCode == Activity.RESULT_OK){
            if(requestCode==REQUEST_GOAL){
                // Re-packs the assist picker's goal and assist extras unchanged and passes them up
                // as this activity's own result.
                String goal_id = data.getStringExtra("goal_id");
                String asist_id = data.getStringExtra("asist_id");
                String goal_nm = data.getStringExtra("goal_nm");
                String asist_nm = data.getStringExtra("asist_nm");

                Intent i = new Intent();
                i.putExtra("goal_id", goal_id);
                i.putExtra("asist_id", asist_id);
                i.putExtra("goal_nm", goal_nm);
                i.putExtra("asist_nm", asist_nm);
                setResult(Activity.RESULT_OK, i);
                finish(); // activity 닫기
            }
        }else{
            finish();
        }
    }


}
