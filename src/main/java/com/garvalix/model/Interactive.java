package com.garvalix.model;

public class Interactive {
    private String campid = "";
    private String aid = "";
    private String interid = "";
    private String adafter = "";
    private String page = "";
    private String pread = "";
    private String path = "";
    private String thumb = "";
    private String title = "";

    public String getCampid() {
        return campid;
    }

    public void setCampid(String campid) {
        this.campid = campid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getInterid() {
        return interid;
    }

    public void setInterid(String interid) {
        this.interid = interid;
    }

    public String getAdafter() {
        return adafter;
    }

    public void setAdafter(String adafter) {
        this.adafter = adafter;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPread() {
        return pread;
    }

    public void setPread(String pread) {
        this.pread = pread;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
