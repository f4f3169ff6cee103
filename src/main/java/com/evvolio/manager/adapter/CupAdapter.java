/*
 * Binds a list of Cup items to rows of two kinds for a pinned-section list. Items whose view type
 * is 1 become header rows that show a title, and all others become cup rows with a name, a city
 * and a date range. getViewTypeCount, getItemViewType and isItemViewTypePinned together tell the
 * list which rows to pin, and that recycled views come in two separate pools. Tapping a cup row
 * passes its cup id to the listener set through setOnCupClickListener.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evvolio.library.util.DateTimeFormat;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Cup;
import com.evvolio.manager.ui.PinnedSectionListView;

import java.util.List;

public class CupAdapter extends ArrayAdapter<Cup> implements PinnedSectionListView.PinnedSectionListAdapter {

	private Context mContext;
	private int mLayout;
	private LayoutInflater mInflater;
	private List<Cup> cupList;
	private DateTimeFormat dtf;
	
	private OnCupClickListener listener;
	
	public interface OnCupClickListener {
	    public void onClick(int cup_id);
	}
	
	public CupAdapter(Context context, int layout, List<Cup> cupList) {
		super(context, layout, cupList);
		mContext = context;
		mLayout = layout;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.cupList = cupList; 
		this.dtf = new DateTimeFormat(context);
	}
	
	/**
	 * Caches the row's text views. A header row fills only txvHeaderTitle, and a cup row fills
	 * only the other three.
	 */
	class ViewHolder {
		TextView txvHeaderTitle;
		TextView txvCupName;
		TextView txvCupCity;
		TextView txvCupSchedule;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
        final Cup cup = getItem(position);
		ViewHolder h;	
        
        if (v == null) {
            h = new ViewHolder();
            // The inflated layout must match the item's type, because a recycled convertView is
            // reused as is and its holder has only the fields for that layout.
            if(cup.getViewType() == 1) {
	            v = mInflater.inflate(R.layout.row_cup_header, parent, false);
	            h.txvHeaderTitle = (TextView)v.findViewById(R.id.txv_cup_header_title);	            
            }
            else {
	            v = mInflater.inflate(R.layout.row_cup, null);
	            h.txvCupName = (TextView)v.findViewById(R.id.txv_cup_name);
	            h.txvCupCity = (TextView)v.findViewById(R.id.txv_cup_city);
	            h.txvCupSchedule = (TextView)v.findViewById(R.id.txv_cup_schedule);
            }
            
            v.setTag(h);
        }
        else {
        	h = (ViewHolder)v.getTag();
        }
        
        if(cup.getViewType() == 1) {
        	h.txvHeaderTitle.setText(cup.getHeaderTitle());
        }
        else {
        	h.txvCupName.setText(cup.getCupName());
        	// A null city, an empty one or the literal text "null" all show as "-".
        	if(cup.getCity()!=null && cup.getCity().length()>0 && !cup.getCity().equals("null"))
        		h.txvCupCity.setText(cup.getCity());
        	else
        		h.txvCupCity.setText("-");
        	// Each date gets a midnight time appended before formatting, so it is passed as a full
        	// date-time string.
        	h.txvCupSchedule.setText(dtf.getYearWithDate(cup.getStartDt()+" 00:00:00")+" - " +dtf.getYearWithDate(cup.getEndDt()+" 00:00:00"));
	        v.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	                listener.onClick(cup.getCupId());
	            }
	        });
        }
                       
        return v;
	}
	
	@Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }
	
	/**
	 * getItemViewType hands back each Cup's own view type, so every Cup must report 0 or 1 to stay
	 * within this count of two pools.
	 */
	public int getViewTypeCount() {
		return 2;
    }
	
	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}
	public void setOnCupClickListener(OnCupClickListener l) {
		this.listener = l;
	}
}
