package com.melnotra.sports.tips;

/**
 * One of the away team's last matches: date, full-time result and the "Team X: Won" line.
 */
public class TipsDetaliAwayItemParse extends TipsDetaliHomeItemParse {

    public TipsDetaliAwayItemParse(String date_d, String league_d, String prediction_d) {
        super(date_d, league_d, prediction_d);
    }
}
