/*
 * Carries one fixture row as twelve strings, stored by the constructor exactly as given and
 * returned unchanged by the getters; the class has no setters. Values that look numeric, such as
 * the minute and the ids, stay text, so nothing here parses or checks them, and a null or empty
 * value passes straight through.
 */
package com.melnotra.sports.live;

/**
 * Plain holder for one fixture row: league, status, both team names, score, minute and start text,
 * then both logo addresses, both team ids and the fixture id.
 */
public class LivescoresItemParse {
    String league;
    String status;
    String localTeamName;
    String visitorTeamName;
    String scores;
    String minute;
    String dateTime;
    String localTeamLogo;
    String visitorTeamLogo;
    /**
     * The team ids and post_id are kept as text, the same form the tests hand to LivescoresDetali
     * as the extras idlocalTeam, idvisitorTeam and post_id.
     */
    String idlocalTeam;
    String idvisitorTeam;
    String post_id;

    /**
     * All twelve parameters are Strings, so argument order is the only guard: swapping two, say
     * the two team names, still compiles and shows the wrong value.
     */
    public LivescoresItemParse(String league, String status, String localTeamName, String visitorTeamName, String scores, String minute, String dateTime, String localTeamLogo, String visitorTeamLogo, String idlocalTeam, String idvisitorTeam, String post_id) {
        this.league = league;
        this.status = status;
        this.localTeamName = localTeamName;
        this.visitorTeamName = visitorTeamName;
        this.scores = scores;
        this.minute = minute;
        this.dateTime = dateTime;
        this.localTeamLogo = localTeamLogo;
        this.visitorTeamLogo = visitorTeamLogo;
        this.idlocalTeam = idlocalTeam;
        this.idvisitorTeam = idvisitorTeam;
        this.post_id = post_id;
    }

    public String getLeague() {
        return league;
    }

    public String getStatus() {
        return status;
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

    public String getMinute() {
        return minute;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getLocalTeamLogo() {
        return localTeamLogo;
    }

    public String getVisitorTeamLogo() {
        return visitorTeamLogo;
    }

    public String getIdlocalTeam() {
        return idlocalTeam;
    }

    public String getIdvisitorTeam() {
        return idvisitorTeam;
    }

    public String getPost_id() {
        return post_id;
    }
}
