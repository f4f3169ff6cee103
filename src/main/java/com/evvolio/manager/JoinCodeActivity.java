package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.evvolio.manager.request.SessionRequest;
import com.evvolio.manager.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the team's join code, with which players link their accounts to its members. A visit
 * clears the drawer's "new" mark.
 */
public class JoinCodeActivity extends AppCompatActivity {

    TextView txvCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_code);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.side_menu_connect);

        txvCode = (TextView) findViewById(R.id.txv_code);
        AppController.getDatabase().setConnectNew();
        getCode();
    }

    public void getCode() {
        SessionRequest.post(this, Constants.API.TEAM_JOIN_CODE, null, new SessionRequest.Listener() {
            @Override
            public void onSuccess(JSONObject reply) throws JSONException {
                txvCode.setText(reply.getJSONObject("result").getString("request_code"));
            }

            @Override
            public void onFailure() {
                failed();
            }
        });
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
