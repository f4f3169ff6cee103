/*
 * Builds one statistics card as a vertical stack: a spacer, a title bar, a graph that starts
 * hidden, and up to five rows inflated from row_rank. The constructor creates an inner container
 * and calls setting(), which builds every child and keeps each row's text views in fields, but
 * does not attach the rows. The caller then picks one of setting_gf_ga, setting_gf, setting_assist
 * or setting_mom. That method writes the title and row texts and adds the rows to the container in
 * display order. setting_gf_ga derives per-match averages from a Record, while the other three
 * copy values from a list of Rank entries.
 */
package com.evvolio.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.model.Rank;
import com.evvolio.manager.model.Record;
import com.evvolio.manager.util.Resize;

import java.util.ArrayList;
import java.util.List;

public class RecordRankView extends LinearLayout {
	private Resize re;
	private int VIEW_TYPE = -1;
	Record record;
	/**
	 * Each list holds the reference last passed to its setting method. momList stays null until
	 * setting_mom runs, while the other two start as empty lists.
	 */
	List<Rank> goalList = new ArrayList<Rank>();
	List<Rank> asList = new ArrayList<Rank>();
	List<Rank> momList;
	private final static int TYPE_GF_GA = 0, TYPE_GF = 1, TYPE_GA = 2;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private LinearLayout mMainContainer;
	TextView txvTitle;
	/**
	 * Index n in each group of fields belongs to row view vn. setting() binds them, and the
	 * population methods write to them.
	 */
	TextView name1, name2, name3, name4, name5;
	TextView goal1, goal2, goal3, goal4, goal5;
	TextView match1, match2, match3, match4, match5;
	TextView back_no1, back_no2, back_no3, back_no4, back_no5;
	LinearLayout linParent1, linParent2, linParent3, linParent4, linParent5;
	RecordGraphView graphView;
	View v1, v2, v3, v4, v5;
	
	/**
	 * The inner container must exist before setting() runs, because setting() adds every child to
	 * mMainContainer and not to this view. The inflater is also fetched first, since setting()
	 * inflates the rows.
	 */
	public RecordRankView(Context context, AttributeSet attrs, int type) {
		super(context, attrs);
		mContext = context;
		re = new Resize(mContext);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMainContainer = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(mMainContainer, params);

		this.setting();

	}
	
	/**
	 * Creates all children exactly once. The five rows are only bound here and stay detached until
	 * a population method adds them, so rows with no data never appear on screen.
	 */
	public void setting(){
		mMainContainer.setOrientation(LinearLayout.VERTICAL);
		mMainContainer.setGravity(Gravity.CENTER);
		mMainContainer.setBackgroundResource(R.color.background);
		
		// Spacer drawn in the background colour, so it shows as a gap above the white title bar.
		View vv = new View(mContext);
		LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		vv.setLayoutParams(pp);
		vv.getLayoutParams().height = re.size(60);
		vv.setBackgroundResource(R.color.background);
		mMainContainer.addView(vv);

		txvTitle = new TextView(mContext);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txvTitle.setLayoutParams(params);
		txvTitle.setBackgroundResource(R.color.white);
		txvTitle.setGravity(Gravity.CENTER);
		txvTitle.setTextColor(getResources().getColor(R.color.fontA));
		
		// The graph sits directly under the title in the stack but is hidden; only setting_gf_ga
		// makes it visible.
		graphView = new RecordGraphView(mContext, null);
		
		mMainContainer.addView(txvTitle);
		mMainContainer.addView(graphView);
		graphView.setVisibility(View.GONE);
		txvTitle.getLayoutParams().height = re.size(144);
		
		// All five rows come from the same layout, so each copy is searched by the same child ids,
		// and fields with the same number belong to the same row.
		v1 = mInflater.inflate(R.layout.row_rank, null);
		name1 = (TextView)v1.findViewById(R.id.txv_name);
		goal1 = (TextView)v1.findViewById(R.id.txv_goal);
		back_no1 = (TextView)v1.findViewById(R.id.txv_back_no);
		match1 = (TextView)v1.findViewById(R.id.txv_match);
		
		v2 = mInflater.inflate(R.layout.row_rank, null);
		name2 = (TextView)v2.findViewById(R.id.txv_name);
		goal2 = (TextView)v2.findViewById(R.id.txv_goal);
		back_no2 = (TextView)v2.findViewById(R.id.txv_back_no);
		match2 = (TextView)v2.findViewById(R.id.txv_match);
		
		v3 = mInflater.inflate(R.layout.row_rank, null);
		name3 = (TextView)v3.findViewById(R.id.txv_name);
		goal3 = (TextView)v3.findViewById(R.id.txv_goal);
		back_no3 = (TextView)v3.findViewById(R.id.txv_back_no);
		match3 = (TextView)v3.findViewById(R.id.txv_match);
		
		v4 = mInflater.inflate(R.layout.row_rank, null);
		name4 = (TextView)v4.findViewById(R.id.txv_name);
		goal4 = (TextView)v4.findViewById(R.id.txv_goal);
		back_no4 = (TextView)v4.findViewById(R.id.txv_back_no);
		match4 = (TextView)v4.findViewById(R.id.txv_match);
		
		v5 = mInflater.inflate(R.layout.row_rank, null);
		name5 = (TextView)v5.findViewById(R.id.txv_name);
		goal5 = (TextView)v5.findViewById(R.id.txv_goal);
		back_no5 = (TextView)v5.findViewById(R.id.txv_back_no);
		match5 = (TextView)v5.findViewById(R.id.txv_match);
		
		v1.setBackgroundResource(R.color.white);
		v2.setBackgroundResource(R.color.white);
		v3.setBackgroundResource(R.color.white);
		v4.setBackgroundResource(R.color.white);
		v5.setBackgroundResource(R.color.white);

		linParent1 = (LinearLayout)v1.findViewById(R.id.lin_parent);
		linParent2 = (LinearLayout)v2.findViewById(R.id.lin_parent);
		linParent3 = (LinearLayout)v3.findViewById(R.id.lin_parent);
		linParent4 = (LinearLayout)v4.findViewById(R.id.lin_parent);
		linParent5 = (LinearLayout)v5.findViewById(R.id.lin_parent);
		
		// Left padding is zero in ranking mode, where the back-number column starts each row.
		// setting_gf_ga later applies equal padding on all sides once it hides that column.
		linParent1.setPadding(0, re.size(40), re.size(40), re.size(40));
		linParent2.setPadding(0, re.size(40), re.size(40), re.size(40));
		linParent3.setPadding(0, re.size(40), re.size(40), re.size(40));
		linParent4.setPadding(0, re.size(40), re.size(40), re.size(40));
		linParent5.setPadding(0, re.size(40), re.size(40), re.size(40));
		
		// A fixed back-number width keeps the name columns lined up across the five rows.
		back_no1.getLayoutParams().width = re.size(120);
		back_no2.getLayoutParams().width = re.size(120);
		back_no3.getLayoutParams().width = re.size(120);
		back_no4.getLayoutParams().width = re.size(120);
		back_no5.getLayoutParams().width = re.size(120);
		
		
		
	}
	
	/**
	 * Fills the four summary rows from a Record: goals for and against per match, then the largest
	 * single value for and against. It attaches v1 to v4 and leaves v5 off.
	 */
	public void setting_gf_ga(Record r){
		
		record = r;

		graphView.setVisibility(View.VISIBLE);
		int sum_gf = 0;
		int sum_ga = 0;
		float avg_gf = 0, avg_ga = 0;
		int max_gf = 0, max_ga = 0;

		// The match count is wins plus draws plus losses. Integer.parseInt throws
		// NumberFormatException unless each count string is plain integer text.
		int match_cnt = Integer.parseInt(record.getWinCnt())
				+ Integer.parseInt(record.getDrawCnt())
				+ Integer.parseInt(record.getLoseCnt());

		// A total given as the text "null" keeps its zero default. Example: sum_gf "17" over 5 + 2
		// + 3 = 10 matches gives avg_gf 1.7, shown as "1.7" plus the goal suffix.
		if (!record.getSumGf().equals("null")) {
			sum_gf = Integer.parseInt(record.getSumGf());
			avg_gf = (float) sum_gf / (float) match_cnt;
		}
		if (!record.getSumGa().equals("null")) {
			sum_ga = Integer.parseInt(record.getSumGa());
			avg_ga = (float) sum_ga / (float) match_cnt;
		}
		// The maximum values use the same "null" check as the sums. They have no braces because
		// each guards a single assignment.
		if (!record.getMaxGf().equals("null"))
			max_gf = Integer.parseInt(record.getMaxGf());
		if (!record.getMaxGa().equals("null"))
			max_ga = Integer.parseInt(record.getMaxGa());


		// The graph receives the raw totals, not the per-match averages.
		graphView.setting(sum_gf, sum_ga);
		
		txvTitle.setText(getResources().getString(R.string.record_gf_title));
		
		name1.setText(R.string.record_match_per_gf);
		name2.setText(R.string.record_match_per_ga);
		name3.setText(R.string.record_match_max_gf);
		name4.setText(R.string.record_match_max_ga);
		
		// %.1f rounds to one decimal and formats with the default locale, so some locales print a
		// comma as the separator.
		goal1.setText(String.format("%.1f", avg_gf) + getResources().getString(R.string.record_goal));
		goal2.setText(String.format("%.1f", avg_ga) + getResources().getString(R.string.record_goal));
		goal3.setText(Integer.toString(max_gf) + getResources().getString(R.string.record_goal));
		goal4.setText(Integer.toString(max_ga) + getResources().getString(R.string.record_goal));
		
		// Restores the left inset that setting() removed, because the back-number column is hidden
		// below.
		linParent1.setPadding(re.size(40), re.size(40), re.size(40), re.size(40));
		linParent2.setPadding(re.size(40), re.size(40), re.size(40), re.size(40));
		linParent3.setPadding(re.size(40), re.size(40), re.size(40), re.size(40));
		linParent4.setPadding(re.size(40), re.size(40), re.size(40), re.size(40));
		linParent5.setPadding(re.size(40), re.size(40), re.size(40), re.size(40));
		
		// The order of the addView calls sets the order of rows under the graph. Android rejects a
		// child that already has a parent, so only one population method should run per instance.
		mMainContainer.addView(v1);
		mMainContainer.addView(v2);
		mMainContainer.addView(v3);
		mMainContainer.addView(v4);
		
		back_no1.setVisibility(View.GONE);
		back_no2.setVisibility(View.GONE);
		back_no3.setVisibility(View.GONE);
		back_no4.setVisibility(View.GONE);
	}
	
	/**
	 * Binds up to five Rank entries, in list order, to rows v1 to v5 and attaches each filled row.
	 * No sorting happens here, so the list's order is the rank order shown. Entries past index 4
	 * match no case and are ignored. An empty list leaves only the spacer and the title.
	 */
	public void setting_gf(List<Rank> goalList){
		this.goalList = goalList;
		
		txvTitle.setText(getResources().getString(R.string.record_rank_gf));
				
		// Row i is attached only when entry i exists, so filled rows always form an unbroken run
		// from the top.
		for(int i=0; i<goalList.size(); i++){
			Rank r = goalList.get(i);
			
			switch(i){
			case 0:
				back_no1.setText(r.getBackNo());
				name1.setText(r.getMemberNm());
				// The Rank values are joined to localized suffixes through string concatenation,
				// so each is printed as its getter returns it.
				match1.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal1.setText(r.getGoalCnt() + getResources().getString(R.string.record_goal));
				mMainContainer.addView(v1);
				break;
				
			case 1:
				back_no2.setText(r.getBackNo());
				name2.setText(r.getMemberNm());
				match2.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal2.setText(r.getGoalCnt() + getResources().getString(R.string.record_goal));
				mMainContainer.addView(v2);
				break;
				
			case 2:
				back_no3.setText(r.getBackNo());
				name3.setText(r.getMemberNm());
				match3.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal3.setText(r.getGoalCnt() + getResources().getString(R.string.record_goal));
				mMainContainer.addView(v3);
				break;
				
			case 3:
				back_no4.setText(r.getBackNo());
				name4.setText(r.getMemberNm());
				match4.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal4.setText(r.getGoalCnt() + getResources().getString(R.string.record_goal));
				mMainContainer.addView(v4);
				break;
				
			case 4:
				back_no5.setText(r.getBackNo());
				name5.setText(r.getMemberNm());
				match5.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal5.setText(r.getGoalCnt() + getResources().getString(R.string.record_goal));
				mMainContainer.addView(v5);
				break;
			
			}
		}
	}
	
	/**
	 * Binds rows the same way as setting_gf, except that the count column shows getAsCnt()
	 * followed by the assist suffix instead of goals.
	 */
	public void setting_assist(List<Rank> asList){
		this.asList = asList;
		
		txvTitle.setText(getResources().getString(R.string.record_rank_assist));
		
		// As in setting_gf, a list shorter than five leaves the remaining rows detached, and a
		// longer list stops filling after index 4.
		for(int i=0; i<asList.size(); i++){
			Rank r = asList.get(i);
			
			switch(i){
			case 0:
				back_no1.setText(r.getBackNo());
				name1.setText(r.getMemberNm());
				match1.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal1.setText(r.getAsCnt() + getResources().getString(R.string.record_assist));
				mMainContainer.addView(v1);
				break;
				
			case 1:
				back_no2.setText(r.getBackNo());
				name2.setText(r.getMemberNm());
				match2.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal2.setText(r.getAsCnt() + getResources().getString(R.string.record_assist));
				mMainContainer.addView(v2);
				break;
				
			case 2:
				back_no3.setText(r.getBackNo());
				name3.setText(r.getMemberNm());
				match3.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal3.setText(r.getAsCnt() + getResources().getString(R.string.record_assist));
				mMainContainer.addView(v3);
				break;
				
			case 3:
				back_no4.setText(r.getBackNo());
				name4.setText(r.getMemberNm());
				match4.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal4.setText(r.getAsCnt() + getResources().getString(R.string.record_assist));
				mMainContainer.addView(v4);
				break;
				
			case 4:
				back_no5.setText(r.getBackNo());
				name5.setText(r.getMemberNm());
				match5.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal5.setText(r.getAsCnt() + getResources().getString(R.string.record_assist));
				mMainContainer.addView(v5);
				break;
			
			}
		}
	}
	
	/**
	 * Binds rows the same way as setting_gf, except that the count column is passed getMomCnt() on
	 * its own, with no suffix appended.
	 */
	public void setting_mom(List<Rank> momList){
		this.momList = momList;
		
		txvTitle.setText(getResources().getString(R.string.record_rank_mom));
		
		// The match column still gets the match suffix here; only the count column is set
		// directly.
		for(int i=0; i<momList.size(); i++){
			Rank r = momList.get(i);
			
			switch(i){
			case 0:
				back_no1.setText(r.getBackNo());
				name1.setText(r.getMemberNm());
				match1.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal1.setText(r.getMomCnt());
				mMainContainer.addView(v1);
				break;
				
			case 1:
				back_no2.setText(r.getBackNo());
				name2.setText(r.getMemberNm());
				match2.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal2.setText(r.getMomCnt());
				mMainContainer.addView(v2);
				break;
				
			case 2:
				back_no3.setText(r.getBackNo());
				name3.setText(r.getMemberNm());
				match3.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal3.setText(r.getMomCnt());
				mMainContainer.addView(v3);
				break;
				
			case 3:
				back_no4.setText(r.getBackNo());
				name4.setText(r.getMemberNm());
				match4.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal4.setText(r.getMomCnt());
				mMainContainer.addView(v4);
				break;
				
			case 4:
				back_no5.setText(r.getBackNo());
				name5.setText(r.getMemberNm());
				match5.setText(r.getMatchCnt() + getResources().getString(R.string.record_match));
				goal5.setText(r.getMomCnt());
				mMainContainer.addView(v5);
				break;
			
			}
		}
	}
	
	

}
