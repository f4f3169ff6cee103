/*
 * Holds one match, filled by one of three setters depending on the view. setDetail writes the full
 * record including man-of-the-match and completion, setSchedule writes schedule rows with a
 * section, and setAttend writes attendance rows with stadium, last round and last time. Each
 * setter writes only its own subset, so fields outside it keep their defaults or earlier values.
 * The scores gf and ga are kept as Strings.
 */
package com.evvolio.manager.model;

/**
 * Match.java [Model Layer] 경기 담당
 * 
 */
public class Match {

	int match_id;       	// 경기 아이디
	int team_id;        	// 팀 아이디
	String gf;          	// 득점
	String ga;          	// 실점
	String memo;        	// 메모 
	String schedule;    	// 일정
	String team_nm;     	// 팀 이름
	String title; 	  	// 제목
	int    stadium_id;  	// 경기장 아이디
	String location;    	// 경기장 위치
	String type;        	// 종류
	String cover_pic;   	// 커버 이미지
	/**
	 * Written only by setSchedule and setSection; setDetail and setAttend leave it at 0 or its
	 * earlier value.
	 */
	int    section; 	  	// 섹션
	int    is_cup;		// 컵 구분
	
	/**
	 * The mom fields are written only by setDetail.
	 */
	String mom;				// 맨오브더매치
	String mom_back_no;		// 맨오브더매치 등번호
	String mom_member_nm;	// 맨오브더매치 멤버 이름
	String mom_position_nm;	// 맨오브더매치 포지션
	String mom_position_cd;	// 맨오브더매치 포지션 코드
	
	/**
	 * May arrive as null or as the text "null"; getLastRound and getLastTime turn both into "0".
	 */
	String last_time;       // 마지막 시간
	String last_round;      // 마지막 라운드
	String last_input_dt;	// 마지막 입력 날짜
	int is_completed;	// 경기 완료 여부
	
	/**
	 * Writes every field except section, so a Match built here reports section 0 unless setSection
	 * is called.
	 */
	public void setDetail(int match_id, int team_id, String gf, String ga, String memo, String last_round, String last_time,
			String schedule, String team_nm, String title, int stadium_id, String location, String type, String cover_pic,
			int is_cup, String mom, String mom_back_no, String mom_member_nm, String mom_position_nm, String mom_position_cd,
			String last_input_dt, int is_completed) {
		this.match_id = match_id;
		this.team_id = team_id;
		this.gf = gf;
		this.ga = ga;
		this.memo = memo;
		this.schedule = schedule;
		this.team_nm = team_nm;
		this.title = title;
		this.stadium_id = stadium_id;
		this.location = location;			
		this.type = type;
		this.cover_pic = cover_pic;
		this.is_cup = is_cup;
		this.mom = mom;
		this.mom_back_no = mom_back_no;
		this.mom_member_nm = mom_member_nm;
		this.mom_position_nm = mom_position_nm;
		this.mom_position_cd = mom_position_cd;
		this.last_input_dt = last_input_dt;
		this.is_completed = is_completed;
		this.last_round = last_round;
		this.last_time = last_time;
	}
	
	public void setSchedule(int match_id, int team_id, String schedule, String title, String location, String type, String gf, String ga, int section) {
		this.match_id = match_id;
		this.team_id = team_id;
		this.schedule = schedule;
		this.title = title;
		this.location = location;
		this.type = type;
		this.gf = gf;
		this.ga = ga;
		this.section = section;
	}
	
	/**
	 * Differs from setSchedule by adding stadium_id, team_nm, last_round and last_time and by
	 * leaving out section.
	 */
	public void setAttend(int match_id, int team_id, String schedule, String title, int stadium_id, String location, String type, String gf, String ga, String team_nm, String last_round, String last_time) {
		this.match_id = match_id;
		this.team_id = team_id;
		this.schedule = schedule;
		this.title = title;
		this.stadium_id = stadium_id;
		this.location = location;
		this.type = type;
		this.gf = gf;
		this.ga = ga;
		this.team_nm = team_nm;
		this.last_round = last_round;
		this.last_time = last_time;
	}
	
	public void setCoverPic(String cover_pic) {
		this.cover_pic = cover_pic;
	}
	
	public void setSection(int section) {
		this.section = section;
	}
	
	public int getMatchId() { return match_id; }
	
	public int getTeamId() { return team_id; }
	
	public String getSchedule() { return schedule; }
	
	public String getTitle() { return title; }
	
	public String getLocation() { return location; }
	
	public String getType() { return type; }
	
	public String getGf() { return gf; }
	
	public String getGa() { return ga; }
	
	public int getSection() { return section; }
	
	public String getTeamNm() { return team_nm; }
	
	/**
	 * Returns "0" for a null field or the literal string "null", while a value such as "2" is
	 * returned as is; getLastTime applies the same rule.
	 */
	public String getLastRound() {
		return (last_round != null && !last_round.equals("null")) ? last_round : "0";	
	}

	public String getLastTime() {
		return (last_time != null && !last_time.equals("null")) ? last_time : "0";
	}
	
	public int getStadiumId() { return stadium_id; }
	
	public String getCoverPic() { return cover_pic; }

	public String getMemo() { return memo; }
	
	public String getMom() { return mom; }
	
	public String getMomBackNo() { return mom_back_no; }
	
	public String getMomMemberNm() { return mom_member_nm; }
	
	public String getLastInputDt() { return last_input_dt; }
	
	public String getMomPositionNm() { return mom_position_nm; }
	
	public String getMomPositionCd() { return mom_position_cd; }
	
	/**
	 * is_cup and is_completed are ints written only by setDetail, and both are 0 before that call.
	 */
	public int getIsCup() { return is_cup; }
	
	public int getIsCompleted() { return is_completed; }
	
}
