/*
 * Describes one match timeline event, keyed by an integer type code with a matching Korean display
 * title. Type-specific setters such as setGoal, setCard or setLineUp delegate to setEvent
 * overloads, and each overload writes only its own fields. The other fields keep their earlier
 * values or defaults. Only the five- and seven-argument setEvent overloads also derive
 * event_type_title through getEventTypeName(int); every other setter leaves the title as it was.
 * Event ids are assigned from outside through setEventId.
 */
package com.evvolio.manager.model;

import java.io.Serializable;
import java.util.List;

/**
 * Event.java [Model Layer] 이벤트 담당
 * 
 */


///////////////////////////////////////////////////////////////////////
// 종류 0. 라운드 정보추가,  1. 골,  2. 카드,  3. 교체,  4. 라인업, 5. 사진,  6. 코멘트,
///////////////////////////////////////////////////////////////////////

public class Event implements Serializable {

	/**
	 * Base codes 0 to 6 name the event kinds, and two-digit codes sit under a kind with its code
	 * as the tens digit, e.g. 21 and 22 under card code 2.
	 */
	public static final int TYPE_ROUND = 0;

	// 골
	public static final int TYPE_GOAL = 1;
	public static final int TYPE_GOAL_FOR = 11;
	public static final int TYPE_GOAL_AGAINST = 12;
	
	// 카드
	public static final int TYPE_CARD = 2;
	public static final int TYPE_CARD_RED = 21;
	public static final int TYPE_CARD_YELLOW = 22;

	public static final int TYPE_SUBSTITUTION = 3;
	public static final int TYPE_LINEUP = 4;
	public static final int TYPE_PHOTO = 5;
	public static final int TYPE_COMMENT = 6;
	
	/**
	 * Titles paired one-to-one with the type codes above; getEventTypeName(int) maps a code to its
	 * title.
	 */
	public static final String TYPE_ROUND_TITLE = "라운드";
	public static final String TYPE_GOAL_TITLE = "골";
	public static final String TYPE_GOAL_FOR_TITLE = "득점";
	public static final String TYPE_GOAL_AGAINST_TITLE = "실점";
	public static final String TYPE_CARD_TITLE = "카드";
	public static final String TYPE_CARD_RED_TITLE = "레드카드";
	public static final String TYPE_CARD_YELLOW_TITLE = "옐로우카드";
	public static final String TYPE_SUBSTITUTION_TITLE = "교체";	
	public static final String TYPE_LINEUP_TITLE = "라인업";
	public static final String TYPE_PHOTO_TITLE = "사진";
	public static final String TYPE_COMMENT_TITLE = "코멘트";

	private int event_time;			// 이벤트 시간
	private int event_id;	// 이벤트 아이디
	
	private int event_type;		// 이벤트 타입
	/**
	 * Written only by the setEvent overloads that take both event_content and a first item;
	 * otherwise null.
	 */
	private String event_type_title;	// 이벤트 타이틀 이름

	/**
	 * For goals and substitutions both the first and second id and name slots hold the values
	 * passed in; card events fill only the first slot.
	 */
	private int event_first_id;	// 이벤트 첫번쨰 아이디
	private String event_first_name; // 이벤트 첫번쨰 이름
	
	private int event_second_id;	// 이벤트 두번째 아이디
	private String event_second_name; // 이벤트 두번째 이름
	
	private String event_content;	// 이벤트 내용 (사진, 코멘트, 라운드)	

	/**
	 * Array form of a lineup. It is set and read on its own and is not linked to lineUpList.
	 */
	private int[] lineup_id_list;			// 이벤트 라인업 아이디 리스트
	private String[] lineup_name_list;		// 이벤트 라인업 이름 리스트
	
	/**
	 * List form of a lineup, holding the same list object passed to setLineUp or setEventLineUp.
	 */
	private List<Member> lineUpList;
	
	//////////////////////////////////////////////////////
	// 이벤트
	//////////////////////////////////////////////////////
	
	
	public void setEventTypeName() { };
	
	// 골 정보 셋팅
	public void setGoal(int event_time, int event_type, int event_first_id, int event_second_id, String event_first_name, String event_second_name) {
		// Delegates to the six-argument setEvent, which does not touch event_content, lineUpList
		// or the type title.
		setEvent(event_time, event_type, event_first_id, event_second_id, event_first_name, event_second_name);
	}
	
	// 교체 정보 셋팅
	public void setSub(int event_time, int event_type, int event_first_id, int event_second_id, String event_first_name, String event_second_name) {
		setEvent(event_time, event_type, event_first_id, event_second_id, event_first_name, event_second_name);
	}
	
	// 카드 정보 셋팅 
	public void setCard(int event_time, int event_type, int event_first_id, String event_first_name) {
		// Leaves the second id and name as they were, so an object that once held a goal keeps its
		// second item after this call.
		setEvent(event_time, event_type, event_first_id, event_first_name);
	}
	
	// 라인업 정보 셋팅
	public void setLineUp(int event_time, int event_type, List<Member> lineUpList) {
		setEvent(event_time, event_type, lineUpList);
	}
	
	// 포토 정보 셋팅
	public void setPhoto(int event_time, int event_type, String event_content) {
		// Photo, comment and round setters share the three-argument setEvent, so they differ only
		// by the event_type the caller passes.
		setEvent(event_time, event_type, event_content);
	}
	
	// 코멘트 정보 셋팅
	public void setComment(int event_time, int event_type, String event_content) {
		setEvent(event_time, event_type, event_content);
	}
	
	// 라운드 정보 셋팅
	public void setRound(int event_time, int event_type, String event_content) {
		setEvent(event_time, event_type, event_content);
	}
	
	// 이벤트 골, 교체
	public void setEvent(int event_time, int event_type, int event_first_id, int event_second_id, String event_first_name, String event_second_name) {
		this.event_time 		= event_time;
		this.event_type 		= event_type;
		this.event_first_id 	= event_first_id;
		this.event_second_id 	= event_second_id;
		this.event_first_name 	= event_first_name;
		this.event_second_name 	= event_second_name;
	}
	
	// 이벤트 카드
	public void setEvent(int event_time, int event_type, int event_first_id, String event_first_name) {
		this.event_time 		= event_time;
		this.event_type 		= event_type;
		this.event_first_id 	= event_first_id;
		this.event_first_name 	= event_first_name;
	}
	
	// 이벤트 라인업
	public void setEvent(int event_time, int event_type, List<Member> lineUpList) {
		this.event_time = event_time;
		this.event_type = event_type;
		this.lineUpList = lineUpList;
	}
	
	public void setEvent(int event_time, int event_type, String event_content) {
		this.event_time 	= event_time;
		this.event_type 	= event_type;
		this.event_content 	= event_content;
	}
	
	/**
	 * Partial update; changing the type here does not refresh event_type_title, so
	 * getEventTypeName() still returns the title from the last five- or seven-argument setEvent
	 * call.
	 */
	public void setEventType(int event_type) {
		this.event_type = event_type;
	}
	
	public void setEventFirstItem(int event_first_id, String event_first_name) {
		this.event_first_id = event_first_id;
		this.event_first_name = event_first_name;
	}
	
	public void setEventSecondItem(int event_second_id, String event_second_name) {
		this.event_second_id = event_second_id;
		this.event_second_name = event_second_name;
	}
	
	public void setEventLineUp(List<Member> lineUpList) {
		this.lineUpList = lineUpList;
	}
	
	public void setEventContent(String event_content) { 
		this.event_content = event_content;
	}
	
	/**
	 * One of the two setters that recompute event_type_title; for example, type 22 stores
	 * TYPE_CARD_YELLOW_TITLE.
	 */
	public void setEvent(int event_time, int event_type, int event_first_id, String event_first_name, String event_content) {
		this.event_time 		= event_time;
		this.event_type 		= event_type;
		this.event_first_id 	= event_first_id;
		this.event_first_name 	= event_first_name;
		this.event_content 		= event_content;
		
		event_type_title = getEventTypeName(event_type);
	}
	
	/**
	 * Covers both items and the content and, like the five-argument form, refreshes
	 * event_type_title, while lineUpList and the lineup arrays keep their earlier values.
	 */
	public void setEvent(int event_time, int event_type, int event_first_id, int event_second_id, String event_first_name, String event_second_name, String event_content) {
		this.event_time 		= event_time;
		this.event_type 		= event_type;
		this.event_first_id 	= event_first_id;
		this.event_second_id 	= event_second_id;
		this.event_first_name 	= event_first_name;
		this.event_second_name 	= event_second_name;
		this.event_content 		= event_content;
		
		event_type_title = getEventTypeName(event_type);
	}
	
	public void setLineUpIdList(int[] lineup_id_list) {
		this.lineup_id_list = lineup_id_list;
	}
	
	public void setLineUpNameList(String[] lineup_name_list) {
		this.lineup_name_list = lineup_name_list;
	}
	
	public void setEventTime(int event_time) {
		this.event_time = event_time;
	}
	
	public void setEventId(int event_id) {
		this.event_id = event_id;
	}
	
	public int getEventTime() {
		return event_time;
	}
	
	public int getEventId() {
		return event_id;
	}
	
	public int getEventType() {
		return event_type;
	}
	
	/**
	 * Returns the stored title rather than looking it up again, so it is null until a five- or
	 * seven-argument setEvent runs.
	 */
	public String getEventTypeName() {
		return event_type_title;
	}
	
	public int getEventFirstId() {
		return event_first_id;
	}
	
	public String getEventFirstName() {
		return event_first_name;
	}
	
	public int getEventSecondId() {
		return event_second_id;
	}

	public String getEventSecondName() {
		return event_second_name;
	}
	
	public String getEventContent() {
		return event_content;
	}
	
	public int[] getLineUpIdList() {
		return lineup_id_list;
	}
	
	public String[] getLineUpNameList() {
		return lineup_name_list;
	}
	
	public List<Member> getLineUpList() {
		return lineUpList;
	}
	
	/**
	 * Checks the eleven codes in turn; any other value, such as 7 or 13, matches none of them and
	 * returns null.
	 */
	public String getEventTypeName(int event_type) {
		String event_type_name = null;
		
		if(event_type == TYPE_ROUND) {
			event_type_name = TYPE_ROUND_TITLE;
		} else if(event_type == TYPE_GOAL) {
			event_type_name = TYPE_GOAL_TITLE;
		} else if(event_type == TYPE_GOAL_FOR) {
			event_type_name = TYPE_GOAL_FOR_TITLE;
		} else if(event_type == TYPE_GOAL_AGAINST) {
			event_type_name = TYPE_GOAL_AGAINST_TITLE;
		} else if(event_type == TYPE_CARD) {
			event_type_name = TYPE_CARD_TITLE;
		} else if(event_type == TYPE_CARD_RED) {
			event_type_name = TYPE_CARD_RED_TITLE;
		} else if(event_type == TYPE_CARD_YELLOW) {
			event_type_name = TYPE_CARD_YELLOW_TITLE;
		} else if(event_type == TYPE_SUBSTITUTION) {
			event_type_name = TYPE_SUBSTITUTION_TITLE;
		} else if(event_type == TYPE_LINEUP) { 
			event_type_name = TYPE_LINEUP_TITLE;
		} else if(event_type == TYPE_PHOTO) {
			event_type_name = TYPE_PHOTO_TITLE;
		} else if(event_type == TYPE_COMMENT) {
			event_type_name = TYPE_COMMENT_TITLE;
		}
		
		return event_type_name;
	}
}
