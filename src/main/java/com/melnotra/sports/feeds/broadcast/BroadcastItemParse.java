/*
 * Plain holder for one video item: title, embed value, thumbnail URL and a display-formatted date,
 * set by the four-argument constructor or the setters; the no-argument constructor leaves all four
 * null.
 */
package com.melnotra.sports.feeds.broadcast;

public class BroadcastItemParse {
    String api_title;
    String api_embed;
    String api_thumbnail;
    /**
     * Holds text already rewritten for display, with " | " between day and time, not the raw
     * timestamp.
     */
    String api_date_clear;

    public BroadcastItemParse() {
    }

    public BroadcastItemParse(String api_title, String api_embed, String api_thumbnail, String api_date_clear) {
        this.api_title = api_title;
        this.api_embed = api_embed;
        this.api_thumbnail = api_thumbnail;
        this.api_date_clear = api_date_clear;
    }

    public String getApi_title() {
        return api_title;
    }

    public void setApi_title(String api_title) {
        this.api_title = api_title;
    }

    public String getApi_embed() {
        return api_embed;
    }

    public void setApi_embed(String api_embed) {
        this.api_embed = api_embed;
    }

    public String getApi_thumbnail() {
        return api_thumbnail;
    }

    public void setApi_thumbnail(String api_thumbnail) {
        this.api_thumbnail = api_thumbnail;
    }

    public String getApi_date_clear() {
        return api_date_clear;
    }

    public void setApi_date_clear(String api_date_clear) {
        this.api_date_clear = api_date_clear;
    }
}
