/*
 * Carries one head-to-head row as seven strings that the constructor stores exactly as given and
 * each getter returns unchanged. Nothing is checked or converted, so a null or empty value reaches
 * the code that binds the row just as it was passed in.
 */
package com.melnotra.sports.live;

/**
 * Plain holder for one head-to-head row: league, start date_time, both team names, the score, then
 * the local and visitor logo paths.
 */
public class LivescoresDetaliItemParse {
    String league;
    String dateTime;
    String localTeamName;
    String visitorTeamName;
    String scores;
    String localTeamLogo;
    String visitorTeamLogo;

    /**
     * All seven parameters are Strings, so the compiler cannot catch two given in the wrong order;
     * pass them in the order the fields are declared.
     */
    public LivescoresDetaliItemParse(String league, String dateTime, String localTeamName, String visitorTeamName, String scores, String localTeamLogo, String visitorTeamLogo) {
        this.league = league;
        this.dateTime = dateTime;
        this.localTeamName = localTeamName;
        this.visitorTeamName = visitorTeamName;
        this.scores = scores;
        this.localTeamLogo = localTeamLogo;
        this.visitorTeamLogo = visitorTeamLogo;
    }

    public String getLeague() {
        return league;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLocalTeamName() {
        return localTeamName;
    }

    public String getVisitorTeamName() {
        return visitorTeamName;
    }

    public String getScores() {
        return scores;
    }

    public String getLocalTeamLogo() {
        return localTeamLogo;
    }

    public String getVisitorTeamLogo() {
        return visitorTeamLogo;
    }
}
