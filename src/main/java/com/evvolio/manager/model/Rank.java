/*
 * Holds one row of a member ranking, with every value kept as a String. The member and match_cnt
 * fields are shared by the three setters, which differ only in the count they fill. After one of
 * them is called, the other two count getters return null. To do arithmetic on a count, a caller
 * must parse it and handle null there.
 */
package com.evvolio.manager.model;

public class Rank {

    String member_id;
    String team_id;
    String member_nm;
    String position;
    String back_no;
    String position_nm;
    String goal_cnt;
    String as_cnt;
    String match_cnt;
    String mom_cnt;

    /**
     * Sets goal_cnt and leaves as_cnt and mom_cnt as they were.
     */
    public void setGoal(String member_id, String team_id, String member_nm, String position, String back_no, String position_nm, String goal_cnt, String match_cnt){

        this.member_id = member_id;
        this.team_id = team_id;
        this.member_nm = member_nm;
        this.position = position;
        this.back_no = back_no;
        this.position_nm = position_nm;
        this.goal_cnt = goal_cnt;
        this.match_cnt = match_cnt;
    }

    /**
     * Sets as_cnt and leaves goal_cnt and mom_cnt as they were.
     */
    public void setAs(String member_id, String team_id, String member_nm, String position, String back_no, String position_nm, String as_cnt, String match_cnt){
        this.member_id = member_id;
        this.team_id = team_id;
        this.member_nm = member_nm;
        this.position = position;
        this.back_no = back_no;
        this.position_nm = position_nm;
        this.as_cnt = as_cnt;
        this.match_cnt = match_cnt;
    }

    /**
     * Sets mom_cnt. Calling a second setter on the same object overwrites the shared member fields
     * and match_cnt but keeps the first count, which mixes two rows into one object.
     */
    public void setMom(String member_id, String team_id, String member_nm, String position, String back_no, String position_nm, String mom_cnt, String match_cnt){
        this.member_id = member_id;
        this.team_id = team_id;
        this.member_nm = member_nm;
        this.position = position;
        this.back_no = back_no;
        this.position_nm = position_nm;
        this.mom_cnt = mom_cnt;
        this.match_cnt = match_cnt;
    }

    public String getMemberId(){ return this.member_id; }

    public String getTeamId(){ return this.team_id; }

    public String getMemberNm(){ return this.member_nm; }

    public String getPosition(){ return this.position; }

    public String getBackNo(){ return this.back_no; }

    public String getPositionNm(){ return this.position_nm; }

    public String getGoalCnt(){ return this.goal_cnt; }

    public String getAsCnt(){ return this.as_cnt; }

    public String getMatchCnt(){ return this.match_cnt; }

    public String getMomCnt(){ return this.mom_cnt; }

}
