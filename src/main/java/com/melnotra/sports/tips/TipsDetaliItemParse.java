/*
 * Carries one head-to-head encounter as five strings, stored as given and read back unchanged;
 * nothing is parsed or checked, so null passes through.
 */
package com.melnotra.sports.tips;

/**
 * Plain holder for one head-to-head encounter; prediction_d holds the full-time result.
 */
public class TipsDetaliItemParse {
    String home_team_d;
    String away_team_d;
    String date_d;
    String league_d;
    String prediction_d;

    /**
     * Five String parameters in field order; home must come before away, since a swap compiles
     * without complaint.
     */
    public TipsDetaliItemParse(String home_team_d, String away_team_d, String date_d, String league_d, String prediction_d) {
        this.home_team_d = home_team_d;
        this.away_team_d = away_team_d;
        this.date_d = date_d;
        this.league_d = league_d;
        this.prediction_d = prediction_d;
    }

    public String getHome_team_d() {
        return home_team_d;
    }

    public String getAway_team_d() {
        return away_team_d;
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
