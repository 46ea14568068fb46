package com.garvalix.model;

public class GetMagazineSeiSample {
    private String fp = "";
    private String pw = "";

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
