package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a team: the id is checked free first, then the team is joined and logged in as after a
 * login.
 */
public class JoinActivity extends AppCompatActivity {

    EditText edtId, edtPw, edtPw2, edtName, edtEmail;
    Button btnJoin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.intro_join);

        edtId = (EditText) findViewById(R.id.edt_id);
        edtPw = (EditText) findViewById(R.id.edt_pw);
        edtPw2 = (EditText) findViewById(R.id.edt_pw2);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        btnJoin = (Button) findViewById(R.id.btn_join);
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
    }

    public void join() {
        final String id = edtId.getText().toString().trim();
        final String pw = edtPw.getText().toString();
        final String name = edtName.getText().toString().trim();
        final String email = edtEmail.getText().toString().trim();
        if (id.length() < 1 || name.length() < 1 || email.length() < 1) {
            Toast.makeText(this, R.string.toast_join_empty, Toast.LENGTH_SHORT).show();
        } else if (!pw.equals(edtPw2.getText().toString())) {
            Toast.makeText(this, R.string.toast_pw_new, Toast.LENGTH_SHORT).show();
        } else if (pw.length() < 4) {
            Toast.makeText(this, R.string.toast_password2, Toast.LENGTH_SHORT).show();
        } else {
            btnJoin.setEnabled(false);
            final String hash = SettingPasswordActivity.encryptPassword(pw);
            Map<String, String> check = new HashMap<String, String>();
            check.put("id", id);
            post(Constants.API.CHECK_ID, check, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    if (code(json) != 0) {
                        failed(R.string.toast_join_id);
                        return;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", id);
                    params.put("pw", hash);
                    params.put("team_nm", name);
                    params.put("email", email);
                    post(Constants.API.JOIN, params, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String json) {
                            if (code(json) == 0) {
                                login(id, hash);
                            } else {
                                failed(R.string.toast_error);
                            }
                        }
                    });
                }
            });
        }
    }

    void login(String id, String hash) {
        LoginRequest req = new LoginRequest(getApplicationContext());
        req.setLoginListener(new LoginRequest.OnLoginListener() {
            @Override
            public void onLogin(boolean success) {
                if (success) {
                    LoginActivity.openMain(JoinActivity.this);
                } else {
                    failed(R.string.toast_error);
                }
            }
        });
        req.loginById(id, hash);
    }

    void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        StringRequest req = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed(R.string.toast_error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    static int code(String json) {
        try {
            return new JSONObject(json).getInt("code");
        } catch (JSONException e) {
            return -1;
        }
    }

    void failed(int message) {
        btnJoin.setEnabled(true);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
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
