/*
 * Reads an Event from the launching intent's event extra and, when the done button is tapped, sets
 * its event time to 66 and returns it as an OK result before closing.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.evvolio.manager.model.Event;

public class EventModifyActivity extends ActionBarActivity {
    Event event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_modify);

        // Null if the launching intent carries no event extra.
        event = (Event)getIntent().getSerializableExtra("event");

        Button btnDone = (Button)findViewById(R.id.btn_done);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event.setEventTime(66);
                Intent i = new Intent();
                i.putExtra("event", event);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }
}
