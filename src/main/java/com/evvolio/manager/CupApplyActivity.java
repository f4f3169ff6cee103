package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.evvolio.manager.request.SessionRequest;
import com.evvolio.manager.util.Constants;


/**
 * Applies the session's team to the cup of the cup_id extra, or with is_modify changes its
 * entry; RESULT_OK makes the cup's detail reload.
 */
public class CupApplyActivity extends AppCompatActivity {

    int cup_id;
    boolean is_modify;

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
        SessionRequest.post(this, url, null, SessionRequest.closing(this));
    }
}
