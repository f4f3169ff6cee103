/*
 * Hosts an EventFragment that moves through pages of a flipper and returns the Event it builds to
 * the caller. onCreate reads the event_type extra, titles the toolbar with its name, adds the
 * fragment only when the container is empty, and registers a page-change listener that rebuilds
 * the options menu. Back and the up arrow step to the previous page until the first one, where
 * they leave the screen. The done item, shown only on the last page, puts the fragment's Event
 * into the result with RESULT_OK and finishes.
 */
package com.evvolio.manager;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.evvolio.manager.fragment.EventFragment;
import com.evvolio.manager.model.Event;

public class EventActivity extends ActionBarActivity {

    /**
     * Taken from the launching intent, 0 when the extra is absent, and passed to the fragment as
     * an argument.
     */
    public int event_type;
    public int event_time;
    public int event_first_id;
    public String event_first_name;
    public int event_second_id;
    public String event_second_name;

    ActionBar nav;
    /**
     * Every handler here casts this to EventFragment, so the container must hold that type.
     */
    Fragment fragment;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The done item exists only on the last page; each page change triggers
        // invalidateOptionsMenu, which runs this method again.
        if(((EventFragment)(fragment)).isLastFlipper()){
            inflater.inflate(R.menu.actionbar_done, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed(){
        // On page 0 the default back action leaves the screen; on any later page it steps back one
        // page instead.
        if(((EventFragment)(fragment)).getSelectedFlipper()==0)
            super.onBackPressed();
        else
            ((EventFragment)(fragment)).setPrevFlipper();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves exactly like the back key, including stepping back through the pages.
                onBackPressed();
                break;

            case R.id.actionbar_done:
                done();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        event_type = getIntent().getIntExtra("event_type",0);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setTitle(new Event().getEventTypeName(event_type));

        Bundle b = new Bundle();
        // The fragment receives the type through its arguments, which survive recreation.
        b.putInt("event_type", event_type);

        // A recreated screen keeps the fragment restored with it, and the user's place in it.
        fragment = getFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new EventFragment();
            fragment.setArguments(b);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(R.id.container, fragment).commit();
        }

        ((EventFragment)fragment).setOnFlipperChangeListener(new EventFragment.OnFlipperChangeListener() {
            @Override
            public void onFlipper() {
                // Rebuilds the menu so the done item appears or disappears with the current page.
                invalidateOptionsMenu();
            }
        });
    }

    public void setEvent(){

    }

    /**
     * Hands the fragment's current Event back to the caller as the "event" extra with RESULT_OK,
     * then closes.
     */
    public void done(){
        Intent i = new Intent();
        Event e = ((EventFragment)(fragment)).getEvent();
        // Event must be Parcelable or Serializable for this putExtra overload to accept it.
        i.putExtra("event",e);
        setResult(RESULT_OK, i);
        finish();
    }
}
