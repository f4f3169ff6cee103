/*
 * Opens a stored match by its match_id extra, loads its events from the local database using the
 * match's round count and time per round, and sets up a slider with the range 0 to 250. setting
 * only writes each event's type name to the log.
 */
package com.evvolio.manager;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.NewMatch;
import com.evvolio.manager.ui.CustomSlider.CustomSlider;
import com.evvolio.manager.util.DatabaseHandler;

import java.util.List;

public class MatchEventActivity2 extends AppCompatActivity {
    DatabaseHandler db;
    NewMatch match;
    List<Event> eventList;
    ActionBar nav;
    int match_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_event2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        nav = getSupportActionBar();

        db = AppController.getDatabase();
        match_id = getIntent().getIntExtra("match_id", 0);
        // The match for this id must be in the database, because its round and time per round are
        // read right away.
        match = db.getMatch(match_id);
        eventList = db.getEventListByRound(match_id, match.getRound(), match.getTimePerRound());

        CustomSlider cs = (CustomSlider) findViewById(R.id.cs);
        // The range is fixed and does not depend on the match length.
        cs.setMax(250);
        cs.setMin(0);
        cs.setShowNumberIndicator(true);
        cs.setPadding(0, 0, 0, 0);
        cs.setClipToPadding(false);

        setting();
    }

    public void setting() {
        for (int i = 0; i < eventList.size(); i++) {
            Log.d("eventType", eventList.get(i).getEventTypeName());
        }
    }
}
