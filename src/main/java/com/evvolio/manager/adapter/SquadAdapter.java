/*
 * Shows Member rows in one of two modes fixed at construction. TYPE_MEMBER fills match, MOM, goal
 * and assist counts, colors the back number by the member's order and adds the connect icon when a
 * user id is present. TYPE_LINEUP hides those stat views and shows only back number, name and
 * position. Every row inflates the single layout passed in, with its views cached in a ViewHolder
 * tag. Taps hand the whole Member to the listener set with setOnMemberClickListener.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvolio.manager.AppController;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Member;

import java.util.List;

public class SquadAdapter extends ArrayAdapter<Member> {
	public static final int TYPE_MEMBER = 0;
	public static final int TYPE_LINEUP = 1;

	private List<Member> memberList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayout;
	/**
	 * Set only by the constructor, so every row of one adapter uses the same mode and recycled
	 * rows never need their hidden views shown again.
	 */
	private int type = TYPE_MEMBER;

	public SquadAdapter(Context context, int layout, List<Member> memberList, int type) {
		super(context, layout, memberList);

		mContext = context;
		this.memberList = memberList;
		mLayout = layout;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
	}

	public class ViewHolder {
		TextView txvBackNum;
		TextView txvName;
		TextView txvPosition;
		TextView txvMatch;
		TextView txvMom;
		TextView txvGoal;
		TextView txvAssist;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder h;

		final Member member = memberList.get(position);

		if (v == null) {
			h = new ViewHolder();

			v = mInflater.inflate(mLayout, null);
			h.txvBackNum = (TextView)v.findViewById(R.id.txv_back_no);
			h.txvName = (TextView)v.findViewById(R.id.txv_name);
			h.txvPosition = (TextView)v.findViewById(R.id.txv_position);
			h.txvMatch = (TextView)v.findViewById(R.id.txv_match);
			h.txvMom = (TextView)v.findViewById(R.id.txv_mom);
			h.txvGoal = (TextView)v.findViewById(R.id.txv_goal);
			h.txvAssist = (TextView)v.findViewById(R.id.txv_assist);

			v.setTag(h);
		} else {
			h = (ViewHolder)v.getTag();
		}

		if (type == TYPE_LINEUP) {
			h.txvMatch.setVisibility(View.GONE);
			h.txvMom.setVisibility(View.GONE);
			h.txvGoal.setVisibility(View.GONE);
			h.txvAssist.setVisibility(View.GONE);
		} else {

			// A user id that is null or the text "null" gets no connect icon; the icon is set or
			// cleared on every bind because rows are recycled.
			if (member.getUserId() == null || member.getUserId().equals("null")) {
				h.txvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				h.txvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.squad_connect, 0);
			}
			h.txvName.setTextColor(mContext.getResources().getColor(R.color.fontA));

			h.txvMom.setText(member.getMomCnt());
			h.txvMatch.setText(member.getMatchCnt());

			h.txvGoal.setText(member.getGoalCnt());
			h.txvAssist.setText(member.getAssistCnt());

			// Back number color by order: 1 is yellow, 2 to 7 blue, 8 to 12 green, and anything
			// else, including 0, negatives and 13 or more, red; for example order 9 falls in the
			// green band.
			int order = member.getOrder();
			if (order == 1) {
				h.txvBackNum.setTextColor(mContext.getResources().getColor(R.color.yellow));
			} else if (order > 1 && order < 8) {
				h.txvBackNum.setTextColor(mContext.getResources().getColor(R.color.blue));
			} else if (order > 7 && order < 13) {
				h.txvBackNum.setTextColor(mContext.getResources().getColor(R.color.green));
			} else {
				h.txvBackNum.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}

		// The position name is looked up by the member's position code in AppController's position
		// list.
		String position_nm = AppController.getPositionList().get(member.getPositionCd());

		h.txvBackNum.setText(member.getBackNo());
		h.txvName.setText(member.getMemberName());
		h.txvPosition.setText(position_nm);

		// The listener is looked up when tapped, so one set after drawing still gets the captured
		// member.
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onMemberClick(member);
				}
			}
		});
		return v;
	}

	private OnMemberClickListener mListener;

	// 클릭리스너 인터페이스 정의
	public interface OnMemberClickListener {
		void onMemberClick(Member member);
	}

	// 리스너 객체를 전달하는 메서드
	public void setOnMemberClickListener(OnMemberClickListener l) {
		mListener = l;
	}
}
