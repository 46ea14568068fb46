/*
 * Holds four text values keyed by period (one year, six months, three months and one month), each
 * starting as "" so getters return no null unless a setter passes one.
 */
package com.garvalix.model;

public class NoofIssues {

    /**
     * Stored as String, so a caller doing arithmetic must parse the value and handle "" itself.
     */
    private String one_year = "";
    private String six_month = "";
    private String three_month = "";
    private String one_month = "";


    public String getSix_month() {
        return six_month;
    }

    public void setSix_month(String six_month) {
        this.six_month = six_month;
    }

    public String getThree_month() {
        return three_month;
    }

    public void setThree_month(String three_month) {
        this.three_month = three_month;
    }

    public String getOne_month() {
        return one_month;
    }

    public void setOne_month(String one_month) {
        this.one_month = one_month;
    }

    public String getOne_year() {
        return one_year;
    }

    public void setOne_year(String one_year) {
        this.one_year = one_year;
    }
}
