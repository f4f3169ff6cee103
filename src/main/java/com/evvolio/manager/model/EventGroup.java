package com.evvolio.manager.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * EventGroup.java [Model Layer] 이벤트 그루핑 담당
 * 
 */
public class EventGroup {
	
	private int event_time;				// 시간
	private List<Event> eventList = new ArrayList<Event>();	// 이벤트 리스트

	/**
	 * Replaces the list by reference. Existing ids are not renumbered here.
	 */
	public void setEventGroup(int event_time, List<Event> eventList) {
		this.event_time = event_time;
		this.eventList 	= eventList;
	}
	
	public void setEventTime(int event_time) {
		this.event_time = event_time;
	}
	
	public void addEvent(Event e) {
		// The passed event itself receives the id and is stored. No copy is made.
		// Ids are 1-based positions, e.g. the third added event gets 3.
		e.setEventId(eventList.size()+1);
        eventList.add(e);
	}
	 
	public void removeEvent(int event_id) {
		Log.d("event_id", ""+event_id);
		for (int i = 0; i < eventList.size(); i++) {
			Log.d("remove", ""+eventList.get(i).getEventId());
			
			if(eventList.get(i).getEventId() == event_id) {
				eventList.remove(i);
				break;
			}
		}
		
		// Renumbering keeps ids at 1..size with no gaps, e.g. removing 2 of 3 turns the old 3 into
		// 2. An unknown id removes nothing but still renumbers.
		for (int i = 0; i < eventList.size(); i++) {
			Log.d("reset", ""+eventList.get(i).getEventId());
			eventList.get(i).setEventId(i+1);
		}
	}
	
	public int getEventTime() {
		return event_time;
	}
	
	public List<Event> getEventList() {
		return eventList;
	}
	
}
