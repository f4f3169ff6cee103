/*
 * Shows a match's goals in a ListView whose header holds a normal score view plus a live-mode
 * flipper (time-set view, then timer view), and records goals chosen in GoalAddActivity or edited
 * in GoalModifyActivity. onCreate pulls the match, goal list and attendance from the hosting
 * MatchActivity, and onCreateView sizes the save bar and, on a fresh start only, calls setting to
 * build the header, adapter and listeners. Results return through onActivityResult: new goals go
 * to the top of the adapter and both score views are bumped together. save adds the timer's round
 * and time onto the match's stored values and hands them, with the goal list, to OnSaveListener.
 */
package com.evvolio.manager.fragment;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evvolio.manager.AppController;
import com.evvolio.manager.GoalAddActivity;
import com.evvolio.manager.GoalModifyActivity;
import com.evvolio.manager.MatchActivity;
import com.evvolio.manager.R;
import com.evvolio.manager.adapter.GoalTimeAdapter;
import com.evvolio.manager.adapter.GoalTimeAdapter.OnGoalModifyListener;
import com.evvolio.manager.adapter.GoalTimeAdapter.OnGoalRemoveListener;
import com.evvolio.manager.model.Goal;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.ui.MatchNormalView;
import com.evvolio.manager.ui.MatchNormalView.OnGoalMemberClickListener;
import com.evvolio.manager.ui.MatchTimeSetView;
import com.evvolio.manager.ui.MatchTimeSetView.OnTimeSetClickListener;
import com.evvolio.manager.ui.MatchTimerView;
import com.evvolio.manager.ui.MatchTimerView.OnGoalMemberClickListener2;
import com.evvolio.manager.util.DatabaseHandler;
import com.evvolio.manager.util.Resize;

import java.util.List;

public class MatchFragment extends Fragment {

	DatabaseHandler db;
	Resize resize;

	Match match;
	List<Goal> goalList;
	List<Member> attendList;
	
	MatchNormalView matchNormalView;
	
	ListView listView;
	GoalTimeAdapter adapter;
	
	/**
	 * Child 0 is the time-set view and child 1 the timer view; the flipper stays hidden until
	 * liveMode is called.
	 */
	ViewFlipper liveFlipper;
	ViewFlipper ff;
	MatchTimerView timerView;

	RelativeLayout relSave;
	TextView txvSaveTitle;
	TextView txvSaveSummary;
	
	OnSaveListener listener;
	
	OnLiveListener liveListener;
	
	
	/**
	 * Needs setting to have run first, since liveFlipper and matchNormalView are only created
	 * there.
	 */
	public void liveMode(){
		liveFlipper.setVisibility(LinearLayout.VISIBLE);
		matchNormalView.setVisibility(LinearLayout.GONE);
	}
	
	public void liveModeCancel(){
		matchNormalView.setVisibility(LinearLayout.VISIBLE);
		liveFlipper.setVisibility(LinearLayout.GONE);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == MatchActivity.REQUEST_GOAL_HOME){			// GoalAddActivity, 우리팀 골 입력후 결과 반환
				String goal_id = data.getStringExtra("goal_id");
				String goal_nm = data.getStringExtra("goal_nm");
				String asist_id = data.getStringExtra("asist_id");
				String asist_nm = data.getStringExtra("asist_nm");
				// Goal time is the timer's elapsed goal time plus the match's stored last time:
				// stored "40" and timer 5 give "45". Integer.parseInt throws if the stored time is
				// not a plain integer string.
				String goal_time = Integer.toString(timerView.getGoalTime() + Integer.parseInt(match.getLastTime()));
				
				// Home goals pass "1" in the fifth argument; the away branch below passes "0".
				Goal goal = new Goal("0", goal_id, asist_id, goal_time, "1", goal_nm, asist_nm);
				
				goal_add(goal, true);
			}else if(requestCode == MatchActivity.REQUEST_GOAL_MODIFY){
				// Position defaults to 0 if the extra is missing. The Goal objects in goalList are
				// edited in place and the adapter is then told to redraw.
				int position = data.getIntExtra("position", 0);
				String member_id = data.getStringExtra("member_id");
				String as_member_id = data.getStringExtra("as_member_id");
				String goal_member_nm = data.getStringExtra("goal_member_nm");
				String as_member_nm = data.getStringExtra("as_member_nm");
				String goal_time = data.getStringExtra("goal_time");
				
				// Scorer and assist are replaced only when a member id came back; the goal time is
				// overwritten in every case.
				if(member_id != null){
					goalList.get(position).setMemberId(member_id);
					goalList.get(position).setAsMemberId(as_member_id);
					goalList.get(position).setGoalMemberNm(goal_member_nm);
					goalList.get(position).setAsMemberNm(as_member_nm);
				}
				goalList.get(position).setGoalTime(goal_time);
				adapter.notifyDataSetChanged();
			}else if(requestCode == MatchActivity.REQUEST_GOAL_AWAY){		// GoalAddActivity, 상대팀 골 입력후 결과 반환
				String gk_id = data.getStringExtra("gk_id");
				String gk_nm = data.getStringExtra("gk_nm");
				String goal_time = Integer.toString(timerView.getGoalTime() + Integer.parseInt(match.getLastTime()));
				
				// The keeper's id and name fill the scorer slots, with assist id "0" and an empty
				// assist name.
				Goal goal = new Goal("0", gk_id, "0", goal_time, "0", gk_nm, "");
				goal.setGk(gk_id, gk_nm);
				Log.d("member_id", goal.getMemberId());
				Log.d("member_nm", goal.getGoalMemberNm());
				goal_add(goal, false);
			}
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_match, container, false);
	    
	    listView = (ListView) v.findViewById(R.id.listView_match_detail);
	    
	    relSave = (RelativeLayout) v.findViewById(R.id.rel_save);
	    txvSaveTitle = (TextView) v.findViewById(R.id.txv_title);
	    txvSaveSummary = (TextView) v.findViewById(R.id.txv_summary);
	    
	    // set size of relative save
	    relSave.setPadding(0, resize.size(25), 0, resize.size(25));
		txvSaveTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, resize.size(50));
		txvSaveSummary.setTextSize(TypedValue.COMPLEX_UNIT_PX, resize.size(34));
	    
	    // check is cup
	    if(match.getIsCup() == 1) relSave.setVisibility(LinearLayout.GONE);
	    else{
	    	relSave.setVisibility(LinearLayout.VISIBLE);
	    }
	     
	    // On a restore the header, adapter and listeners are not rebuilt, and onCreate does not
	    // refetch the match either.
	    if(savedInstanceState == null){
	    	setting();
	    }

	    return v;
	}
	
	public void setting(){
		// create header view
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View header = mInflater.inflate(R.layout.header_match, null);
	    
	    // The normal and timer views get the application context, while the time-set view gets the
	    // activity.
	    matchNormalView = new MatchNormalView(getActivity().getApplicationContext(), match);
	    liveFlipper = new ViewFlipper(getActivity().getApplicationContext());
	    liveFlipper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    MatchTimeSetView timeSetView = new MatchTimeSetView(getActivity(), null);
	    timerView = new MatchTimerView(getActivity().getApplicationContext(), null, match);
	    // Add order sets showNext's direction: it moves from the time-set view to the timer.
	    liveFlipper.addView(timeSetView);
	    liveFlipper.addView(timerView);
	    liveFlipper.setVisibility(LinearLayout.GONE);
	    ((LinearLayout)header).addView(matchNormalView);
	    ((LinearLayout)header).addView(liveFlipper);
	    
        // The transition animates the visibility swap between the normal view and the flipper done
        // by liveMode and liveModeCancel.
        LayoutTransition transition = new LayoutTransition();
        ((LinearLayout) header).setLayoutTransition(transition);
        // add listview header
	    listView.addHeaderView(header);
		
	    adapter = new GoalTimeAdapter(getActivity().getApplicationContext(), R.layout.row_goal_time, goalList);
	    
	    listView.setAdapter(adapter);
	    adapter.setOnGoalModifyListener(new OnGoalModifyListener() {
			
			@Override
			public void onGoalModify(boolean is_home, int position, String member_id, String goal_member_nm,
									String as_member_id, String as_member_nm, String goal_time) {
				Intent i = new Intent(getActivity(), GoalModifyActivity.class);
				i.putExtra("position", position);
				// Home goals send the team id as a string and opponent goals send "0";
				// goalmemberClick sends the team id as an int.
				if(is_home) i.putExtra("team_id", Integer.toString(match.getTeamId()));
				else i.putExtra("team_id", "0");
				
				i.putExtra("member_id", member_id);
				i.putExtra("goal_member_nm", goal_member_nm);
				i.putExtra("as_member_id", as_member_id);
				i.putExtra("as_member_nm", as_member_nm);
				
				i.putExtra("goal_time", goal_time);
				// The returned position is used to index goalList in onActivityResult.
				startActivityForResult(i, MatchActivity.REQUEST_GOAL_MODIFY);
			}
		});
	    adapter.setOnGoalRemoveListener(new OnGoalRemoveListener() {
			
			@Override
			public void onGoalRemove(boolean is_home, int position) {
				// This only lowers the score counters in the two views; the goal rows themselves
				// are not changed by this method.
				goal_remove(is_home, position);
			}
		});
	    matchNormalView.setOnGoalMemberClickListener(new OnGoalMemberClickListener() {
			
			@Override
			public void onGoalClick(boolean is_home) {
				goalmemberClick(is_home);
			}
		});
	    timerView.setOnGoalMemberClickListener2(new OnGoalMemberClickListener2() {
			
			@Override
			public void onGoalMember(boolean is_home) {
				goalmemberClick(is_home);
			}
		});
	    
	    timeSetView.setOnTimeSetClickListener(new OnTimeSetClickListener() {
			
			@Override
			public void onTimeSet(int min) {
				// 0 minutes cancels live mode
				if(min == 0){
					if(liveListener != null) liveListener.onCancel();
				}else{
					// A nonzero choice starts the timer with that many minutes and slides the
					// flipper left to the timer view.
					timerView.setTime(min);
					liveFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
					liveFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
					liveFlipper.showNext();
				}
			}
		});
	    
	    relSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}
	
	/**
	 * The request codes for our team's and the opponent's goal select the matching branch in
	 * onActivityResult.
	 */
	public void goalmemberClick(boolean is_home){
		// Both branches open GoalAddActivity with the same team id; only the "state" extra (1 for
		// home, 3 for away) and the request code differ.
		int request;

		if(is_home){
			request = MatchActivity.REQUEST_GOAL_HOME;
			Intent i = new Intent(getActivity(), GoalAddActivity.class);
			i.putExtra("team_id", match.getTeamId());
			i.putExtra("state", 1);
			startActivityForResult(i, request);
		}else{
			request = MatchActivity.REQUEST_GOAL_AWAY;
			Intent i = new Intent(getActivity(), GoalAddActivity.class);
			i.putExtra("team_id", match.getTeamId());
			i.putExtra("state", 3);
			startActivityForResult(i, request);
		}
	}
	
	/**
	 * Inserting at index 0 keeps the newest goal at the top. Both score views are updated in the
	 * same branch so their counts stay equal.
	 */
	public void goal_add(Goal goal, boolean is_home){
		// insert listItem
		adapter.insert(goal, 0);
		// update view
		if(is_home){
			timerView.goal_add();
			matchNormalView.goal_add();
		}else{
			timerView.ga_add();
			matchNormalView.ga_add();
		}
	}
	
	public void goal_remove(boolean is_home, int pos){
		if(is_home){
			timerView.goal_remove();
			matchNormalView.goal_remove();
		}else{
			timerView.ga_remove();
			matchNormalView.ga_remove();
		}
	}
	
	/**
	 * Nothing happens without a listener. Example: stored round "1" and time "40" with timer round
	 * 1 and time 45 send "2" and "85".
	 */
	public void save(){
		if(listener != null){
			int before_round = Integer.parseInt(match.getLastRound());
			int before_time = Integer.parseInt(match.getLastTime());
			
			int after_round = timerView.getLastRound();
			int after_time = timerView.getLastTime();
			
			listener.onSave(adapter.getItemList(), Integer.toString(before_round + after_round), Integer.toString(before_time + after_time));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // get object
	    resize = new Resize(getActivity());
	    db = AppController.getDatabase();
	    
	    // The host is cast to MatchActivity; a NullPointerException during the lookup is printed
	    // and leaves the fields null.
	    if(savedInstanceState==null){
	    	try {
				match = ((MatchActivity)getActivity()).getMatch();
				goalList = ((MatchActivity)getActivity()).getGoalList();
				attendList = ((MatchActivity)getActivity()).getAttendList();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
	    }
	}
	
	/**
	 * Calls are ignored while detached from an activity. Only the references are replaced;
	 * existing views and the adapter are not rebuilt.
	 */
	public void setItem(Match m, List<Goal> g, List<Member> a){
		if(getActivity() != null){
			match = m;
			goalList = g;
			attendList = a;
		}
	}
	
	/**
	 * Receives the adapter's current goals plus the summed round and time as decimal strings.
	 */
	public interface OnSaveListener{
		public void onSave(List<Goal> goallist, String round, String time);
	}
	
	public void setOnSaveListener(OnSaveListener l){
		listener = l;
	}
	
	/**
	 * Fired when the time-set view reports 0 minutes.
	 */
	public interface OnLiveListener{
		public void onCancel();
	}
	
	public void setOnLiveListener(OnLiveListener l){
		this.liveListener = l;
	}
}
