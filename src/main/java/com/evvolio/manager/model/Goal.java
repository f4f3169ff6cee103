/*
 * Holds one goal record with every value as a String, including ids and time. The seven-argument
 * constructor fills the scorer, assist and timing fields, and setGk adds the goalkeeper id and
 * name afterwards. The no-argument constructor leaves all fields null for the individual setters
 * to fill.
 */
package com.evvolio.manager.model;

/**
 * Goal.java 골 담당
 * 
 */
public class Goal {
	private String match_goal_id;  	// 골 아이디
	private String member_id;		// 멤버 아이디
	private String as_member_id;	// 어시스트 멤버 아이디
	private String goal_time;		// 골 시간
	private String type;			// 타입
	private String goal_member_nm;	// 멤버 이름
	private String as_member_nm;	// 어시스트 멤버 이름
	/**
	 * Written only by setGk; no constructor sets these, so getGkId and getGkName return null until
	 * it is called.
	 */
	private String gk_id;			// 골키퍼 아이디
	private String gk_nm;			// 골키퍼 이름
	
	public Goal() {}
	
	public Goal(String match_goal_id, String member_id, String as_member_id, 
			String goal_time, String type, String goal_member_nm, String as_member_nm) {
		this.match_goal_id 		= match_goal_id;
		this.member_id 			= member_id;
		this.as_member_id 		= as_member_id;
		this.goal_time			= goal_time;
		this.type 				= type;
		this.goal_member_nm 	= goal_member_nm;
		this.as_member_nm 		= as_member_nm;
	}
	
	public void setGk(String gk_id, String gk_nm) {
		this.gk_id = gk_id;
		this.gk_nm = gk_nm;
	}
	
	/**
	 * Setters exist for scorer, assist and time; match_goal_id and type can be set only through
	 * the seven-argument constructor.
	 */
	public void setMemberId(String member_id) {
		this.member_id = member_id;
	}
	
	public void setGoalMemberNm(String goal_member_nm) {
		this.goal_member_nm = goal_member_nm;
	}
	
	public void setAsMemberId(String as_member_id) {
		this.as_member_id = as_member_id;
	}
	
	public void setAsMemberNm(String as_member_nm) {
		this.as_member_nm = as_member_nm;
	}
	
	public void setGoalTime(String goal_time) {
		this.goal_time = goal_time;
	}
	
	public String getMatchGoalId() { return match_goal_id; }
	
	public String getMemberId() { return member_id; }
	
	public String getAsMemberId() { return as_member_id; }
	
	public String getGoalTime() { return goal_time; }
	
	public String getType() { return type; }
	
	public String getGoalMemberNm() { return goal_member_nm; }
	
	public String getAsMemberNm() { return as_member_nm; }
	
	public String getGkId() { return gk_id; }
	
	public String getGkName() { return gk_nm; }
	
}
