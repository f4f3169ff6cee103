package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the session's team to the cup of the cup_id extra, or with is_modify changes its
 * entry; RESULT_OK makes the cup's detail reload.
 */
public class CupApplyActivity extends AppCompatActivity {

    int cup_id;
    boolean is_modify;
    Auth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cup_apply);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.evvolio_cup);

        auth = AppController.getDatabase().getAuth();
        cup_id = getIntent().getIntExtra("cup_id", 0);
        is_modify = getIntent().getBooleanExtra("is_modify", false);
        ((TextView) findViewById(R.id.txv_comp_name)).setText(auth.getTeamNm());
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

    public void apply() {
        String url = (is_modify ? Constants.API.CUP_ENTRY : Constants.API.CUP_APPLY) + cup_id;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        int code;
                        try {
                            code = new JSONObject(json).getInt("code");
                        } catch (JSONException e) {
                            code = -1;
                        }
                        if (code == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (code == 500) {
                            LoginRequest login = new LoginRequest(getApplicationContext());
                            login.setLoginListener(new LoginRequest.OnLoginListener() {
                                @Override
                                public void onLogin(boolean success) {
                                    if (success) apply();
                                    else failed();
                                }
                            });
                            login.loginById(auth.getLoginId(), auth.getLoginPw());
                        } else {
                            failed();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failed();
                    }
                });
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    void failed() {
        Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
    }
}
