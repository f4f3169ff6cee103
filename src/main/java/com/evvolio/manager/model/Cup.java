/*
 * Holds a tournament entry that is filled in stages. setCupList fills the fields a list row needs,
 * setCupDetail fills the detail fields, and setCupListHeader turns an object into a header row by
 * forcing view_type to 1. Cup state and the applied flag are set separately, so any field no
 * setter has touched stays 0 or null.
 */
package com.evvolio.manager.model;

/**
 * Cup.java [Model Layer] 토너먼트 담당
 * 
 */
public class Cup {

	/**
	 * Values meant for cup_state; setCupState accepts any int, so other numbers are stored as
	 * given.
	 */
	public static final int BEFORE_CUP = 1;	
	public static final int PROGRESS_CUP = 2;	
	public static final int AFTER_CUP = 3;	
	
	String main_cover_pic;	// 메인 이미지
	String memo;			// 메모
	
	int cup_id;				// 컵 아이디 
	String cup_nm;			// 컵 이름
	String type;			// 종류
	String url;				// 대표URL
	String country;			// 지역(나라) 
	String city;			// 지역(도시)
	String apply_fee;		// 참가비
	String start_dt;		// 시작날짜
	String end_dt;			// 종료날짜
	int is_applied;			// 신청가능 유무
	
	/**
	 * Defaults to 0. setCupList stores the given value and setCupListHeader sets it to 1, while
	 * setCupDetail leaves it unchanged.
	 */
	int view_type;			// 뷰타입
	String header_title;	// 헤더타이틀
	
	int cup_state;			// 컵 상태 (예정, 진행, 종료)
	
	public void setCupList(int cup_id, String cup_nm, String type, String country, String city, String start_dt, String end_dt, int view_type) {
		this.cup_id 	= cup_id;
		this.cup_nm 	= cup_nm;
		this.type 		= type;
		this.country 	= country;
		this.city 		= city;
		this.start_dt 	= start_dt;
		this.end_dt 	= end_dt;
		this.view_type 	= view_type;
	}
	
	/**
	 * Sets every field except view_type, header_title and cup_state, so calling this after
	 * setCupList keeps the list view type.
	 */
	public void setCupDetail(int cup_id, String cup_nm, String type, String url, String main_cover_pic, String country, 
			String city, String apply_fee, String start_dt, String end_dt, String memo, int is_applied) {
		this.cup_id 			= cup_id;
		this.cup_nm 			= cup_nm;
		this.type 				= type;
		this.url 				= url;
		this.main_cover_pic 	= main_cover_pic;
		this.country 			= country;
		this.city 				= city;
		this.apply_fee 			= apply_fee;
		this.start_dt 			= start_dt;
		this.end_dt 			= end_dt;
		this.memo 				= memo;
		this.is_applied 		= is_applied;
	}
	
	public void setCupListHeader(String header_title) {
		this.view_type 		= 1;
		this.header_title 	= header_title;
	}
	
	public void setCupState(int cup_state) {
		this.cup_state 	= cup_state;
	}
	
	public void setIsApplied(int is_applied) {
		this.is_applied 	= is_applied;
	}
	
	public String getMainCoverPic() { return main_cover_pic; }

	public String getMemo() { return memo; }
	
	public int getIsApplied() { return is_applied; }
	
	public void setCupName(String cup_nm) {
		this.cup_nm = cup_nm;
	}
	
	public int getCupId() { return cup_id; }
	
	public String getCupName() { return cup_nm; }
	
	public String getType() { return type; }
	
	public String getCountry() { return country; }
	
	public String getCity() { return city; }
	
	public String getApplyFee() { return apply_fee; }
	
	public String getStartDt() { return start_dt; }
	
	public String getEndDt() { return end_dt; }
	
	public int getViewType() { return view_type; }
	
	public String getHeaderTitle() { return header_title; }
	
	public int getCupState() { return cup_state; }
	
}
