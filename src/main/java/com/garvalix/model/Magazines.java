package com.garvalix.model;

public class Magazines {
    private String mid = "";
    private String lud = "";
    private String mv = "";
    private String mn = "";
    private String mg = "";
    private String ar = "";
    private String miv = "";
    private String mcv = "";
    private String mmv = "";
    private String st = "";
    private String an_lid = "";
    private String an_fid = "";
    private String an_lii = "";
    private String an_lmi = "";
    private String lang = "";
    private String tpc = "";

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getLud() {
        return lud;
    }

    public void setLud(String lud) {
        this.lud = lud;
    }

    public String getMv() {
        return mv;
    }

    public void setMv(String mv) {
        this.mv = mv;
    }

    public String getMn() {
        return mn;
    }

    public void setMn(String mn) {
        this.mn = mn;
    }

    public String getMg() {
        return mg;
    }

    public void setMg(String mg) {
        this.mg = mg;
    }

    public String getAr() {
        return ar;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getMiv() {
        return miv;
    }

    public void setMiv(String miv) {
        this.miv = miv;
    }

    public String getMcv() {
        return mcv;
    }

    public void setMcv(String mcv) {
        this.mcv = mcv;
    }

    public String getMmv() {
        return mmv;
    }

    public void setMmv(String mmv) {
        this.mmv = mmv;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getAn_lid() {
        return an_lid;
    }

    public void setAn_lid(String an_lid) {
        this.an_lid = an_lid;
    }

    public String getAn_fid() {
        return an_fid;
    }

    public void setAn_fid(String an_fid) {
        this.an_fid = an_fid;
    }

    public String getAn_lii() {
        return an_lii;
    }

    public void setAn_lii(String an_lii) {
        this.an_lii = an_lii;
    }

    public String getAn_lmi() {
        return an_lmi;
    }

    public void setAn_lmi(String an_lmi) {
        this.an_lmi = an_lmi;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getTpc() {
        return tpc;
    }

    public void setTpc(String tpc) {
        this.tpc = tpc;
    }
}
