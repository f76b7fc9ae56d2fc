/*
 * Carries one tip row as seven strings, stored as given and returned unchanged by the getters;
 * there are no setters, and no value is parsed or checked, so null or empty text passes through.
 */
package com.melnotra.sports.tips;

/**
 * Plain holder for one tip row. prediction holds the "Odd: ... Bet: ..." text and id the prediction id.
 */
public class TipsItemParse {
    String team;
    String country;
    String date;
    String federation;
    String league;
    String prediction;
    String id;

    /**
     * Seven String parameters follow the field order; id comes last, after the prediction text,
     * and a swap between any two compiles unnoticed.
     */
    public TipsItemParse(String team, String country, String date, String federation, String league, String prediction, String id) {
        this.team = team;
        this.country = country;
        this.date = date;
        this.federation = federation;
        this.league = league;
        this.prediction = prediction;
        this.id = id;
    }

    public String getTeam() {
        return team;
    }

    public String getCountry() {
        return country;
    }

    public String getDate() {
        return date;
    }

    public String getFederation() {
        return federation;
    }

    public String getLeague() {
        return league;
    }

    public String getPrediction() {
        return prediction;
    }

    public String getId() {
        return id;
    }
}
