/*
 * Holds one lineup row of a match, either a starting player or a substitution, in the same type.
 * setStarting fills the starter fields and setSubstitution fills the in and out fields. Both write
 * match_id and location, so if both are called on one object the later call wins for those two.
 * Any field the chosen setter skips keeps 0 or null.
 */
package com.evvolio.manager.model;

public class NewLineUp {

    int starting_id;
    int sub_id;
    int match_id;
    int member_id;
    int location;
    int in_member_id;
    int out_member_id;
    int sub_time;
    String position;
    String back_no;
    String member_nm;
    String profile_pic;
    String in_member_nm;
    String out_member_nm;

    /**
     * Leaves sub_id, in_member_id, out_member_id, their names and sub_time untouched. A starter
     * row therefore reports 0 from getSubId and getSubTime.
     */
    public void setStarting(int starting_id, int match_id, int location, int member_id, String position, String back_no, String member_nm, String profile_pic){
        this.starting_id = starting_id;
        this.match_id = match_id;
        this.member_id = member_id;
        this.location = location;
        this.position = position;
        this.back_no = back_no;
        this.member_nm = member_nm;
        this.profile_pic = profile_pic;
    }

    /**
     * Leaves member_id, position, back_no, member_nm and profile_pic untouched. For a substitution
     * row, read the in and out getters, because getMemberId returns 0 and getMemberName returns
     * null.
     */
    public void setSubstitution(int sub_id, int match_id, int location, int in_member_id, String in_member_nm, int out_member_id, String out_member_nm, int sub_time){
        this.sub_id = sub_id;
        this.match_id = match_id;
        this.location = location;
        this.in_member_id = in_member_id;
        this.in_member_nm = in_member_nm;
        this.out_member_id = out_member_id;
        this.out_member_nm = out_member_nm;
        this.sub_time = sub_time;
    }

    public int getStartingId(){ return this.starting_id; }

    public int getSubId(){ return this.sub_id; }

    public int getMatchId(){ return this.match_id; }

    public int getMemberId(){ return this.member_id; }

    public int getLocation(){ return this.location; }

    public String getPosition(){ return this.position; }

    public String getBackNo(){ return this.back_no; }

    public String getMemberName(){ return this.member_nm; }

    public String getProfilePic(){ return this.profile_pic; }

    public int getInMemberId(){ return this.in_member_id; }

    public String getInMemberName(){ return this.in_member_nm; }

    public int getOutMemberId(){ return this.out_member_id; }

    public String getOutMemberName(){ return this.out_member_nm; }

    public int getSubTime(){ return this.sub_time; }

}
