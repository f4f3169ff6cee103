/*
 * Holds one goal of a match: the scorer's and the assisting member's ids and names, the goal time
 * and type, and a goalkeeper id and name. The two setters fill separate sets of fields. When
 * NewMatchDetail's goal list is filled by Gson, the values instead go straight into the fields
 * whose names match the JSON keys.
 */
package com.evvolio.manager.model;

public class NewGoal {

    private int match_goal_id;
    private int match_id;
    private int member_id;
    private int as_member_id;
    private int gk_id;
    private int goal_time;
    private int type;
    private String goal_member_nm;
    private String as_member_nm;
    private String gk_nm;

    /**
     * Fills every field except gk_id and gk_nm. Those stay 0 and null unless setGoalAgainst is
     * also called.
     */
    public void setGoalFor(int match_goal_id, int match_id, int member_id, int as_member_id, int goal_time, int type, String goal_member_nm, String as_member_nm){

        this.match_goal_id = match_goal_id;
        this.match_id = match_id;
        this.member_id = member_id;
        this.as_member_id = as_member_id;
        this.goal_time = goal_time;
        this.type = type;
        this.goal_member_nm = goal_member_nm;
        this.as_member_nm = as_member_nm;

    }

    /**
     * Touches only the goalkeeper pair, so it can run before or after setGoalFor without
     * overwriting the scorer data.
     */
    public void setGoalAgainst(int gk_id, String gk_nm){
        this.gk_id = gk_id;
        this.gk_nm = gk_nm;
    }

    public int getMatchGoalId(){ return this.match_goal_id; }

    public int getMatchId(){ return this.match_id; }

    public int getMemberId(){ return this.member_id; }

    public int getAsMemberId(){ return this.as_member_id; }

    public int getGoalTime(){ return this.goal_time; }

    public int getType(){ return this.type; }

    public String getGoalMemberName(){ return this.goal_member_nm; }

    public String getAsMemberName(){ return this.as_member_nm; }

    public int getGkId(){ return this.gk_id; }

    public String getGkName(){ return this.gk_nm; }
}
