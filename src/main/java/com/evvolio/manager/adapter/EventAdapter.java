/*
 * Shows a flat timeline of events, one row per event, with its time, an icon picked from its type
 * and, for round markers, a visible divider. With the three-argument constructor, refresh rebuilds
 * the event list from the groups and tells the list view to redraw. The two-argument constructor
 * keeps eventList as given and sets no groups. The list passed in is held by reference, so refresh
 * clears and refills the caller's own list. Row taps go to the listener set with
 * setOnEventClickListener, together with the row position.
 */
package com.evvolio.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvolio.library.util.Dimens;
import com.evvolio.manager.R;
import com.evvolio.manager.model.Event;
import com.evvolio.manager.model.EventGroup;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Event> eventList;
	private List<EventGroup> eventGroupList;
	OnEventClickListener listener = null;
	
	public interface OnEventClickListener {
	    public void onClick(Event event, int position);
	}
	
    public EventAdapter(Context c, List<Event> eventList) {
        mContext = c;
        this.eventList = eventList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * For a timeline: refresh() fills eventList from the events of these groups.
     */
    public EventAdapter(Context c, List<Event> eventList, List<EventGroup> eventGroupList) {
        this(c, eventList);
        this.eventGroupList = eventGroupList;
    }
    
    // flattens the events of all groups, stamping each with its group's time
    public void setEventList() {
    	// Example: groups at times 12 and 30 with two events and one event give a list of three,
    	// the first two stamped 12 and the last stamped 30, in group order.
    	if(eventList.size() > 0) {
    		eventList.clear();
    	}
    	
    	for(int i = 0; i < eventGroupList.size(); i++) {
    		EventGroup eventGroup = eventGroupList.get(i);
    		// This local shadows the field, so the group's events are read here and the adds below
    		// go through this.eventList.
    		List<Event> eventList = eventGroup.getEventList();
    		int event_time = eventGroup.getEventTime();
    		
    		if(eventList.size() > 0) {
    			for(int ii = 0; ii < eventList.size(); ii++) {
    				Event event = eventList.get(ii);
    				// This changes the shared Event object, so the same event inside its group
    				// carries the group time afterwards too.
    				event.setEventTime(event_time);
    				this.eventList.add(event);
    			}
    		}
    	}
    }
    
    /**
     * Call after the groups change. notifyDataSetChanged makes the list view call getCount and
     * getView again on the rebuilt list.
     */
    public void refresh() {
    	setEventList();
    	notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return eventList.size();
	}

	@Override
	public Event getItem(int position) {
		return eventList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a row slot, not a particular event.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View v = convertView;
        final Event event = getItem(position);
        // A recycled row keeps its old children and icon, so every view below is looked up again
        // and overwritten on each bind.
        if (v == null) {
            v = mInflater.inflate(R.layout.row_event, null);
        }
      
        LinearLayout layout = 	(LinearLayout)	v.findViewById(R.id.lin_event);
        TextView txvTime = 		(TextView)		v.findViewById(R.id.txv_time);
        TextView txvEvent =   (TextView)      v.findViewById(R.id.txv_event);
        TextView txvEventSub =   (TextView)      v.findViewById(R.id.txv_event_sub);
        ImageView imvEventType = (ImageView)	v.findViewById(R.id.imv_event_type);
        View viewDivider = v.findViewById(R.id.view_divider);
        
        // The time is shown as a plain integer with no unit.
        txvTime.setText(Integer.toString(event.getEventTime()));
        
        // Start with the divider hidden, because a recycled row may have shown it for an earlier
        // round marker.
        viewDivider.setVisibility(View.GONE);
        
        if(event.getEventType() == Event.TYPE_ROUND) {
        	imvEventType.setImageResource(R.drawable.ic_whistle_gray);
        	Dimens d = new Dimens(mContext);
        	
        	viewDivider.setVisibility(View.VISIBLE);
        	
        	// A round marker at the top gets a 56dp divider and one further down gets 16dp.
        	if(position != 0)
        		viewDivider.getLayoutParams().height = (int) d.dpToPx(16);
        	else
        		viewDivider.getLayoutParams().height = (int) d.dpToPx(56);
        }
        else {
	        // Maps event type codes to icons. A line-up and any unlisted code show none, whatever a
	        // recycled row showed before.
	        imvEventType.setImageDrawable(null);
	        if(event.getEventType() == Event.TYPE_GOAL_FOR) {
	        	imvEventType.setImageResource(R.drawable.ic_goal_black);
	        } else if(event.getEventType() == Event.TYPE_GOAL_AGAINST) {
	        	imvEventType.setImageResource(R.drawable.ic_goal_red);
	        } else if(event.getEventType() == Event.TYPE_CARD_RED) {
	        	imvEventType.setImageResource(R.drawable.ic_redcard);
	        } else if(event.getEventType() == Event.TYPE_CARD_YELLOW) {
	        	imvEventType.setImageResource(R.drawable.ic_yellowcard);
	        } else if(event.getEventType() == Event.TYPE_SUBSTITUTION) {
	        	imvEventType.setImageResource(R.drawable.ic_substitution_gray);
	        } else if(event.getEventType() == Event.TYPE_LINEUP) {
	        	
	        } else if(event.getEventType() == Event.TYPE_PHOTO) {
	        	imvEventType.setImageResource(R.drawable.ic_photo_gray);
	        } else if(event.getEventType() == Event.TYPE_COMMENT) {
	        	imvEventType.setImageResource(R.drawable.ic_comment_gray);
	        }
        }
        
        final Event e = event;
        final int p = position;
        // The listener is set again on each bind, so the captured event and position always match
        // the row's current item. The null check runs at click time, so a listener set after
        // binding still receives the click.
        v.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View view) {
                if(listener!=null)
            		listener.onClick(e, p);
            }
        });
        
        return v;
	}
	
	public void setOnEventClickListener(OnEventClickListener l) {
		this.listener = l;
	}
}
