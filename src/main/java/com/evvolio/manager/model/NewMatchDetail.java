/*
 * Models a match-detail response: a code plus a result holding the match, a head-to-head value,
 * and the goal and attendance lists, with Gson mapping the JSON keys goal and attend. The outer
 * getters delegate to result, so they throw NullPointerException when result is null. The
 * head-to-head value is stored untyped and turned into a NewHth only when getHth is called.
 */
package com.evvolio.manager.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMatchDetail {

    int code;
    MatchResult result;

    public int getCode() { return this.code; }

    public NewMatch getMatch(){ return result.getMatch(); }

    public NewHth getHth(){ return result.getHth(); }

    public List<NewGoal> getGoalList(){ return result.getGoalList(); }

    public List<NewMember> getAttendList(){ return result.getAttendList(); }

    public class MatchResult{

        NewMatch match;
        /**
         * Declared as Object because it is parsed later. getHth expects it to hold a JSON text
         * String.
         */
        Object hth;
        @SerializedName("goal") List<NewGoal> goalList = new ArrayList<>();
        @SerializedName("attend") List<NewMember> attendList = new ArrayList<>();

        public NewMatch getMatch(){ return match; }

        public List<NewGoal> getGoalList(){ return this.goalList; }

        public List<NewMember> getAttendList(){ return this.attendList; }

        /**
         * Casts hth to String and reads five integer keys with org.json. setHth runs only after
         * all five are read. If any key is missing, for example "win", or the cast fails, the
         * trace is printed and the NewHth comes back with every value 0.
         */
        public NewHth getHth(){

            NewHth h = new NewHth();

            try {
                String hh = (String) hth;
                try {
                    JSONObject object = new JSONObject(hh);
                    int gf = object.getInt("gf");
                    int ga = object.getInt("ga");
                    int win = object.getInt("win");
                    int draw = object.getInt("draw");
                    int lose = object.getInt("lose");
                    h.setHth(getMatch().getMatchId(), gf, ga, win, draw, lose);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch( ClassCastException e ) {
                e.printStackTrace();
            }

            return h;

        }

    }

}
