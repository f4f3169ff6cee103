/*
 * Holds a team's record totals as Strings: win, draw and lose counts, sum_gf and sum_ga, and
 * max_gf and max_ga. All values are fixed by the constructor and there are no setters, so changing
 * a value means building a new Record.
 */
package com.evvolio.manager.model;

public class Record {

    String win_cnt;
    String draw_cnt;
    String lose_cnt;
    String sum_gf;
    String sum_ga;
    String max_gf;
    String max_ga;

    /**
     * Stores the seven arguments in order without checks. A null argument comes back as null from
     * its getter.
     */
    public Record(String win_cnt, String draw_cnt, String lose_cnt, String sum_gf, String sum_ga, String max_gf, String max_ga){
        this.win_cnt = win_cnt;
        this.draw_cnt = draw_cnt;
        this.lose_cnt = lose_cnt;
        this.sum_gf = sum_gf;
        this.sum_ga = sum_ga;
        this.max_gf = max_gf;
        this.max_ga = max_ga;
    }

    public String getWinCnt(){ return this.win_cnt; }

    public String getDrawCnt(){ return this.draw_cnt; }

    public String getLoseCnt(){ return this.lose_cnt; }

    public String getSumGf(){ return this.sum_gf; }

    public String getSumGa(){ return this.sum_ga; }

    public String getMaxGf(){ return this.max_gf; }

    public String getMaxGa(){ return this.max_ga; }

}
