package com.evvolio.manager.model;

/**
 * Auth.java [Model Layer] 인증 담당
 * 
 */
public class Auth {

	/**
	 * All fields are set only by the constructor; there are no setters.
	 */
	String team_id;		// 팀 아이디
	String team_nm;		// 팀 이름
	String login_id;	// 로그인 아이디
	String login_pw;	// 로그인 비밀번호
	String email;		// 이메일
	
	/**
	 * Values are stored as given, with no check for null or empty strings.
	 */
	public Auth(String team_id, String team_nm, String login_id, String login_pw, String email) {
		this.team_id 	= team_id;
		this.team_nm 	= team_nm;
		this.login_id 	= login_id;
		this.login_pw 	= login_pw;
		this.email 		= email;
	}

	public String getTeamId() { return team_id; }
	
	public String getTeamNm() { return team_nm; }
	
	public String getLoginId() { return login_id; }
	
	public String getLoginPw() { return login_pw; }
	
	public String getEmail() { return email; }
	
}
