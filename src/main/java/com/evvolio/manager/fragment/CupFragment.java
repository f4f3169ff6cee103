/*
 * Shows a paged list of cups grouped under before, in-progress and after headers, loaded from the
 * server with Volley. getCupList builds the URL from the network country code and the page fields,
 * and responseCupList parses the reply into header and item rows in cupList. Swipe-to-refresh,
 * load-more and search all reset or extend cupList and header_count. The page, header_count and
 * req fields are shared between these calls, so a refresh or search must reset them before new
 * rows are added.
 */
package com.evvolio.manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.AppController;
import com.evvolio.manager.CupDetailActivity;
import com.evvolio.manager.R;
import com.evvolio.manager.WebViewActivity;
import com.evvolio.manager.adapter.CupAdapter;
import com.evvolio.manager.model.Cup;
import com.evvolio.manager.ui.CustomSwipeRefreshLayout;
import com.evvolio.manager.ui.PinnedSectionListView;
import com.evvolio.manager.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CupFragment extends Fragment {
    /**
     * Next page to request; starts at 1 and is advanced only after a successful reply, so each
     * load-more asks for the following page.
     */
    private int page=1;
    /**
     * Page size sent to the server, also used as the end test: a reply with fewer rows than this
     * means no more pages.
     */
    private int page_view=15;
    private List<Cup> cupList;
    private PinnedSectionListView listView;
    private ProgressBar pb;
    private ScrollView scrollView;
    private CupAdapter adapter;
    private FloatingActionButton btnShare;
    private ImageView imvBanner;
    private TextView txvIntroductionCup;
    private CustomSwipeRefreshLayout srl;
    /**
     * Highest header group added so far: 0 none, 1 before, 2 in progress, 3 after. It only grows
     * until a refresh or search resets it, so each header appears at most once.
     */
    int header_count=0;

    /**
     * Starts the list again from page 1. header_count is reset so the first cup of the new reply
     * gets a header.
     */
    public void refresh(){

        cupList.clear();
        adapter.clear();

        header_count=0;
        page = 1;
        getCupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cup, container, false);

        srl = (CustomSwipeRefreshLayout) v.findViewById(R.id.srl);
        imvBanner = (ImageView)v.findViewById(R.id.imv_banner);
        pb = (ProgressBar)v.findViewById(R.id.pb);
        listView = (PinnedSectionListView)v.findViewById(R.id.listView);
        scrollView = (ScrollView)v.findViewById(R.id.scrollView);
        txvIntroductionCup = (TextView)v.findViewById(R.id.txv_introduction);
        btnShare = (FloatingActionButton)v.findViewById(R.id.btn_share);

        listView.setShadowVisible(false);
        // cupList must already exist here, which holds because onCreate always creates it before
        // the view is built.
        adapter = new CupAdapter(getActivity(),0,cupList);
        listView.setAdapter(adapter);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(listener != null){
                    listener.onScroll();
                }
                // Returning false lets the list still handle the touch and scroll normally; the
                // outside listener is only told that a touch began.
                return false;
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });

        listView.setOnLoadMoreListener(new PinnedSectionListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCupList();
            }
        });

        adapter.setOnCupClickListener(new CupAdapter.OnCupClickListener() {
            @Override
            public void onClick(int cup_id) {
                Intent i = new Intent(getActivity(), CupDetailActivity.class);
                i.putExtra("cup_id",cup_id);
                startActivity(i);
            }
        });

        SpannableString content = new SpannableString(getResources().getString(R.string.introduction_cup));
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txvIntroductionCup.setText(content);
        txvIntroductionCup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("url",Constants.API.EVVOLIO_CUP);
                i.putExtra("title",getResources().getString(R.string.evvolio_cup));
                startActivity(i);
            }
        });
        imvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("url",Constants.API.EVVOLIO_CUP);
                i.putExtra("title",getResources().getString(R.string.evvolio_cup));
                startActivity(i);
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                // 일반 텍스트로 공유한다.
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, Constants.API.EVVOLIO_CUP);

                // Intent가 사용자에게 보여지는 방법을 설정한다.
                startActivity(Intent.createChooser(intent, "Share with"));
            }
        });
        return v;
    }

    StringRequest req;

    // As the squad page does: a list reply must not reach a page that has gone.
    @Override
    public void onStop() {
        super.onStop();
        if(req!=null)
            req.cancel();
    }

    /**
     * Empty public constructor so the system can recreate the fragment.
     */
    public CupFragment(){
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cupList is created on every create, so a restored page can build its view; the first
        // page is requested only on a fresh start, not when restoring from saved state.
        cupList = new ArrayList<>();
        if (savedInstanceState == null) {
            getCupList();
        }
    }
    /**
     * Needs an attached activity, since both the country code and the request use it. Example:
     * country code "us" on page 2 gives CUP_LIST + "us/2/15". The request is stored in req so
     * onStop can cancel it.
     */
    public void getCupList(){
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String locale = tm.getNetworkCountryIso();
        String url = Constants.API.CUP_LIST+locale+"/"+page+"/"+page_view;
        Log.d("url",url);

        // prepare the Request
        req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        srl.setRefreshing(false);
                        responseCupList(response, false);
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        srl.setRefreshing(false);
                        // The load ends, so the next look at the last row asks again.
                        pb.setVisibility(View.GONE);
                        // false means the list has not ended, so load-more stays active.
                        listView.onLoadMoreComplete(false);
                    }
                });

        // add it to the RequestQueue
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Fills the list from a reply obtained elsewhere instead of the server call. page is not reset
     * here, but it still increases when the reply is parsed.
     */
    public void searchCup(String response){

        cupList.clear();
        adapter.clear();

        header_count = 0;

        responseCupList(response,true);
    }

    /**
     * A reply with code other than 0 changes nothing: rows, page and load-more state stay as they
     * were. With is_search true, the progress bar and the swap between the list and the
     * empty-state scroll view are skipped.
     */
    public void responseCupList(String response, boolean is_search) {
        try {
            JSONObject object = new JSONObject(response);
            Log.d("cupList",object.toString(4));
            int code = object.getInt("code");
            if (code == 0) {
                JSONArray JA = object.getJSONArray("result");

                if(!is_search) {
                    pb.setVisibility(View.GONE);

                    // An empty first page hides the list and shows the scroll view with the banner
                    // and introduction instead.
                    if (JA.length() > 0) {
                        srl.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        srl.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }

                for(int i=0; i<JA.length(); i++){
                    JSONObject c = JA.getJSONObject(i);
                    int cup_id = c.getInt("cup_id");
                    String cup_nm = c.getString("cup_nm");
                    String type = c.getString("type");
                    String country = c.getString("country");
                    String city = c.getString("city");
                    String start_dt = c.getString("start_dt");
                    String end_dt = c.getString("end_dt");

                    // If either date fails to parse, both stay 0, so the cup falls into the after
                    // case and gets that state.
                    long s_dt=0, e_dt=0;
                    long c_dt = new Date().getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date sd = sdf.parse(start_dt);
                        Date ed = sdf.parse(end_dt);
                        s_dt = sd.getTime();
                        e_dt = ed.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    Cup cup_header = new Cup();
                    Cup cup_item = new Cup();

                    String before_competitions = getResources().getString(R.string.before_competitions);
                    String after_competitions = getResources().getString(R.string.after_competitions);
                    String progress_competitions = getResources().getString(R.string.progress_competitions);

                    // Example: cups in the order before, in progress, after give three headers,
                    // with header_count going 1, 2, 3. If the first cup is already in progress,
                    // header_count jumps to 2 and no before header can follow.
                    if(header_count == 0) {
                        //header
                        if (s_dt > c_dt) {
                            cup_header.setCupListHeader(before_competitions);
                            header_count++;
                        } else if (s_dt < c_dt && c_dt < e_dt) {
                            cup_header.setCupListHeader(progress_competitions);
                            header_count = header_count + 2;
                        } else {
                            cup_header.setCupListHeader(after_competitions);
                            header_count = header_count + 3;
                        }
                        cupList.add(cup_header);
                    } else if(header_count == 1) {
                        if (s_dt > c_dt) {
                            // still before the competition: no new header
                        } else if (s_dt < c_dt && c_dt < e_dt) {
                            cup_header.setCupListHeader(progress_competitions);
                            cupList.add(cup_header);
                            header_count++;
                        } else {
                            cup_header.setCupListHeader(after_competitions);
                            cupList.add(cup_header);
                            header_count = header_count + 2;
                        }
                    } else if(header_count == 2 ) {
                        // This is the inverse of the in-progress test, so any cup that is not in
                        // progress at this point adds the after header.
                        if (s_dt >= c_dt || c_dt >= e_dt) {
                            cup_header.setCupListHeader(after_competitions);
                            cupList.add(cup_header);
                            header_count++;
                        }
                    }


                    // Same test as the headers.
                    int cup_state;
                    // A cup whose start time equals the current time exactly matches neither of
                    // the first two tests and is marked as after.
                    if (s_dt > c_dt) {
                        cup_state= Cup.BEFORE_CUP;
                    } else if (s_dt < c_dt && c_dt < e_dt) {
                        cup_state= Cup.PROGRESS_CUP;
                    } else {
                        cup_state= Cup.AFTER_CUP;
                    }

                    cup_item.setCupState(cup_state);
                    cup_item.setCupList(cup_id, cup_nm, type, country, city, start_dt, end_dt, 0);
                    cupList.add(cup_item);
                }

                boolean is_end = false;
                // Example: a page of 15 rows keeps load-more active, while 7 rows mark the end.
                if(JA.length() < page_view){
                    is_end =true;
                }


                // The page is advanced even when the end is reached; a refresh sets it back to 1.
                page++;
                adapter.notifyDataSetChanged();
                listView.onLoadMoreComplete(is_end);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed ends the load like a network error, so load-more can
            // try again.
            pb.setVisibility(View.GONE);
            listView.onLoadMoreComplete(false);
        }
    }
    /**
     * Optional outside listener told when the user touches the list; it may stay null.
     */
    public OnCupScrollListener listener = null;

    public void setOnCupScrollListener(OnCupScrollListener l){
        listener = l;
    }
    public interface OnCupScrollListener {
        public abstract void onScroll();
    }
}
