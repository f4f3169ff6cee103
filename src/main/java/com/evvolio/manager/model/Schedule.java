/*
 * Holds one item of a schedule list, either a match row filled by setSchedule or a header filled
 * by setHeader. setHeader forces view_type to 1, which is also the field's starting value.
 * setSchedule and setViewType accept any view_type. stadium_id and team_nm have getters but no
 * setter here, so they read 0 and null unless set by other means.
 */
package com.evvolio.manager.model;

public class Schedule {

    private int match_id;
    private int team_id;
    private String schedule;
    private String title;
    private int stadium_id;
    private String location;
    private String type;
    private String record;
    private String gf;
    private String ga;
    private String team_nm;
    private String month;
    /**
     * Starts at 1, so an object that no setter has touched reports the same view type as a header.
     */
    private int view_type = 1;
    private int is_cup;


    /**
     * Takes view_type from the caller instead of defaulting it. Passing 1 makes a match row report
     * the same view type as a header.
     */
    public void setSchedule(int match_id, int team_id, String schedule, String title, String location, String type, String gf, String ga, int is_cup, int view_type){
        this.match_id = match_id;
        this.team_id = team_id;
        this.schedule = schedule;
        this.title = title;
        this.location = location;
        this.type = type;
        this.gf = gf;
        this.ga = ga;
        this.is_cup = is_cup;
        this.view_type = view_type;
    }

    /**
     * Also overwrites schedule, the field that match rows use for their date. Match fields left by
     * an earlier setSchedule call stay in place.
     */
    public void setHeader(String month, String record, String schedule){

        this.month = month;
        this.record = record;
        this.schedule = schedule;
        this.view_type = 1;

    }

    public void setViewType(int view_type){
        this.view_type = view_type;
    }

    public int getMatchId(){ return this.match_id; }

    public int getTeamId(){ return this.team_id; }

    public String getSchedule(){ return this.schedule; }

    public String getTitle(){ return this.title; }

    public String getLocation(){ return this.location; }

    public String getType(){ return this.type; }

    public String getGf(){ return this.gf; }

    public String getGa(){ return this.ga; }

    public String getTeamNm(){ return this.team_nm; }

    public int getStadiumId(){ return this.stadium_id; }

    public int getViewType(){ return this.view_type; }

    public String getMonth(){ return this.month; }

    public String getRecord(){ return this.record; }

    public int getIsCup(){ return this.is_cup; }

}
