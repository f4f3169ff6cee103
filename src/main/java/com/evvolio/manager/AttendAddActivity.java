/*
 * Screen for choosing which team members attend a match and posting that choice. onCreate copies
 * members from MatchActivity.memberList, pre-selects those whose ids arrived in the
 * attend_member_id extra, and shows them through MemberAdapter. The done action swaps in a
 * progress view and calls done(), which posts match_id plus every selected member id as a form
 * body. On success the screen finishes with RESULT_OK. A response code of 500 logs in again with
 * stored credentials and retries, and any other outcome calls failedAdd to restore the menu and
 * show an error toast.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.adapter.MemberAdapter;
import com.evvolio.manager.model.Auth;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.request.LoginRequest;
import com.evvolio.manager.util.Constants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendAddActivity extends ActionBarActivity {

	/**
	 * A multi-valued form map: each key holds a list, so one name such as member_id[] can be sent
	 * several times.
	 */
	public class HttpParams extends HashMap<String, List<String>> {
		private static final long serialVersionUID = 1L;

		public HttpParams() { super(); }
		public HttpParams(int capacity) { super(capacity); }
		public HttpParams(Map<String, List<String>> map) { super(map); }
		public HttpParams(int capacity, float loadFactor) { super(capacity, loadFactor); }

		public void add(String key, String value){
			if(containsKey(key)){
				List<String> list = get(key);
				list.add(value);
			}else{
				List<String> list = new ArrayList<String>();
				list.add(value);
				put(key, list);
			}
		}

		/**
		 * URL-encodes every key and value and writes key=value& once per value. Example: match_id
		 * 7 and member_id[] with 3 and 5 give match_id=7&member_id%5B%5D=3&member_id%5B%5D=5&,
		 * with the key order following HashMap iteration and a trailing & left in place. An
		 * unsupported encoding is rethrown as a RuntimeException.
		 */
		public byte[] encodeParameters(String paramsEncoding) {

			StringBuilder encodedParams = new StringBuilder();

			try{

				for(Map.Entry<String, List<String>> entry : entrySet()){

					String key = URLEncoder.encode(entry.getKey(), paramsEncoding);
					for(String value : entry.getValue()){

						encodedParams.append(key);
						encodedParams.append('=');
						encodedParams.append(URLEncoder.encode(value, paramsEncoding));
						encodedParams.append('&');
					}
				}

				return encodedParams.toString().getBytes(paramsEncoding);

			}catch(UnsupportedEncodingException uee){

				throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
			}
		}
	}
	
	static class ViewHolder {
		protected CheckBox checkbox;
		protected TextView txvName;
		protected TextView txvPosition;
		protected TextView txvBackNo;
		protected RelativeLayout relParent;
	}

	/**
	 * Ids of members already attending, taken from the launching Intent; this may be null.
	 */
	public String[] attend_member_id;

	private String team_id;
	private String match_id;

	/**
	 * The rows shown by the adapter; done() reads their select flags to build the request body.
	 */
	public List<Member> memberList;

	ListView listView;
	MemberAdapter adapter;

	ActionBar nav;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.actionbar_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean return_val = true;

		switch (item.getItemId()) {
		case android.R.id.home :
			finish();
			break;
		case R.id.actionbar_done :
			// Shows a progress view in place of the done button until failedAdd rebuilds the menu
			// or the activity finishes.
			item.setActionView(R.layout.view_actionbar_progress);
			done();
			break;
		default:
			return_val = super.onOptionsItemSelected(item);
		}

		return return_val;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attend_add);

		if (savedInstanceState != null){
			// finish() only schedules the close, so the rest of onCreate still runs for a restored
			// instance.
			finish();
		}
		
		Intent intent = this.getIntent();
		// team_id arrives as an int extra and is kept as a string for building URLs; a missing
		// extra gives "0".
		team_id = Integer.toString(intent.getIntExtra("team_id", 0));
		match_id = intent.getStringExtra("match_id");
		attend_member_id = intent.getStringArrayExtra("attend_member_id");

		memberList = new ArrayList<Member>();
		

		// The first entry of the match member list is skipped
		for (int i=0; i<MatchActivity.memberList.size(); i++){
			if(i!=0){
				String str_member_id = MatchActivity.memberList.get(i).getMemberId();
				
				// This is the same object held in MatchActivity.memberList, so setSelect below
				// also marks it there.
				Member member = MatchActivity.memberList.get(i);
				
				if(attend_member_id!=null&&attend_member_id.length!=0)
					for(String at : attend_member_id){
						if(at.equals(str_member_id)){
							member.setSelect(true);
						}
					}
				memberList.add(member);
			}
			
		}
		
		
		listView = (ListView) findViewById(R.id.listView);
		adapter = new MemberAdapter(this, R.layout.row_member, memberList, true);
		listView.setAdapter(adapter);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		nav = getSupportActionBar();
		nav.setDisplayHomeAsUpEnabled(true);
		nav.setTitle(R.string.attend_title);
	}

	/**
	 * Posts to the member endpoint with the team id and language code in the path. success()
	 * appends the parsed members to memberList without clearing what onCreate already put there.
	 */
	public void getMemberList(){

		String url = Constants.API.MEMBER_ALL + team_id + "/" + Locale.getDefault().getLanguage().toString();
		StringRequest req = new StringRequest(Request.Method.POST, url,
				success(), error());
		AppController.getInstance().addToRequestQueue(req);
	}

	private Response.Listener<String> success(){
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d("memberList", response);
				
				try {
					JSONObject jObj = new JSONObject(response);
					JSONArray result = jObj.getJSONArray("result");
					for (int i = 0; i < result.length(); i++) {
						JSONObject c = result.getJSONObject(i);
						String member_id = c.getString("member_id");
						String team_id = c.getString("team_id");
						String member_nm = c.getString("member_nm");
						String position_cd = c.getString("position_cd");
						String back_no = c.getString("back_no");

						Member member = new Member("", member_id, team_id, member_nm, position_cd, back_no, "");
						
						if(attend_member_id!=null&&attend_member_id.length!=0)
							for(String at : attend_member_id){
								if(at.equals(member_id)){
									member.setSelect(true);
									// Stops at the first matching id.
									break;
								}
							}
						
						memberList.add(member);
					}
					
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Response.ErrorListener error(){
		// Network errors are ignored, and the list stays as it is.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		};
	}
	
	public void failedAdd(){
		// Rebuilding the menu drops the progress view set on the done item, so the user can try
		// again.
		invalidateOptionsMenu();
		Toast.makeText(this, getResources().getString(R.string.toast_error), Toast.LENGTH_SHORT).show();
	}

	public void done(){
		String url = Constants.API.MATCH_ATTEND + match_id;

		StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				Log.d("add_attend", response);

				try {
					JSONObject jObj = new JSONObject(response);
					int code = jObj.getInt("code");
					// Code 0 means the choice was saved, and the caller receives RESULT_OK with an
					// empty Intent.
					if (code == 0){
						Intent intent = new Intent();

						setResult(Activity.RESULT_OK, intent);

						finish();
					}else if (code == 500){
						// Session expired: log in again and retry
						LoginRequest req = new LoginRequest(getApplicationContext());
						req.setLoginListener(new LoginRequest.OnLoginListener(){
							@Override
							public void onLogin(boolean is_success) {
								if (is_success){
									done();
								}else{
									failedAdd();
								}
							}
						});
						// Credentials come from the local database. A successful login reruns
						// done() in full, and a failed one ends in failedAdd.
						Auth auth = AppController.getDatabase().getAuth();
						req.loginById(auth.getLoginId(), auth.getLoginPw());
					}else{
						failedAdd();
					}
				}catch (JSONException e) {
					e.printStackTrace();

					failedAdd();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				failedAdd();
			}
			}) {
				@Override
				public byte[] getBody() throws AuthFailureError {
					
					// The body always holds match_id, then one member_id[] entry for each selected
					// member in list order. With no member selected, only match_id is sent.
					HttpParams params = new HttpParams();
					params.add("match_id", match_id);
					for(int i=0; i<memberList.size(); i++){
						Member m = memberList.get(i);
						
						if(m.getIsSelect()){
							params.add("member_id[]", m.getMemberId());
						}
					}
					
					if(params == null || params.size() == 0){
						return null;
					}else{
						return params.encodeParameters(getParamsEncoding());
					}
				}
			};

			// Goes on the login queue, so it shares that queue's HTTP client instance and uses the
			// 5000 ms, no-retry policy.
			AppController.getInstance().addToRequestQueueLogin(req);
	}
}
