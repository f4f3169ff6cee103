/*
 * Holds a team's account and profile data, all as Strings: id, name, login id and password, email,
 * profile and cover pictures, and the since, avg_old, level and uniform_color values. The
 * eleven-argument constructor is the only place the fields are set, and each getter returns its
 * field unchanged.
 */
package com.evvolio.manager.model;

public class Team {

    String team_id;
    String team_nm;
    String login_id;
    String login_pw;
    String email;
    String profile_pic;
    String cover_pic;
    String since;
    String avg_old;
    String level;
    String uniform_color;

    /**
     * Leaves every field null, so every getter returns null.
     */
    public Team(){

    }

    /**
     * The arguments follow the field order exactly. Swapping two adjacent String arguments still
     * compiles but stores the values in the wrong fields.
     */
    public Team(String team_id, String team_nm, String login_id, String login_pw, String email, String profile_pic, String cover_pic, String since, String avg_old, String level, String uniform_color){

        this.team_id = team_id;
        this.team_nm = team_nm;
        this.login_id = login_id;
        this.login_pw = login_pw;
        this.email = email;
        this.profile_pic = profile_pic;
        this.cover_pic = cover_pic;
        this.since = since;
        this.avg_old = avg_old;
        this.level = level;
        this.uniform_color = uniform_color;

    }

    public String getTeamId() { return this.team_id; }

    public String getTeamNm() { return this.team_nm; }

    public String getLoginId(){ return this.login_id; }

    public String getLoginPw() { return this.login_pw; }

    public String getEmail() { return this.email; }

    public String getProfilePic(){ return this.profile_pic; }

    public String getCoverPic(){ return this.cover_pic; }

    public String getSince(){ return this.since; }

    public String getAvgOld(){ return this.avg_old; }

    public String getLevel(){ return this.level; }

    public String getUniformColor(){ return this.uniform_color; }

}
