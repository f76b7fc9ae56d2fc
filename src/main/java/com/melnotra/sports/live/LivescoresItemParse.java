package com.melnotra.sports.live;

/**
 * Plain holder for one fixture row: league, status, both team names, score, minute and start text,
 * then both logo addresses, both team ids and the fixture id.
 */
public class LivescoresItemParse {
    String title;
    String title1;
    String title2;
    String title3;
    String title4;
    String title5;
    String title6;
    String localTeam;
    String visitorTeam;
    String idlocalTeam;
    String idvisitorTeam;
    String post_id;

    public LivescoresItemParse(String title, String title1, String title2, String title3, String title4, String title5, String title6, String localTeam, String visitorTeam, String idlocalTeam, String idvisitorTeam, String post_id) {
        this.title = title;
        this.title1 = title1;
        this.title2 = title2;
        this.title3 = title3;
        this.title4 = title4;
        this.title5 = title5;
        this.title6 = title6;
        this.localTeam = localTeam;
        this.visitorTeam = visitorTeam;
        this.idlocalTeam = idlocalTeam;
        this.idvisitorTeam = idvisitorTeam;
        this.post_id = post_id;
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

    public String getLocalTeam() {
        return localTeam;
    }

    public String getVisitorTeam() {
        return visitorTeam;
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
