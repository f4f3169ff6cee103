/*
 * Lists event groups, one row per group, showing its time and the type names of its events joined
 * by commas. It also serves a fast scroll bar through the FastScrollBarAdapter methods. The scroll
 * keywords are the row indices as strings, from "0" to "n-1", kept in timeList, while indexList
 * maps each keyword back to its index. Both are built in the constructor and rebuilt by refresh,
 * which must run whenever the group list changes so the keywords stay in step with getCount.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.manager.R;
import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.EventGroup;
import com.evvolio.manager.ui.FastScrollBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventGroupAdapter extends BaseAdapter implements FastScrollBar.FastScrollBarAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<EventGroup> eventGroupList;
	private List<String> timeList;
	private Map<String, Integer> indexList;
	
    public EventGroupAdapter(Context c, List<EventGroup> eventGroupList) {
        mContext = c;
        this.eventGroupList = eventGroupList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.timeList = new ArrayList<String>();
        this.indexList = new HashMap<String, Integer>();
        // Both collections must exist before this call, since setTimeList fills them.
        setTimeList();
    }
    
    public void setTimeList() {
    	if(timeList.size() > 0) {
    		timeList.clear();
    		indexList.clear();
    	}
    	
    	for(int i = 0; i < eventGroupList.size(); i++) {
    		// Example: three groups give the keywords "0", "1" and "2", and getPosition("1")
    		// returns 1.
    		timeList.add(Integer.toString(i));
    		indexList.put(Integer.toString(i), i);
    	}
    }
    
    public void refresh() {
    	setTimeList();
    	notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return eventGroupList.size();
	}

	@Override
	public EventGroup getItem(int position) {
		return eventGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
        final EventGroup mItem = getItem(position);
        if (v == null) {
            v = mInflater.inflate(R.layout.row_event_group, null);
        }
        
        LinearLayout layout = 	(LinearLayout)	v.findViewById(R.id.lin_event);
        TextView txvTime = 		(TextView)		v.findViewById(R.id.txv_time);
        TextView txvEvent =   (TextView)      v.findViewById(R.id.txv_event);
        
        int event_time = mItem.getEventTime();
        List<Event> eventList = mItem.getEventList();
        
        txvTime.setText(Integer.toString(event_time));
        
        // A group with no events leaves e null, and setText receives null.
        String e = null;
        for(int i = 0; i < eventList.size(); i++) {
        	Event event = eventList.get(i);
	        if(e == null)
	        	e = event.getEventTypeName();
	        else
	        	e += ", " + event.getEventTypeName();
        }
        txvEvent.setText(e);
       
        return v;
	}

	@Override
	public int getPosition(String keyword) {
		// A keyword that is not in the map, such as "5" when there are three groups, returns -1.
		return indexList.containsKey(keyword) ? indexList.get(keyword) : -1;
	}

	@Override
	public String getKeyword(int index) {
		return timeList.get(index);
	}

	@Override
	public int getKeywordLength() {
		return timeList.size();
	}
}
