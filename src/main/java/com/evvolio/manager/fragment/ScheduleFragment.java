/*
 * Shows a team's match schedule as a paged, pull-to-refresh list that groups matches under month
 * headers carrying that month's win/draw/loss record. onCreate starts the first fetch;
 * onCreateView builds the list, an optional dismissible header row and an empty-state view, and
 * wires pull-to-refresh, load-more and match taps. getSchedule sends a POST request and schedule_s
 * parses the reply into matchList, which the adapter shares, then advances page for the next
 * load-more. List scrolling is turned into up/down signals for a floating button through
 * OnFloatingScrollListener. Finished create-match and match-detail screens trigger refresh, which
 * clears the list and refetches from page 1.
 */
package com.evvolio.manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.evvolio.manager.AppController;
import com.evvolio.manager.CreateMatchActivity;
import com.evvolio.manager.JoinCodeActivity;
import com.evvolio.manager.MatchActivity;
import com.evvolio.manager.MatchDetailActivity;
import com.evvolio.manager.R;
import com.evvolio.manager.adapter.ScheduleAdapter;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.NewMatch;
import com.evvolio.manager.model.Schedule;
import com.evvolio.manager.ui.CustomSwipeRefreshLayout;
import com.evvolio.manager.ui.PinnedSectionListView;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends Fragment {

    /**
     * The two REQUEST_ codes tag activity results; the CREATE_TYPE_ values travel as the
     * "match_type" extra, and only CREATE_TYPE_END_MATCH changes what onActivityResult does.
     */
    public static final int REQUEST_CREATE_MATCH = 100;
    public static final int REQUEST_MATCH_RESULT = 101;
    public static final int CREATE_TYPE_MATCH = 1;
    public static final int CREATE_TYPE_TEAM_SCHEDULE = 2;
    public static final int CREATE_TYPE_END_MATCH = 3;

    /**
     * Must be set through setOnFloatingButtonListener before the list scrolls, because onScrollUp
     * and onScrollDown call it without a null check.
     */
    OnFloatingScrollListener floatingScrollListener;
    private CustomSwipeRefreshLayout srl;

    private PinnedSectionListView listView;
    private List<Schedule> matchList;
    private ScheduleAdapter adapter;

    StringRequest req;
    Context mContext;
    /**
     * Scroll tracking: pixel top of the first visible child and its position from the previous
     * onScroll call, plus the minimum pixel change counted as a scroll.
     */
    private int mLastScrollY;
    private int mPreviousFirstVisibleItem;
    private int mScrollThreshold;

    private ScrollView scrollViewDefault;
    private LinearLayout linDefault;
    private ImageView imvDefaultTitle;
    private TextView txvDefaultTitle;
    private LinearLayout linDefaultGo;
    private TextView txvDefaultGo;
    private ImageView imvDefaultGo;

    private LinearLayout linHeader;
    private LinearLayout linTextHeader;
    private ImageView imvHeader;
    private TextView txvHeader;
    private Button btnHeader;
    private Button btnHeaderClose;

    /**
     * Page size, sent as the last URL segment and compared with the row count to detect the last
     * page.
     */
    private String page_view = "20";
    /**
     * Next page to request; schedule_s increments it only after a successful reply that is not an
     * empty first page.
     */
    private int page = 1;

    /**
     * Holds the month of the most recent header; 0 forces a header before the first row, and
     * because it survives between pages a month continuing onto the next page gets no second
     * header.
     */
    public int before_month = 0; // previous match month
    /**
     * Set by the header close button so the next refresh detaches the header row.
     */
    boolean after_close = false;

    private View header;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored; for the two handled codes the data intent is
        // read without a null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CREATE_MATCH){
                int type = data.getIntExtra("match_type", 0);
                int match_id = data.getIntExtra("match_id", 0);

                // For an ended match the detail screen opens first and the list still refreshes
                // behind it.
                if(type == CREATE_TYPE_END_MATCH){
                    goToMatchDetail(match_id);
                }

                refresh();
            }else if(requestCode == REQUEST_MATCH_RESULT){
                refresh();
            }
        }

    }

    public void goToMatchDetail(int match_id){
        // Stays 0 if the package lookup fails, which selects the MatchActivity branch.
        int versionCode = 0;
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A version code of 166 or more opens MatchDetailActivity, 165 or less opens
        // MatchActivity; both are started on the hosting activity with REQUEST_MATCH_RESULT, so
        // that activity receives the result.
        if(versionCode > 165) {
            FlurryAgent.logEvent("MatchDetail");
            Intent i = new Intent(mContext, MatchDetailActivity.class);
            i.putExtra("match_id", match_id);
            getActivity().startActivityForResult(i, ScheduleFragment.REQUEST_MATCH_RESULT);
        }else{
            FlurryAgent.logEvent("MatchDetail");
            Intent i = new Intent(mContext, MatchActivity.class);
            i.putExtra("match_id", match_id);
            getActivity().startActivityForResult(i, ScheduleFragment.REQUEST_MATCH_RESULT);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the page counter is saved; matchList is not written to the bundle.
        outState.putInt("page", page);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup runs on every create, so a restored page can build its view; the first fetch runs
        // only on a fresh start.
        mContext = getActivity();
        matchList = new ArrayList<Schedule>();
        db = AppController.getDatabase();
        re = new Resize(mContext);
        if (savedInstanceState == null) {
            page = 1;
            before_month = 0;

            getSchedule(page);
        }
    }

    /**
     * Needs onCreateView to have run first: matchList already exists after onCreate, so the else
     * branch runs and uses adapter.
     */
    public void refresh() {
        if (matchList == null) {
            matchList = new ArrayList<Schedule>();
        } else {
            matchList.clear();
            adapter.notifyDataSetChanged();
        }

        // The adapter is detached before the header is removed and added again, keeping the header
        // first and avoiding a second copy.
        if(db.isHeaderView()) {
            listView.setAdapter(null);
            listView.removeHeaderView(header);
            listView.addHeaderView(header);
            listView.setAdapter(adapter);
        }else{
            // After a close, header is detached once and the flag is cleared so later refreshes
            // skip this step.
            if(after_close){
                listView.setAdapter(null);
                listView.removeHeaderView(header);
                listView.setAdapter(adapter);
                after_close = false;
            }
        }

        // Resetting before_month makes the first row of the new page 1 get a month header again.
        before_month = 0;
        page = 1;
        getSchedule(page);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_schedule, container, false);
        scrollViewDefault = (ScrollView) v.findViewById(R.id.scrollView_default);
        linDefault =  (LinearLayout)v.findViewById(R.id.lin_default);
        imvDefaultTitle = (ImageView)v.findViewById(R.id.imv_default_title);
        txvDefaultTitle = (TextView)v.findViewById(R.id.txv_default_title);
        linDefaultGo =  (LinearLayout)v.findViewById(R.id.lin_default_go);
        txvDefaultGo = (TextView)v.findViewById(R.id.txv_default_go);
        imvDefaultGo = (ImageView)v.findViewById(R.id.imv_default_go);

        srl = (CustomSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        listView = (PinnedSectionListView) v.findViewById(R.id.listView);

        listView.setShadowVisible(false);
        // The adapter is given the same matchList instance, so rows appended in schedule_s appear
        // after notifyDataSetChanged.
        adapter = new ScheduleAdapter(mContext, R.layout.row_schedule, matchList);

        //pull to refresh
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // is_default is static, so an empty first page seen earlier shows the empty-state view at
        // once when this view is built again.
        if(is_default){
            scrollViewDefault.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        linDefault.setPadding(re.size(30), re.size(150), re.size(30), 0);
        txvDefaultTitle.setPadding(0, re.size(48), 0, re.size(150));
        linDefaultGo.setPadding(re.size(30),re.size(60),re.size(30),re.size(60));
        txvDefaultGo.setPadding(0,0,0,re.size(24));

        imvDefaultTitle.getLayoutParams().width = re.size(651);
        imvDefaultTitle.getLayoutParams().height = re.size(168);
        imvDefaultGo.getLayoutParams().width = re.size(134);
        imvDefaultGo.getLayoutParams().height = re.size(60);

        txvDefaultTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(39));
        txvDefaultGo.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(39));

        // The header row and its listeners exist only if db.isHeaderView() is true when the view
        // is created; header stays null otherwise.
        if(db.isHeaderView()) {
            header = inflater.inflate(R.layout.view_schedule_header, listView, false);
            listView.addHeaderView(header);
            linHeader = (LinearLayout) header.findViewById(R.id.lin_header);
            linTextHeader = (LinearLayout) header.findViewById(R.id.lin_text_header);
            imvHeader = (ImageView) header.findViewById(R.id.imv_header);
            txvHeader = (TextView) header.findViewById(R.id.txv_header);
            btnHeader = (Button) header.findViewById(R.id.btn_header);
            btnHeaderClose = (Button) header.findViewById(R.id.btn_header_close);

            linHeader.getLayoutParams().height = re.size(450);
            linHeader.setPadding(re.size(30), 0, 0, 0);
            linTextHeader.setPadding(re.size(40), 0, 0, 0);
            imvHeader.getLayoutParams().width = re.size(248);
            imvHeader.getLayoutParams().height = re.size(248);
            txvHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
            txvHeader.setPadding(0, 0, 0, re.size(60));
            btnHeader.getLayoutParams().height = re.size(90);
            btnHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(40));
            btnHeaderClose.getLayoutParams().width = re.size(144);
            btnHeaderClose.getLayoutParams().height = re.size(144);

            btnHeaderClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses the header to zero height at once instead of detaching it, which
                    // refresh does later when after_close is set.
                    linHeader.removeAllViews();
                    linHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                    db.setHeaderView();

                    after_close = true;
                }
            });

            btnHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), JoinCodeActivity.class);
                    startActivity(i);
                }
            });
        }

        // Set after addHeaderView so the header is part of the list from the start.
        listView.setAdapter(adapter);

        // Requests the current value of page, which schedule_s has already advanced past the last
        // page loaded.
        listView.setOnLoadMoreListener(new PinnedSectionListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getSchedule(page);
            }
        });
        adapter.setOnMatchClickListener(new ScheduleAdapter.OnMatchClickListener() {
            @Override
            public void onMatchClick(int match_id) {
                goToMatchDetail(match_id);
            }
        });

        linDefaultGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Chooses the Korean page for a "ko" device language and the English page for any
                // other.
                if(Locale.getDefault().getLanguage().equals("ko")){
                    url = "http://teamsite.example/ko";
                }else{
                    url = "http://teamsite.example/en";
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // An empty list has no top child to measure, so no signal is sent.
                if (totalItemCount == 0) return;

                // With the same first row, movement is measured in pixels from that row's top
                // edge.
                if (isSameRow(firstVisibleItem)) {
                    int newScrollY = getTopItemScrollY();
                    boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
                    if (isSignificantDelta) {
                        // Example: the top moves from -10 to -40, the change of 30 exceeds
                        // mScrollThreshold, and since -10 > -40 content moved up and onScrollUp
                        // reports true.
                        if (mLastScrollY > newScrollY) {
                            onScrollUp();
                        } else {
                            onScrollDown();
                        }
                    }
                    mLastScrollY = newScrollY;
                } else {
                    // When a different row is first, the direction comes from the row position
                    // alone: a higher position means scrolling toward later rows, reported as up.
                    if (firstVisibleItem > mPreviousFirstVisibleItem) {
                        onScrollUp();
                    } else {
                        onScrollDown();
                    }

                    // Both reference values are reset to the new row so the next pixel delta is
                    // measured from it.
                    mLastScrollY = getTopItemScrollY();
                    mPreviousFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        return v;
    }

    // floating action button scroll listener
    public void setOnFloatingButtonListener(OnFloatingScrollListener listener) {
        floatingScrollListener = listener;
    }

    public void onScrollUp() {
        floatingScrollListener.onScroll(true);
    }

    public void onScrollDown() {
        floatingScrollListener.onScroll(false);
    }

    /**
     * True when the first visible position has not changed since the previous onScroll call.
     */
    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    /**
     * Returns 0 before the view exists or while the list has no children, rather than failing.
     */
    private int getTopItemScrollY() {
        if (listView == null) return 0;

        if(listView.getChildAt(0) == null){
            return 0;
        }

        View topChild = listView.getChildAt(0);
        return topChild.getTop();
    }

    /**
     * Started from this fragment, so the REQUEST_CREATE_MATCH result arrives in this fragment's
     * onActivityResult.
     */
    public void createMatch(int type){
        Intent i = new Intent(getActivity(), CreateMatchActivity.class);
        i.putExtra("match_type", type);

        startActivityForResult(i, REQUEST_CREATE_MATCH);
    }


    public void getSchedule(int int_page) {
        Auth auth= db.getAuth();
        String team_id = auth.getTeamId();
        String page = Integer.toString(int_page);
        String url;

        // Example: team id 7 and page 2 give TEAM_SCHEDULE + "7/2/20"; the local String page here
        // hides the int field of the same name.
        url = Constants.API.TEAM_SCHEDULE + team_id + "/" + page + "/" + page_view;

        // Only the latest request is held in req, which onStop cancels.
        req = new StringRequest(Request.Method.POST, url, schedule_s(), schedule_e());
        AppController.getInstance().addToRequestQueue(req);
    }


    private Response.Listener<String> schedule_s() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The refresh spinner stops on every reply, whether it parses or not.
                srl.setRefreshing(false);

                try {
                    JSONObject object = new JSONObject(response);
                    Log.d("getSchedule", object.toString(4));
                    int code = object.getInt("code");
                    if (code ==0) {
                        JSONArray JA = object.getJSONArray("result");
                        // An empty result counts as "no matches" only on page 1; an empty later
                        // page falls through, adds nothing and marks the end.
                        if(JA.length() == 0 && page == 1){
                            is_default = true;
                            scrollViewDefault.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);

                        }else{
                            is_default = false;
                            scrollViewDefault.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);

                            // Each row adds a month header first if its month differs from
                            // before_month, then its own match row.
                            for (int i = 0; i < JA.length(); i++) {
                                JSONObject row = JA.getJSONObject(i);
                                int match_id = row.getInt("match_id");
                                int team_id = row.getInt("team_id");
                                String schedule = row.getString("schedule");
                                String title = row.getString("title");
                                String location = row.getString("location");
                                String type = row.getString("type");
                                row.getString("last_round");
                                row.getString("last_time");
                                int is_c = row.getInt("is_cup");
                                String gf= row.getString("gf");
                                String ga= row.getString("ga");

                                // Calendar months start at 0, so add 1.
                                Calendar cal2 = Calendar.getInstance();
                                int month = 0;
                                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());

                                try {
                                    cal2.setTime(sdf2.parse(schedule));
                                    month = cal2.get(Calendar.MONTH)+1;
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                Schedule match = new Schedule();

                                // Before a new month's header is added, the loop below scans
                                // forward from this row to total the month's results.
                                if(before_month != month){

                                    int gaa, gff, wins = 0, draws = 0, losses = 0;

                                    // The scan covers only rows in this reply, so a month
                                    // continuing on the next page is totalled from this page's
                                    // rows alone.
                                    for (int j = i; j<JA.length(); j++){
                                        JSONObject o = JA.getJSONObject(j);
                                        String after_schedule = o.getString("schedule");

                                        String after_ga= o.getString("ga");
                                        String after_gf= o.getString("gf");

                                        // Calendar months start at 0, so add 1.
                                        Calendar cal = Calendar.getInstance();
                                        int after_month = 0;
                                        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());

                                        try {
                                            cal.setTime(sdf3.parse(after_schedule));
                                            after_month = cal.get(Calendar.MONTH)+1;
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // get record
                                        if (month != after_month) {
                                            String record = Integer.toString(wins) + mContext.getResources().getString(R.string.schedule_w) + " "
                                                    + Integer.toString(draws) + mContext.getResources().getString(R.string.schedule_d) + " "
                                                    + Integer.toString(losses) + mContext.getResources().getString(R.string.schedule_l);

                                            match.setHeader(Integer.toString(month), record, schedule);
                                            matchList.add(match);
                                        break;
                                        }else if(!after_ga.equals("null") && !after_ga.equals("") && after_ga!= null) {
                                            // count wins, draws and losses
                                            gaa = Integer.parseInt(after_ga);
                                            gff = Integer.parseInt(after_gf);

                                            // Only rows whose ga is neither the text "null" nor
                                            // empty are counted; gf above ga is a win. Example:
                                            // month 3 rows with gf/ga 2/1 and 0/0 then a month 4
                                            // row give "1W 1D 0L".
                                            if (gaa < gff) {
                                                wins++;
                                            } else if (gaa > gff) {
                                                losses++;
                                            } else {
                                                draws++;
                                            }
                                        }

                                        // get record(End of list)
                                        if(j == JA.length()-1){
                                            // If the month runs to the last row, the header is
                                            // added here after that row is counted, using the
                                            // record_ strings instead of the schedule_ strings.
                                            String record = Integer.toString(wins) + mContext.getResources().getString(R.string.record_w) + " "
                                                    + Integer.toString(draws) + mContext.getResources().getString(R.string.record_d) + " "
                                                    + Integer.toString(losses) + mContext.getResources().getString(R.string.record_l);
                                            match.setHeader(Integer.toString(month), record, schedule);
                                            matchList.add(match);
                                        }
                                    }

                                    // Recorded so later rows of the same month skip the header
                                    // scan.
                                    before_month = month;
                                }

                                // The match row always follows its month header, which is already
                                // in matchList.
                                Schedule m = new Schedule();
                                m.setSchedule(match_id, team_id, schedule, title, location, type, gf, ga, is_c, 0);
                                matchList.add(m);

                                String team_nm = "";
                                String mom_back_no = "";
                                String mom_member_nm = "";
                                String mom_position_nm = "";
                                String mom_position_cd = "";
                                String mom = "";
                                String last_input_dt = "";
                                int is_completed = 0;
                                int is_cup = 0;
                                String cover_pic ="";
                                int time_per_round = 0;
                                int stadium_id = 0;
                                String memo = "";
                                int round = 0;

                                NewMatch newMatch = new NewMatch();
                                newMatch.setDetail(match_id, team_id, gf, ga, round, time_per_round, memo, schedule, title,
                                        stadium_id, location, type, cover_pic, is_cup, team_nm, mom, mom_back_no,
                                        mom_member_nm, mom_position_nm, mom_position_cd, last_input_dt, is_completed);
                            }

                            boolean is_end = false;
                            // Fewer rows than page_view means no further page; example: 7 rows
                            // with page size 20 ends loading, exactly 20 rows allows another load.
                            if(JA.length() < Integer.parseInt(page_view)){
                                is_end = true;
                            }

                            // Advanced before the adapter update so the next load-more asks for
                            // the following page.
                            page++;
                            adapter.notifyDataSetChanged();
                            listView.onLoadMoreComplete(is_end);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener schedule_e() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner stops; the list, page and load-more state
                // are left unchanged.
                srl.setRefreshing(false);
            }

        };
    }

    /**
     * Receives true for upward content movement and false for downward, from onScrollUp and
     * onScrollDown.
     */
    public interface OnFloatingScrollListener {
        public void onScroll(boolean is_up);
    }

    /**
     * Stores index in the arguments bundle; nothing shown in this class reads it.
     */
    public static ScheduleFragment newInstance(int index) {
        ScheduleFragment f = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Static, so the empty-state flag is shared by all instances of this fragment and outlives any
     * one of them.
     */
    private static boolean is_default= false;
    DatabaseHandler db;
    Resize re;

    @Override
    public void onStop() {
        super.onStop();
        // Canceling the pending request stops its callbacks from touching this fragment's views
        // after it has stopped.
        if (req != null) {
            req.cancel();
        }
    }
}
