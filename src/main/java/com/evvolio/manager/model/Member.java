/*
 * Holds one team member in whichever shape a screen needs. One constructor builds a match lineup
 * entry with an order, and the other builds a roster entry with position and season counts;
 * setDetail, setLineUp and single-field setters fill in the rest later. Every value except the
 * selection flag is a String, so counts and ids are not parsed here. getOrder is the only getter
 * that converts its value, turning order into an int.
 */
package com.evvolio.manager.model;

/**
 * Member.java [Model Layer] 멤버 담당
 * 
 */
public class Member {
	String match_id;		// 경기 아이디
	String member_id;		// 멤버 아이디
	String team_id;			// 팀 아이디
	String member_nm;		// 멤버 이름
	/**
	 * position_cd and position are separate fields: the lineup constructor sets only position_cd,
	 * while the roster constructor sets both.
	 */
	String position_cd;		// 포지션 코드
	String position;		// 포지션
	String position_nm;		// 포지션 이름
	String back_no;			// 백넘버 
	String order; 			// 순서
	
	String user_id;			// 사용자 아이디
	String login_id;		// 로그인 아이디
	String login_pw; 		// 로그인 비밀번호
	String height;			// 신장
	String weight;			// 몸무게
	String main_foot;		// 주발
	
	/**
	 * Counts are kept as Strings exactly as given and are set only by the thirteen-argument
	 * constructor.
	 */
	String match_cnt;		// 경기 출전수
	String attend_cnt;		// 경기 참석수
	String goal_cnt;		// 골
	String assist_cnt;		// 어시스트
	String mom_cnt;			// 맨오브더매치

	String profile_pic;		// 프로필 사진
	
	/**
	 * Lineup selection starts false on every new Member and changes only through setSelect.
	 */
	boolean is_select = false; // 라인업 선택 여부

	public Member() {}
	
	/**
	 * Lineup form: sets match_id but not position, position_nm or any count, which stay null.
	 */
	public Member(String match_id, String member_id, String team_id, String member_nm, String position_cd, String back_no, String order) {		
		this.match_id = match_id;
		this.member_id = member_id;
		this.team_id = team_id;
		this.member_nm = member_nm;
		this.position_cd = position_cd;
		this.back_no = back_no;
		this.order = order;
	}
	
	/**
	 * Roster form: sets no match_id, so getMatchId returns null for members built here.
	 */
	public Member(String member_id, String team_id, String member_nm, String position, String back_no, String position_cd, String order, 
			String position_nm, String match_cnt, String attend_cnt, String goal_cnt, String assist_cnt, String mom_cnt) {
		this.member_id = member_id;
		this.team_id = team_id;
		this.member_nm = member_nm;
		this.position = position;
		this.back_no = back_no;
		this.position_cd = position_cd;
		this.order = order;
		this.position_nm = position_nm;
		this.match_cnt = match_cnt;
		this.attend_cnt = attend_cnt;
		this.goal_cnt = goal_cnt;
		this.assist_cnt = assist_cnt;
		this.mom_cnt = mom_cnt;
	}
		
	/**
	 * Adds account and body fields to an existing member without touching ids, names or position.
	 */
	public void setDetail(String user_id, String login_id, String login_pw, String height, String weight, String main_foot) {
		this.user_id = user_id;
		this.login_id = login_id;
		this.login_pw = login_pw;
		this.height = height;
		this.weight = weight;
		this.main_foot = main_foot;
	}
	
	/**
	 * Overwrites member_id and member_nm along with the picture, replacing whatever values a
	 * constructor set.
	 */
	public void setLineUp(String member_id, String member_nm, String profile_pic) {
		this.member_id = member_id;
		this.member_nm = member_nm;
		this.profile_pic = profile_pic;
	}
	
	public void setProfilePic(String profile_pic) {
		this.profile_pic = profile_pic;
	}
	
	
	public void setPositionCd(String position_cd) {
		this.position_cd = position_cd;
	}
	
	public void setMemberName(String member_nm) {
		this.member_nm = member_nm;
	}
	
	public void setBackNo(String back_no) {
		this.back_no = back_no;
	}
	
	public void setMemberId(String member_id) {
		this.member_id = member_id;
	}
	
	public void setSelect(boolean is_select) {
		this.is_select = is_select;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public String getMatchId() {
		return match_id;
	}

	public String getMemberId() {
		return member_id;
	}
	
	public String getTeamId() {
		return team_id;
	}
	
	public String getMemberName() {
		return member_nm;
	}
	
	public String getPosition() {
		return position;
	}
	
	public String getBackNo() {
		return back_no;
	}
	
	public boolean getIsSelect() {
		return is_select;
	}
	
	public String getPositionCd() {
		return position_cd;
	}
	
	/**
	 * Returns 1 when order is null or the text "null". Otherwise the string must parse as an int,
	 * e.g. "3" gives 3, or NumberFormatException is thrown.
	 */
	public int getOrder() {
		int ord = 1;
		
		if(order != null && !order.equals("null"))
			ord = Integer.parseInt(order);
		
		return ord; 
	}
	
	public String getPositionName() {
		return position_nm;
	}
	
	public String getMatchCnt() { 
		return match_cnt;
	}
	
	public String getAttendCnt() { 
		return attend_cnt;
	}
	
	public String getGoalCnt() { 
		return goal_cnt;
	}
	
	public String getAssistCnt() { 
		return assist_cnt;
	}
	
	public String getMomCnt() { 
		return mom_cnt;
	}
	
	public String getUserId() { return user_id; }
	
	public String getLoginId() { return login_id; }
	
	public String getLoginPw() { return login_pw; }
	
	/**
	 * Height, weight and main foot are set only through setDetail and are null before that call.
	 */
	public String getHeight() { return height; }
	
	public String getWeight() { return weight; }
	
	public String getMainFoot() { return main_foot; }
	
	public String getProfilePic() { return  profile_pic; }
}
