package com.garvalix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDetailedArticles implements Serializable {
    private static final long serialVersionUID = 1L;
    private String next = "";
    private ArrayList<Articles> mArticlesList = new ArrayList<>();

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public ArrayList<Articles> getmArticlesList() {
        return mArticlesList;
    }

    public void setmArticlesList(ArrayList<Articles> mArticlesList) {
        this.mArticlesList = mArticlesList;
    }

    /** One article of the list; an inner class, built with {@code getDetailedArticles.new Articles()}. */
    public class Articles implements Serializable {
        private static final long serialVersionUID = 1L;
        private String artid = "";
        private String magid = "";
        private String issueid = "";
        private String magname = "";
        private String issuename = "";
        private String title = "";
        private String short_desc = "";
        private String thumb = "";
        private String url = "";
        private String pgno = "";
        private String totalPages = "";
        private String magcat = "";
        private String format = "";
        private String date = "";
        private String aType = "";
        private String agerate = "";
        private String language = "";
        private int flag;

        public String getArtid() {
            return artid;
        }

        public void setArtid(String artid) {
            this.artid = artid;
        }

        public String getMagid() {
            return magid;
        }

        public void setMagid(String magid) {
            this.magid = magid;
        }

        public String getIssueid() {
            return issueid;
        }

        public void setIssueid(String issueid) {
            this.issueid = issueid;
        }

        public String getMagname() {
            return magname;
        }

        public void setMagname(String magname) {
            this.magname = magname;
        }

        public String getIssuename() {
            return issuename;
        }

        public void setIssuename(String issuename) {
            this.issuename = issuename;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPgno() {
            return pgno;
        }

        public void setPgno(String pgno) {
            this.pgno = pgno;
        }

        public String getTotalPages() {
            return totalPages;
        }

        public void setTotalPages(String totalPages) {
            this.totalPages = totalPages;
        }

        public String getMagcat() {
            return magcat;
        }

        public void setMagcat(String magcat) {
            this.magcat = magcat;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getaType() {
            return aType;
        }

        public void setaType(String aType) {
            this.aType = aType;
        }

        public String getAgerate() {
            return agerate;
        }

        public void setAgerate(String agerate) {
            this.agerate = agerate;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
