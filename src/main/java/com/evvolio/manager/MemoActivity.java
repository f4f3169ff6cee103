package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.evvolio.manager.request.SessionRequest;
import com.evvolio.manager.util.Constants;

import java.util.HashMap;
import java.util.Map;


/**
 * Edits the memo of a finished match (match_id and memo extras) and saves it; RESULT_OK makes
 * the match screen reload its detail.
 */
public class MemoActivity extends AppCompatActivity {

    String match_id;
    EditText edtMemo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.match_finish_memo);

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
            save(edtMemo.getText().toString());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    public void save(String memo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("memo", memo);
        SessionRequest.post(this, Constants.API.MATCH_RESULT_DETAIL + match_id, params, SessionRequest.closing(this));
    }
}
