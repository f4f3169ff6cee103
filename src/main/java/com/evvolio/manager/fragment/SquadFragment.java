/*
 * Shows the team's squad as a list fetched from the server. On a fresh start, onCreate loads the
 * stored auth and sends the first request. The Volley success callback parses the JSON result into
 * memberList and tells the adapter to redraw. An empty result switches to a placeholder layout. A
 * swipe refresh or an OK result from the add screen clears the list and fetches again, and onStop
 * cancels the latest pending request. A scroll listener compares the list's top row between
 * callbacks to slide the floating add button out of view in one direction and back in the other.
 */
package com.evvolio.manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.SquadAddActivity;
import com.evvolio.manager.adapter.SquadAdapter;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.ui.CustomSwipeRefreshLayout;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquadFragment extends Fragment {

    // Variable Config Volley
    StringRequest req;

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling tells Volley not to deliver the response, so the callbacks do not run against
        // the views after the fragment has stopped.
        if(req!=null)
            req.cancel();
    }

    // Widget
    CustomSwipeRefreshLayout srl; // SwipeRefreshLayout
    ListView listView;
    FloatingActionButton btnAdd;
    LinearLayout linAfter;
    TranslateAnimation anim_down;
    TranslateAnimation anim_up;
    private ProgressBar pb;
    /**
     * Cleared when anim_down starts.
     */
    boolean is_visible = true;
    boolean mIsScrollingUp;
    int mLastFirstVisibleItem;
    int beforeScrollY = 0;
    int beforePosition = 0;

    // On Activity Result Request Code
    public static final int REQUEST_SQUAD_ADD = 300;

    // Member Variable
    SquadAdapter adapter;
    /**
     * Passed to the adapter when the view is built; the code changes the rows by clearing or
     * filling this list and then calling notifyDataSetChanged.
     */
    List<Member> memberList;

    // For Database
    DatabaseHandler db;
    Auth auth;

    // For Context
    Context mContext;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_SQUAD_ADD) {
                refresh();
            }
        }
    }

    /**
     * Empties the current rows and redraws before refetching, so old members are not shown while
     * the request runs; the success handler then appends every returned member to this same list,
     * and without the clear a refetch would add duplicates.
     */
    public void refresh() {
        if(memberList == null)
            memberList = new ArrayList<Member>();
        else {
            memberList.clear();
            adapter.notifyDataSetChanged();
        }
        getSquad();
    }

    // Widget
    private LinearLayout linDefault;
    private ImageView imvDefault;
    private TextView txvDefault;

    // Flag
    private static boolean is_default = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_squad, container, false);

        // Find Widget
        linDefault = (LinearLayout) v.findViewById(R.id.lin_default);
        imvDefault = (ImageView) v.findViewById(R.id.imv_default);
        txvDefault = (TextView) v.findViewById(R.id.txv_default);

        // Set Height
        Resize re = new Resize(getActivity());
        // Placeholder sizes pass design values through Resize.size; the image keeps its 651 by 168
        // ratio.
        linDefault.setPadding(re.size(30), re.size(150), re.size(30), 0);
        imvDefault.getLayoutParams().width = re.size(651);
        imvDefault.getLayoutParams().height = re.size(168);
        txvDefault.setPadding(0, re.size(48), 0, 0);
        txvDefault.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(39));

        // User Define
        // Get Objects
        pb = (ProgressBar) v.findViewById(R.id.pb);
        btnAdd = (FloatingActionButton) v.findViewById(R.id.btn_add);
        srl = (CustomSwipeRefreshLayout) v.findViewById(R.id.srl);
        listView = (ListView) v.findViewById(R.id.listView);

        // Config ListView
        adapter = new SquadAdapter(mContext, R.layout.row_squad, memberList, SquadAdapter.TYPE_MEMBER);
        listView.setAdapter(adapter);

        // Set ListView Listener
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With no rows there is nothing to measure, so the listener returns before
                // touching the saved scroll state.
                if (totalItemCount == 0)
                    return;

                // Whether the first visible item is the same row as last time we checked
                if (isSameRow(firstVisibleItem)) {
                    int newScrollY = getTopItemScrollY();
                    boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
                    if (isSignificantDelta) {
                        if (mLastScrollY > newScrollY) {
                            onFloatingScroll(true);
                        }else{
                            onFloatingScroll(false);
                        }
                    }
                    mLastScrollY = newScrollY;
                }
                // If it isn't the same row that we checked
                else {
                    // If first item is after the previously first visible item
                    if (firstVisibleItem > mPreviousFirstVisibleItem) {
                        onFloatingScroll(true);
                    } else {
                        onFloatingScroll(false);
                    }
                    mLastScrollY = getTopItemScrollY();
                    mPreviousFirstVisibleItem = firstVisibleItem;
                }
            }
        });

        linAfter = (LinearLayout) v.findViewById(R.id.lin_after);
        LinearLayout linHeader = (LinearLayout) v.findViewById(R.id.lin_header);
        TextView txvName = (TextView) v.findViewById(R.id.txv_name);
        TextView txvMom = (TextView) v.findViewById(R.id.txv_mom);
        TextView txvMatch = (TextView) v.findViewById(R.id.txv_match);
        TextView txvGoal = (TextView) v.findViewById(R.id.txv_goal);
        TextView txvAssist = (TextView) v.findViewById(R.id.txv_assist);

        // Set layout depending on getSquad() status
        if(is_default) {
            linDefault.setVisibility(View.VISIBLE);
            linAfter.setVisibility(View.GONE);
        }

        // Set Swipe Layout Listener
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Add Button Listener
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), SquadAddActivity.class);
                // type 0 opens SquadAddActivity for a new member; the row click below sends type 1
                // with the member's fields to edit an existing one.
                i.putExtra("type", 0);
                startActivityForResult(i, REQUEST_SQUAD_ADD);
            }
        });

        // Listener for List Row
        adapter.setOnMemberClickListener(new SquadAdapter.OnMemberClickListener() {
            @Override
            public void onMemberClick(Member member) {
                Intent i = new Intent(getActivity(), SquadAddActivity.class);
                i.putExtra("type", 1);  // Modify
                i.putExtra("member_id", member.getMemberId());
                i.putExtra("member_nm", member.getMemberName());
                i.putExtra("back_no", member.getBackNo());
                i.putExtra("position_cd", member.getPositionCd());
                i.putExtra("user_id", member.getUserId());
                // Launched from the host activity with the same request code.
                getActivity().startActivityForResult(i, REQUEST_SQUAD_ADD);
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up on every create, so a restored page can build its view; the first fetch runs
        // only on a fresh start.
        mContext = getActivity();

        // Init Database
        db = AppController.getDatabase();
        auth = db.getAuth();

        // Init Member Variable
        memberList = new ArrayList<Member>();
        if(savedInstanceState == null) {
            // Moves the view up by 300
            anim_down = new TranslateAnimation(0, 0, 0, -300);
            // Both animations run for 1000 ms, and setFillAfter keeps the view at its end position
            // instead of snapping back.
            anim_down.setDuration(1000);
            anim_down.setFillAfter(true);

            // Moves the view down by 300
            anim_up = new TranslateAnimation(0, 0, 0, 300);
            anim_up.setDuration(1000);
            anim_up.setFillAfter(true);

            anim_down.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Marks the view as off screen as soon as the slide out begins.
                    is_visible = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            anim_up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Data setting
            getSquad();
        }
    }

    public void getSquad() {
        // Member Get Url
        String url = Constants.API.MEMBER_ALL+auth.getTeamId()+"/"+Locale.getDefault().getLanguage().toString();

        // Create Request
        req = new StringRequest(Request.Method.POST, url, success(), error());
        AppController.getInstance().addToRequestQueue(req);
    }

    private Response.Listener<String> success(){
        return new Response.Listener<String>() {
            @Override
            public void onResponse
                    (final String json) {
                // The progress bar and the swipe spinner are stopped before parsing, so they also
                // stop when the JSON is malformed.
                pb.setVisibility(View.GONE);
                Log.d("squad", json);
                srl.setRefreshing(false);

                try {
                    JSONObject object = new JSONObject(json);
                    JSONArray result = object.getJSONArray("result");
                    // An empty result array switches to the placeholder and records is_default for
                    // later view rebuilds; a non-empty array shows the list instead.
                    if(result.length() == 0) {
                        // Set Layout Default Config
                        is_default = true;

                        linDefault.setVisibility(View.VISIBLE);
                        linAfter.setVisibility(View.GONE);
                    }
                    else {
                        // Set Layout Default Config
                        is_default = false;

                        linDefault.setVisibility(View.GONE);
                        linAfter.setVisibility(View.VISIBLE);

                        // Split JSONObject
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject item = result.getJSONObject(i);

                            // Insert Object to memberList
                            String member_id = item.getString("member_id");
                            String team_id = item.getString("team_id");
                            String member_nm = item.getString("member_nm");
                            String position = item.getString("position");
                            String back_no = item.getString("back_no");
                            String position_cd = item.getString("position_cd");
                            String order = item.getString("order");
                            String position_nm = item.getString("position_nm");
                            String match_cnt = item.getString("match_cnt");
                            String attend_cnt = item.getString("attend_cnt");
                            String goal_cnt = item.getString("goal_cnt");
                            String assist_cnt = item.getString("assist_cnt");
                            String mom_cnt = item.getString("mom_cnt");
                            // Add user_id
                            String user_id = item.getString("user_id");

                            Member member = new Member(member_id, team_id, member_nm, position, back_no, position_cd, order, position_nm, match_cnt, attend_cnt, goal_cnt, assist_cnt, mom_cnt);
                            // user_id is not a constructor argument, so it is set separately after
                            // construction.
                            member.setUserId(user_id);
                            memberList.add(member);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged; the adapter is still notified below, so any
                    // members parsed before the error are shown.
                    e.printStackTrace();
                }

                // Update List View
                adapter.notifyDataSetChanged();
            }
        };
    }

    private Response.ErrorListener error() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves the list as it was, so after a refresh it stays empty;
                // only the loading indicators are stopped.
                Log.d("squadError", error.toString());
                srl.setRefreshing(false);
                pb.setVisibility(View.GONE);
            }
        };
    }

    /**
     * true slides the button 350 px down from its laid-out position and false brings it back to 0;
     * on API levels after Honeycomb this animates through ViewPropertyAnimator, and older versions
     * just hide or show the button.
     */
    public void onFloatingScroll(boolean is_up) {
        if(is_up) {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                btnAdd.animate().translationY(350);
            }
            else {
                btnAdd.setVisibility(View.GONE);
            }
        }else {
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                btnAdd.animate().translationY(0);
            else {
                btnAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    // Scroll tracking
    private int mLastScrollY;
    /**
     * Minimum change in that offset, in pixels, before a move within the same row toggles the
     * button.
     */
    private int mScrollThreshold;
    /**
     * Index of the first visible row at the last callback; isSameRow compares the current index
     * against it.
     */
    private int mPreviousFirstVisibleItem;

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    private int getTopItemScrollY() {
        // Returns 0 when there is no list or no laid-out child yet, so early callbacks compare
        // against a zero offset. Otherwise getChildAt(0) is the topmost visible row, and its top
        // becomes negative as that row scrolls past the top edge.
        if (listView == null || listView.getChildAt(0) == null) return 0;
        View topChild = listView.getChildAt(0);
        return topChild.getTop();
    }
}
