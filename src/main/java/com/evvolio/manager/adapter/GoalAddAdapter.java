/*
 * Lists members as tappable rows that show a back number and a name. A tap hands the member's id
 * and name to the OnGoalClickListener. The row height, the number column width and both text sizes
 * are set in pixels from re.size on every bind.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.model.Member;
import com.evvolio.manager.util.Resize;

import java.util.List;

public class GoalAddAdapter extends ArrayAdapter<Member> {

	private Context mContext;
	private int mLayout;
	private LayoutInflater mInflater;
	private List<Member> memberList;
	private OnGoalClickListener listener;
	private Resize re;
	
	public interface OnGoalClickListener {
	    public void onGoal(String member_id, String member_nm);
	}
	
	public GoalAddAdapter(Context context, int layout, List<Member> memberList) {
		super(context, layout, memberList);
		mContext = context;
		this.memberList = memberList;
		mLayout = layout;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		re = new Resize(mContext);
	}
	
	public class ViewHolder {
		TextView txvNum;
		TextView txvName;
	}
	
	public int getCount() {
        return super.getCount();
    }
	
	public long getItemId(int position) {
        return super.getItemId(position);
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        // Reads memberList instead of getItem. Both see the same list, because ArrayAdapter keeps
        // the list given to its constructor.
        final Member member = memberList.get(position);
		ViewHolder h;	

		
        if (v == null) {
            h = new ViewHolder();
            v = mInflater.inflate(mLayout, null);
            h.txvNum = (TextView)v.findViewById(R.id.txv_num);
            h.txvName = (TextView)v.findViewById(R.id.txv_name);            
            v.setTag(h);
        }
        else {
        	h = (ViewHolder)v.getTag();
        }
        h.txvNum.setText(member.getBackNo());
        h.txvName.setText(member.getMemberName());
        
        // The background is reset on each bind, whether the row is new or recycled.
        v.setBackgroundResource(R.drawable.selector_basic);
        
        // The click handler is attached only if a listener is set at bind time, so a listener set
        // later takes effect only when rows are bound again.
        if(listener != null) {
	        v.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                listener.onGoal(member.getMemberId(), member.getMemberName());
	            }
	        });
        }

		v.setMinimumHeight(re.size(150));
		h.txvNum.getLayoutParams().width = re.size(150);
		// COMPLEX_UNIT_PX makes the text size a raw pixel count, so the values from re.size are
		// used without further scaling.
		h.txvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		h.txvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, re.size(48));
		
        return v;
	}
	
	public void setOnGoalClickListener(OnGoalClickListener l) {
		this.listener = l;
	}
}
