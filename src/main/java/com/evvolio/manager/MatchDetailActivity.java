package com.evvolio.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.fragment.MatchEventFragment;
import com.evvolio.manager.fragment.MatchOverViewFragment;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.model.NewHth;
import com.evvolio.manager.model.NewMatch;
import com.evvolio.manager.model.NewMatchDetail;
import com.evvolio.manager.ui.HoldTabListView.ScrollTabHolder;
import com.evvolio.manager.ui.HoldTabListView.ScrollTabHolderFragment;
import com.evvolio.manager.util.Constants;
import com.evvolio.manager.util.DatabaseHandler;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The newer match screen: the match of the match_id extra is stored in the local database, then
 * shown under a header in two pages, the overview and the match record.
 */
public class MatchDetailActivity extends AppCompatActivity implements ScrollTabHolder {

    public static List<Member> memberList = new ArrayList<Member>();

    int match_id;
    DatabaseHandler db;
    Auth auth;
    View linHeader;
    TextView txvScore;
    ViewPager pager;
    TabLayout tabs;
    final ScrollTabHolderFragment[] pages = new ScrollTabHolderFragment[2];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        match_id = getIntent().getIntExtra("match_id", 0);
        db = AppController.getDatabase();
        auth = db.getAuth();
        linHeader = findViewById(R.id.lin_header);
        txvScore = (TextView) findViewById(R.id.txv_score);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (TabLayout) findViewById(R.id.tabs);

        getMemberList();
        getDetail();
    }

    public void getDetail() {
        String url = Constants.API.MATCH_DETAIL + match_id + "/" + Locale.getDefault().getLanguage();
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                NewMatchDetail detail = new Gson().fromJson(json, NewMatchDetail.class);
                if (detail.getCode() != 0) {
                    failed();
                    return;
                }
                db.createMatchDetail(detail);
                setPages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed();
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    public void getMemberList() {
        String url = Constants.API.MEMBER_ALL + auth.getTeamId() + "/" + Locale.getDefault().getLanguage();
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONArray result = new JSONObject(json).getJSONArray("result");
                    List<Member> list = new ArrayList<Member>();
                    for (int i = 0; i < result.length(); i++) {
                        JSONObject c = result.getJSONObject(i);
                        list.add(new Member(c.getString("member_id"), c.getString("team_id"), c.getString("member_nm"),
                                c.getString("position"), c.getString("back_no"), c.getString("position_cd"),
                                c.getString("order"), c.getString("position_nm"), c.getString("match_cnt"),
                                c.getString("attend_cnt"), c.getString("goal_cnt"), c.getString("assist_cnt"),
                                c.getString("mom_cnt")));
                    }
                    Collections.sort(list, new Comparator<Member>() {
                        @Override
                        public int compare(Member m1, Member m2) {
                            return m1.getMemberName().compareToIgnoreCase(m2.getMemberName());
                        }
                    });
                    list.add(0, new Member("", "0", auth.getTeamId(), getString(R.string.match_unknown), "", "-", ""));
                    memberList = list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }

    void setPages() {
        NewMatch match = db.getMatch(match_id);
        getSupportActionBar().setTitle(match.getTeamNm());
        txvScore.setText(match.getGf() + " : " + match.getGa());
        ((TextView) findViewById(R.id.txv_home_name)).setText(match.getTeamNm());
        ((TextView) findViewById(R.id.txv_away_name)).setText(match.getTitle());
        NewHth hth = db.getHth(match_id);
        ((TextView) findViewById(R.id.txv_hth)).setText(getString(R.string.match_hth, hth.getWin(), hth.getDraw(), hth.getLose(), hth.getGf(), hth.getGa()));

        Bundle args = new Bundle();
        args.putInt("match_id", match_id);
        pages[0] = new MatchOverViewFragment();
        pages[1] = new MatchEventFragment();
        for (ScrollTabHolderFragment page : pages) {
            page.setArguments(args);
            page.setScrollTabHolder(this);
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.match_overview : R.string.match_record);
            }
        });
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pages[position].adjustScroll((int) (linHeader.getHeight() + linHeader.getTranslationY()));
            }
        });
    }

    @Override
    public void adjustScroll(int scrollHeight) {
    }

    /** The current page moves the header up with its list, until only the tabs and toolbar stay. */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
        if (pagePosition != pager.getCurrentItem() || view.getChildCount() == 0) return;
        int scrollY = firstVisibleItem >= 1 ? linHeader.getHeight() : view.getPaddingTop() - view.getChildAt(0).getTop();
        int minTranslation = getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                + getResources().getDimensionPixelSize(R.dimen.tabs_height) - linHeader.getHeight();
        linHeader.setTranslationY(Math.max(-scrollY, minTranslation));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 22 || requestCode == 33) && pages[1] != null) {
            pages[1].onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) setResult(RESULT_OK);
        }
    }

    void failed() {
        Toast.makeText(this, R.string.toast_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
