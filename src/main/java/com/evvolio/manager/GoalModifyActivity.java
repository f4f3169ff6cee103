/*
 * Edits one recorded goal (scorer, assister and minute) in a dialog-style screen and hands the
 * edited values back to the activity that started it. onCreate reads the current values from the
 * launching intent and fills the minute spinner. When team_id is not "0", setting() fills the
 * scorer and assister spinners from MatchActivity.memberList; getMemberList() with its success()
 * listener can fill them from a server response instead. member_id_list is kept parallel to the
 * spinner items so a selected position maps back to a member id. On Done the chosen values are
 * returned through setResult and the screen finishes.
 */
package com.evvolio.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalModifyActivity extends Activity{
	
	LinearLayout linParent, linInner;
	TextView txvTitle, txvGoal, txvAssist, txvGoalTime;
	Spinner spinner_goal, spinner_assist, spinner_goal_time;
	Button btnDone;
	
	Resize re;
	
	ArrayAdapter<String> adapter_goal;
	ArrayAdapter<String> adapter_assist;
	ArrayAdapter<String> adapter_goal_time;
	
	/**
	 * All strings come from the launching intent; team_id "0" switches the screen to minute-only
	 * editing, and goal_time "0" means no minute is set.
	 */
	String member_id, as_member_id, goal_member_nm, as_member_nm, team_id, goal_time;
	
	/**
	 * Parallel to the scorer and assister spinner items: index 0 holds "0" for the "-" entry, and
	 * each later index holds the id of the member shown at that position.
	 */
	List<String> member_id_list;

	/**
	 * Index of the goal being edited in the caller's list; it is not used here and is sent back
	 * unchanged so the caller knows which row to update.
	 */
	int position;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_goal_modify);
		
		//UI
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// finish only schedules the close, so the setup below still runs for a recreated instance.
		if(savedInstanceState != null){
	    	finish();
	    }
		
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		team_id = intent.getStringExtra("team_id");
		member_id = intent.getStringExtra("member_id");
		goal_member_nm = intent.getStringExtra("goal_member_nm");
		as_member_id = intent.getStringExtra("as_member_id");
		as_member_nm = intent.getStringExtra("as_member_nm");
		goal_time = intent.getStringExtra("goal_time");
		
		//Context, System
		re = new Resize(getApplicationContext());
		
		//Layout : Variable
		member_id_list = new ArrayList<String>();
		
		//Layout : UI Widget
		linParent = (LinearLayout)findViewById(R.id.lin_parent);
		linInner = (LinearLayout)findViewById(R.id.lin_inner);
		txvTitle = (TextView)findViewById(R.id.txv_title);
		txvGoal = (TextView)findViewById(R.id.txv_goal);
		txvAssist = (TextView)findViewById(R.id.txv_assist);
		txvGoalTime = (TextView)findViewById(R.id.txv_goal_time);
		spinner_goal = (Spinner)findViewById(R.id.spinner_goal);
		spinner_assist = (Spinner)findViewById(R.id.spinner_assist);
		spinner_goal_time = (Spinner)findViewById(R.id.spinner_goal_time);
		btnDone = (Button)findViewById(R.id.btn_done);
		
		//Layout : Size
		linParent.getLayoutParams().width = re.size(900);
		txvTitle.getLayoutParams().height = re.size(144);
		linInner.setPadding(re.size(50), re.size(80), re.size(50), re.size(80));
		txvAssist.setPadding(0, re.size(80), 0, 0);
		txvGoalTime.setPadding(0, re.size(80), 0, 0);
		
		//Layout : Font
		txvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		txvGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		txvAssist.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		txvGoalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		btnDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		
		// With no team there are no members to choose, so the scorer and assister rows are hidden
		// and the minute row loses the top gap that separated it from them.
		if(team_id.equals("0")){
			txvGoal.setVisibility(View.GONE);
			txvAssist.setVisibility(View.GONE);
			spinner_goal.setVisibility(View.GONE);
			spinner_assist.setVisibility(View.GONE);
			txvGoalTime.setPadding(0, 0, 0, 0);
		}
		
		//Layout : Adapter
		adapter_goal = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item) {
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View v = super.getView(position, convertView, parent);
		        ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position));
		        ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
		        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.fontA));
		        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
		        ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.fontA));
		        return v;
		    }
		};
		adapter_goal.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		adapter_assist = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item) {
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View v = super.getView(position, convertView, parent);
		        ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position));
		        ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
		        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.fontA));
		        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
		        ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.fontA));
		        return v;
		    }
		};
		adapter_assist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		adapter_goal_time = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item) {
			@Override
		    public View getView(int position, View convertView, ViewGroup parent) {
		        View v = super.getView(position, convertView, parent);
		        ((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position));
		        ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(position));
		        ((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.fontA));
		        ((TextView) v.findViewById(android.R.id.text1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
		        ((TextView) v.findViewById(android.R.id.text1)).setHintTextColor(getResources().getColor(R.color.fontA));
		        return v;
		    }
		};
		adapter_goal_time.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Index 0 is "-" and index i is minute i, so a position can be stored directly as the
		// minute: 15 selects "15" followed by the minute suffix.
		adapter_goal_time.add("-");
		for(int i = 0; i < 180; i++){
			adapter_goal_time.add(Integer.toString(i + 1) + getResources().getString(R.string.match_minute));
		}
		spinner_goal_time.setAdapter(adapter_goal_time);
		
		// A goal_time of "0" leaves the "-" entry at index 0 selected.
		if(!goal_time.equals("0")){
			spinner_goal_time.setSelection(Integer.parseInt(goal_time));
		}
		
		//Text
		txvTitle.setText(getResources().getString(R.string.match_modify_goal));
		
		//Button
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// In minute-only mode no member extras are put, so the caller gets only position
				// and goal_time.
				if(!team_id.equals("0")){
					// The spinner position indexes member_id_list directly; choosing "-" returns
					// id "0".
					intent.putExtra("member_id", member_id_list.get(spinner_goal.getSelectedItemPosition()));
					intent.putExtra("as_member_id", member_id_list.get(spinner_assist.getSelectedItemPosition()));
					intent.putExtra("goal_member_nm", (String)spinner_goal.getSelectedItem());
					intent.putExtra("as_member_nm", (String)spinner_assist.getSelectedItem());
				}
				intent.putExtra("position", position);
				// The minute is returned as the spinner index, so "-" comes back as "0", the same
				// value that means unset on input.
				intent.putExtra("goal_time", Integer.toString(spinner_goal_time.getSelectedItemPosition()));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		if(!team_id.equals("0")){
			setting();
		}
	}
	
	/**
	 * Fetches the team's members for the device language; the response is handled by success() and
	 * errors by error().
	 */
	public void getMemberList(){
		//HTTP	
		String url = Constants.API.MEMBER_ALL + team_id + "/" + Locale.getDefault().getLanguage().toString();
		StringRequest req = new StringRequest(Request.Method.POST, url, success(), error());
		AppController.getInstance().addToRequestQueue(req);
	}
	
	/**
	 * Builds both member spinners from the shared MatchActivity.memberList. Both this method and
	 * success() append without clearing, so the lists stay aligned only if one of them fills them
	 * once.
	 */
	public void setting(){
		adapter_goal.add("-");
		adapter_assist.add("-");
		member_id_list.add("0");
		for(int i = 0; i < MatchActivity.memberList.size(); i++){
			Member m = MatchActivity.memberList.get(i);
			String m_id = m.getMemberId();
			String m_nm = m.getMemberName();
			member_id_list.add(m_id);
			adapter_goal.add(m_nm);
		    adapter_assist.add(m_nm);
		}
		// Adapters are attached only after every item is added, and the initial selections are
		// applied after that.
		spinner_goal.setAdapter(adapter_goal);
		spinner_assist.setAdapter(adapter_assist);
		
		spinner_goal.setSelection(getMemberPositionById(member_id));
		spinner_assist.setSelection(getMemberPositionById(as_member_id));
	}
	
	private Response.Listener<String> success(){
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String json){
				try{
					// Expects an object with a "result" array whose items carry member_id and
					// member_nm; a malformed response is caught below and leaves the spinners
					// unset.
					JSONArray result = new JSONObject(json).getJSONArray("result");
					adapter_goal.add("-");
					adapter_assist.add("-");
					member_id_list.add("0");
					for(int i = 0; i < result.length(); i++){
						JSONObject c = result.getJSONObject(i);
						String m_id = c.getString("member_id");
						String m_nm = c.getString("member_nm");
						member_id_list.add(m_id);
						adapter_goal.add(m_nm);
					    adapter_assist.add(m_nm);
					}
					spinner_goal.setAdapter(adapter_goal);
					spinner_assist.setAdapter(adapter_assist);
					
					spinner_goal.setSelection(getMemberPositionById(member_id));
					spinner_assist.setSelection(getMemberPositionById(as_member_id));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	private Response.ErrorListener error() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {}
		};
	}
	
	/**
	 * Returns the first index whose id matches, or 0 ("-") when nothing matches, including a null
	 * id. Example: members with ids "7" and "9" give ["0","7","9"], so "9" returns 2.
	 */
	public int getMemberPositionById(String member_id){
		int position = 0;
		for(int i = 0; i < member_id_list.size(); i++){
			if(member_id_list.get(i).equals(member_id)){
				position = i;
				break;
			}
		}
		return position;
	}
}
