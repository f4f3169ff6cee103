/*
 * Displays the events of one match, loaded from the database by match_id, as a list under a header
 * row, and keeps that list sorted by event time. Tapping the first event button starts an activity
 * with request code 22 to add an event, and tapping a row starts the edit activity with request
 * code 33. Both results come back through onActivityResult, which inserts the event or swaps out
 * the edited one. Scroll callbacks are passed on to the tab holder and also slide the event button
 * bar up until it reaches a minimum offset.
 */
package com.evvolio.manager.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvolio.manager.AppController;
import com.evvolio.manager.EventModifyActivity;
import com.evvolio.manager.MatchEventActivity2;
import com.evvolio.manager.R;
import com.evvolio.manager.adapter.EventAdapter;
import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.NewMatch;
import com.evvolio.manager.ui.HoldTabListView.ScrollTabHolderFragment;
import com.evvolio.manager.util.DatabaseHandler;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class MatchEventFragment extends ScrollTabHolderFragment implements AbsListView.OnScrollListener {

    DatabaseHandler db;
    NewMatch match;
    List<Event> eventList;
    ListView listView;

    TextView txvEvent1;
    TextView txvEvent2;
    TextView txvEvent3;
    TextView txvEvent4;
    TextView txvEvent5;
    TextView txvEvent6;

    private int mActionBarHeight;
    private int mHeaderHeight;
    private int mMinHeaderHeight;
    private int mMinHeaderTranslation;

    /**
     * Index of the row last tapped; modifyEvent removes this index when the edit result arrives.
     */
    int current_position;
    EventAdapter adapter;

    View linEventButton;

    int match_id;

    /**
     * Set by setSelectedPosition to the first visible list position plus one, so it equals 1 only
     * while the header row (position 0) is first.
     */
    int selected_position = 0;

    public int Event1 = Event.TYPE_GOAL;
    public int Event2 = Event.TYPE_CARD;
    public int Event3 = Event.TYPE_SUBSTITUTION;
    public int Event4 = Event.TYPE_COMMENT;
    public int Event5 = Event.TYPE_LINEUP;
    public int Event6 = Event.TYPE_PHOTO;

    /**
     * Inserts the event before the first one with a later time, so equal times go after existing
     * ones. With times [10, 20, 30], a new 20 fails at i=0 and i=1 and is inserted at index 2,
     * giving [10, 20, 20, 30]. A later time than all reaches the last index and is appended.
     */
    public void addEvent(Event event) {
        for (int i = 0; i < eventList.size(); i++) {

            Event e = eventList.get(i);

            if (e.getEventTime() > event.getEventTime()) {
                eventList.add(i, event);
                break;
            } else {
                if (i == (eventList.size() - 1)) {
                    eventList.add(event);
                    break;
                }
            }
        }
        // An empty list skips the loop entirely, so this is the only path that adds to it; after
        // the loop the list is never empty, so nothing is added twice.
        if (eventList.isEmpty()) {
            eventList.add(event);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes the old copy and re-inserts by time, so a changed time moves the event to its new
     * place. This relies on current_position still being the list index of the tapped event.
     */
    public void modifyEvent(Event event) {
        eventList.remove(current_position);
        addEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22) {
                Event event = (Event) data.getSerializableExtra("event");
                addEvent(event);

            } else if (requestCode == 33) {
                Event event = (Event) data.getSerializableExtra("event");
                modifyEvent(event);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, match_id stays 0 and that id is queried.
            match_id = getArguments().getInt("match_id", 0);
        }

        db = AppController.getDatabase();

        match = db.getMatch(match_id);
        eventList = db.getEventList(match_id);

        // The adapter is given the same list object that addEvent and modifyEvent change, so
        // notifyDataSetChanged shows those changes.
        adapter = new EventAdapter(getActivity(), eventList);
        adapter.setOnEventClickListener(new EventAdapter.OnEventClickListener() {
            @Override
            public void onClick(Event event, int position) {
                current_position = position;
                Intent i = new Intent(getActivity(), EventModifyActivity.class);
                i.putExtra("event", event);
                getActivity().startActivityForResult(i, 33);
            }
        });


        mMinHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.main_header_height);
        mActionBarHeight = getResources().getDimensionPixelSize(
                R.dimen.action_bar_height);
        // Negative offset at which the button bar stops rising; with a 200 px minimum header and a
        // 56 px action bar it is -144.
        mMinHeaderTranslation = -mMinHeaderHeight + mActionBarHeight;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_match_record, container, false);

        txvEvent1 = (TextView) v.findViewById(R.id.txv_event1);
        txvEvent2 = (TextView) v.findViewById(R.id.txv_event2);
        txvEvent3 = (TextView) v.findViewById(R.id.txv_event3);
        txvEvent4 = (TextView) v.findViewById(R.id.txv_event4);
        txvEvent5 = (TextView) v.findViewById(R.id.txv_event5);
        txvEvent6 = (TextView) v.findViewById(R.id.txv_event6);
        linEventButton = v.findViewById(R.id.view_event_button);

        listView = (ListView) v.findViewById(R.id.listView);
        // Header placeholder occupying list position 0, so event rows start at position 1.
        View h = inflater.inflate(R.layout.view_event_holder, listView, false);

        listView.addHeaderView(h);
        listView.setOnScrollListener(this);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is set here, after addHeaderView in onCreateView.
        listView.setAdapter(adapter);

        txvEvent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MatchEventActivity2.class);
                i.putExtra("match_id", match_id);
                getActivity().startActivityForResult(i, 22);
            }
        });

    }

    @Override
    public void adjustScroll(int scrollHeight) {
        // A zero scroll height while the header is already off screen leaves the list where it is.
        if (scrollHeight == 0 && listView.getFirstVisiblePosition() >= 1) {
            return;
        }

        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        int actionBarHeight = getResources().getDimensionPixelSize(R.dimen.action_bar_height);

        if (selected_position == 1) {
            // Puts the first event row (position 1) scrollHeight pixels below the top.
            listView.setSelectionFromTop(selected_position, scrollHeight);
        } else {
            // Otherwise the list is moved only if scrollHeight is more than one pixel beyond the
            // action bar plus tab height.
            if (scrollHeight > (actionBarHeight + tabHeight + 1)) {
                listView.setSelectionFromTop(1, scrollHeight);
            }
        }
    }

    public void setSelectedPosition() {
        selected_position = listView.getFirstVisiblePosition() + 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The bar is moved only while a tab holder is attached.
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount, 1);

            int scrollY = getScrollY(view);

            if (linEventButton != null) {
                // Translation follows the scroll one to one and is clamped: scrollY 50 gives -50,
                // while scrollY 300 with a -144 minimum gives -144, so the bar stays in view.
                ViewHelper.setTranslationY(linEventButton, Math.max(-scrollY, mMinHeaderTranslation));
            }

        }
    }

    // Approximate scroll offset, assuming all rows share the first visible row's height.
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = 0;
        // Position 0 is the header itself; once it has scrolled off, its full height is added
        // once.
        if (firstVisiblePosition >= 1) {
            headerHeight = mHeaderHeight;
        }

        // Example: first visible position 3, row height 100, top -20 and header 400 give 20 + 300
        // + 400 = 720.
        return -top + firstVisiblePosition * c.getHeight() + headerHeight;
    }

    public void eventClick(int event_type) {
        // Goals and cards first ask for one of two sub-types. Every other type is passed on
        // unchanged.
        if (event_type == Event.TYPE_GOAL) {

            final String[] items = {getResources().getString(R.string.record_gf), getResources().getString(R.string.record_ga)};
            new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped index in items, so the case order must match the order
                    // of the strings above.
                    switch (which) {
                        case 0:
                            goToEvent(Event.TYPE_GOAL_FOR);
                            break;
                        case 1:
                            goToEvent(Event.TYPE_GOAL_AGAINST);
                            break;
                    }
                }
            }).show();

        } else if (event_type == Event.TYPE_CARD) {

            final String[] items = {getResources().getString(R.string.event_card_red), getResources().getString(R.string.event_card_yellow)};

            new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            goToEvent(Event.TYPE_CARD_RED);
                            break;
                        case 1:
                            goToEvent(Event.TYPE_CARD_YELLOW);
                            break;
                    }
                }
            }).show();
        } else {
            goToEvent(event_type);
        }
    }

    public void goToEvent(int event_type) {
    }

    /**
     * Clears the current events and fills the list with 100 identical card events, then refreshes
     * the adapter; the match argument is not read.
     */
    public void setting(NewMatch match) {
        if (eventList.size() > 0) {
            eventList.clear();
        }

        for (int i = 0; i < 100; i++) {
            Event event = new Event();
            event.setCard(4, Event.TYPE_CARD, 1, "!!");
            eventList.add(event);
        }
        adapter.notifyDataSetChanged();
    }
}
