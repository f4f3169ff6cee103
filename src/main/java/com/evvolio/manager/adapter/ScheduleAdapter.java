/*
 * Fills a PinnedSectionListView with two kinds of Schedule rows. View type 1 is a month header
 * showing month names and a record string. Any other type is a match row with date, title and
 * place, plus either a score with a WIN/DRAW/LOSE verdict or a status icon. getItemViewType
 * returns each item's own view type and getViewTypeCount reports two, so the list recycles header
 * and match rows separately and getView can trust that a recycled view's ViewHolder fits the item.
 * Taps on match rows pass the match id to the listener set through setOnMatchClickListener.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.library.util.Dimens;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Schedule;
import com.evvolio.manager.ui.PinnedSectionListView;

import java.util.List;

public class ScheduleAdapter extends ArrayAdapter<Schedule> implements PinnedSectionListView.PinnedSectionListAdapter {
	private List<Schedule> matchList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayout;
	/**
	 * One formatter built from the context and shared by every date text the rows show.
	 */
	private DateTimeFormat dtf;

	public ScheduleAdapter(Context context, int layout, List<Schedule> matchItems) {
		super(context, layout, matchItems);

		mContext = context;
		mLayout = layout;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		matchList = matchItems;

		dtf = new DateTimeFormat(context);
	}

	/**
	 * Caches the looked-up child views; a header row fills only the first four fields and a match
	 * row only the rest, so the other fields stay null for that row.
	 */
	class ViewHolder {
		RelativeLayout headerParent;
		TextView txvMonth;
		TextView txvMonthEn;
		TextView txvRecord;

		TextView txvDay;
		TextView txvYoil;
		TextView txvTitle;
		TextView txvSchedule;
		TextView txvLocation;
		TextView txvScore;
		TextView txvResult;
		ImageView imvResult;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder h;

		final Schedule match = getItem(position);
		if (v == null) {
			h = new ViewHolder();

			if (match.getViewType() == 1) {
				v = mInflater.inflate(R.layout.row_schedule_header, parent, false);

				h.headerParent = (RelativeLayout)v.findViewById(R.id.ppp);

				h.txvMonth = (TextView)v.findViewById(R.id.txv_month);
				h.txvMonthEn = (TextView)v.findViewById(R.id.txv_month_en);
				h.txvRecord = (TextView)v.findViewById(R.id.txv_record);
			} else {
				v = mInflater.inflate(R.layout.row_schedule, null);

				h.txvDay = (TextView)v.findViewById(R.id.txv_day);
				h.txvYoil = (TextView)v.findViewById(R.id.txv_yoil);
				h.txvTitle = (TextView)v.findViewById(R.id.txv_title);
				h.txvSchedule = (TextView)v.findViewById(R.id.txv_schedule);
				h.txvLocation = (TextView)v.findViewById(R.id.txv_location);
				h.txvScore = (TextView)v.findViewById(R.id.txv_score);
				h.txvResult = (TextView)v.findViewById(R.id.txv_result);
				h.imvResult = (ImageView)v.findViewById(R.id.imv_result);
			}

			v.setTag(h);
		} else {
			h = (ViewHolder)v.getTag();
		}

		// Binding uses the same type test as inflation, so a header item never touches the match
		// fields that are null in its holder.
		if (match.getViewType() == 1) {
			h.txvMonth.setText(dtf.getMonth(DateTimeFormat.MONTH_TYPE_FULL, match.getSchedule()));
			h.txvMonthEn.setText(dtf.getMonth(DateTimeFormat.MONTH_TYPE_MIDDLE, match.getSchedule()));
			h.txvRecord.setText(match.getRecord());
		} else {
			final int match_id = match.getMatchId();

			h.txvDay.setText(dtf.getDay(match.getSchedule()));
			h.txvYoil.setText(dtf.getWeekDay(DateTimeFormat.WEEKDAY_TYPE_MIDDLE, match.getSchedule()));
			h.txvTitle.setText(match.getTitle());
			String sch = dtf.getDateWithWeekDayAndTime(match.getSchedule());
			h.txvSchedule.setText(sch);
			h.txvLocation.setText(match.getLocation());

			// A score that is null or the text "null" means no result yet, so the icon replaces
			// the score and verdict views; each branch sets all three visibilities because a
			// recycled row may come from the other branch.
			if (match.getGf() == null || match.getGf().equals("null")) {
				h.imvResult.setVisibility(View.VISIBLE);
				h.txvScore.setVisibility(View.GONE);
				h.txvResult.setVisibility(View.GONE);

				if (match.getType().equals("match")) {
					Dimens d = new Dimens(mContext);
					// Only "match" items depend on time: a schedule earlier than now gets the
					// finished-match icon and a later one the gray match icon; any other type
					// shows the training icon.
					if (d.stringToMilliseconds(match.getSchedule()) < d.currentMilliseconds()) {
						h.imvResult.setImageResource(R.drawable.ic_end_match_black_40);
					} else {
						h.imvResult.setImageResource(R.drawable.ic_match_gray_40);
					}
				} else {
					h.imvResult.setImageResource(R.drawable.ic_training_gray_40);
				}

			} else {
				// Both goal strings must be decimal integers here, or parseInt throws
				// NumberFormatException; for example gf 2 and ga 1 gives the score "2 : 1" and WIN
				// in green, while 1 and 1 gives DRAW.
				int ga = Integer.parseInt(match.getGa());
				int gf = Integer.parseInt(match.getGf());
				String score = match.getGf() + " : " + match.getGa();
				String result;

				if (ga > gf) {
					result = "LOSE";
					h.txvResult.setTextColor(mContext.getResources().getColor(R.color.red));
				} else if (ga == gf) {
					result = "DRAW";
					h.txvResult.setTextColor(mContext.getResources().getColor(R.color.fontC));
				} else {
					result = "WIN";
					h.txvResult.setTextColor(mContext.getResources().getColor(R.color.green));
				}

				h.txvScore.setText(score);
				h.txvResult.setText(result);

				h.imvResult.setVisibility(View.GONE);
				h.txvScore.setVisibility(View.VISIBLE);
				h.txvResult.setVisibility(View.VISIBLE);

			}

			// The cup mark is cleared for non-cup items so a recycled title does not keep it.
			if (match.getIsCup() == 1) {
				h.txvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_schedule_cup_16, 0);
			} else {
				h.txvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}

			// The listener field is read at click time, so a listener set after the rows are drawn
			// still receives the captured match id.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onMatchClick(match_id);
					}
				}
			});
		}
		return v;
	}

	public int getPage() {
		return 0;
	}

	public OnMatchClickListener mClickListener;

	// 클릭리스너 인터페이스 정의
	public interface OnMatchClickListener {
		void onMatchClick(int matchId);
	}

	// 리스너 객체를 전달하는 메서드
	public void setOnMatchClickListener(OnMatchClickListener l) {
		mClickListener = l;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}
}
