package com.melnotra.sports.tips;

/**
 * Plain holder for one of the away team's last matches: date, full-time result and the
 * "Team X: Won" line.
 */
public class TipsDetaliAwayItemParse {
    String date_d;
    String league_d;
    String prediction_d;

    public TipsDetaliAwayItemParse(String date_d, String league_d, String prediction_d) {
        this.date_d = date_d;
        this.league_d = league_d;
        this.prediction_d = prediction_d;
    }

    public String getDate_d() {
        return date_d;
    }

    public String getLeague_d() {
        return league_d;
    }

    public String getPrediction_d() {
        return prediction_d;
    }
}
