/*
 * Shows a form for creating a new match or team schedule, or for editing an existing one when the
 * launching intent sets is_modify. onCreate reads the intent extras, scales the widgets and wires
 * the stadium search, the date and time pickers and the two type toggles. The pickers feed setDate
 * and setTime, which fill the date and time fields, and the stadium search result arrives in
 * onActivityResult and fills s_id and s_nm. The done menu item checks the form and calls
 * createMatch, which posts these fields to the server. In edit mode setting() fills the same
 * fields from the extras first, and the type toggles stop responding.
 */
package com.evvolio.manager;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Stadium;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.ui.CustomTimePickerDialog;
import com.evvolio.manager.util.Resize;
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

public class MatchAddActivity extends ActionBarActivity {
	
	TextView btnDate, btnTime, btnStadium, txvVs;
	EditText edtVs;
	TextView txv1, txv2, txvMatch, txvTeam, txvStadium, txvDate, txvTime;
	RelativeLayout relMatch, relTeam;
	ImageView imvMatch, imvTeam;
	/**
	 * Set to the current date and time in onCreate and used only as the starting values of the
	 * pickers; mMonth is zero-based as Calendar returns it.
	 */
	int mYear, mMonth, mDay, mHour, mMinute;
	LinearLayout linParent;
	private static final int STATE_MATCH = 1;
	private static final int STATE_TEAM = 2;
	/**
	 * Picks the type string that createMatch sends: STATE_MATCH gives "match" and anything else
	 * gives "team". The toggle clicks change it, or setting() does in edit mode.
	 */
	public int MATCH_STATE = STATE_MATCH;
	/**
	 * date holds yyyyMMdd and time holds HHmmss, and createMatch joins them into the schedule.
	 * Both stay null until a pick or setting() fills them. s_id and s_nm hold the chosen stadium's
	 * id and name.
	 */
	String date, time, s_id, s_nm = null;
	ActionBar nav;
	Resize re;
	private boolean is_modify = false;
	/**
	 * Copied from the intent extras. The values are only used in edit mode, where setting() parses
	 * schedule as "yyyy-MM-dd HH:mm:ss".
	 */
	private String match_id, schedule, title, stadium_id, location, type;
	Stadium stadium;
	private DateTimeFormat dtf;

	private static final int REQUEST_STADIUM = 100;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_done, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case android.R.id.home:
				finish();

				break;

			case R.id.actionbar_done:
				// Both branches run the same checks in the same order: title, then stadium, then
				// date, then time. The first failing check shows a toast and stops. The edit
				// branch differs only in its messages. A stadium or date or time field fails while
				// it still shows its hint text or is empty.
				if (is_modify) {
					if (edtVs.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_team));
					} else if (btnStadium
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.match_create_stadium_hint))
							|| btnStadium
									.getText()
									.toString()
									.equals(getResources()
											.getString(
													R.string.match_create_location_hint))
							|| btnStadium.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_location));
					} else if (btnDate
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.match_create_date_hint))
							|| btnDate.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_date));
					} else if (btnTime
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.match_create_time_hint))
							|| btnTime.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_time));
					} else {
						// Swaps the done button for a progress view so it can't be pressed again.
						// failedCreateMatch calls invalidateOptionsMenu, which rebuilds the menu
						// and brings the button back.
						item.setActionView(R.layout.view_actionbar_progress);
						createMatch();
					}
				} else {
					if (edtVs.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_vs));
					} else if (btnStadium
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.match_create_stadium_hint))
							|| btnStadium
									.getText()
									.toString()
									.equals(getResources()
											.getString(
													R.string.match_create_location_hint))
							|| btnStadium.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_stadium));
					} else if (btnDate
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.match_create_date_hint))
							|| btnDate.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_date));
					} else if (btnTime
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.match_create_time_hint))
							|| btnTime.getText().toString().length() < 1) {
						toast(getResources().getString(
								R.string.toast_match_create_time));
					} else {
						item.setActionView(R.layout.view_actionbar_progress);
						createMatch();
					}
				}
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		// Returning true marks the home and done items as handled here.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled search is ignored, so the previously chosen stadium stays.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_STADIUM:
					// A missing stadium_id extra defaults to 0, which then becomes the string "0"
					// in s_id below.
					stadium.setStadiumList(
							data.getIntExtra("stadium_id", 0),
							data.getStringExtra("stadium_nm"),
							data.getStringExtra("address"),
							data.getStringExtra("phone_no"),
							data.getStringExtra("url"),
							data.getStringExtra("lat"),
							data.getStringExtra("lng"),
							data.getStringExtra("country"),
							data.getIntExtra("is_new_stadium", 0));
					// Kept as a string because getParams sends every value as a string.
					s_id = Integer.toString(data.getIntExtra("stadium_id", 0));
					s_nm = data.getStringExtra("stadium_nm");
					btnStadium.setText(s_nm);
					// fontA marks the field as filled, in contrast to the hint text.
					btnStadium.setTextColor(getResources().getColor(
							R.color.fontA));
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_create);

		// Resizing
		re = new Resize(getApplicationContext());

		// finish() only asks for the activity to close, so the rest of onCreate still runs and
		// builds the views for this pass.
		if (savedInstanceState != null) {
			finish();
		}

		// initialize
		stadium = new Stadium();
		Intent intent = getIntent();
		dtf = new DateTimeFormat(getApplicationContext());
		// This flag decides the title, the validation messages, the endpoint in createMatch and
		// whether the type toggles respond.
		is_modify = intent.getBooleanExtra("is_modify", false);
		match_id = intent.getStringExtra("match_id");
		schedule = intent.getStringExtra("schedule");
		title = intent.getStringExtra("title");
		stadium_id = intent.getStringExtra("stadium_id");
		location = intent.getStringExtra("location");
		type = intent.getStringExtra("type");

		// ActionBar Use
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		nav = getSupportActionBar();
		nav.setDisplayHomeAsUpEnabled(true);
		nav.setDisplayShowTitleEnabled(true);

		if (is_modify) {
			nav.setTitle(R.string.match_create_title_modify);
		} else {
			nav.setTitle(R.string.match_create_title_add);
		}

		// Initialize widget
		linParent = (LinearLayout) findViewById(R.id.parent);
		txv1 = (TextView) findViewById(R.id.txv_1);
		txv2 = (TextView) findViewById(R.id.txv_2);
		relMatch = (RelativeLayout) findViewById(R.id.rel_match);
		relTeam = (RelativeLayout) findViewById(R.id.rel_team);
		imvMatch = (ImageView) findViewById(R.id.imv_match);
		imvTeam = (ImageView) findViewById(R.id.imv_team);
		txvMatch = (TextView) findViewById(R.id.txv_match);
		txvTeam = (TextView) findViewById(R.id.txv_team);
		txvVs = (TextView) findViewById(R.id.txv_vs);
		txvStadium = (TextView) findViewById(R.id.txv_stadium);
		txvDate = (TextView) findViewById(R.id.txv_date);
		txvTime = (TextView) findViewById(R.id.txv_time);
		edtVs = (EditText) findViewById(R.id.edt_vs);
		btnStadium = (TextView) findViewById(R.id.btn_stadium);
		btnDate = (TextView) findViewById(R.id.btn_date);
		btnTime = (TextView) findViewById(R.id.btn_time);

		// Moves focus off the title field. The click handlers below do the same before a dialog or
		// search opens.
		linParent.requestFocus();

		// Resize layout
		linParent.setPadding(re.size(50), re.size(80), re.size(50), re.size(80));
		txv1.setPadding(0, 0, 0, re.size(40));
		imvMatch.getLayoutParams().width = re.size(162);
		imvMatch.getLayoutParams().height = re.size(162);
		imvTeam.getLayoutParams().width = re.size(162);
		imvTeam.getLayoutParams().height = re.size(162);
		relMatch.setPadding(0, re.size(40), 0, re.size(40));
		relTeam.setPadding(0, re.size(40), 0, re.size(40));
		txv2.setPadding(0, re.size(40), 0, re.size(80));
		txvStadium.setPadding(0, re.size(80), 0, 0);
		txvDate.setPadding(0, re.size(80), 0, 0);
		txvTime.setPadding(0, re.size(80), 0, 0);
		txv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		txvMatch.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
		txvTeam.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
		txv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
		txvVs.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		txvStadium.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		txvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		txvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		edtVs.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
		btnStadium.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
		btnDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
		btnTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));

		// Set current date and time
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);

		// Set Stadium button to Stadium Search Activity
		btnStadium.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linParent.requestFocus();

				Intent i = new Intent(MatchAddActivity.this,
						SearchStadiumActivity.class);
				// The chosen stadium comes back through onActivityResult under REQUEST_STADIUM.
				startActivityForResult(i, REQUEST_STADIUM);
			}
		});

		// Date button clicked
		final DatePickerDialog dialog_date = new DatePickerDialog(this,
				mDateSetListener, mYear, mMonth, mDay);
		btnDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linParent.requestFocus();
				dialog_date.show();
			}
		});

		// Time button clicked
		final TimePickerDialog dialog_time = new TimePickerDialog(
				MatchAddActivity.this, mTimeSetListener, mHour, mMinute, false);
		new CustomTimePickerDialog(this,
				mTimeSetListener, mHour, mMinute, false);
		btnTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linParent.requestFocus();
				dialog_time.show();
			}
		});

		// Match type click
		relMatch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode the type is fixed by the extras, so clicks on either toggle do
				// nothing.
				if (!is_modify) {
					MATCH_STATE = STATE_MATCH;
					linParent.requestFocus();
					// The red background marks the selected type and the gray background the other
					// one. The label texts switch between match wording and team wording.
					relMatch.setBackgroundResource(R.color.red);
					relTeam.setBackgroundResource(R.color.gray);
					imvMatch.setBackgroundResource(R.drawable.addschedule_match_s);
					txvMatch.setTextColor(getResources()
							.getColor(R.color.white));
					imvTeam.setBackgroundResource(R.drawable.addschedule_schedule_n);
					txvTeam.setTextColor(getResources().getColor(R.color.fontC));
					txvVs.setText(R.string.match_create_match);
					edtVs.setHint("");
					txvStadium.setText(R.string.match_create_stadium);
					txv2.setText(R.string.match_create_type_match);
				}
			}
		});

		// Team type click
		relTeam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!is_modify) {
					MATCH_STATE = STATE_TEAM;
					linParent.requestFocus();
					relMatch.setBackgroundResource(R.color.gray);
					relTeam.setBackgroundResource(R.color.red);
					imvMatch.setBackgroundResource(R.drawable.addschedule_match_n);
					txvMatch.setTextColor(getResources()
							.getColor(R.color.fontC));
					imvTeam.setBackgroundResource(R.drawable.addschedule_schedule_s);
					txvTeam.setTextColor(getResources()
							.getColor(R.color.white));
					txvVs.setText(R.string.match_create_team);
					edtVs.setHint("");
					txvStadium.setText(R.string.match_create_location);
					txv2.setText(R.string.match_create_type_team);
				}
			}
		});

		// setting() runs last because it needs every view found above and the extras read earlier.
		if (is_modify) {
			invalidateOptionsMenu();
			setting();
		}
	}

	public DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			setDate(year, monthOfYear, dayOfMonth);
		}
	};

	/**
	 * Fills the date field from picker values, where monthOfYear is zero-based. Each part is
	 * padded to two digits, so (2015, 2, 7) becomes "20150307". That string is parsed and
	 * formatted again as "2015-03-07 00:00:00" to get the input dtf.getDateWithWeekDay takes. The
	 * compact form is kept in date.
	 */
	public void setDate(int year, int monthOfYear, int dayOfMonth) {

		monthOfYear = monthOfYear + 1;

		String y = Integer.toString(year);
		String m, d;
		if (monthOfYear < 10) {
			m = "0" + Integer.toString(monthOfYear);
		} else {
			m = Integer.toString(monthOfYear);
		}

		if (dayOfMonth < 10) {
			d = "0" + Integer.toString(dayOfMonth);
		} else {
			d = Integer.toString(dayOfMonth);
		}

		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
		Date da = null;
		try {
			da = sf.parse(y + m + d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String sda = sdf.format(da);
		String s = dtf.getDateWithWeekDay(sda);

		btnDate.setText(s);
		btnDate.setTextColor(getResources().getColor(R.color.fontA));
		date = y + m + d;
	}

	public TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			setTime(hourOfDay, minute);
		}
	};

	/**
	 * Pads both parts to two digits, so (9, 5) gives "09" and "05". The button shows dtf.getTime
	 * on a full date-time string, and time is stored as "090500".
	 */
	public void setTime(int hourOfDay, int minute) {

		String h, m;

		if (hourOfDay < 10) {
			h = "0" + Integer.toString(hourOfDay);
		} else {
			h = Integer.toString(hourOfDay);
		}
		if (minute < 10) {
			m = "0" + Integer.toString(minute);
		} else {
			m = Integer.toString(minute);
		}

		String sda = "2010-01-11 "+h+":"+m+":00";
		String t = dtf.getTime(sda);

		btnTime.setText(t);
		btnTime.setTextColor(getResources().getColor(R.color.fontA));
		time = h + m + "00";
	}

	public void toast(String title) { // Display toast for few seconds
		Toast.makeText(this, title, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the request from the current form. The local schedule, title and type hide the fields
	 * of the same name so that getParams captures these values. For example, date "20150307" plus
	 * time "090500" gives the schedule "20150307090500".
	 */
	public void createMatch() {
		String url;
		final String schedule = date + time;
		final String title = edtVs.getText().toString();
		final String type;
		if (MATCH_STATE == STATE_MATCH) {
			type = "match";
		} else {
			type = "team";
		}

		if (is_modify) {
			// Editing appends match_id to the modify endpoint and also sends it as a parameter in
			// getParams.
			url = Constants.API.MATCH_MODIFY + match_id;
		} else {
			url = Constants.API.MATCH_MAKE;
		}
		StringRequest req = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject json = new JSONObject(response);
							int code = json.getInt("code");

							// Code 0 means success: the caller gets RESULT_OK with an empty intent
							// and this screen closes.
							if (code == 0) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							} else if (code == 500) {
								LoginRequest req = new LoginRequest(getApplicationContext());
								req.setLoginListener(new LoginRequest.OnLoginListener() {
									@Override
									public void onLogin(boolean is_success) {
										if (is_success) {
											createMatch();
										} else {
											failedCreateMatch();
										}
									}
								});
								Auth auth = AppController.getDatabase().getAuth();
								req.loginById(auth.getLoginId(), auth.getLoginPw());
							} else {
								failedCreateMatch();
							}
						} catch (JSONException e) {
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
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				if (is_modify) {
					params.put("match_id", match_id);
				}
				params.put("type", type);
				params.put("title", title);
				params.put("schedule", schedule);
				// location and stadium_id come from s_nm and s_id, which onActivityResult or
				// setting() filled.
				params.put("location", s_nm);
				params.put("stadium_id", s_id);
				return params;
			}
		};

		AppController.getInstance().addToRequestQueueLogin(req);
	}

	/**
	 * Rebuilding the menu replaces the progress view with the done button again, so the user can
	 * retry.
	 */
	public void failedCreateMatch() {
		invalidateOptionsMenu();
		Toast.makeText(MatchAddActivity.this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
	}

	/**
	 * Runs only from onCreate in edit mode. The type "match" selects the match toggle, and any
	 * other value selects team. The toggle styling repeats the click handlers.
	 */
	public void setting() {
		if (type.equals("match")) {
			MATCH_STATE = STATE_MATCH;
			linParent.requestFocus();
			relMatch.setBackgroundResource(R.color.red);
			relTeam.setBackgroundResource(R.color.gray);
			imvMatch.setBackgroundResource(R.drawable.addschedule_match_s);
			txvMatch.setTextColor(getResources().getColor(R.color.white));
			imvTeam.setBackgroundResource(R.drawable.addschedule_schedule_n);
			txvTeam.setTextColor(getResources().getColor(R.color.fontC));
			txvVs.setText(R.string.match_create_match);
			edtVs.setHint("");
			txvStadium.setText(R.string.match_create_stadium);
			btnStadium.setText(R.string.match_create_stadium_hint);
		} else {
			MATCH_STATE = STATE_TEAM;
			linParent.requestFocus();
			relMatch.setBackgroundResource(R.color.gray);
			relTeam.setBackgroundResource(R.color.red);
			imvMatch.setBackgroundResource(R.drawable.addschedule_match_n);
			txvMatch.setTextColor(getResources().getColor(R.color.fontC));
			imvTeam.setBackgroundResource(R.drawable.addschedule_schedule_s);
			txvTeam.setTextColor(getResources().getColor(R.color.white));
			txvVs.setText(R.string.match_create_team);
			edtVs.setHint("");
			txvStadium.setText(R.string.match_create_location);
			btnStadium.setText(R.string.match_create_location_hint);
		}

		// Parses the schedule extra. If parsing fails, d keeps the current time. For example,
		// "2015-03-07 09:05:00" goes through Calendar into setDate(2015, 2, 7) and setTime(9, 5),
		// which store "20150307" and "090500".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date d = new Date();
		try {
			d = sdf.parse(schedule);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));

		// Taken from the extras, so if the stadium isn't changed the original one is sent again.
		// Setting btnStadium to location here replaces the hint text set above.
		s_id = stadium_id;
		s_nm = location;
		edtVs.setText(title);
		btnStadium.setText(location);

		// All three fields get the filled color, which matches what setDate and setTime already
		// set for date and time.
		btnStadium.setTextColor(getResources().getColor(R.color.fontA));
		btnDate.setTextColor(getResources().getColor(R.color.fontA));
		btnTime.setTextColor(getResources().getColor(R.color.fontA));

	}

}
