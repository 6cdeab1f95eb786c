/*
 * Plain data holder of fifteen String fields, each with a setter that stores the value as given
 * and a getter that returns it unchanged.
 */
package com.qualaria.liveline.score.Model;

import android.support.annotation.Keep;

@Keep
public class LiveLineListModel {
    /**
     * Fields start null and no setter checks its argument, so any getter can return null.
     */
    private String comment;
    private String date;
    private String FKey;
    private String flage1;

    private String flage2;

    /**
     * Numeric-looking values such as the match number and order are kept as text. Compared as
     * strings, "10" sorts before "9", so callers must parse them before ordering them by number.
     */
    private String matchNumber;

    private String order;

    private String seriesName;

    private String status;

    private String t1sort;

    private String t2sort;

    private String t1full;

    private String t2Full;

    private String title;

    private String venue;

    public void setFKey(String FKey) {
        this.FKey = FKey;
    }

    public String getFKey() {
        return this.FKey;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return this.comment;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return this.date;
    }

    public void setFlage1(String flage1) {
        this.flage1 = flage1;
    }

    public String getFlage1() {
        return this.flage1;
    }

    public void setFlage2(String flage2) {
        this.flage2 = flage2;
    }

    public String getFlage2() {
        return this.flage2;
    }

    public void setMatchNumber(String matchNumber) {
        this.matchNumber = matchNumber;
    }

    public String getMatchNumber() {
        return this.matchNumber;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return this.order;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return this.status;
    }

    public void setT1sort(String t1sort) {
        this.t1sort = t1sort;
    }

    public String getT1sort() {
        return this.t1sort;
    }

    public void setT2sort(String t2sort) {
        this.t2sort = t2sort;
    }

    public String getT2sort() {
        return this.t2sort;
    }

    public void setT1full(String t1full) {
        this.t1full = t1full;
    }

    public String getT1full() {
        return this.t1full;
    }

    public void setT2Full(String t2Full) {
        this.t2Full = t2Full;
    }

    public String getT2Full() {
        return this.t2Full;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenue() {
        return this.venue;
    }
}
