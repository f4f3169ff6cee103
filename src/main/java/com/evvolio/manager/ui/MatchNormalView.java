/*
 * Builds a scoreboard block for one match. The constructor creates an inner vertical container and
 * then calls setting, which inflates the match layout into it, sizes its text and buttons, fills
 * in team names, goal counts and a schedule line, and connects the two goal buttons to an optional
 * listener. After that, each goal count exists only as the text of its TextView, and the add and
 * remove methods read, change and write back that text. liveMode restyles the container and
 * depends on views that setting has already looked up.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.util.Resize;

public class MatchNormalView extends LinearLayout{

	LinearLayout linParent;
	TextView txvSchedule, txvScore, txvHomeGoal, txvHomeName, txvAwayGoal, txvAwayName;
	Button btnHome, btnAway;
	LinearLayout linGoal;

	private LayoutInflater mInflater;
    private Context mContext;
    private LinearLayout mMainContainer;
    
    private Match match;
    private Resize re;
    private DateTimeFormat dtf;
    
    /**
     * Receives true from the home goal button and false from the away goal button.
     */
    public interface OnGoalMemberClickListener {
        public void onGoalClick(boolean ishome);
    }
    
    private OnGoalMemberClickListener listener;
    
    public MatchNormalView(final Context context, Match m) {
		super(context);

		mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every child built by setting goes into this container rather than into the view itself,
        // so liveMode can resize and restyle it as one block.
        mMainContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mMainContainer, param);
        
        re = new Resize(context);
        match = m;
        dtf = new DateTimeFormat(context);
        
        // Runs last because it needs re, dtf and match, which are assigned above.
        setting(m);
	}
	
	/**
	 * Uses txvSchedule and linParent, which are assigned by setting, so it works only after the
	 * constructor has run.
	 */
	public void liveMode() {
	    txvSchedule.setVisibility(View.GONE);
	    // Replaces the container height set in setting with one scaled through Resize from 270.
	    mMainContainer.getLayoutParams().height = re.size(270);
	    mMainContainer.setBackgroundResource(android.R.color.transparent);
        mMainContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
	    linParent.setGravity(Gravity.TOP);
	}

    /**
     * Each call inflates a new copy of the layout, appends it to the container, and points the
     * view fields at that newest copy.
     */
    public void setting(Match m) {
		mMainContainer.setOrientation(VERTICAL);
	  	mMainContainer.setBackgroundResource(R.color.black);
    	mMainContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, re.size(420)));
    	mMainContainer.setGravity(Gravity.CENTER);
    	
    	LinearLayout view = (LinearLayout)mInflater.inflate(R.layout.view_match_normal, null);
    	linParent = (LinearLayout)view.findViewById(R.id.parent);
    	
    	txvSchedule = (TextView) view.findViewById(R.id.txv_schedule);
    	txvScore = (TextView) view.findViewById(R.id.txv_score);
    	txvHomeGoal = (TextView) view.findViewById(R.id.txv_score_home);
    	txvHomeName = (TextView) view.findViewById(R.id.txv_home_name);
    	txvAwayGoal = (TextView) view.findViewById(R.id.txv_score_away);
    	txvAwayName = (TextView) view.findViewById(R.id.txv_away_name);
    	btnHome = (Button) view.findViewById(R.id.btn_home_goal);
    	btnAway = (Button) view.findViewById(R.id.btn_away_goal);
    	linGoal = (LinearLayout) view.findViewById(R.id.lin_goal);
        
    	// When the constructor's match has a cup flag of 1, both goal buttons are hidden, so
    	// onGoalClick cannot fire from this view.
    	if (match.getIsCup() == 1) {
            btnHome.setVisibility(View.GONE);
            btnAway.setVisibility(View.GONE);
        }
    	
    	txvSchedule.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(34));
    	txvSchedule.setPadding(0, 0, 0, re.size(20));
    	linGoal.setPadding(0, re.size(30), 0, 0);

    	txvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(84));
    	txvHomeGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(84));
    	txvAwayGoal.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(84));
    	
    	txvHomeName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
    	txvAwayName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));
    	
    	txvHomeName.setPadding(re.size(30), 0, re.size(30), 0);
    	txvAwayName.setPadding(re.size(30), 0, re.size(30), 0);
    	
    	btnHome.getLayoutParams().width = re.size(214);
    	btnHome.getLayoutParams().height = re.size(80);
    	btnAway.getLayoutParams().width = re.size(214);
    	btnAway.getLayoutParams().height = re.size(80);

        // A missing count, either null or the text "null", shows as 0. Any other value must parse
        // as an int, so "3" gives 3.
        int hg = 0;
        if (m.getGf() != null && !m.getGf().equals("null")) {
            hg = Integer.parseInt(m.getGf());
        }
        int ag = 0;
        if (m.getGa() != null && !m.getGa().equals("null")) {
            ag = Integer.parseInt(m.getGa());
        }

        // The home side shows getTeamNm and the away side shows getTitle.
        txvHomeName.setText(m.getTeamNm());
    	txvAwayName.setText(m.getTitle());
    	
    	txvHomeGoal.setText(Integer.toString(hg));
        txvAwayGoal.setText(Integer.toString(ag));
    	
    	String schedule = dtf.getDateWithWeekDayAndTime(m.getSchedule()) + " / " + m.getLocation();
    	txvSchedule.setText(schedule);
    	
    	// The listener field is read when the button is clicked, so a listener set after
    	// construction still receives clicks. Clicks made while it is null are ignored.
    	btnHome.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (listener != null) {
                	listener.onGoalClick(true);
                }
        	}
        });
    	
    	btnAway.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (listener != null) {
                	listener.onGoalClick(false);
                }
        	}
        });

    	mMainContainer.addView(view);
	}
    
    /**
     * Parses the displayed home count, adds one and writes it back, so "2" becomes "3". The Match
     * object is not touched.
     */
    public void goal_add() {
    	int a = Integer.parseInt(txvHomeGoal.getText().toString());
    	a++;
    	txvHomeGoal.setText(Integer.toString(a));
    }
    
    /**
     * Stops at zero: "1" becomes "0", and "0" stays "0".
     */
    public void goal_remove() {
    	int a = Integer.parseInt(txvHomeGoal.getText().toString());
    	if(a > 0){
    		a--;
        	txvHomeGoal.setText(Integer.toString(a));
    	}
    }
    
    /**
     * Works like goal_add, but on the away count.
     */
    public void ga_add() {
    	int a = Integer.parseInt(txvAwayGoal.getText().toString());
    	a++;
    	txvAwayGoal.setText(Integer.toString(a));
    }
    
    public void ga_remove() {
    	int a = Integer.parseInt(txvAwayGoal.getText().toString());
    	if(a > 0){
    		a--;
        	txvAwayGoal.setText(Integer.toString(a));
    	}
    }
    
    /**
     * Passing null turns click forwarding off again, because both button handlers check for null.
     */
    public void setOnGoalMemberClickListener(OnGoalMemberClickListener l) {
        listener = l;
    }
}
