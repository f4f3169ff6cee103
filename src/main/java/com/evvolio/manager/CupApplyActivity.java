package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.adapter.MemberAdapter;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.request.SessionRequest;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Applies the session's team to the cup of the cup_id extra with the members ticked in its squad,
 * or with is_modify shows the stored entry ticked and saves the changed one; RESULT_OK makes the
 * cup's detail reload.
 */
public class CupApplyActivity extends AppCompatActivity {

    int cup_id;
    boolean is_modify;
    public List<Member> memberList = new ArrayList<Member>();
    MemberAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_apply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.evvolio_cup);

        cup_id = getIntent().getIntExtra("cup_id", 0);
        is_modify = getIntent().getBooleanExtra("is_modify", false);
        ((TextView) findViewById(R.id.txv_comp_name)).setText(AppController.getDatabase().getAuth().getTeamNm());
        adapter = new MemberAdapter(this, R.layout.row_member, memberList, true);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        getMemberList();
    }

    /** The team's squad; in modify mode the stored entry is then ticked. */
    public void getMemberList() {
        String url = Constants.API.MEMBER_ALL + AppController.getDatabase().getAuth().getTeamId() + "/" + Locale.getDefault().getLanguage();
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONArray result = new JSONObject(json).getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject c = result.getJSONObject(i);
                        memberList.add(new Member("", c.getString("member_id"), c.getString("team_id"), c.getString("member_nm"),
                                c.getString("position_cd"), c.getString("back_no"), ""));
                    }
                    adapter.notifyDataSetChanged();
                    if (is_modify) getEntry();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
        AppController.getInstance().addToRequestQueue(req);
    }

    /** The entry the server holds for the team, read from the cup's detail. */
    public void getEntry() {
        SessionRequest.post(this, Constants.API.CUP_DETAIL + cup_id, null, new SessionRequest.Listener() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                JSONArray entry = reply.getJSONObject("result").getJSONArray("entry");
                for (int i = 0; i < entry.length(); i++) {
                    for (Member member : memberList) {
                        if (member.getMemberId().equals(entry.getString(i))) member.setSelect(true);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                Toast.makeText(CupApplyActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.actionbar_done) {
            apply();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Sends the ticked members as member_id[0], member_id[1], ... */
    public void apply() {
        String url = (is_modify ? Constants.API.CUP_ENTRY : Constants.API.CUP_APPLY) + cup_id;
        Map<String, String> params = new HashMap<String, String>();
        for (Member member : memberList) {
            if (member.getIsSelect()) params.put("member_id[" + params.size() + "]", member.getMemberId());
        }
        SessionRequest.post(this, url, params, SessionRequest.closing(this));
    }
}
