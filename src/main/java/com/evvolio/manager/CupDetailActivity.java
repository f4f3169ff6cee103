/*
 * Shows one cup's details, fetched by id from the server, and lets the user apply for it, change
 * an entry or withdraw it. onCreate reads the cup_id extra, wires the views and buttons, then
 * calls getCupDetail, whose POST response fills the shared Cup model and calls setting to draw it.
 * cancelRequest and onActivityResult change the applied flag on that same model and call setting
 * again, without fetching the details again. A response code of 500 triggers a fresh login with
 * the stored credentials, then a retry of getCupDetail. The toolbar background starts transparent
 * and its alpha follows how far the scroll view has moved over the cover image; it is recomputed
 * on every scroll and in onResume.
 */
package com.evvolio.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.library.ui.FadeInNetworkImageView;
import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Cup;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CupDetailActivity extends ActionBarActivity {

    /**
     * Id read from the launching intent, 0 when the extra is absent; it is appended to the detail
     * and cancel URLs and passed on to CupApplyActivity.
     */
    int cup_id;
    /**
     * Single model instance for the screen: getCupDetail fills it, cancelRequest and
     * onActivityResult change its applied flag, and setting reads everything it shows from it.
     */
    Cup cup;

    /**
     * Request code for the apply screen; onActivityResult only acts on results carrying this code.
     */
    public static final int CUP_REQUEST = 111;

    private Toolbar toolbar;
    private ActionBar nav;
    ProgressDialog pDialog;
    ScrollView sv;
    FadeInNetworkImageView imvCompCover;
    TextView btnRequest, btnCancelRequest, btnModifyEntry;
    TextView txvName, txvLocation, txvFee, txvSchedule, txvType, txvMemo;

    /**
     * Mutated copy of the toolbar background, so alpha changes stay on this toolbar instead of
     * leaking into other users of the same drawable state.
     */
    private Drawable mActionBarBackgroundDrawable;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow simply closes this screen.
            case android.R.id.home:
                finish();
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
        setContentView(R.layout.activity_cup_detail);

        if(savedInstanceState!=null)finish();
        // Falls back to 0 when the caller passed no cup_id.
        cup_id = getIntent().getIntExtra("cup_id",0);

        cup = new Cup();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // mutate() must happen before any setAlpha call, so the fade only touches this instance.
        mActionBarBackgroundDrawable = toolbar.getBackground().mutate();
        setSupportActionBar(toolbar);

        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(false);

        // On API levels above 15 the drawable alpha is zeroed for a transparent start; older
        // levels use a transparent background colour instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mActionBarBackgroundDrawable.setAlpha(0);
        } else {
            toolbar.setBackgroundColor(0);
        }

        pDialog = new ProgressDialog(this);

        sv = (ScrollView) findViewById(R.id.scrollView);
        imvCompCover = (FadeInNetworkImageView) findViewById(R.id.imv_comp_cover);
        btnRequest = (TextView) findViewById(R.id.txv_request);
        btnCancelRequest = (TextView) findViewById(R.id.txv_cancel_request);
        btnModifyEntry = (TextView) findViewById(R.id.txv_modify_entry);
        txvName = (TextView) findViewById(R.id.txv_comp_name);
        txvLocation = (TextView) findViewById(R.id.txv_comp_location);
        txvFee = (TextView) findViewById(R.id.txv_comp_fee);
        txvSchedule = (TextView) findViewById(R.id.txv_comp_schedule);
        txvType = (TextView) findViewById(R.id.txv_comp_type);
        txvMemo = (TextView) findViewById(R.id.txv_comp_memo);

        // Opens the apply screen for a result; a RESULT_OK return marks the cup as applied in
        // onActivityResult.
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CupDetailActivity.this, CupApplyActivity.class);
                i.putExtra("cup_id",cup_id);
                startActivityForResult(i, CUP_REQUEST);
            }
        });

        // Same screen in modify mode, started without a result, so nothing here changes when it
        // returns.
        btnModifyEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(CupDetailActivity.this, CupApplyActivity.class);
                i.putExtra("cup_id",cup_id);
                i.putExtra("is_modify", true);
                startActivity(i);
            }
        });

        btnCancelRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation first; only the positive button calls cancelRequest, and
                // the negative one just closes the dialog.
                new AlertDialog.Builder(CupDetailActivity.this)
                        .setTitle(getResources().getString(R.string.alert_cup_cancel_title))
                        .setMessage(getResources().getString(R.string.alert_cup_cancel_summary))
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        cancelRequest();
                                    }
                                }
                        )
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                }).show();
            }
        });

        // Fade the toolbar background in as the cover image scrolls under it
        sv.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                // Distance the content can scroll before the cover is fully under the toolbar; for
                // example a 600 px cover and a 150 px toolbar give 450.
                int headerHeight = imvCompCover.getHeight() - toolbar.getHeight();
                float ratio = 0.0f;


                int scrollY = sv.getScrollY();
                // The guard keeps ratio at 0 at the top and avoids dividing by zero before layout,
                // when both heights are still 0. With headerHeight 450, scrollY 225 gives ratio
                // 0.5, and scrollY 900 is clamped to 450, giving 1.0.
                if (scrollY > 0 && headerHeight > 0)
                    ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;

                // Maps the ratio onto 0–255, so ratio 0.5 becomes alpha 127.
                final int newAlpha = (int) (ratio * 255);
                mActionBarBackgroundDrawable.setAlpha(newAlpha);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    toolbar.setBackground(mActionBarBackgroundDrawable);
                } else {
                    // Older levels skip the fade: once the cover's visible bottom (height minus
                    // scrollY) reaches the toolbar height the bar turns solid red, for example 600
                    // − 450 = 150 ≤ 150; otherwise it stays transparent.
                    if (-scrollY + imvCompCover.getHeight() <= toolbar.getHeight())
                        toolbar.setBackgroundColor(getResources().getColor(R.color.red));
                    else
                        toolbar.setBackgroundColor(0);
                }
            }
        });

        // The first load happens only after the views and listeners are ready, because the
        // response handler writes into those views.
        getCupDetail();
    }

    /**
     * POSTs to the detail URL with the id appended. Success fills cup and calls setting; code 500
     * re-logs in and retries; any other code, bad JSON or network error goes to failedGetDetail.
     */
    public void getCupDetail(){

        String url = Constants.API.CUP_DETAIL+cup_id;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            Log.d("CupDetail", object.toString(4));
                            int code = object.getInt("code");
                            if(code==0){
                                JSONObject result = object.getJSONObject("result");
                                int cup_id = result.getInt("cup_id");
                                String cup_nm = result.getString("cup_nm");
                                String type = result.getString("type");
                                String cup_url = result.getString("url");
                                String main_cover_pic = result.getString("main_cover_pic");
                                String country = result.getString("country");
                                String city = result.getString("city");
                                String apply_fee = result.getString("apply_fee");
                                String start_dt = result.getString("start_dt");
                                String end_dt = result.getString("end_dt");
                                String memo = result.getString("memo");
                                // 1 means the user already applied; setting compares against
                                // exactly 1.
                                int is_applied = result.getInt("is_applied");

                                // A literal "null" string or an empty value is replaced by a fixed
                                // sample path, which setting prefixes with the cup image base URL.
                                if(main_cover_pic.equals("null")||main_cover_pic==null||main_cover_pic.length()<1)
                                    main_cover_pic = "/img/cover_sample.jpg";

                                // c_dt is now in milliseconds; s_dt and e_dt stay 0 if either date
                                // fails to parse.
                                long s_dt=0l, e_dt=0l, c_dt = new Date().getTime();
                                // Dates are yyyy-MM-dd, so each parses to midnight local time of
                                // that day.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                try {
                                    Date sd = sdf.parse(start_dt);
                                    Date ed = sdf.parse(end_dt);
                                    s_dt = sd.getTime();
                                    e_dt = ed.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                int cup_state;
                                // Start after now gives before; now strictly between start and end
                                // midnights gives in progress; anything else gives after. On the
                                // end date at noon, now is past the end midnight, so the cup
                                // counts as finished. Unparsed dates leave s_dt at 0, which also
                                // ends in after.
                                if(s_dt>c_dt) cup_state = Cup.BEFORE_CUP;
                                else if(s_dt<c_dt&&c_dt<e_dt) cup_state = Cup.PROGRESS_CUP;
                                else cup_state = Cup.AFTER_CUP;
                                cup.setCupState(cup_state);

                                cup.setCupDetail(cup_id,cup_nm,type,cup_url,main_cover_pic,
                                        country, city, apply_fee, start_dt, end_dt, memo, is_applied);

                                // Draws the screen only after the model is fully populated.
                                setting();
                            }
                            else if(code==500){
                                // Session expired: log in again and retry
                                LoginRequest req = new LoginRequest(getApplicationContext());
                                // On a successful re-login the whole detail request runs again; a
                                // failed login shows the error toast.
                                req.setLoginListener(new LoginRequest.OnLoginListener() {
                                    @Override
                                    public void onLogin(boolean is_success) {
                                        if(is_success) getCupDetail();
                                        else failedGetDetail();
                                    }
                                });
                                // Credentials come from the local database through AppController.
                                Auth auth = AppController.getDatabase().getAuth();
                                req.loginById(auth.getLoginId(),auth.getLoginPw());
                            } else failedGetDetail();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            failedGetDetail();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        failedGetDetail();
                    }
                });

        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * Only shows a generic error toast; views already on screen keep their previous content.
     */
    public void failedGetDetail(){
        Toast.makeText(this,getResources().getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
    }

    /**
     * Draws the screen from cup alone, so it is rerun after each change to the model.
     */
    public void setting(){
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        String url = Constants.API.EVVOLIO_CUP + cup.getMainCoverPic();
        imvCompCover.setImageUrl(url,imageLoader);

        // Action buttons appear only before the cup starts: applied users get modify and cancel,
        // others get request. Started or finished cups hide the whole lin_request container
        // instead.
        if(cup.getCupState()==Cup.BEFORE_CUP) {
            if(cup.getIsApplied()==1){
                btnModifyEntry.setVisibility(View.VISIBLE);
                btnCancelRequest.setVisibility(View.VISIBLE);
                btnRequest.setVisibility(View.GONE);
            }else{
                btnModifyEntry.setVisibility(View.GONE);
                btnCancelRequest.setVisibility(View.GONE);
                btnRequest.setVisibility(View.VISIBLE);
            }
        }
        else{
            LinearLayout lin = (LinearLayout) findViewById(R.id.lin_request);
            lin.setVisibility(View.GONE);
        }

        String type;
        // Maps the server type strings to labels; any unknown value falls back to the league
        // label.
        if(cup.getType().equals("LEAGUE"))type = getResources().getString(R.string.type_league);
        else if(cup.getType().equals("GROUPLEAGUE"))type = getResources().getString(R.string.type_group_league);
        else if(cup.getType().equals("TOURNAMENT"))type = getResources().getString(R.string.type_tournament);
        else type = getResources().getString(R.string.type_league);

        String city = cup.getCity();
        // An empty value or the literal "null" is shown as "-".
        if(city.equals("")||city.equals("null"))city="-";

        String fee = cup.getApplyFee();
        // A fee of "0" is shown as "-", the same as a missing fee.
        if(fee.equals("0")||fee.equals("")||fee.equals("null")) fee="-";

        String schedule = "";
        DateTimeFormat dtf = new DateTimeFormat(getApplicationContext());
        // Midnight is appended to turn the date-only strings into date-time strings before
        // DateTimeFormat formats them; the schedule is start and end joined by "-".
        String s_dt = cup.getStartDt() + " 00:00:00";
        String e_dt = cup.getEndDt() + " 00:00:00";
        schedule += dtf.getYearWithDate(s_dt)+"-"+dtf.getYearWithDate(e_dt);

        String memo = cup.getMemo();
        if(memo.equals("")||memo.equals("null")) memo = "-";

        txvName.setText(cup.getCupName());
        txvLocation.setText(city);
        txvFee.setText(fee);
        txvSchedule.setText(schedule);
        txvType.setText(type);
        txvMemo.setText(memo);
    }

    /**
     * Shows a blocking spinner and POSTs the cancel request; on code 0 it marks the cup as not
     * applied and redraws, which brings back the request button.
     */
    public void cancelRequest(){
        pDialog.setMessage(getResources().getString(R.string.pleasewait));
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setIndeterminate(true);
        pDialog.show();

        String url = Constants.API.CUP_CANCEL + cup_id;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the spinner closes whatever the response
                        // contains.
                        pDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.getInt("code");
                            if(code==0){
                                pDialog.dismiss();
                                cup.setIsApplied(0);
                                setting();

                            } else
                                Toast.makeText(CupDetailActivity.this,getResources().getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CupDetailActivity.this,getResources().getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(CupDetailActivity.this,getResources().getString(R.string.toast_error),Toast.LENGTH_SHORT).show();
                    }
                });

        AppController.getInstance().addToRequestQueueLogin(req);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from CUP_REQUEST counts; the cup is marked as applied locally,
        // without asking the server again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CUP_REQUEST:
                    cup.setIsApplied(1);
                    setting();
                    break;
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Repeats the scroll listener's alpha calculation so the toolbar matches the current
        // scroll position when the screen comes back into view.
        int headerHeight = imvCompCover.getHeight() - toolbar.getHeight();
        float ratio = 0.0f;


        int scrollY = sv.getScrollY();
        if (scrollY > 0 && headerHeight > 0)
            ratio = (float) Math.min(Math.max(scrollY, 0), headerHeight) / headerHeight;

        final int newAlpha = (int) (ratio * 255);
        mActionBarBackgroundDrawable.setAlpha(newAlpha);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            toolbar.setBackground(mActionBarBackgroundDrawable);
        } else {
            if (-scrollY + imvCompCover.getHeight() <= toolbar.getHeight())
                toolbar.setBackgroundColor(getResources().getColor(R.color.red));
            else
                toolbar.setBackgroundColor(0);
        }
    }
}
