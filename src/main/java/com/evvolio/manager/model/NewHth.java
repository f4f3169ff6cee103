/*
 * Holds a head-to-head summary tied to a match: goals for and against, and win, draw and loss
 * counts. NewMatchDetail.MatchResult.getHth fills it through setHth. If that parse fails, every
 * getter returns 0.
 */
package com.evvolio.manager.model;

public class NewHth {

    int match_id;
    int gf;
    int ga;
    int win;
    int draw;
    int lose;

    /**
     * Writes all six fields at once. Nothing is checked, so negative or mismatched counts are
     * stored as given.
     */
    public void setHth(int match_id, int gf, int ga, int win, int draw, int lose){
        this.match_id = match_id;
        this.gf = gf;
        this.ga = ga;
        this.win = win;
        this.draw = draw;
        this.lose = lose;
    }

    public int getMatchId(){
        return this.match_id;
    }

    public int getGf(){
        return this.gf;
    }

    public int getGa(){
        return this.ga;
    }

    public int getWin(){
        return this.win;
    }

    public int getDraw(){
        return this.draw;
    }

    public int getLose(){
        return this.lose;
    }
}
