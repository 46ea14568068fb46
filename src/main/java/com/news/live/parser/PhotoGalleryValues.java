package com.news.live.parser;

public class PhotoGalleryValues {
    private String caption = "";
    private String image = "";
    private String largeimage = "";
    private String author = "";
    private String video = "";
    private String format = "";

    public PhotoGalleryValues(String caption, String image, String largeimage, String author, String video, String format) {
        this.caption = caption;
        this.image = image;
        this.largeimage = largeimage;
        this.author = author;
        this.video = video;
        this.format = format;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLargeimage() {
        return largeimage;
    }

    public void setLargeimage(String largeimage) {
        this.largeimage = largeimage;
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

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
