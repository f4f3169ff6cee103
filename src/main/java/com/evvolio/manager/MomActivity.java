package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Auth;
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
 * Picks the man of the match (match_id extra) from the squad and saves it in the match's result
 * detail; RESULT_OK makes the match screen reload its detail.
 */
public class MomActivity extends AppCompatActivity {

    String match_id;
    Auth auth;
    ListView listView;
    ArrayAdapter<String> adapter;
    final List<String> memberIds = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom);
        auth = AppController.getDatabase().getAuth();
        match_id = getIntent().getStringExtra("match_id");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.match_finish_select_mom);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                save(memberIds.get(position));
            }
        });
        getMemberList();
    }

    public void save(String member_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mom", member_id);
        SessionRequest.post(this, Constants.API.MATCH_RESULT_DETAIL + match_id, params, SessionRequest.closing(this));
    }

    void failed() {
        Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getMemberList() {
        String url = Constants.API.MEMBER_ALL + auth.getTeamId() + "/" + Locale.getDefault().getLanguage();
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONArray result = new JSONObject(json).getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject c = result.getJSONObject(i);
                                memberIds.add(c.getString("member_id"));
                                adapter.add(c.getString("back_no") + "  " + c.getString("member_nm") + "  " + c.getString("position_nm"));
                            }
                        } catch (JSONException e) {
                            failed();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failed();
                    }
                });
        AppController.getInstance().addToRequestQueue(req);
    }
}
