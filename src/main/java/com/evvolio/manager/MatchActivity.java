/*
 * Shows one match's detail screen. On a fresh start it sends two requests at the same time: one
 * for the team's member roster, which fills memberList, and one for the match detail, which fills
 * match, goalList, attendList and attend_member_id. When the detail response arrives, checkState
 * picks a state from the match type and score. That state decides whether an editable
 * MatchFragment (with live mode and save) or a MatchFinishFragment goes into the fragment
 * container. Saving, removing and several child screens lead to a fresh getDetail, which parses
 * again and swaps the fragment. Every request shares the one progress dialog, and a server code of
 * 500 on save or remove triggers a login with the stored credentials and then a retry.
 */
package com.evvolio.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.evvolio.manager.fragment.MatchFinishFragment;
import com.evvolio.manager.fragment.MatchFragment;
import com.evvolio.manager.fragment.ScheduleFragment;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Goal;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.ui.MatchFinishView;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchActivity extends AppCompatActivity {
    Button btnLive;

    Match match;
    List<Goal> goalList;
    /**
     * Both lists are static, so they are reachable without an instance. Each onCreate replaces
     * them with new lists, and each detail response clears attendList and fills it again.
     */
    public static List<Member> attendList;
    public static List<Member> memberList;
    /**
     * Holds the attendee member ids in the order of the detail's attend array, so index i matches
     * attendList entry i. It is null until the first detail response arrives and is handed to the
     * finish fragment.
     */
    private String[] attend_member_id;
    Auth auth;
	/**
	 * Read from the launching intent's "match_id" extra, with 0 as the default. It is appended to
	 * every match request URL and sent in the save body.
	 */
	int match_id;
    ActionBar nav;
    ProgressDialog pDialog;
    MatchFinishView finishView;
    private Resize re;

    public static final int STATE_TEAM   = 0;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_FINISH = 2;
    /**
     * Starts at -1, which matches no state. Until checkState runs, chkSave therefore finishes at
     * once and the modify-record menu item does nothing.
     */
    private int MATCH_STATE = -1;

    /**
     * These request codes are passed to startActivityForResult. onActivityResult uses them to hand
     * a result to the current fragment or to reload the match detail.
     */
    public static final int REQUEST_GOAL_HOME   = 1000;
    public static final int REQUEST_GOAL_AWAY   = 1001;
    public static final int REQUEST_GOAL_MODIFY = 1002;
    public static final int REQUEST_ATTEND    = 2001;
    public static final int REQUEST_MATCH_MODIFY = 10;
    public static final int REQUEST_COVER = 2000;
    public static final int REQUEST_SHARE = 2002;
    public static final int REQUEST_MEMO  = 2003;
    public static final int REQUEST_MOM   = 2004;
    public static final int REQUEST_CAMERA  = 2011;
    public static final int REQUEST_GALLERY = 2012;
    public static final int REQUEST_CROP    = 2013;


    /**
     * Set once the member list has loaded. The member-list response dismisses the dialog itself,
     * and checkState dismisses it only when this flag is already true. Example: if the detail
     * arrives first, the dialog stays up until the roster arrives.
     */
    public boolean is_finished = false;

    Fragment fragmentMatchDetail = null;
    Fragment fragmentMatchDetailFinish = null;
    /**
     * When true, onCreateOptionsMenu shows the live menu. liveMode and liveModeCancel toggle it,
     * and a successful save clears it.
     */
    boolean is_live = false;
    /**
     * While true, fragment swaps skip their slide animation. checkState clears it after placing a
     * fragment, and reloads set it again so a refreshed fragment appears without sliding.
     */
    public boolean is_first = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(is_live) {
            inflater.inflate(R.menu.actionbar_match_detail_live, menu);
        } else {
            if(MATCH_STATE == STATE_FINISH) {
                inflater.inflate(R.menu.actionbar_match_detail_finish, menu);
            } else {
                if (match.getIsCup() != 1) {
                    inflater.inflate(R.menu.actionbar_match_detail, menu);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean flag = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                chkSave();
                break;
            case R.id.match_detail_modify_info:
                matchModifyInfo();
                break;
            case R.id.match_detail_remove:
                matchRemove();
                break;
            case R.id.match_detail_modify_record:
                if(MATCH_STATE == STATE_FINISH) {
                    setting_match();
                }
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Asks for confirmation first. Only the OK button calls remove, and cancel closes the dialog
     * without a request.
     */
    public void matchRemove() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.alert_match_remove_title))
                .setMessage(getResources().getString(R.string.alert_match_remove_summary))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        remove();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {}
                }).show();
    }

    /**
     * Posts to the remove endpoint with the match id appended. Code 0 finishes with RESULT_OK.
     * Code 500 logs in again with the stored id and password and calls remove once more if the
     * login succeeds. Any other code, an unparseable body or a network error ends in
     * failedSaveOrRemove.
     */
    public void remove() {
        pDialog.show();
        String url = Constants.API.MATCH_REMOVE + match_id;
        Log.d("url", url);
        StringRequest req = new StringRequest(Request.Method.POST, url,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    Log.d("remove", json);
                    try {
                        JSONObject object = new JSONObject(json);
                        int code = object.getInt("code");
                        if (code == 0) {
                            Intent intent = new Intent();
                            // RESULT_OK goes back to whichever activity started this one for a
                            // result. The dialog is dismissed after finish because finish does not
                            // stop this callback.
                            setResult(RESULT_OK, intent);
                            finish();
                            pDialog.dismiss();
                        } else if(code == 500) {
                            LoginRequest req = new LoginRequest(getApplicationContext());
                            req.setLoginListener(new LoginRequest.OnLoginListener() {
                                public void onLogin(boolean is_success) {
                                    if (is_success) {
                                        remove();
                                    } else {
                                        failedSaveOrRemove();
                                    }
                                }
                            });
                            req.loginById(auth.getLoginId(), auth.getLoginPw());
                        } else {
                            failedSaveOrRemove();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failedSaveOrRemove();
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    failedSaveOrRemove();
                }
            });
        AppController.getInstance().addToRequestQueueLogin(req);
    }



    /**
     * Opens CreateMatchActivity in modify mode, filled in from the current match, with ids passed
     * as strings. A type of "match" maps to CREATE_TYPE_MATCH and any other type to
     * CREATE_TYPE_TEAM_SCHEDULE. The result comes back under REQUEST_MATCH_MODIFY, which triggers
     * a reload.
     */
    public void matchModifyInfo() {
        Intent i = new Intent(MatchActivity.this, CreateMatchActivity.class);
        i.putExtra("is_modify", true);
        i.putExtra("match_id", Integer.toString(match.getMatchId()));
        i.putExtra("schedule", match.getSchedule());
        i.putExtra("title", match.getTitle());
        i.putExtra("stadium_id", Integer.toString(match.getStadiumId()));
        i.putExtra("stadium_nm", match.getLocation());
        if(match.getType().equals("match")) {
            i.putExtra("match_type", ScheduleFragment.CREATE_TYPE_MATCH);
        } else {
            i.putExtra("match_type", ScheduleFragment.CREATE_TYPE_TEAM_SCHEDULE);
        }
        i.putExtra("type", match.getType());
        startActivityForResult(i, REQUEST_MATCH_MODIFY);
    }

    /**
     * Turns on live mode. It sets the flag before invalidateOptionsMenu so the live menu is
     * chosen, tints the action bar and disables the live button so it cannot be pressed again. The
     * cast assumes setting_match has placed a MatchFragment, which is also the only place that
     * shows the custom view holding the button.
     */
    public void liveMode() {
        is_live = true;
        invalidateOptionsMenu();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f1604a"));
        nav.setBackgroundDrawable(colorDrawable);
        btnLive.setEnabled(false);
        ((MatchFragment)fragmentMatchDetail).liveMode();
    }

    /**
     * Reverses liveMode. It restores the same action bar colour that a successful save sets and
     * enables the live button again.
     */
    public void liveModeCancel() {
        is_live = false;
        invalidateOptionsMenu();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f04951"));
        nav.setBackgroundDrawable(colorDrawable);
        btnLive.setEnabled(true);
        ((MatchFragment)fragmentMatchDetail).liveModeCancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            if (requestCode == REQUEST_GOAL_HOME || requestCode == REQUEST_GOAL_MODIFY || requestCode == REQUEST_GOAL_AWAY) {
                fragmentMatchDetail.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_MATCH_MODIFY) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                is_first = true;
                getDetail();
            } else if (requestCode == REQUEST_ATTEND) {
                is_first = true;
                getDetail();
            } else if (requestCode == REQUEST_SHARE) {
                fragmentMatchDetailFinish.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CAMERA) {
                fragmentMatchDetailFinish.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_GALLERY) {
                fragmentMatchDetailFinish.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CROP) {
                fragmentMatchDetailFinish.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_MOM) {
                is_first = true;
                getDetail();
            } else if (requestCode == REQUEST_MEMO) {
                is_first = true;
                getDetail();
            }
        }
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("onCreate", "!");
        setContentView(R.layout.activity_match);
        if(savedInstanceState != null) {
            finish();
        } else {
            DatabaseHandler db = AppController.getDatabase();
            auth = db.getAuth();
            re = new Resize(getApplicationContext());
            setActionBar();
            match_id = getIntent().getIntExtra("match_id", 0);

            match = new Match();
            goalList = new ArrayList<Goal>();
            attendList = new ArrayList<Member>();
            memberList = new ArrayList<Member>();
            pDialog = new ProgressDialog(this);
            pDialog.setMessage(getResources().getString(R.string.pleasewait));
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(true);
            getMemberList();
            getDetail();
        }
	}

    /**
     * Uses the toolbar as the action bar, with the up arrow shown and the title hidden. It
     * inflates the custom nav view that holds the live button and sizes the button through Resize
     * at 214 by 80. The custom view stays hidden until setting_match enables it.
     */
    public void setActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(false);
        nav.setDisplayShowHomeEnabled(true);
        nav.setDisplayShowCustomEnabled(false);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_nav_match_detail, null);
        android.support.v7.app.ActionBar.LayoutParams lp = new android.support.v7.app.ActionBar.LayoutParams(
            android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
            android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        btnLive = (Button) v.findViewById(R.id.btn_match_live);
        nav.setCustomView(v, lp);

        btnLive.getLayoutParams().width = re.size(214);
        btnLive.getLayoutParams().height = re.size(80);
        btnLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("MatchAdd_Live");
                liveMode();
            }
        });
    }

    /**
     * Used for both team schedules and finished matches. It hides the custom view with the live
     * button and builds a new MatchFinishFragment from the current match, goals, attendees and
     * attendee ids. It then replaces the container, sliding in from the left unless this is the
     * first placement.
     */
    public void setting_team() {
        nav.setDisplayShowCustomEnabled(false);

        fragmentMatchDetailFinish = new MatchFinishFragment();
        ((MatchFinishFragment)fragmentMatchDetailFinish).setItem(getMatch(), getGoalList(), getAttendList(), getAttendMemberId());

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(!is_first) {
            ft.setCustomAnimations(R.animator.fragment_left_enter, R.animator.fragment_left_exit);
        }
        ft.replace(R.id.fragment, fragmentMatchDetailFinish);
        ft.commit();
    }

    /**
     * Shows the live button and marks the match as editable. It builds a new MatchFragment wired
     * to the save and live listeners. Because a new fragment replaces the old one each time,
     * fragmentMatchDetail always points at the fragment currently shown.
     */
    public void setting_match() {
        nav.setDisplayShowCustomEnabled(true);
        MATCH_STATE = STATE_NORMAL;
        CustomSaveListener  l  = new CustomSaveListener();
        CustomLiveListener  ll = new CustomLiveListener();

        fragmentMatchDetail = new MatchFragment();
        ((MatchFragment)fragmentMatchDetail).setItem(getMatch(), getGoalList(), getAttendList());
        ((MatchFragment)fragmentMatchDetail).setOnSaveListener(l);
        ((MatchFragment)fragmentMatchDetail).setOnLiveListener(ll);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(!is_first) {
            ft.setCustomAnimations(R.animator.fragment_right_enter, R.animator.fragment_right_exit);
        }
        ft.replace(R.id.fragment, fragmentMatchDetail);
        ft.commit();
    }

    /**
     * These getters return the activity's own objects, which fragments receive in setItem. The
     * next detail response clears and refills the lists in place.
     */
    public Match getMatch() {
        return match;
    }

    public List<Member> getAttendList() {
        return attendList;
    }

    public List<Goal> getGoalList() {
        return goalList;
    }

    public String[] getAttendMemberId() {
        return attend_member_id;
    }

    /**
     * The URL carries the team id and the device language. Each result row becomes a Member, and
     * the list is sorted by name ignoring case. The "unknown" placeholder is then inserted at
     * index 0, after sorting, so it stays first. Example: rows Kim and alex give [unknown, alex,
     * Kim]. The placeholder is added even when the result array is empty.
     */
    public void getMemberList() {
        String url = Constants.API.MEMBER_ALL + auth.getTeamId() + "/" + Locale.getDefault().getLanguage().toString();
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        Log.d("memberList", json);
                        try {
                            JSONObject object = new JSONObject(json);
                            JSONArray result = object.getJSONArray("result");
                            if(result.length() != 0) {
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject c = result.getJSONObject(i);

                                    String member_id = c.getString("member_id");
                                    String team_id = c.getString("team_id");
                                    String member_nm = c.getString("member_nm");
                                    String position = c.getString("position");
                                    String back_no = c.getString("back_no");
                                    String position_cd = c.getString("position_cd");
                                    String order = c.getString("order");
                                    String position_nm = c.getString("position_nm");
                                    String match_cnt = c.getString("match_cnt");
                                    String attend_cnt = c.getString("attend_cnt");
                                    String goal_cnt = c.getString("goal_cnt");
                                    String assist_cnt = c.getString("assist_cnt");
                                    String mom_cnt = c.getString("mom_cnt");

                                    Member member = new Member(member_id, team_id, member_nm, position, back_no, position_cd, order, position_nm,
                                            match_cnt, attend_cnt, goal_cnt, assist_cnt, mom_cnt);
                                    memberList.add(member);
                                }
                                Collections.sort(memberList, new Comparator<Member>() {
                                    @Override
                                    public int compare(final Member m1, final Member m2) {
                                        return m1.getMemberName().compareToIgnoreCase(m2.getMemberName());
                                    }
                                });
                            }
                            Member m = new Member("", "", auth.getTeamId(), getResources().getString(R.string.match_unknown), "", "-", "");
                            memberList.add(0, m);
                            is_finished = true;
                            pDialog.dismiss();
                        } catch (JSONException e) {
                            // On a parse error, any members added before the failure stay in the
                            // list, is_finished stays false and the dialog is not dismissed here.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("memberError", error.toString());
                        failedSaveOrRemove();
                    }
                });
        AppController.getInstance().addToRequestQueue(req);
    }

	/**
	 * Shows the dialog and posts to the detail endpoint with the match id and language. success()
	 * parses the reply and error() reports a failure.
	 */
	public void getDetail() {
        pDialog.show();
        String url = Constants.API.MATCH_DETAIL + match_id + "/" + Locale.getDefault().getLanguage().toString();
        StringRequest req = new StringRequest(Request.Method.POST, url, success(), error());
        AppController.getInstance().addToRequestQueue(req);
	}

	private Response.Listener<String> success(){
		return new Response.Listener<String>() {
		@Override
		public void onResponse(String json) {
			Log.d("match_detail", json);
			// The lists are cleared first so that a reload does not append duplicates of the goals
			// and attendees already held.
			if(goalList.size() > 0) goalList.clear();
			if(attendList.size() > 0) attendList.clear();
			JSONObject object;
			try {
				object = new JSONObject(json);
                JSONObject result = object.getJSONObject("result");
                JSONObject m = result.getJSONObject("match");
                JSONArray g = result.getJSONArray("goal");
                JSONArray a = result.getJSONArray("attend");
          		
                int team_id      = m.getInt("team_id");
          		String schedule  = m.getString("schedule");
          		String title     = m.getString("title");
          		int stadium_id   = m.getInt("stadium_id");
          		String location  = m.getString("location");
				String type      = m.getString("type");
				String gf        = m.getString("gf");
				String ga        = m.getString("ga");
                String team_nm   = m.getString("team_nm");
                String cover_pic = m.getString("cover_pic");
                String memo      = m.getString("memo");
                String mom       = m.getString("mom");
                String mom_back_no = m.getString("mom_back_no");
                String mom_member_nm  = m.getString("mom_member_nm");
                String mom_position_nm = m.getString("mom_position_nm");
                String mom_position_cd = m.getString("mom_position_cd");
                String last_round = m.getString("last_round");
                String last_time  = m.getString("last_time");
                int is_cup = m.getInt("is_cup");
                // The fields last_input_dt and is_completed are not read from the response. They
                // are always passed as an empty string and 0.
                String last_input_dt = "";
                int is_completed = 0;

                match.setDetail(match_id, team_id, gf, ga, memo, last_round, last_time, schedule, team_nm, title, stadium_id, location,
                        type, cover_pic, is_cup, mom, mom_back_no, mom_member_nm, mom_position_nm, mom_position_cd, last_input_dt, is_completed);

				if(g.length() > 0) {
					for (int i = 0; i < g.length(); i++) {
						JSONObject c             = g.getJSONObject(i);
						String match_goal_id     = c.getString("match_goal_id");
						String member_id         = c.getString("member_id");
						String as_member_id      = c.getString("as_member_id");
						String goal_time         = c.getString("goal_time");
						String goal_member_nm    = c.getString("goal_member_nm");
                        String as_member_nm      = c.getString("as_member_nm");
                        String goal_type         = c.getString("type");

                        Goal goal = new Goal(match_goal_id, member_id, as_member_id, goal_time, goal_type, goal_member_nm, as_member_nm);
						goalList.add(goal);
					}
				}
                // The id array is sized to the attend array, so it is empty, not null, when nobody
                // attended.
                attend_member_id = new String[a.length()];
                if(a.length() > 0) {
                    for (int i = 0; i < a.length(); i++) {
                        JSONObject c     = a.getJSONObject(i);
                        String member_id = c.getString("member_id");
                        String member_nm = c.getString("member_nm");
                        String position  = c.getString("position");
                        String back_no   = c.getString("back_no");

                        // The match id and team id are converted to strings to match this Member
                        // constructor.
                        Member member = new Member(Integer.toString(match_id), member_id, Integer.toString(team_id), member_nm, position, back_no, "");
                        attendList.add(member);
                        attend_member_id[i] = member_id;
                    }
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
            // Runs even after a JSONException, so the state is chosen from whatever was parsed
            // before the failure.
            checkState();
		}
		};
	}

	/**
	 * A failed detail load gets the same toast and dialog dismissal as a failed save or remove.
	 */
	private Response.ErrorListener error(){
  		return new Response.ErrorListener() {
  		@Override
		public void onErrorResponse(VolleyError error) {
 			Log.d("detailError", error.toString());
 			failedSaveOrRemove();
 		}
  		};
	}

    /**
     * A cup match hides the live button. setting_match later enables the custom view again, but
     * the button stays gone. A type of "team" gives the team state. Otherwise an empty gf, or the
     * text "null", means the match is still editable, and any other gf means it is finished.
     * Example: gf "3" goes to STATE_FINISH and the finish fragment, while gf "" goes to
     * STATE_NORMAL and the match fragment.
     */
    public void checkState() {
        if(match.getIsCup() == 1) {
            nav.setDisplayShowCustomEnabled(false);
            btnLive.setVisibility(View.GONE);
        }

        if(match.getType().equals("team")) {
            MATCH_STATE = STATE_TEAM;
        } else {
            if (match.getGf().equals("null") || match.getGf() == null || match.getGf().length() < 1) {
                MATCH_STATE = STATE_NORMAL;
            } else {
                MATCH_STATE = STATE_FINISH;
            }
        }
        if(MATCH_STATE == STATE_TEAM || MATCH_STATE == STATE_FINISH) {
            setting_team();
        } else {
            setting_match();
        }
        // Cleared only after the fragment is placed, so that placement is never animated and later
        // swaps are.
        is_first = false;

        invalidateOptionsMenu();

        if(is_finished) {
            pDialog.dismiss();
        }
    }

    /**
     * Shared by every failure path: member list, detail, save, remove and a failed re-login. It
     * always dismisses the dialog before showing the error toast.
     */
    public void failedSaveOrRemove() {
        pDialog.dismiss();
        Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        chkSave();
    }

    /**
     * Only an editable, non-cup match asks before leaving. Save asks the match fragment to save
     * and keeps the screen open. Exit finishes without saving. Every other state, including -1
     * before the detail arrives, finishes at once.
     */
    public void chkSave() {
        if(MATCH_STATE == STATE_NORMAL && match.getIsCup() == 0) {
            new android.app.AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.alert_match_finish_summary))
                    .setPositiveButton(getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ((MatchFragment)fragmentMatchDetail).save();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    finish();
                }
                    }).show();
            } else {
                finish();
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "!");
        if(fragmentMatchDetailFinish != null) {
            ((MatchFinishFragment) fragmentMatchDetailFinish).recycleBitmaps();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfigurationChanged", "!");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "!");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("onRestart", "!");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("onResume", "!");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("onRestoreInstanceState", "!");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("onStart", "!");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onStop", "!");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("onSaveInstanceState", "!");
    }

    /**
     * A form-parameter map where one key can carry several values. The save body needs this to
     * send repeated array keys such as "member_id[]".
     */
    public class HttpParams extends HashMap<String, List<String>> {
        private static final long serialVersionUID = 1L;
        public HttpParams() {
            super();
        }
        public HttpParams(int capacity) {
            super(capacity);
        }
        public HttpParams(Map<String, List<String>> map) {
            super(map);
        }
        public HttpParams(int capacity, float loadFactor) {
            super(capacity, loadFactor);
        }
        /**
         * A repeated key appends its value to the existing list instead of replacing it. Example:
         * two calls with "type[]" give one entry holding both values.
         */
        public void add(String key, String value) {
            if(containsKey(key)) {
                get(key).add(value);
                return;
            }
            List<String> list = new ArrayList<String>();
            list.add(value);
            put(key, list);
        }

        /**
         * URL-encodes each key once and each of its values, writing key=value& for every value, so
         * the output ends with a trailing '&'. Example: "type[]" with values 1 and 2 gives
         * "type%5B%5D=1&type%5B%5D=2&". Keys come out in HashMap iteration order, not insertion
         * order. An unsupported charset name is rethrown unchecked.
         */
        public byte[] encodeParameters(String paramsEncoding) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                for (Map.Entry<String, List<String>> entry : entrySet()) {
                    String key = URLEncoder.encode(entry.getKey(), paramsEncoding);
                    for(String value : entry.getValue()) {
                        encodedParams.append(key);
                        encodedParams.append('=');
                        encodedParams.append(URLEncoder.encode(value, paramsEncoding));
                        encodedParams.append('&');
                    }
                }
                return encodedParams.toString().getBytes(paramsEncoding);
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
            }
        }
    }

	/**
	 * Receives the save call from the match fragment. On code 0 it restores the non-live look,
	 * marks the result OK and reloads the detail, so a saved score can switch the screen to the
	 * finished state. On code 500 it logs in again and asks the fragment to save once more if the
	 * login succeeds.
	 */
	class CustomSaveListener implements MatchFragment.OnSaveListener {
        @Override
        public void onSave(final List<Goal> goalList, final String last_round, final String last_time) {
            pDialog.show();
            FlurryAgent.logEvent("MatchDetail_Save");
			String url = Constants.API.MATCH_RESULT + match_id;
			StringRequest req = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("saveSuccess", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if (code == 0) {
                                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#f04951"));
                                nav.setBackgroundDrawable(colorDrawable);
                                is_live = false;
                                btnLive.setEnabled(true);

                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                getDetail();
                            } else if(code == 500) {
                                LoginRequest req = new LoginRequest(getApplicationContext());
                                req.setLoginListener(new LoginRequest.OnLoginListener() {
                                    public void onLogin(boolean is_success) {
                                        if (is_success) {
                                            ((MatchFragment)fragmentMatchDetail).save();
                                        } else {
                                            failedSaveOrRemove();
                                        }
                                    }
                                });
                                req.loginById(auth.getLoginId(), auth.getLoginPw());
                            } else {
                                failedSaveOrRemove();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failedSaveOrRemove();
                        }
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						failedSaveOrRemove();
					}
				}
			) {
			    @Override
			    public byte[] getBody() throws AuthFailureError {
                    // Uses the goal list passed in by the fragment, not the field with the same
                    // name. A goal of type "1" counts toward gf and any other type toward ga.
                    // Example: types 1, 2, 1 give gf=2 and ga=1. The four array parameters are
                    // added together for each goal, so position i in each array belongs to the
                    // same goal.
                    int gf = 0;
                    int ga = 0;
			        HttpParams params = new HttpParams();
				    for(int i=0; i<goalList.size(); i++) {
                        Goal goal = goalList.get(i);
                        if(goal.getType().equals("1")) gf++;
                        else ga++;
			        	params.add("member_id[]", goal.getMemberId());
			        	params.add("as_member_id[]", goal.getAsMemberId());
			        	params.add("type[]", goal.getType());
			        	params.add("goal_time[]", goal.getGoalTime());
			        }
			    	params.add("match_id", Integer.toString(match_id));
			    	params.add("gf", Integer.toString(gf));
                    params.add("ga", Integer.toString(ga));
                    params.add("last_round", last_round);
                    params.add("last_time", last_time);
			    	return (params != null && params.size() > 0) ? params.encodeParameters(getParamsEncoding()) : null;
			    }
			};
            AppController.getInstance().addToRequestQueueLogin(req);
		}		
	}

    /**
     * Forwards the fragment's cancel event to liveModeCancel, which restores the action bar and
     * the live button.
     */
    class CustomLiveListener implements MatchFragment.OnLiveListener {
        @Override
        public void onCancel() {
            liveModeCancel();
        }
    }
}
