/*
 * Shows the event timeline of one match and lets the user record events on it. onCreate builds one
 * EventGroup per minute index, play_time × round in all, and that single list backs both list
 * adapters and the fast scroll bar. Every add, move or delete goes through addEvent, removeEvent
 * or modifyEvent on that list and is followed by updateAdapter. At start two server requests run:
 * one fills the static memberList, and the other fills the match header, loads the goals and then
 * calls setting. The event buttons open EventActivity, and onActivityResult applies its answer;
 * modify results replace currentEvent, so currentEvent must be set first by modifyClickEvent or
 * the fast scroll bar.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.library.util.Dimens;
import com.evvolio.manager.adapter.EventAdapter;
import com.evvolio.manager.adapter.EventGroupAdapter;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.EventGroup;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.ui.FastScrollBar;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchEventActivity extends ActionBarActivity {

    /**
     * Public request codes whose results onActivityResult reads from their own extras
     * ("goal_type", "time", "event_content" and so on). No call in this class starts an activity
     * with them.
     */
    public final static int REQUEST_GOAL = 11;
    public final static int REQUEST_COMMENT = 22;

    /**
     * Private request codes used by goToEventActivity and modifyClickEvent. An ADD result is
     * appended to its minute, while a MODIFY result replaces currentEvent.
     */
    private final static int REQUEST_EVENT_ADD = 100;
    private final static int REQUEST_EVENT_MODIFY = 200;

    /**
     * Six main event buttons. Goals and cards are refined in clickEvent into their two sub-types.
     * The other types are passed through unchanged.
     */
    private final static int EVENT_1 = Event.TYPE_GOAL;
    private final static int EVENT_2 = Event.TYPE_CARD;
    private final static int EVENT_3 = Event.TYPE_SUBSTITUTION;
    private final static int EVENT_4 = Event.TYPE_LINEUP;
    private final static int EVENT_5 = Event.TYPE_PHOTO;
    private final static int EVENT_6 = Event.TYPE_COMMENT;

    /**
     * The list with id listView_fake shows one row per minute group; it is the list the fast
     * scroll bar is bound to.
     */
    ListView groupListView;
    EventGroupAdapter groupAdapter;
    /**
     * Shared by groupAdapter and adapter, and indexed by minute: the group at index i has event
     * time i. Any time passed to get must lie in 0..size-1.
     */
    List<EventGroup> eventGroupList;
    EventAdapter adapter;

    /**
     * The event being edited. modifyEvent removes this event, not its argument, so every modify
     * path sets it first.
     */
    Event currentEvent;
    Auth auth;
    Match match;
    DatabaseHandler db;

    int match_id;
    private int play_time;
    private int round;
    /**
     * Static and replaced on each onCreate. It stays empty until the member request answers, so
     * readers in other screens may see no members for a while.
     */
    public static List<Member> memberList;
    ActionBar nav;

    LinearLayout linEventButton;

    TextView txvHomeScore, txvHomeName, txvAwayScore, txvAwayName;
    /**
     * Two identical button rows: the txvEvent views belong to the floating bar, and the
     * txvHeaderEvent views belong to the list header. Both rows call clickEvent with the same
     * types.
     */
    TextView txvEvent1, txvEvent2, txvEvent3, txvEvent4, txvEvent5, txvEvent6;
    TextView txvHeaderEvent1, txvHeaderEvent2, txvHeaderEvent3, txvHeaderEvent4, txvHeaderEvent5, txvHeaderEvent6;

    FastScrollBar fs;

    ListView listView;
    FrameLayout frmParent;
    /**
     * Floating copy of the button row. The listView scroll listener shows it once the header has
     * scrolled up by 100dp.
     */
    View viewEventButton;
    boolean is_area = true;
    boolean is_click = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_event);

        Intent intent = getIntent();
        // Each extra defaults to 0. If round or play_time is missing, no groups are built, and any
        // later addEvent throws IndexOutOfBoundsException on the empty list.
        match_id = intent.getIntExtra("match_id", 0);
        round = intent.getIntExtra("round", 0);
        play_time = intent.getIntExtra("play_time", 0);
        db = AppController.getDatabase();
        auth = db.getAuth();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        // The title is a fixed literal rather than a string resource, so it does not follow the
        // device language.
        nav.setTitle("경기기록");

        match = new Match();

        memberList = new ArrayList<Member>();
        eventGroupList = new ArrayList<EventGroup>();

        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // findViewById
        frmParent = (FrameLayout) findViewById(R.id.frm_parent);
        viewEventButton = findViewById(R.id.view_event_button);
        txvEvent1 = (TextView) findViewById(R.id.txv_event1);
        txvEvent2 = (TextView) findViewById(R.id.txv_event2);
        txvEvent3 = (TextView) findViewById(R.id.txv_event3);
        txvEvent4 = (TextView) findViewById(R.id.txv_event4);
        txvEvent5 = (TextView) findViewById(R.id.txv_event5);
        txvEvent6 = (TextView) findViewById(R.id.txv_event6);

        listView = (ListView) findViewById(R.id.listView);
        groupListView = (ListView) findViewById(R.id.listView_fake);

        // Inflated with no parent and added at 168 as a list header, so the score, the names and
        // the button row scroll away with the list.
        View header = mInflater.inflate(R.layout.header_event, null);

        txvHomeScore = (TextView) header.findViewById(R.id.txv_home_score);
        txvHomeName = (TextView) header.findViewById(R.id.txv_home_name);
        txvAwayScore = (TextView) header.findViewById(R.id.txv_away_score);
        txvAwayName = (TextView) header.findViewById(R.id.txv_away_name);

        linEventButton = (LinearLayout) header.findViewById(R.id.lin_event_button);

        txvHeaderEvent1 = (TextView) header.findViewById(R.id.txv_event1);
        txvHeaderEvent2 = (TextView) header.findViewById(R.id.txv_event2);
        txvHeaderEvent3 = (TextView) header.findViewById(R.id.txv_event3);
        txvHeaderEvent4 = (TextView) header.findViewById(R.id.txv_event4);
        txvHeaderEvent5 = (TextView) header.findViewById(R.id.txv_event5);
        txvHeaderEvent6 = (TextView) header.findViewById(R.id.txv_event6);

        // groupAdapter and adapter (170) get the same eventGroupList reference. Changing the list
        // and then calling updateAdapter is what keeps both views in step.
        groupAdapter = new EventGroupAdapter(getApplicationContext(), eventGroupList);
        groupListView.setAdapter(groupAdapter);

        fs = (FastScrollBar) findViewById(R.id.fs);

        fs.bindView(groupListView);
        // Called when a drag on the bar ends over a minute. currentEvent has to be assigned before
        // modifyEvent, because modifyEvent removes currentEvent from its old minute and then adds
        // the event at event_time.
        fs.setOnActionUpListener(new FastScrollBar.OnActionUpListener() {
            @Override
            public void onActionUp(Event event, int event_time) {
                currentEvent = event;
                modifyEvent(event_time, event);
                updateAdapter();
            }
        });

        // Hidden at start because the header, with its own buttons, is visible at the top.
        viewEventButton.setVisibility(View.GONE);

        listView.addHeaderView(header);

        adapter = new EventAdapter(getApplicationContext(), new ArrayList<Event>(), eventGroupList);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The offset is measured only while the header is row 0. Once later rows are
                // first, the bar keeps whatever visibility it had last.
                if (firstVisibleItem == 0) {
                    View v = listView.getChildAt(0);
                    if (v != null) {
                        // With firstVisiblePosition 0 the offset is just how far the header top
                        // has moved up. For example, at density 2 the threshold is 200px, so a top
                        // of -250 gives offset 250 and the bar is shown.
                        int offset = -v.getTop() + listView.getFirstVisiblePosition() * v.getHeight();
                        int scrollHeight = (int) new Dimens(getApplicationContext()).dpToPx(100);
                        if (scrollHeight <= offset) {
                            viewEventButton.setVisibility(View.VISIBLE);
                        } else {
                            viewEventButton.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        adapter.setOnEventClickListener(new EventAdapter.OnEventClickListener() {
            @Override
            public void onClick(Event event, int position) {
                modifyClickEvent(event);
            }
        });

        // One empty group per minute index. For example, play_time 45 and round 2 give 90 groups
        // with times 0 to 89.
        for (int i = 0; i < play_time * round; i++) {
            EventGroup eventGroup = new EventGroup();
            eventGroup.setEventTime(i);
            eventGroupList.add(eventGroup);
        }

        // one round marker at the start of each round
        for (int i = 0; i < round; i++) {
            // A marker goes at the first minute of each round. With play_time 45 and round 2,
            // markers land at groups 0 and 45, labelled "ROUND 0" and "ROUND 1", because i starts
            // at zero.
            int eventTime = i * play_time;
            Event event = new Event();
            // The five-argument setEvent is used with member id 0, since a round marker has no
            // player.
            event.setEvent(eventTime, Event.TYPE_ROUND, 0, "ROUND " + i, null);
            eventGroupList.get(eventTime).addEvent(event);
        }

        txvEvent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_1);
            }
        });

        txvEvent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_2);
            }
        });

        txvEvent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_3);
            }
        });

        txvEvent4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_4);
            }
        });

        txvEvent5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_5);
            }
        });

        txvEvent6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_6);
            }
        });

        txvHeaderEvent1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_1);
            }
        });

        txvHeaderEvent2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_2);
            }
        });

        txvHeaderEvent3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_3);
            }
        });

        txvHeaderEvent4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_4);
            }
        });

        txvHeaderEvent5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_5);
            }
        });

        txvHeaderEvent6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickEvent(EVENT_6);
            }
        });


        // Both requests run at once and may answer in either order. Only the match detail response
        // calls setting, and the member list never triggers a refresh.
        getMemberList();
        getMatchDetail();

        // Labels come from getEventTypeName on a throwaway Event, so both rows show the same names
        // as the event types they send.
        txvEvent1.setText(new Event().getEventTypeName(EVENT_1));
        txvEvent2.setText(new Event().getEventTypeName(EVENT_2));
        txvEvent3.setText(new Event().getEventTypeName(EVENT_3));
        txvEvent4.setText(new Event().getEventTypeName(EVENT_4));
        txvEvent5.setText(new Event().getEventTypeName(EVENT_5));
        txvEvent6.setText(new Event().getEventTypeName(EVENT_6));

        txvHeaderEvent1.setText(new Event().getEventTypeName(EVENT_1));
        txvHeaderEvent2.setText(new Event().getEventTypeName(EVENT_2));
        txvHeaderEvent3.setText(new Event().getEventTypeName(EVENT_3));
        txvHeaderEvent4.setText(new Event().getEventTypeName(EVENT_4));
        txvHeaderEvent5.setText(new Event().getEventTypeName(EVENT_5));
        txvHeaderEvent6.setText(new Event().getEventTypeName(EVENT_6));

        groupListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Picks the middle visible row, so the bar shows the minute at the centre of the
                // list. For example, first 10 with 7 visible gives index 13 and time 13.
                int index = firstVisibleItem + visibleItemCount / 2;

                if (eventGroupList.size() > 0) {
                    fs.setTime(eventGroupList.get(index).getEventTime());
                }
            }
        });

    }


    /**
     * Runs from the match detail callback after match has been filled. The away side shows the
     * match title, and both scores are the strings the server sent.
     */
    public void setting() {
        txvHomeScore.setText(match.getGf());
        txvAwayScore.setText(match.getGa());
        txvHomeName.setText(match.getTeamNm());
        txvAwayName.setText(match.getTitle());

        updateAdapter();
    }

    /**
     * The dialog item position follows array order. For a goal, item 0 is a goal for and item 1 is
     * a goal against. For a card, item 0 is red and item 1 is yellow.
     */
    public void clickEvent(int eventType) {
        if (eventType == EVENT_1) {
            String[] tmpStrings = {getResources().getString(R.string.record_gf), getResources().getString(R.string.record_ga)};
            // Closing the dialog without picking an item starts nothing, since only positions 0
            // and 1 are handled.
            new AlertDialog.Builder(this).setItems(tmpStrings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    switch (position) {
                        case 0:
                            goToEventActivity(Event.TYPE_GOAL_FOR);
                            break;
                        case 1:
                            goToEventActivity(Event.TYPE_GOAL_AGAINST);
                            break;
                    }
                }
            }).show();
        } else if (eventType == EVENT_2) {
            String[] tmpStrings = {getResources().getString(R.string.event_card_red), getResources().getString(R.string.event_card_yellow)};
            new AlertDialog.Builder(this).setItems(tmpStrings, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    switch (position) {
                        case 0:
                            goToEventActivity(Event.TYPE_CARD_RED);
                            break;
                        case 1:
                            goToEventActivity(Event.TYPE_CARD_YELLOW);
                            break;
                    }
                }
            }).show();
        } else {
            // Substitution, lineup, photo and comment go straight to the editor with their own
            // type.
            goToEventActivity(eventType);
        }
    }


    public void goToEventActivity(int eventType) {

        // Only the type is sent, with no time and no is_modify, so the editor opens a new event.
        // Its result returns under REQUEST_EVENT_ADD.
        Intent i = new Intent(this, EventActivity.class);
        i.putExtra("event_type", eventType);
        startActivityForResult(i, REQUEST_EVENT_ADD);
    }


    /**
     * Sends every field of the event so the editor can show it. The event is the one the result
     * moves.
     */
    public void modifyClickEvent(Event event) {
        // Stored before the editor opens, because the REQUEST_EVENT_MODIFY result removes this
        // event by its time and id.
        currentEvent = event;

        Intent i = new Intent(this, EventActivity.class);
        i.putExtra("event_type", event.getEventType());
        i.putExtra("event_time", event.getEventTime());
        i.putExtra("event_first_id", event.getEventFirstId());
        i.putExtra("event_first_name", event.getEventFirstName());
        i.putExtra("event_second_id", event.getEventSecondId());
        i.putExtra("event_second_name", event.getEventSecondName());
        i.putExtra("is_modify", true);
        startActivityForResult(i, REQUEST_EVENT_MODIFY);
    }

    public void addEvent(int time, Event event) {
        // time is used as a list index, which equals the minute, because group i has time i.
        eventGroupList.get(time).addEvent(event);
    }

    public void removeEvent(int time, int eventId) {
        // Removal is by event id within the group at that minute. The id must match the one stored
        // on the event that was added.
        eventGroupList.get(time).removeEvent(eventId);
    }

    public void modifyEvent(int time, Event event) {
        // The old copy is taken from currentEvent's own minute, so an event can move to a new
        // minute. If currentEvent is null this throws.
        removeEvent(currentEvent.getEventTime(), currentEvent.getEventId());
        addEvent(time, event);
    }

    public void updateAdapter() {
        // Both adapters are refreshed together because they read the same group list.
        adapter.refresh();
        groupAdapter.refresh();
    }


    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension. The result stays 0 when the
        // resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void getMatchDetail() {
        // The URL is the endpoint, then the match id, then the language code. For example, match 7
        // on a Korean device ends in "7/ko".
        String URL = Constants.API.MATCH_DETAIL + match_id + "/" + Locale.getDefault().getLanguage().toString();

        StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(String response) {
                Log.d("match_detail", response);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject result = object.getJSONObject("result");
                    JSONObject matchInfo = result.getJSONObject("match");
                    JSONArray goalArray = result.getJSONArray("goal");
                    JSONArray attendArray = result.getJSONArray("attend");

                    // Every field is required. A missing key makes getString or getInt throw
                    // JSONException, which skips the remaining fields and all goals and jumps to
                    // the catch.
                    int team_id = matchInfo.getInt("team_id");
                    String schedule = matchInfo.getString("schedule");
                    String title = matchInfo.getString("title");
                    int stadium_id = matchInfo.getInt("stadium_id");
                    String location = matchInfo.getString("location");
                    String type = matchInfo.getString("type");
                    String gf = matchInfo.getString("gf");
                    String ga = matchInfo.getString("ga");
                    String team_nm = matchInfo.getString("team_nm");
                    String last_round = matchInfo.getString("last_round");
                    String last_time = matchInfo.getString("last_time");
                    String cover_pic = matchInfo.getString("cover_pic");
                    String memo = matchInfo.getString("memo");
                    String mom = matchInfo.getString("mom");
                    String mom_back_no = matchInfo.getString("mom_back_no");
                    String mom_member_nm = matchInfo.getString("mom_member_nm");
                    String mom_position_nm = matchInfo.getString("mom_position_nm");
                    String mom_position_cd = matchInfo.getString("mom_position_cd");

                    // These three are not in the response; fixed defaults are passed to setDetail
                    // instead.
                    String last_input_dt = "";
                    int is_cup = 0;
                    int is_completed = 0;

                    match.setDetail(match_id, team_id, gf, ga, memo, last_round, last_time, schedule, title, team_nm, stadium_id, location, type, cover_pic, is_cup, mom, mom_back_no, mom_member_nm, mom_position_nm, mom_position_cd, last_input_dt, is_completed);

                    if (goalArray.length() > 0) {
                        for (int i = 0; i < goalArray.length(); i++) {
                            JSONObject goal = goalArray.getJSONObject(i);

                            String match_goal_id = goal.getString("match_goal_id");
                            int goal_member_id = goal.getInt("member_id");
                            int as_member_id = goal.getInt("as_member_id");
                            // goal_time becomes the group index in addEvent. A time at or beyond
                            // play_time × round throws IndexOutOfBoundsException, which the
                            // JSONException catch does not handle.
                            int event_time = goal.getInt("goal_time");
                            String goal_member_nm = goal.getString("goal_member_nm");
                            String as_member_nm = goal.getString("as_member_nm");
                            int goal_type = goal.getInt("type");

                            Event event = new Event();

                            // Server type 1 maps to a goal for, with both scorer and assister. Every
                            // other type maps to a goal against, with a single member taken from the
                            // assist fields.
                            if (goal_type == 1) {
                                // 득점
                                event.setEvent(event_time, Event.TYPE_GOAL_FOR, goal_member_id, as_member_id, goal_member_nm, as_member_nm, null);
                            } else {
                                // 실점
                                event.setEvent(event_time, Event.TYPE_GOAL_AGAINST, as_member_id, as_member_nm, null);
                            }

                            addEvent(event_time, event);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after both success and a parse failure, so the header may show an empty
                // match. A network error only shows a toast and never calls setting.
                setting();
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MatchEventActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    public void getMemberList() {
        // The team id comes from the stored Auth, and the language code is appended as in
        // getMatchDetail.
        String URL = Constants.API.MEMBER_ALL + auth.getTeamId() + "/" + Locale.getDefault().getLanguage().toString();

        StringRequest req = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(String json) {
                Log.d("memberList", json);

                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray memberArray = object.getJSONArray("result");

                    // An empty result adds nothing, not even the unknown-player entry.
                    if (memberArray.length() == 0) {

                    } else {
                        for (int i = 0; i < memberArray.length(); i++) {
                            JSONObject memberInfo = memberArray.getJSONObject(i);

                            String member_id = memberInfo.getString("member_id");
                            String team_id = memberInfo.getString("team_id");
                            String member_nm = memberInfo.getString("member_nm");
                            String position = memberInfo.getString("position");
                            String back_no = memberInfo.getString("back_no");
                            String position_cd = memberInfo.getString("position_cd");
                            String order = memberInfo.getString("order");
                            String position_nm = memberInfo.getString("position_nm");
                            String match_cnt = memberInfo.getString("match_cnt");
                            String attend_cnt = memberInfo.getString("attend_cnt");
                            String goal_cnt = memberInfo.getString("goal_cnt");
                            String assist_cnt = memberInfo.getString("assist_cnt");
                            String mom_cnt = memberInfo.getString("mom_cnt");

                            Member member = new Member(member_id, team_id, member_nm, position, back_no, position_cd, order, position_nm, match_cnt, attend_cnt, goal_cnt, assist_cnt, mom_cnt);

                            memberList.add(member);
                        }

                        // Case-insensitive sort by member name, done before the placeholder is
                        // added.
                        Collections.sort(memberList, new Comparator<Member>() {
                            @Override
                            public int compare(Member m1, Member m2) {
                                return m1.getMemberName().compareToIgnoreCase(m2.getMemberName());
                            }
                        });

                        // placeholder entry for an unknown player, kept first
                        Member tmp = new Member("", "0", auth.getTeamId(), getResources().getString(R.string.match_unknown), "", "-", "");
                        // Inserted after sorting so that the placeholder stays at index 0 whatever
                        // its name.
                        memberList.add(0, tmp);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MatchEventActivity.this, R.string.toast_error, Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For OK results data is read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_EVENT_ADD) {
                // EventActivity answers with the whole event. It is added, not moved. Its time
                // must be a valid minute index.
                Event event = (Event) data.getSerializableExtra("event");

                addEvent(event.getEventTime(), event);
                updateAdapter();
            } else if (requestCode == REQUEST_EVENT_MODIFY) {
                // The edited event takes the place of currentEvent, at its own minute.
                Event event = (Event) data.getSerializableExtra("event");

                modifyEvent(event.getEventTime(), event);
                updateAdapter();
            } else if (requestCode == REQUEST_GOAL) {
                // Each missing extra falls back to 0 or false.
                int event_type = data.getIntExtra("event_type", 0);
                int goal_type = data.getIntExtra("goal_type", 0);
                int event_time = data.getIntExtra("time", 0);
                boolean is_modify = data.getBooleanExtra("is_modify", false);

                Event event = new Event();

                // Only the else branch fills event. For a goal for the extras are read but event
                // keeps its defaults.
                if (goal_type == Event.TYPE_GOAL_FOR) {
                    String goal_id = data.getStringExtra("goal_id");
                    String goal_name = data.getStringExtra("goal_name");
                    String assist_id = data.getStringExtra("assist_id");
                    String assist_name = data.getStringExtra("assist_name");
                } else {
                    String gk_id = data.getStringExtra("gk_id");
                    String gk_name = data.getStringExtra("gk_name");
                    // gk_id must be a decimal integer string, because Integer.parseInt throws
                    // otherwise. goal_type is used as the event type.
                    event.setEvent(event_time, goal_type, Integer.parseInt(gk_id), gk_name, null);
                }

                // With is_modify set, the new event replaces currentEvent, so the caller must have
                // chosen that event first.
                if (is_modify) {
                    modifyEvent(event_time, event);
                } else {
                    addEvent(event_time, event);
                }

                updateAdapter();
            } else if (requestCode == REQUEST_COMMENT) {
                boolean is_modify = data.getBooleanExtra("is_modify", false);
                // "event_time" is read twice with the same default, once for the group and once
                // for the event, so both always agree.
                int event_time = data.getIntExtra("event_time", 0);
                Event event = new Event();
                // A comment has member id 0 and an empty name, and its text travels as the last
                // argument.
                event.setEvent(data.getIntExtra("event_time", 0), data.getIntExtra("event_type", 0), 0, "", data.getStringExtra("event_content"));

                if (is_modify) {
                    modifyEvent(event_time, event);
                } else {
                    addEvent(event_time, event);
                }
                updateAdapter();
            }
        }
    }

}
