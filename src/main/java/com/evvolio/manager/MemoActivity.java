package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the memo of a finished match (match_id and memo extras) and saves it; RESULT_OK makes
 * the match screen reload its detail.
 */
public class MemoActivity extends AppCompatActivity {

    String match_id;
    EditText edtMemo;
    Auth auth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.match_finish_memo);

        auth = AppController.getDatabase().getAuth();
        match_id = getIntent().getStringExtra("match_id");
        edtMemo = (EditText) findViewById(R.id.edt_memo);
        edtMemo.setText(getIntent().getStringExtra("memo"));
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
            save("memo", edtMemo.getText().toString());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Saves one field of the match's result detail; 500 logs in again and retries. */
    public void save(final String key, final String value) {
        StringRequest req = new StringRequest(Request.Method.POST, Constants.API.MATCH_RESULT_DETAIL + match_id,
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
                                    if (success) save(key, value);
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
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put(key, value);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    void failed() {
        Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
    }
}
