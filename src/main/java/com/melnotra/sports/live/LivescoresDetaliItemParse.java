package com.melnotra.sports.live;

/**
 * Plain holder for one head-to-head row: league, start date_time, both team names, the score, then
 * the local and visitor logo paths.
 */
public class LivescoresDetaliItemParse {
    String title;
    String title1;
    String title2;
    String title3;
    String title4;
    String title5;
    String title6;

    public LivescoresDetaliItemParse(String title, String title1, String title2, String title3, String title4, String title5, String title6) {
        this.title = title;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.title5 = title5;
        this.title6 = title6;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }

    public String getTitle5() {
        return title5;
    }

    public String getTitle6() {
        return title6;
    }
}
