package com.melnotra.sports.tips;

/**
 * Plain holder for one of a team's last matches: date, full-time result and the
 * "Team X: Won" line.
 */
public class TipsDetaliHomeItemParse {
    String date_h;
    String league_h;
    String prediction_h;

    public TipsDetaliHomeItemParse(String date_h, String league_h, String prediction_h) {
        this.date_h = date_h;
        this.league_h = league_h;
        this.prediction_h = prediction_h;
    }

    public String getDate_h() {
        return date_h;
    }

    public String getLeague_h() {
        return league_h;
    }

    public String getPrediction_h() {
        return prediction_h;
    }
}
