/*
 * Holds one match's details: score strings, round count and length, venue, cup and completion
 * flags, team name, the mom member fields and a last-input timestamp. setDetail writes most fields
 * in one call, and setRound and setTimePerRound adjust two of them afterwards. getIsFinish derives
 * whether a score exists from gf alone. The type also carries a list of NewMatch items, exposed by
 * getMatchList.
 */
package com.evvolio.manager.model;

import java.util.ArrayList;
import java.util.List;

public class NewMatch {

    /**
     * Starts empty. getMatchList hands back this same list object, so a caller that changes it
     * changes this match's list.
     */
    List<NewMatch> result = new ArrayList<>();
    int match_id;
    int team_id;
    String gf;
    String ga;
    String schedule;
    String input_dt;
    String title;
    int stadium_id;
    String memo;
    String location;
    String type;
    int last_time;
    int last_round;
    int is_cup;
    int is_completed;
    String team_nm;
    /**
     * Stays 0 until setDetail or setRound assigns it.
     */
    int round = 0;
    int time_per_round;
    /**
     * This default is kept until setDetail runs. setDetail then copies whatever it is passed,
     * including null.
     */
    String last_input_dt = "2015-09-10 01:00:00";
    String cover_pic;
    String mom;
    String mom_member_nm;
    String mom_back_no;
    String mom_position_nm;
    String mom_position_cd;
    int hp;
    int ap;
    int code;

    public String getLastInputDt(){ return this.last_input_dt; }

    public int getIsCompleted(){ return this.is_completed; }

    /**
     * Returns true unless gf is null or the literal text "null". For example, gf "0" gives true,
     * while gf "null" gives false. ga is never consulted.
     */
    public boolean getIsFinish(){

        boolean is_finish = true;

        if(gf == null || gf.equals("null")){ is_finish = false; }

        return is_finish;
    }

    /**
     * Assigns each parameter to its field. result, input_dt, last_time, last_round, hp, ap and
     * code are not among them, so they keep their earlier values.
     */
    public void setDetail(int match_id, int team_id, String gf, String ga, int round, int time_per_round, String memo, String schedule, String title,
                          int stadium_id, String location, String type, String cover_pic, int is_cup, String team_nm, String mom, String mom_back_no,
                          String mom_member_nm, String mom_position_nm, String mom_position_cd, String last_input_dt, int is_completed){

        this.match_id = match_id;
        this.team_id = team_id;
        this.gf = gf;
        this.ga = ga;
        this.round = round;
        this.time_per_round = time_per_round;
        this.memo = memo;
        this.schedule = schedule;
        this.title = title;
        this.stadium_id = stadium_id;
        this.location = location;
        this.type = type;
        this.cover_pic = cover_pic;
        this.is_cup = is_cup;
        this.team_nm = team_nm;
        this.mom = mom;
        this.mom_back_no = mom_back_no;
        this.mom_member_nm = mom_member_nm;
        this.mom_position_nm = mom_position_nm;
        this.mom_position_cd = mom_position_cd;
        this.last_input_dt = last_input_dt;
        this.is_completed = is_completed;

    }

    /**
     * Writes round, not last_round. getRound returns the value passed, while getLastRound is
     * unaffected.
     */
    public void setRound(int last_round){ this.round = last_round; }

    public void setTimePerRound(int time_per_round){ this.time_per_round = time_per_round; }

    public List<NewMatch> getMatchList() { return this.result; }

    public int getMatchId(){ return this.match_id; }

    public int getTeamId(){ return this.team_id; }

    public String getSchedule(){ return this.schedule; }

    public String getTitle(){ return this.title; }

    public String getLocation(){ return this.location; }

    public String getType(){ return this.type; }

    public String getGf(){ return this.gf; }

    public String getGa(){ return this.ga; }

    public String getTeamNm(){ return this.team_nm; }

    /**
     * Returns last_round, which none of this class's setters assigns. It is a separate value from
     * getRound.
     */
    public int getLastRound(){ return this.last_round; }

    public int getLastTime(){ return this.last_time; }

    public int getStadiumId(){ return this.stadium_id; }

    public String getCoverPic(){ return this.cover_pic; }

    public String getMemo(){ return this.memo; }

    public String getMom(){ return this.mom; }

    public String getMomBackNo(){ return this.mom_back_no; }

    public String getMomMemberNm(){ return this.mom_member_nm; }

    public String getMomPositionNm(){ return this.mom_position_nm; }

    public String getMomPositionCd(){ return this.mom_position_cd; }

    public int getIsCup(){ return this.is_cup; }

    public int getRound(){ return this.round; }

    public int getTimePerRound(){ return this.time_per_round; }

}
