/*
 * Hosts the main screen for a signed-in team: a navigation drawer whose header shows the team's
 * name, page link, cover and emblem, and a frame that holds one of four fragment pages. onCreate
 * loads the stored auth and team, wires the views and calls displayView, which swaps the page,
 * sets the title, logs an analytics event and rebuilds the options menu; drawer rows 4 and 5 open
 * other activities instead. onResume calls setting to refresh the header from the database. On the
 * competition page the action bar search sends queries through callSearch, whose response goes to
 * the shown CupFragment. The shown page is saved and restored across recreation.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.flurry.android.FlurryAgent;
import com.evvolio.library.ui.FadeInNetworkImageView;
import com.evvolio.library.ui.RoundImageView;
import com.evvolio.manager.adapter.SlideMenuAdapter;
import com.evvolio.manager.fragment.CupFragment;
import com.evvolio.manager.fragment.RecordFragment;
import com.evvolio.manager.fragment.ScheduleFragment;
import com.evvolio.manager.fragment.SquadFragment;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Team;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Constants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.i2p.android.ext.floatingactionbutton.FloatingActionButton;
import net.i2p.android.ext.floatingactionbutton.FloatingActionsMenu;

public class MainActivity extends AppCompatActivity {
	public static Activity act;

	Toolbar toolbar;

	DrawerLayout dlDrawer;

	ActionBarDrawerToggle dtToggle;
	LinearLayout linSideMenu;
	FloatingActionsMenu btnCreateMatchMenu;

	FrameLayout frmCover;
	LinearLayout linEmblem;
	FadeInNetworkImageView imvCover;
	ImageView imvShadow;
	RoundImageView imvEmblem;
	TextView txvTeamName;
	RelativeLayout relUrl;
	TextView txvUrl;
	TextView txvUrlSummary;
	ImageView imvGo;
	ImageView btnCoverSetting;
	ListView listView;
	SlideMenuAdapter adapter;
	FloatingActionButton btnCreateMatch;
	FloatingActionButton btnCreateTeamSchedule;
	FloatingActionButton btnCreateEndMatch;
	View viewCancel;


	/**
	 * Header values as last drawn by setting(); they stay null until its first run, and a null
	 * before_emblem is what makes it load both images.
	 */
	String before_name = null;
	String before_url = null;
	String before_cover = null;
	String before_emblem = null;

	Team teamDetail;
	ActionBar nav;
	Fragment mContent;

	/**
	 * Drawer row of the page in the frame, 0 to 3; rows 4 and 5 never end up here because they
	 * open activities.
	 */
	int current_position = 0;

	/**
	 * Search field of the competition menu, set only when that menu is inflated on page 3.
	 */
	SearchView sv = null;
	/**
	 * The one pending competition search; each new search and each page change cancels it first.
	 */
	StringRequest req_cup = null;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results are forwarded to the current fragment only on RESULT_OK. A created match reaches
		// it only while the schedule page (0) is shown, a squad change only while the squad page
		// (2) is shown, and a match result whatever page is shown.
		if(resultCode==RESULT_OK) {
			if (requestCode == ScheduleFragment.REQUEST_CREATE_MATCH) {
				if(current_position==0) mContent.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == SquadFragment.REQUEST_SQUAD_ADD) {
				if(current_position==2) mContent.onActivityResult(requestCode, resultCode, data);
			} else if (requestCode == ScheduleFragment.REQUEST_MATCH_RESULT) {
				mContent.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	/**
	 * Read in onCreate and reused by setting() and the header listeners.
	 */
	DatabaseHandler db;
	Auth auth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);


		db = AppController.getDatabase();
		auth = db.getAuth();
		teamDetail = db.getTeamDetail(auth.getTeamId());


		act = this;

		imageLoader = AppController.getInstance().getImageLoader();

		// finish() does not end this method, so the code below still runs after
		// DescriptionActivity is started.
		if(savedInstanceState!=null) {
			Intent i = new Intent(MainActivity.this, DescriptionActivity.class);
			startActivity(i);
			finish();
		}

		// No stored team for the logged-in team id: the session is dropped through db.logout() and
		// the intro screen takes over.
		if(teamDetail==null) {
			db.logout();
			Intent i = new Intent(MainActivity.this, IntroActivity.class);
			startActivity(i);
			finish();
		} else {
			// Keys "mContent" and "current_position" must match the ones written in
			// onSaveInstanceState.
			if (savedInstanceState != null) {
				mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
				current_position = savedInstanceState.getInt("current_position");
			} else if (savedInstanceState == null) {
				mContent = new ScheduleFragment();
				current_position = 0;
			}

			toolbar = (Toolbar) findViewById(R.id.toolbar);
			dlDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
			setSupportActionBar(toolbar);
			// Both accessibility strings are the app name; registering the toggle as drawer
			// listener lets it follow the drawer's open and close state.
			dtToggle = new ActionBarDrawerToggle(this, dlDrawer, R.string.app_name, R.string.app_name);
			dlDrawer.setDrawerListener(dtToggle);


			nav = getSupportActionBar();
			// Shows the home button that the toggle turns into the drawer indicator and handles in
			// onOptionsItemSelected.
			nav.setDisplayHomeAsUpEnabled(true);


			//접근 변수
			linSideMenu = (LinearLayout) findViewById(R.id.lin_sidemenu);
			frmCover = (FrameLayout) findViewById(R.id.frm_cover);
			linEmblem = (LinearLayout) findViewById(R.id.lin_emblem);
			imvCover = (FadeInNetworkImageView) findViewById(R.id.imv_network_test);
			imvShadow = (ImageView) findViewById(R.id.imv_shadow);
			imvEmblem = (RoundImageView) findViewById(R.id.imv_emblem);
			txvTeamName = (TextView) findViewById(R.id.txv_team_name);
			relUrl = (RelativeLayout) findViewById(R.id.rel_url);
			txvUrl = (TextView) findViewById(R.id.txv_url);
			txvUrlSummary = (TextView) findViewById(R.id.txv_url_summary);
			imvGo = (ImageView) findViewById(R.id.imv_go);
			listView = (ListView) findViewById(R.id.listView);
			btnCoverSetting = (ImageView) findViewById(R.id.imv_cover_setting);
			btnCreateMatchMenu = (FloatingActionsMenu) findViewById(R.id.btn_match_create);
			btnCreateMatch = (FloatingActionButton) findViewById(R.id.btn_match_create_match);
			btnCreateTeamSchedule = (FloatingActionButton) findViewById(R.id.btn_match_create_team);
			btnCreateEndMatch = (FloatingActionButton) findViewById(R.id.btn_match_create_end_match);
			viewCancel = findViewById(R.id.view_cancel);

			//어댑터 설정
			adapter = new SlideMenuAdapter(getApplicationContext());
			listView.setAdapter(adapter);

			//리스너 설정
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					displayView(position);
				}
			});


			// The cover and the gear icon both open the team settings screen; on return onResume
			// runs setting(), which redraws the header with any changes.
			frmCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(MainActivity.this, SettingModifyActivity.class);
					startActivity(i);
				}
			});

			btnCoverSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(MainActivity.this, SettingModifyActivity.class);
					startActivity(i);
				}
			});

			// The login id is read from the database at tap time, so it matches the current
			// account rather than the value seen in onCreate.
			relUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://matchapp.example/" + db.getAuth().getLoginId()));
					startActivity(browserIntent);
					FlurryAgent.logEvent("Main_UserPage");
				}
			});



			// viewCancel is shown only while the menu is expanded, so a tap on it (handled below)
			// collapses the menu.
			btnCreateMatchMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
				@Override
				public void onMenuExpanded() {
					viewCancel.setVisibility(View.VISIBLE);
				}

				@Override
				public void onMenuCollapsed() {
					viewCancel.setVisibility(View.GONE);
				}
			});


			// The create menu is only visible on position 0, so mContent is a ScheduleFragment
			// here. The argument picks the kind of entry.
			btnCreateMatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ScheduleFragment)mContent).createMatch(ScheduleFragment.CREATE_TYPE_MATCH);
					btnCreateMatchMenu.collapse();
				}
			});

			btnCreateTeamSchedule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ScheduleFragment)mContent).createMatch(ScheduleFragment.CREATE_TYPE_TEAM_SCHEDULE);
					btnCreateMatchMenu.collapse();
				}
			});


			btnCreateEndMatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((ScheduleFragment)mContent).createMatch(ScheduleFragment.CREATE_TYPE_END_MATCH);
					btnCreateMatchMenu.collapse();
				}
			});


			viewCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					btnCreateMatchMenu.collapse();
				}
			});


			// Builds a new fragment for the position even when one was restored above, and that
			// new one replaces it in the frame.
			displayView(current_position);

		}
	}

	/**
	 * Brings the floating menu and toolbar back to full view after scroll hiding, then redraws the
	 * header from the stored team. Name and link text are set on every call, but images load only
	 * when needed: on the first call (before_emblem null) both load; later, the cover reloads only
	 * when its stored file differs from before_cover, and likewise the emblem. For example, after
	 * the cover is changed in the settings screen, only imvCover gets a new URL. The before_*
	 * fields are updated last so the next call compares against this one.
	 */
	public void setting() {

		// Above Honeycomb the menu is slid back with an animation; older versions only toggle
		// visibility.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			btnCreateMatchMenu.animate().translationY(0);
		} else {
			btnCreateMatchMenu.setVisibility(View.VISIBLE);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			toolbar.getBackground().setAlpha(255);
		} else {
			toolbar.setBackgroundColor(getResources().getColor(R.color.red));
		}

		//내 상태
		Team team = db.getTeamDetail(auth.getTeamId());
		String after_name = team.getTeamNm();
		String after_url = team.getLoginId();
		String after_cover = team.getCoverPic();
		String after_emblem = team.getProfilePic();

		//변경
		txvTeamName.setText(after_name);
		txvUrl.setText("http://matchapp.example/" + after_url);

		if(before_cover!=null&&!before_cover.equals(after_cover)) {
			String cover = Constants.API.EVVOLIO_CDN + after_cover;
			imvCover.setImageUrl(cover, imageLoader);
		}

		if(before_emblem!=null&&!before_emblem.equals(after_emblem)) {
			String emblem = Constants.API.EVVOLIO_CDN + after_emblem;
			imvEmblem.setImageUrl(emblem, imageLoader);
		}

		if(before_emblem==null) {
			String cover = Constants.API.EVVOLIO_CDN + after_cover;
			String emblem = Constants.API.EVVOLIO_CDN + after_emblem;
			imvEmblem.setImageUrl(emblem, imageLoader);
			imvCover.setImageUrl(cover, imageLoader);
		}

		//업데이트
		before_name = team.getTeamNm();
		before_url = team.getLoginId();
		before_cover = team.getCoverPic();
		before_emblem = team.getProfilePic();
		teamDetail = team;
	}


	/**
	 * Rows 0 to 3 put a new fragment in the frame; rows 4 and 5 start JoinCodeActivity or
	 * SettingActivity and leave the frame alone. The floating create menu is visible only on row
	 * 0. Example: with page 2 shown, tapping row 5 opens the settings screen, re-checks row 2 in
	 * the list and keeps current_position at 2.
	 */
	public void displayView(int position) {
		// update the main content by replacing fragments
		dlDrawer.closeDrawers();

		if(position==0) btnCreateMatchMenu.setVisibility(View.VISIBLE);
		else btnCreateMatchMenu.setVisibility(View.GONE);

		switch (position) {
			case 0:
				mContent = new ScheduleFragment();
				nav.setTitle(R.string.schedule_title);
				FlurryAgent.logEvent("Main_Schedule");

				((ScheduleFragment)mContent).setOnFloatingButtonListener(new ScheduleFragment.OnFloatingScrollListener() {
					@Override
					public void onScroll(boolean is_up) {
						// Scrolling with is_up true slides the menu 350 pixels down and out of
						// sight; otherwise it slides back to 0.
						if(is_up) {
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
								btnCreateMatchMenu.animate().translationY(350);
							} else {
								btnCreateMatchMenu.setVisibility(View.GONE);
							}
						} else {
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
								btnCreateMatchMenu.animate().translationY(0);
							} else {
								btnCreateMatchMenu.setVisibility(View.VISIBLE);
							}
						}
					}
				});
				break;
			case 1:
				mContent = new RecordFragment();
				nav.setTitle(R.string.record_title);
				FlurryAgent.logEvent("Main_Record");
				break;
			case 2:
				mContent = new SquadFragment();
				nav.setTitle(R.string.squad_title);
				FlurryAgent.logEvent("Main_Squad");
				break;
			case 3:

				mContent = new CupFragment();
				nav.setTitle(getResources().getString(R.string.competition_title));
				FlurryAgent.logEvent("Main_Competitions");

				((CupFragment)mContent).setOnCupScrollListener(new CupFragment.OnCupScrollListener() {
					@Override
					public void onScroll() {
						// A scroll of the competition list drops focus from the search field, if
						// one exists.
						if(sv!=null)
						{
							sv.clearFocus();
						}
					}
				});
				break;
			case 4:
				Intent i = new Intent(MainActivity.this, JoinCodeActivity.class);
				startActivity(i);
				FlurryAgent.logEvent("Main_TeamCode");
				break;
			case 5:
				i = new Intent(MainActivity.this, SettingActivity.class);
				startActivity(i);
				FlurryAgent.logEvent("Main_Setting");
				break;
			default:
				break;
		}



		// Only page changes replace the fragment and update current_position; rows 4 and 5 just
		// restore the check mark on the page still shown.
		if(position!=4&&position!=5) {
			// A pending competition search must not answer to the page that replaces it.
			if(req_cup!=null) req_cup.cancel();
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.frame_container, mContent);
			t.commit();

			listView.setItemChecked(position, true);
			listView.setSelection(position);
			current_position = position;
		} else {
			listView.setItemChecked(current_position, true);
			listView.setSelection(current_position);
		}

		// Makes onCreateOptionsMenu run again, so the search item appears only on page 3.
		invalidateOptionsMenu();

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Every text change starts a search as well as a submit; callSearch cancels the previous
		// request, so only the latest query answers.
		if(current_position==3) {
			getMenuInflater().inflate(R.menu.actionbar_competition, menu);
			sv = (SearchView) menu.findItem(R.id.action_competition).getActionView();
			sv.setFocusable(false);
			sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					callSearch(query);
					sv.clearFocus();
					return true;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					callSearch(newText);
					return true;
				}
			});
		}
		return true;
	}

	/**
	 * Posts the query as the "title" field to the cup list address built from the default locale's
	 * country and page 1, for example CUP_LIST + "US/1" for a US locale. The response string goes
	 * to the shown CupFragment; the cast holds because displayView cancels this request before it
	 * replaces the page.
	 */
	public void callSearch(final String query) {
		if(req_cup!=null) req_cup.cancel();

		String url = Constants.API.CUP_LIST+Locale.getDefault().getCountry().toString()+"/"+1;
		req_cup = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				((CupFragment)mContent).searchCup(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {

			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("title", query);

				return params;
			}

		};
		AppController.getInstance().addToRequestQueue(req_cup);
	}
	/**
	 * Lets the toggle match its indicator to the drawer state once the restored state is applied.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		dtToggle.syncState();
	}

	/**
	 * The toggle needs configuration changes forwarded to keep its indicator right.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		dtToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * When the toggle handles the home button (opening or closing the drawer), the search field
	 * also loses focus; other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (dtToggle.onOptionsItemSelected(item)) {
			switch(item.getItemId()) {
				// Respond to the action bar's Up/Home button
				case android.R.id.home:
					if(sv!=null) {
						sv.clearFocus();
					}
					break;
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Runs on each return to this screen, so header changes made in other activities show up here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		//감지되는 변화 저장
		setting();
		// The drawer's rows read their marks again, such as the join code's "new" once visited.
		adapter.notifyDataSetChanged();
	}

	/**
	 * With the drawer open, back closes it instead of leaving the activity.
	 */
	@Override
	public void onBackPressed() {

		if (dlDrawer.isDrawerOpen(Gravity.LEFT)) {
			dlDrawer.closeDrawers();
		}

		else {
			super.onBackPressed();
		}

	}


	ImageLoader imageLoader;


	/**
	 * The analytics session spans onStart to onStop, so each start is paired with an end in
	 * onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * The shown fragment is stored through the fragment manager and the page index as an int,
	 * under the keys onCreate reads.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);

		outState.putInt("current_position", current_position);
	}

}
