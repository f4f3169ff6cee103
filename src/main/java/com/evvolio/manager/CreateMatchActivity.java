/*
 * Creates a new match or team schedule, or edits an existing one, and posts it to the server.
 * onCreate reads the mode and any existing values from the launching intent. It seeds the date and
 * time from the existing schedule or the current clock, and wires the location, date and time
 * fields to a stadium search screen and picker dialogs. setDate and setTime each show a formatted
 * label and keep a compact digit string, which createMatch joins into the schedule it sends. The
 * done menu item checks the fields and then calls createMatch; on success the activity finishes
 * with RESULT_OK, and on failure failedCreateMatch restores the menu and shows an error toast.
 */
package com.evvolio.manager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.fragment.ScheduleFragment;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose form state lives in fields shared by the click handlers, the picker callbacks and
 * the network callbacks.
 */
public class CreateMatchActivity extends AppCompatActivity {
    ActionBar nav;
    DateTimeFormat dtf;

    LinearLayout linParent;

    /**
     * Create mode from the intent extra match_type, compared against the ScheduleFragment
     * CREATE_TYPE constants; 0 when the extra is absent.
     */
    int type;
    /**
     * True when editing an existing entry: it changes the title, prefills the fields, and switches
     * createMatch to the modify endpoint with match_id.
     */
    boolean is_modify;
    String match_id;
    String stadium_id;
    String stadium_nm;
    /**
     * Compact strings built by setDate and setTime, yyyyMMdd and HHmmss, which createMatch
     * concatenates into the schedule parameter.
     */
    String date, time;
    /**
     * Existing schedule in yyyy-MM-dd HH:mm:ss form and the title, passed in when modifying;
     * createMatch uses locals of the same names rather than these fields.
     */
    String schedule, title;
    EditText edtVs, edtStadium, edtDate, edtTime;

    /**
     * Initial values for the pickers and labels; the month is 0-based, as Calendar and
     * DatePickerDialog use it.
     */
    int currentYear, currentMonth, currentDay, currentHour, currentMinute;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            // Checks fields in the order vs, location, date, time and stops at the first empty one
            // with a toast worded for the type; for a type matching none of the three constants,
            // the first two checks block without any toast.
            case R.id.actionbar_done:
                if(edtVs.getText().toString().length() < 1) {
                    if(type == ScheduleFragment.CREATE_TYPE_MATCH || type == ScheduleFragment.CREATE_TYPE_END_MATCH) toast(getResources().getString(R.string.toast_match_create_vs));
                    else if(type == ScheduleFragment.CREATE_TYPE_TEAM_SCHEDULE) toast(getResources().getString(R.string.toast_match_create_team));
                } else if(edtStadium.getText().toString().length() < 1) {
                    if(type == ScheduleFragment.CREATE_TYPE_MATCH || type == ScheduleFragment.CREATE_TYPE_END_MATCH) toast(getResources().getString(R.string.toast_match_create_stadium));
                    else if(type == ScheduleFragment.CREATE_TYPE_TEAM_SCHEDULE) toast(getResources().getString(R.string.toast_match_create_location));
                } else if(edtDate.getText().toString().length() < 1) {
                    toast(getResources().getString(R.string.toast_match_create_date));
                } else if(edtTime.getText().toString().length() < 1) {
                    toast(getResources().getString(R.string.toast_match_create_time));
                } else {
                    // Replaces the done button with a progress view while the request runs;
                    // failedCreateMatch rebuilds the menu to bring the button back, and success
                    // finishes the activity.
                    item.setActionView(R.layout.view_actionbar_progress);
                    createMatch();
                }
                result = true;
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
        setContentView(R.layout.activity_create_match);

        Intent intent = getIntent();
        type        = intent.getIntExtra("match_type", 0);
        is_modify   = intent.getBooleanExtra("is_modify", false);
        match_id    = intent.getStringExtra("match_id");
        schedule    = intent.getStringExtra("schedule");
        title       = intent.getStringExtra("title");
        stadium_id  = intent.getStringExtra("stadium_id");
        stadium_nm  = intent.getStringExtra("stadium_nm");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nav = getSupportActionBar();
        nav.setDisplayHomeAsUpEnabled(true);
        nav.setDisplayShowTitleEnabled(true);
        if(is_modify) nav.setTitle(R.string.match_create_title_modify);
        else nav.setTitle(R.string.match_create_title_add);

        dtf = new DateTimeFormat(this.getApplicationContext());

        linParent = (LinearLayout) findViewById(R.id.lin_parent);

        edtVs = (EditText) findViewById(R.id.edt_vs);
        edtStadium = (EditText) findViewById(R.id.edt_location);
        edtDate = (EditText) findViewById(R.id.edt_date);
        edtTime = (EditText) findViewById(R.id.edt_time);

        Calendar c = Calendar.getInstance();

        // When modifying, the calendar moves to the existing schedule; if parsing fails the stack
        // trace is printed and c keeps the current time.
        if(is_modify) {
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {

                Date date  = sdf.parse(schedule);
                c = Calendar.getInstance();
                c.setTime(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        currentYear  = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay   = c.get(Calendar.DAY_OF_MONTH);
        currentHour  = c.get(Calendar.HOUR_OF_DAY);
        currentMinute= c.get(Calendar.MINUTE);

        // Both dialogs are built once with the seeded values; the time dialog uses a 12-hour view
        // because its last argument is false.
        final DatePickerDialog dialog_date = new DatePickerDialog(this, mDateSetListener, currentYear, currentMonth, currentDay);
        final TimePickerDialog dialog_time = new TimePickerDialog(this, mTimeSetListener, currentHour, currentMinute, false);

        edtStadium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves focus to the parent layout before leaving the field, so the tapped
                // EditText does not keep focus.
                linParent.requestFocus();
                Intent i = new Intent(CreateMatchActivity.this, SearchStadiumActivity.class);
                // The chosen stadium comes back in onActivityResult under REQUEST_STADIUM.
                startActivityForResult(i, REQUEST_STADIUM);
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linParent.requestFocus();
                dialog_date.show();
            }
        });

        edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linParent.requestFocus();
                dialog_time.show();
            }
        });

        setting();
    }

    /**
     * Applies the hints for the current type and, in modify mode, prefills title and location,
     * then writes the seeded date and time through setDate and setTime so the date and time checks
     * on done pass without opening a picker.
     */
    public void setting() {
        if(type == ScheduleFragment.CREATE_TYPE_MATCH || type == ScheduleFragment.CREATE_TYPE_END_MATCH) {
            edtVs.setHint(getResources().getString(R.string.hint_vs));
            edtStadium.setHint(getResources().getString(R.string.hint_stadium));
        } else if(type == ScheduleFragment.CREATE_TYPE_TEAM_SCHEDULE) {
            edtVs.setHint(getResources().getString(R.string.hint_title));
            edtStadium.setHint(getResources().getString(R.string.hint_place));
        }
        if(is_modify) {
            linParent.requestFocus();
            edtVs.setText(title);
            edtStadium.setText(stadium_nm);
        }

        setDate(currentYear, currentMonth, currentDay);
        setTime(currentHour, currentMinute);
    }

    public void createMatch() {
        // yyyyMMdd followed by HHmmss, giving a 14-digit string.
        final String schedule = date + time;
        final String title = edtVs.getText().toString();

        String url;
        // This local shadows the int field and holds the type word sent to the server: match for
        // both match constants, team for anything else, including team schedule.
        final String type = (this.type == ScheduleFragment.CREATE_TYPE_MATCH || this.type == ScheduleFragment.CREATE_TYPE_END_MATCH) ? "match" : "team";
        if(is_modify) {
            url = Constants.API.MATCH_MODIFY + match_id;
        } else {
            url = Constants.API.MATCH_MAKE;
        }

        Log.d("url", url);
        Log.d("type", type);
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    Log.d("createMatch", object.toString(4));
                    int code = object.getInt("code"); // 에러 코드
                    // Code 0 is success; a new entry returns its id in result, which goes back
                    // with the int type, while a modification returns an empty intent.
                    if(code == 0) {
                        if(is_modify) {
                            Intent intent = new Intent();
                            CreateMatchActivity.this.setResult(RESULT_OK, intent);
                            CreateMatchActivity.this.finish();
                        } else {
                            int match_id = object.getInt("result");
                            Intent intent = new Intent();
                            intent.putExtra("match_type", CreateMatchActivity.this.type);
                            intent.putExtra("match_id", match_id);

                            CreateMatchActivity.this.setResult(RESULT_OK, intent);
                            CreateMatchActivity.this.finish();
                        }
                    } else if (code == 500) {
                        // log in again and retry
                        LoginRequest req = new LoginRequest(CreateMatchActivity.this.getApplicationContext());
                        // On login success createMatch runs again from the start, rereading the
                        // fields and building a new request; a failed login ends like any other
                        // failure.
                        req.setLoginListener(new LoginRequest.OnLoginListener() {
                            @Override
                            public void onLogin(boolean is_success) {
                                if(is_success) {
                                    createMatch();
                                } else {
                                    failedCreateMatch();
                                }
                            }
                        });
                        // Credentials for the re-login come from the Auth record stored in the app
                        // database.
                        Auth auth = AppController.getDatabase().getAuth();
                        req.loginById(auth.getLoginId(), auth.getLoginPw());
                    } else failedCreateMatch();
                } catch (JSONException e) {
                    // An unparsable response or a missing code or result key lands here and counts
                    // as a failed request.
                    e.printStackTrace();
                    failedCreateMatch();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failedCreateMatch();
            }
        }) {
            // Volley calls this to build the form body; location is sent from stadium_nm, set by
            // the intent or the stadium search rather than read from the edtStadium text, and
            // match_id is added only when modifying.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if(is_modify) params.put("match_id", match_id);
                params.put("type", type);
                params.put("title", title);
                params.put("schedule", schedule);
                params.put("location", stadium_nm);
                params.put("stadium_id", stadium_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueueLogin(req);
    }

    /**
     * Takes a 0-based month as DatePickerDialog and Calendar give it, then zero-pads month and
     * day; for example month 0 and day 5 become 01 and 05.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        monthOfYear = monthOfYear + 1;

        String y = Integer.toString(year);
        String m = "";
        String d = "";

        if(monthOfYear < 10) m = "0" + Integer.toString(monthOfYear);
        else m = Integer.toString(monthOfYear);

        if(dayOfMonth < 10) d = "0" + Integer.toString(dayOfMonth);
        else d = Integer.toString(dayOfMonth);

        // Parses the padded digits back into a Date and reformats it as yyyy-MM-dd HH:mm:ss, the
        // form passed to getDateWithWeekDay, to build the visible label.
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date da = null;

        try {
            da = sf.parse(y + m + d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String sda = sdf.format(da);
        String s = dtf.getDateWithWeekDay(sda);

        edtDate.setText(s);
        edtDate.setTextColor(getResources().getColor(R.color.fontA));

        // Stored without separators as yyyyMMdd for createMatch.
        date = y + m + d;
    }

    /**
     * Pads hour and minute to two digits; for example 9 and 5 give 09 and 05, and time becomes
     * 090500.
     */
    public void setTime(int hourOfDay, int minute) {
        String h = Integer.toString(hourOfDay);
        String m = Integer.toString(minute);

        if(hourOfDay < 10) h = "0" + hourOfDay;
        if(minute < 10) m = "0" + Integer.toString(minute);

        // Builds a full yyyy-MM-dd HH:mm:ss string around the chosen hour and minute, the form
        // passed to dtf.getTime, for the visible label.
        String sda = "2010-01-11 " + h + ":" + m + ":00";
        String t = dtf.getTime(sda);
        edtTime.setText(t);
        edtTime.setTextColor(getResources().getColor(R.color.fontA));

        time = h + m + "00";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results are ignored, so the previous stadium stays. The stadium id arrives as
        // an int and is kept as a string for the request parameters; a missing extra becomes "0".
        if(resultCode == RESULT_OK) {
            switch(requestCode) {
                case REQUEST_STADIUM:
                    stadium_id = Integer.toString(data.getIntExtra("stadium_id", 0));
                    stadium_nm = data.getStringExtra("stadium_nm");
                    edtStadium.setText(stadium_nm);
                    break;
            }
        }
    }

    /**
     * The picker callbacks send the chosen values through setDate and setTime, so the labels and
     * the date and time strings stay in step.
     */
    public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setDate(year, monthOfYear, dayOfMonth);
        }
    };

    public TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            setTime(hourOfDay, minute);
        }
    };

    /**
     * Request code that ties the stadium search started from the location field to its result in
     * onActivityResult.
     */
    public static final int REQUEST_STADIUM = 1;

    public void toast(String title) {
        Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
    }

    /**
     * Called from the error listener, on JSON errors, on nonzero codes other than 500, and on a
     * failed re-login; invalidateOptionsMenu makes Android recreate the menu, which drops the
     * progress view set on the done item.
     */
    public void failedCreateMatch() {
        invalidateOptionsMenu();
        Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
    }
}
