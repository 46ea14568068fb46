package com.news.live.parser;

public class DetailArticleValues {
    private String headLine = "";
    private String date = "";
    private String city = "";
    private String cityDate = "";
    private String body = "";
    private String webURL = "";
    private String author = "";
    private String video = "";
    private String lowres = "";
    private String highres = "";
    private String format = "";

    public DetailArticleValues(String headLine, String date, String city, String cityDate, String body, String webURL, String author, String video, String lowres, String highres, String format) {
        this.headLine = headLine;
        this.date = date;
        this.city = city;
        this.cityDate = cityDate;
        this.body = body;
        this.webURL = webURL;
        this.author = author;
        this.video = video;
        this.lowres = lowres;
        this.highres = highres;
        this.format = format;
    }

    public String getHeadLine() {
        return headLine;
    }

    public void setHeadLine(String headLine) {
        this.headLine = headLine;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityDate() {
        return cityDate;
    }

    public void setCityDate(String cityDate) {
        this.cityDate = cityDate;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getLowres() {
        return lowres;
    }

    public void setLowres(String lowres) {
        this.lowres = lowres;
    }

    public String getHighres() {
        return highres;
    }

    public void setHighres(String highres) {
        this.highres = highres;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
