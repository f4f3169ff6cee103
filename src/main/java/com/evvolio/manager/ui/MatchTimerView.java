/*
 * Shows a round countdown above a MatchNormalView score panel and reports round and elapsed-time
 * figures to its caller. The play button drives a three-state machine: stopped starts a fresh
 * countdown from fullTime, paused resumes from the kept playTime, and playing pauses by cancelling
 * the Timer. A java.util.Timer thread subtracts TIMER_TIC from playTime every 50 ms and posts each
 * value to mHandler. On the main thread, mHandler either refreshes the text and timerView or, once
 * the value reaches zero, ends the round. Until setTime runs, fullTime is 0, so a started round
 * ends on its first tick.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.model.Match;
import com.evvolio.manager.util.Resize;
import com.evvolio.manager.util.TimerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MatchTimerView extends LinearLayout {
	private Context mContext;
	private Resize re;
	private LayoutInflater mInflater;

	private FrameLayout mMainContainer;


	private LinearLayout mMain;

	TextView txvFake;
	TextView txvRound;
	TextView txvTime;
	TextView txvPlay;
	Button btnPlay;

	/**
	 * Round length in milliseconds, set by setTime; 0 means no length was chosen, which
	 * getLastRound and getGoalTime report as 0.
	 */
	private int fullTime = 0;
	/**
	 * Remaining milliseconds of the current round; volatile because the Timer thread writes it and
	 * the main thread reads it. After a round ends it is set to 0, which getGoalTime reads as
	 * nothing played yet in the new round.
	 */
	private volatile int playTime = 0;
	
	/**
	 * Tick period in milliseconds, used both as the schedule interval and as the amount subtracted
	 * on each tick.
	 */
	private final int TIMER_TIC = 50;

	private static  final int STATE_PLAYING = 1;
	private static final int STATE_PAUSED = 2;
	private static  final int STATE_STOPPED = 3;

	private int PLAY_STATE = STATE_STOPPED;
	/**
	 * Round number within this session, starting at 1 and raised by timerDone; before_round holds
	 * the match's earlier rounds, so the label shows their sum.
	 */
	private int round = 1;
	private int before_round = 0;

	TimerView timerView;
	
	Timer mTimer;
	MatchNormalView normalView;

	int selected_time;

	OnGoalMemberClickListener2 listener;

	public interface OnGoalMemberClickListener2 {
		//점수 증가 이벤트 지원 (홈은 true, 원정은 false)
		void onGoalMember(boolean home);
	}

	public void setOnGoalMemberClickListener2(OnGoalMemberClickListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Relays goal clicks from normalView to the outer listener and drops them while none is set.
	 */
	public class CustomGoalMemberClickListener implements MatchNormalView.OnGoalMemberClickListener {

		@Override
		public void onGoalClick(boolean home) {
			if(listener != null)
				listener.onGoalMember(home);
		}

	}

	private Match match;

	public MatchTimerView(Context context, AttributeSet attrs, Match match) {
		super(context, attrs);

		// Integer.parseInt throws NumberFormatException if the match's last round is not a decimal
		// integer, so the view cannot be built in that case.
		this.match = match; before_round = Integer.parseInt(match.getLastRound());
		mContext = context;

		re = new Resize(context);

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mMain = new LinearLayout(context);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mMain,p);
		mMain.setGravity(Gravity.CENTER_HORIZONTAL);
		mMain.setOrientation(LinearLayout.VERTICAL);
		mMain.getLayoutParams().height = re.size(1080);
		mMain.setBackgroundResource(R.drawable.gradient_test);

		setting();

	}

	/**
	 * 분단위의 타임 입력 받음
	 * @param time 경기 시간
	 */
	public void setTime(int time){
		selected_time = time;
		// Converts minutes to milliseconds: time 3 gives 3 * 60 * 1000 = 180000. timerDone also
		// calls this to reset the display and round label for the next round.
		fullTime = 1 * 60 * 1000 * time;
		String t = TimerUtils.time2str(fullTime);
		txvTime.setText(t);
		// With before_round 2 and round 1, this shows ROUND 3.
		txvRound.setText("ROUND " + Integer.toString(before_round + round));
	}

	public void setting(){

		mMainContainer = new FrameLayout(mContext);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mMain.addView(mMainContainer,params);
		mMainContainer.getLayoutParams().height = re.size(810);
		mMainContainer.getLayoutParams().width = re.size(650);
		mMainContainer.setPadding(0, re.size(80), 0, re.size(80));

		timerView = new TimerView(mContext, null);  // 타이머 수동 생성

		LinearLayout view_inner = (LinearLayout) mInflater.inflate(R.layout.view_match_timer, null);
		txvFake = (TextView) view_inner.findViewById(R.id.txv_fake);
		txvRound = (TextView) view_inner.findViewById(R.id.txv_timer_round);
		txvTime = (TextView) view_inner.findViewById(R.id.txv_timer_time);
		btnPlay = (Button) view_inner.findViewById(R.id.btn_timer_play);
		txvPlay = (TextView) view_inner.findViewById(R.id.txv_timer_play);

		txvFake.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(34));
		txvRound.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(38));
		txvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(180));
		txvPlay.setTextSize(TypedValue.COMPLEX_UNIT_PX,re.size(34));


		btnPlay.getLayoutParams().width = re.size(96);
		btnPlay.getLayoutParams().height = re.size(96);
		txvPlay.setPadding(0, re.size(10), 0, 0);
		txvFake.setPadding(0, re.size(10), 0, 0);

		txvPlay.setText(Integer.toString(round) + mContext.getResources().getString(R.string.match_round_start));

		btnPlay.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				// STOPPED goes to PLAYING with a fresh countdown, PAUSED goes to PLAYING by
				// resuming, and PLAYING goes to PAUSED by cancelling the Timer.
				if(PLAY_STATE == STATE_STOPPED){
					btnPlay.setBackgroundResource(R.drawable.btn_match_pause);
					btnPlay.getLayoutParams().width = re.size(96);
					btnPlay.getLayoutParams().height = re.size(96);
					txvPlay.setVisibility(View.INVISIBLE);

					PLAY_STATE = STATE_PLAYING;
					timerStart();
				}else if(PLAY_STATE == STATE_PAUSED){
					btnPlay.setBackgroundResource(R.drawable.btn_match_pause);
					PLAY_STATE = STATE_PLAYING;
					timerResume();
				}else{
					btnPlay.setBackgroundResource(R.drawable.btn_match_play);
					PLAY_STATE = STATE_PAUSED;
					timerPause();
				}

			}
			
		});

		// timerView is added first, so the inflated text and button draw over it in the
		// FrameLayout.
		mMainContainer.addView(timerView);
		mMainContainer.addView(view_inner);

		CustomGoalMemberClickListener clickListener = new CustomGoalMemberClickListener();
		normalView = new MatchNormalView(mContext ,match);
        normalView.setOnGoalMemberClickListener(clickListener);
        normalView.liveMode();

		mMain.addView(normalView);


	}

	public void timerStart(){

		// Only a fresh start resets playTime; timerResume keeps the value left by the pause.
		playTime = fullTime;

		mTimer = new Timer();
		// A delay of 0 runs the first tick at once, so the remaining time drops by 50 ms right
		// after the click.
		mTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				timerTic();
			}

		}, 0, TIMER_TIC);

	}

	public void timerResume(){
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				timerTic();
			}

		}, 0, TIMER_TIC);

	}

	public void timerPause(){
		// A cancelled Timer cannot take new tasks, so the reference is dropped and timerResume
		// builds a new one.
		mTimer.cancel();
		mTimer = null;
	}

	/**
	 * Runs on the Timer thread, which alone counts playTime down while a round plays. UI work is
	 * handed to mHandler instead of touching views here.
	 */
	protected void timerTic(){

		// The decremented value is copied into arg1, so the handler judges the end of the round
		// from this tick's value.
		playTime -= TIMER_TIC;
		if(mHandler != null){
				Message msg = new Message();
				msg.arg1 = playTime;
				mHandler.sendMessage(msg);
		}

	}
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// Ticks still queued after a pause or the round's end are dropped, so a round ends once.
			if(PLAY_STATE != STATE_PLAYING) return;
			if(msg.arg1 <= 0) timerDone();
			else {
				onUpdateTime();
			}

		}

	};

	public void onUpdateTime(){

		// Reads the current playTime rather than the message value, so it may show a later tick
		// than the one that triggered it.
		String time = TimerUtils.time2str(playTime);
		txvTime.setText(time);

		timerView.setProgress(playTime, fullTime);

	}

	public void timerDone(){

		// Stops further ticks; any ticks already queued are dropped by the state check in mHandler
		// once PLAY_STATE becomes STOPPED below.
		mTimer.cancel();
		round++;

		btnPlay.setBackgroundResource(R.drawable.btn_match_play);
		btnPlay.getLayoutParams().width = re.size(72);
		btnPlay.getLayoutParams().height = re.size(72);
		txvPlay.setVisibility(View.VISIBLE);

		txvPlay.setText(Integer.toString(round) + mContext.getResources().getString(R.string.match_round_start));

		// Stopped, so the next click starts a new round from fullTime.
		PLAY_STATE = STATE_STOPPED;

		// Restores the fullTime text and the ROUND label with the raised round. playTime is then
		// 0, so getGoalTime counts the new round as not yet played.
		setTime(selected_time);
		playTime = 0;

		timerView.setProgress(fullTime, fullTime);

	}

	public int getLastRound(){
		//그라운드 0초라면 라운드 체크 X
		if(fullTime == 0) return 0;
		else return round;
	}

	public int getLastTime(){
		//라운드 전체 시간 정보 전달
		return TimerUtils.time2m(fullTime) * round;
	}

	public int getGoalTime(){

		//그라운드 0초라면 정보 전달 X
		if(fullTime == 0) return 0;
		else{
			int fullTimeNum = TimerUtils.time2m(fullTime);
			int playTimeNum;
			if(playTime == 0)
				playTimeNum = TimerUtils.time2m(fullTime);
			else
				playTimeNum = TimerUtils.time2m(playTime);

			// Full length of every round so far minus what remains in the current one. With time2m
			// giving 10 per round, round 2 and 4 remaining, the result is 20 - 4 = 16. When
			// playTime is 0, the current round counts as unplayed, giving 10 * 2 - 10 = 10.
			return (fullTimeNum * round) - playTimeNum;
		}
	}

	/** 득점 추가 */
	public void goal_add() {
        normalView.goal_add();
	}

    /** 득점 제거 */
    public void goal_remove() {
        normalView.goal_remove();
    }

	/** 실점 추가 */
	public void ga_add() {
        normalView.ga_add();
	}

    /** 실점 제거 */
    public void ga_remove() {
        normalView.ga_remove();
    }

	
}
