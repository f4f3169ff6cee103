/*
 * Lists Stadium entries with a name and an address line, hiding the address when it is empty or
 * the text "null". Each bind also applies row height, padding and text sizes passed through
 * Resize.size, so sizing is set in code on top of the layout. Taps on the row's inner linear
 * layout pass the Stadium to the listener set with setOnStadiumClickListener.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.model.Stadium;
import com.evvolio.manager.util.Resize;

import java.util.List;

public class StadiumAdapter extends ArrayAdapter<Stadium> {
	private List<Stadium> stadiumList;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayout;
	private Resize re;

	public StadiumAdapter(Context context, int layout, List<Stadium> stadiumList) {
		super(context, layout, stadiumList);

		mContext = context;
		this.stadiumList = stadiumList;
		mLayout = layout;

		re = new Resize(context);

		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class ViewHolder {
		LinearLayout linParent;
		TextView txvStadiumName;
		TextView txvStadiumAddress;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder h;

		final Stadium stadium = stadiumList.get(position);

		if (v == null) {
			h = new ViewHolder();

			v = mInflater.inflate(mLayout, null);
			h.linParent = (LinearLayout)v.findViewById(R.id.lin_parent);
			h.txvStadiumName = (TextView)v.findViewById(R.id.txv_stadium_nm);
			h.txvStadiumAddress = (TextView)v.findViewById(R.id.txv_address);


			v.setTag(h);
		} else {
			h = (ViewHolder)v.getTag();
		}

		h.txvStadiumName.setText(stadium.getStadiumName());
		h.txvStadiumAddress.setText(stadium.getAddress());

		// Sizes are reapplied on every bind; text sizes use COMPLEX_UNIT_PX, so the Resize result
		// is taken as raw pixels.
		v.setMinimumHeight(re.size(260));
		v.setPadding(re.size(50), 0, re.size(50), 0);

		h.txvStadiumName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(54));

		h.txvStadiumAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(38));
		h.txvStadiumAddress.setPadding(0, re.size(24), 0, 0);

		// getAddress must not be null here, since equals is called on it directly; visibility is
		// set both ways because a recycled row may have hidden it.
		if (stadium.getAddress().equals("null") || stadium.getAddress().length() < 1) {
			h.txvStadiumAddress.setVisibility(View.GONE);
		} else {
			h.txvStadiumAddress.setVisibility(View.VISIBLE);
		}

		// The click is attached to linParent rather than the row view, and the listener field is
		// read when tapped.
		h.linParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(stadium);
				}
			}
		});

		return v;
	}

	private OnStadiumClickListener listener;

	// 클릭리스너 인터페이스 정의
	public interface OnStadiumClickListener {
		void onClick(Stadium stadium);
	}

	// 리스너 객체를 전달하는 메서드
	public void setOnStadiumClickListener(OnStadiumClickListener l) {
		listener = l;
	}
}
