/*
 * Holds one attendance entry of a match: member, user and team ids, name, position, back number,
 * delete and cup flags, input date, profile picture, and a rating count and sum. It is filled by
 * setAttend, or by Gson as an item of NewMatchDetail's attend list, matching fields by name.
 */
package com.evvolio.manager.model;

public class NewMember {

    int member_id;
    int match_id;
    int user_id;
    int team_id;
    String member_nm;
    String position;
    String back_no;
    String input_dt;
    int is_delete;
    int is_cup;
    String profile_pic;
    int rate_cnt;
    int rate_sum;

    /**
     * Assigns all thirteen fields, so it fully replaces an earlier entry's values. The parameter
     * order differs from the field order: match_id comes before member_id, and user_id arrives
     * seventh. Positional calls must follow the signature, not the field list.
     */
    public void setAttend(int match_id, int member_id, int team_id, String member_nm, String position, String back_no, int user_id, int is_delete, String input_dt, int is_cup, String profile_pic, int rate_cnt, int rate_sum){
        this.match_id = match_id;
        this.member_id = member_id;
        this.team_id = team_id;
        this.member_nm = member_nm;
        this.position = position;
        this.back_no = back_no;
        this.user_id = user_id;
        this.is_delete = is_delete;
        this.input_dt = input_dt;
        this.is_cup = is_cup;
        this.profile_pic = profile_pic;
        this.rate_cnt = rate_cnt;
        this.rate_sum = rate_sum;
    }

    public int getMatchId(){ return this.match_id; }

    public int getMemberId(){ return this.member_id; }

    public int getTeamId(){ return this.team_id; }

    public String getMemberName(){ return this.member_nm; }

    public String getPosition(){ return this.position; }

    public String getBackNo(){ return this.back_no; }

    public int getUserId(){ return this.user_id; }

    public int getIsDelete(){ return this.is_delete; }

    public String getInputDt(){ return this.input_dt; }

    public int getIsCup(){ return this.is_cup; }

    public String getProfilePic(){ return this.profile_pic; }

    public int getRateCnt(){ return this.rate_cnt; }

    public int getRateSum(){ return rate_sum; }

}
