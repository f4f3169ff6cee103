package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
 * Shows the team's join code, with which players link their accounts to its members. A visit
 * clears the drawer's "new" mark.
 */
public class JoinCodeActivity extends AppCompatActivity {

    TextView txvCode;
    Auth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_code);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.side_menu_connect);

        txvCode = (TextView) findViewById(R.id.txv_code);
        auth = AppController.getDatabase().getAuth();
        AppController.getDatabase().setConnectNew();
        getCode();
    }

    public void getCode() {
        StringRequest req = new StringRequest(Request.Method.POST, Constants.API.TEAM_JOIN_CODE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.getInt("code");
                            if (code == 0) {
                                txvCode.setText(object.getJSONObject("result").getString("request_code"));
                            } else if (code == 500) {
                                LoginRequest login = new LoginRequest(getApplicationContext());
                                login.setLoginListener(new LoginRequest.OnLoginListener() {
                                    @Override
                                    public void onLogin(boolean success) {
                                        if (success) getCode();
                                        else failed();
                                    }
                                });
                                login.loginById(auth.getLoginId(), auth.getLoginPw());
                            } else {
                                failed();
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
        AppController.getInstance().addToRequestQueueLogin(req);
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
}
