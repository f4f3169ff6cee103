/*
 * Lets the user pick a stadium for a game and returns its id and name to the calling activity.
 * Typing in the action bar SearchView drives callSearch, which either shows the locally stored
 * recent stadiums again or clears the list and starts two requests: one to the app's server and
 * one to the Foursquare venue search. Both responses fill the shared stadiumList behind the
 * adapter. Picking a row ends in selectStadium; a Foursquare-only venue is first posted to the
 * server to get an id, and the typed text itself can be chosen through the footer row. GPS
 * coordinates, kept as strings, and the date string v feed the Foursquare query.
 */
package com.evvolio.manager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.adapter.StadiumAdapter;
import com.evvolio.manager.model.Stadium;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.GPSTracker;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchStadiumActivity extends ActionBarActivity {
    ListView listView;
    StadiumAdapter adapter;
    ProgressDialog pDialog;
    Resize re;
    View footer;
    ActionBar nav;
    DatabaseHandler db;
    TextView txvStadiumName;
    TextView txvStadiumAddress;

    /**
     * Foursquare API version as yyyyMMdd, built from today's date in onCreate before any search
     * can run.
     */
    String v;

    /**
     * Row the user tapped; addStadium's params, its response handler and setStadium all read this
     * same object, so the stadium sent to the server is the one that gets returned.
     */
    private Stadium selectedStadium = new Stadium();

    /**
     * List the adapter displays; search results and recent stadiums are copied into it, and
     * nothing is ever copied from it into recentStadiumList.
     */
    List<Stadium>stadiumList;
    /**
     * Stadiums read from DatabaseHandler in onCreate, shown again whenever the query becomes
     * empty.
     */
    List<Stadium>recentStadiumList;
    SearchView sv = null;

    /**
     * Latest request to each source, kept so that a newer or empty query can cancel it before its
     * results land in stadiumList.
     */
    StringRequest req_evvolio;
    StringRequest req_foursquare;
    /**
     * Last query or chosen name; stadium_id is written only when a stadium is chosen.
     */
    String stadium_nm;
    int stadium_id;

    GPSTracker gps;

    String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";

    // Categories to search for our games.
    String footballStadium = "4bf58dd8d48988d189941735";
    String collegeFootballField = "4bf58dd8d48988d1b8941735";
    String soccerStadium = "4bf58dd8d48988d188941735";
    String collegeSoccerField = "4bf58dd8d48988d1b7941735";
    String soccerField = "4cce455aebf7b749d5e191f5";
    String playGround = "4bf58dd8d48988d1e7941735";
    /**
     * Completion flags read by finishedGetStadiumList, which resets both after refreshing the
     * list.
     */
    boolean is_finish_foursquare = false;
    boolean is_finish_evvolio = false;
    /**
     * Coordinates as strings for the ll parameter; they stay null until GPS reports a position
     * other than 0,0.
     */
    String latitude = null;
    String longitude = null;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_competition, menu);

        // The SearchView is the action view of the menu item, expanded and focused at once so the
        // user can type without tapping it first.
        sv =
                (SearchView) menu.findItem(R.id.action_competition).getActionView();

        sv.setIconifiedByDefault(true);
        sv.setFocusable(true);
        sv.setIconified(false);
        sv.requestFocusFromTouch();

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                sv.clearFocus();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every keystroke starts a search, so each call cancels the previous requests
                // inside getStadiumListFromEvvolio and getStadiumListFromFourSquare.
                callSearch(newText);
                return true;
            }
        });
        sv.requestFocus();
        return true;
    }

    public void callSearch(String query) {
        stadium_nm = query;
        // The tag holds the raw query, so the footer click reads the name without the quotes and
        // label added to the text; typing park shows 'park' plus the stadium_choice string, while
        // the tag stays park.
        txvStadiumName.setText("'" + stadium_nm + "' " + getResources().getString(R.string.stadium_choice));
        txvStadiumName.setTag(stadium_nm);

        // Empty query: hide the footer, drop pending searches and show the recent stadiums again.
        if(stadium_nm.length() < 1) {
            footer.setVisibility(View.GONE);
            txvStadiumAddress.setVisibility(View.GONE);
            txvStadiumName.setVisibility(View.GONE);
            // Searches still under way must not add to the recent list.
            if(req_evvolio != null) req_evvolio.cancel();
            if(req_foursquare != null) req_foursquare.cancel();
            stadiumList.clear();
            stadiumList.addAll(recentStadiumList);
            Log.d("recentStadiumList", Integer.toString(recentStadiumList.size()));
            adapter.notifyDataSetChanged();
        } else {
            footer.setVisibility(View.VISIBLE);
            txvStadiumAddress.setVisibility(View.VISIBLE);
            txvStadiumName.setVisibility(View.VISIBLE);
            getStadiumList(stadium_nm);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up clears search focus, then closes without setting a result, so the caller
                // receives no stadium.
                if (sv != null) sv.clearFocus();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_stadium);

        db = AppController.getDatabase();

        // A recreated activity closes itself instead of restoring its state.
        if (savedInstanceState != null) {
            finish();
        }

        gps = new GPSTracker(this);
        // Fills the coordinates if a provider is enabled after the screen opened; a 0,0 position
        // is ignored as no location.
        gps.setOnProviderEnabled(new GPSTracker.OnProviderEnabledListener() {
            @Override
            public void onEnabled(double latitude, double longitude) {
                    if (latitude != 0 && longitude != 0) {
                        SearchStadiumActivity.this.latitude = Double.toString(latitude);
                        SearchStadiumActivity.this.longitude = Double.toString(longitude);
                    }

                }
        });


        // Today's date as yyyyMMdd, used as the Foursquare API version
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months start at 0, hence the +1; month 3 becomes "03" and day 12 stays "12", so
        // the pieces join as year, two-digit month and two-digit day.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DATE);
        String str_year = Integer.toString(year);
        String str_month;

        if( month < 10) {
            str_month = "0" + month;
        } else {
            str_month = Integer.toString(month);
        }

        String str_day;

        if( day < 10) {
            str_day = "0" + day;
        } else {
            str_day = Integer.toString(day);
        }
        v = str_year + str_month + str_day;

        re = new Resize(getApplicationContext());
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) findViewById(R.id.listView);

        stadiumList = new ArrayList<>();
        recentStadiumList = db.getStadiumList();
        // The shown list starts as a copy of the recent one, which a search leaves as it is.
        stadiumList.addAll(recentStadiumList);

        adapter = new StadiumAdapter(getApplicationContext(), R.layout.row_stadium, stadiumList);

        // The footer is a row_stadium row inflated once, added below the adapter rows and hidden
        // until a query is typed; its name line offers the typed text and its address line the
        // stadium_nothing text.
        footer = mInflater.inflate(R.layout.row_stadium, null);
        txvStadiumName = (TextView)footer.findViewById(R.id.txv_stadium_nm);
        txvStadiumAddress = (TextView)footer.findViewById(R.id.txv_address);
        txvStadiumAddress.setText(R.string.stadium_nothing);
        txvStadiumName.setTextColor(getResources().getColor(R.color.green));

        listView.addFooterView(footer);
        listView.setAdapter(adapter);

        footer.setVisibility(View.GONE);
        txvStadiumAddress.setVisibility(View.GONE);
        txvStadiumName.setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(false);

        // Paddings and text sizes are pixel values scaled by Resize for the screen.
        footer.setPadding(re.size(50),0,re.size(50),0);
        txvStadiumName.setPadding(0,re.size(70),0,0);
        txvStadiumAddress.setPadding(0,re.size(24),0,re.size(70));

        txvStadiumName.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(54));
        txvStadiumAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(38));

        // The footer row uses the typed text as a new stadium name
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stadium stadium = new Stadium();
                // A typed stadium has id 0, only a name and new flag 0; it is saved locally and
                // returned at once, without any server request.
                stadium.setStadiumList(0, (String)txvStadiumName.getTag(), "", "", "", "", "", "", 0);

                db.setStadium(stadium);
                stadium_id = 0;
                stadium_nm = (String)txvStadiumName.getTag();
                selectStadium(stadium);
            }
        });

        // Stadiums found only on Foursquare are registered on the server first
        adapter.setOnStadiumClickListener(new StadiumAdapter.OnStadiumClickListener() {
            @Override
            public void onClick(Stadium stadium) {
                selectedStadium = stadium;
                // Rows with new flag 1 come from Foursquare and have no server id yet.
                if(stadium.getIsNewStadium() == 1) {
                    addStadium();
                } else {
                    setStadium();
                }
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list drops search focus; returning false lets the list still handle
                // the touch for scrolling and clicks.
                if(sv != null)
                    sv.clearFocus();
                return false;
            }
        });
    }

    /**
     * Posts the selected Foursquare venue to the server with a spinner shown meanwhile, then
     * stores and returns it through setStadium.
     */
    public void addStadium() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.pleasewait));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.show();

        String url = Constants.API.STADIUM_ADD;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // The server's result field becomes the stadium id; if it cannot be
                            // parsed, the stadium keeps the id it had from its list row and is
                            // still returned.
                            selectedStadium.setStadiumId(json.getInt("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        setStadium();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the spinner closes, so the screen stays open and the
                // user can pick again.
                pDialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                // Volley sends these as form fields; the values come from the Foursquare row, with
                // empty strings where the venue lacked them.
                Map<String, String> params = new HashMap<String, String>();
                String stadium_nm = selectedStadium.getStadiumName();
                String phone_no = selectedStadium.getPhoneNo();
                String stadium_url = selectedStadium.getUrl();
                String lat = selectedStadium.getLatitude();
                String lng = selectedStadium.getLongitude();
                String address = selectedStadium.getAddress();
                String country = selectedStadium.getCountry();
                params.put("stadium_nm", stadium_nm);
                params.put("phone_no", phone_no);
                params.put("url", stadium_url);
                params.put("lat", lat);
                params.put("lng", lng);
                params.put("address", address);
                params.put("country", country);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Saves the chosen stadium through DatabaseHandler before returning it to the caller.
     */
    public void setStadium() {
        db.setStadium(selectedStadium);
        stadium_id = selectedStadium.getStadiumId();
        stadium_nm = selectedStadium.getStadiumName();
        selectStadium(selectedStadium);
    }

    /**
     * Hands the id and name back to the starting activity as RESULT_OK extras stadium_id and
     * stadium_nm, then closes this screen.
     */
    public void selectStadium(Stadium stadium) {
        Intent i = new Intent();
        i.putExtra("stadium_id", stadium.getStadiumId());
        i.putExtra("stadium_nm", stadium.getStadiumName());
        setResult(RESULT_OK,i);
        finish();
    }


    /**
     * Both sources write into the same cleared list, and their responses may arrive in either
     * order.
     */
    public void getStadiumList(String stadium_nm) {
        if(stadiumList.size() > 0) {
            stadiumList.clear();
            adapter.clear();
        }
        getStadiumListFromEvvolio(stadium_nm);
        getStadiumListFromFourSquare(stadium_nm);

    }

    public void getStadiumListFromFourSquare(String stadium_nm) {
        String encodeStr = "";
        try {
            // Encoding makes spaces and symbols fit in the query string; if encoding fails, the
            // query parameter stays empty.
            encodeStr = URLEncoder.encode(stadium_nm,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // limit=100 caps the number of venues, categoryId joins the six category constants with
        // commas so only venues in those categories match, and ll is the last known position.
        String url = "https://api.foursquare.com/v2/venues/search?" +
                "limit=100" +
                "&client_id=" + CLIENT_ID +
                "&client_secret=" + CLIENT_SECRET +
                "&v=" + v +
                "&ll=" + latitude + "," + longitude +
                "&query=" + encodeStr +
                "&categoryId=" + footballStadium +
                "," + collegeFootballField +
                "," + soccerStadium +
                "," + collegeSoccerField +
                "," + soccerField +
                "," + playGround;

        // Cancelling the older request keeps results of an outdated query out of the list.
        if(req_foursquare != null) {
            req_foursquare.cancel();
        }

       req_foursquare = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject json = null;
                        JSONArray venues = null;
                        JSONObject v = null;
                        JSONObject location = null;
                        JSONObject contact = null;
                        String stadium_nm = "";
                        String phone_no = "";
                        String url = "";
                        String address = "";
                        String lat = "";
                        String lng = "";
                        String country = "";


                        // A missing response or venues key leaves venues null, and nothing is
                        // added.
                        try {
                            json = new JSONObject(s);
                            JSONObject response = json.getJSONObject("response");
                            venues = response.getJSONArray("venues");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("foursquare", s);

                        if(venues != null && venues.length() > 0) {
                            Log.d("foursquare", "length > 0");

                            for (int i = 0; i < venues.length(); i++) {
                                // Reset for each venue, so a field missing here is empty rather
                                // than carried over from the previous venue.
                                v = null;
                                stadium_nm = "";
                                phone_no = "";
                                address = "";
                                lat = "";
                                lng = "";
                                country = "";

                                // Each field is read in its own try block, so one absent field,
                                // such as a venue without a phone, costs only that field.
                                try {
                                    v = venues.getJSONObject(i);
                                    stadium_nm = v.getString("name");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (v != null) {

                                    try {
                                        contact = v.getJSONObject("contact");
                                        phone_no = contact.getString("phone");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    location = null;
                                    try {
                                        location = v.getJSONObject("location");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if(location != null) {
                                        try {
                                            address = location.getString("address");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            lat = location.getString("lat");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            lng = location.getString("lng");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            country = location.getString("cc");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    Stadium stadium = new Stadium();
                                    // New flag 1 marks the row as Foursquare-only, so tapping it
                                    // runs addStadium.
                                    stadium.setStadiumList(0, stadium_nm, address, phone_no, url, lat, lng, country, 1);
                                    // Appended at the end, after any server rows already present.
                                    stadiumList.add(stadium);


                                }
                            }
                            adapter.notifyDataSetChanged();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        });

        AppController.getInstance().addToRequestQueue(req_foursquare);
    }

    public void getStadiumListFromEvvolio(String stadium_nm) {
        String url = Constants.API.COMMON_STADIUM_LIST;
        // Copied to a final local because the anonymous request class reads it later, when Volley
        // builds the body.
        final String f_stadium_nm = stadium_nm;

        if(req_evvolio != null) {
            req_evvolio.cancel();
        }

        req_evvolio = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("matchapp_url", response);
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            JSONArray result = json.getJSONArray("result");
                            Log.d("matchapp_url", "!");
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject c = result.getJSONObject(i);
                                int stadium_id = c.getInt("stadium_id");
                                String stadium_nm = c.getString("stadium_nm");
                                String address = c.getString("address");
                                String country = c.getString("country");
                                Stadium stadium = new Stadium();
                                stadium.setStadiumList(stadium_id, stadium_nm, address, "", "", "", "", country, 0);
                                // Inserting at position i puts server rows first, in their own
                                // order, even when Foursquare rows arrived earlier; with two
                                // Foursquare rows present, server rows land at 0 and 1 and the
                                // Foursquare rows move to 2 and 3.
                                stadiumList.add(i, stadium);

                            }

                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("stadium_nm", f_stadium_nm);
                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(req_evvolio);
    }

    /**
     * Refreshes the list only once both flags are true, then clears both for the next search.
     */
    public void finishedGetStadiumList() {
        if((is_finish_evvolio == true) && (is_finish_foursquare == true)) {
                adapter.notifyDataSetChanged();
                is_finish_evvolio = false;
                is_finish_foursquare = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // check if GPS enabled
        if(gps.canGetLocation()){
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // A 0,0 reading counts as no position and keeps the previous coordinates.
            if (latitude != 0 && longitude != 0) {
                this.latitude = Double.toString(latitude);
                this.longitude = Double.toString(longitude);
            }
        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the screen is hidden; onResume reads the position again.
        gps.stopUsingGPS();
    }

}
